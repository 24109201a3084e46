/*
 * Turns server time strings into display text. One method gives a relative age for a formatted
 * date-time, and the others format epoch-second strings with different patterns.
 */
package com.br.bravotec.util;

import android.util.Log;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ConvertTime {
	public static String converttime(String data) {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date ptime1 = null;
		try {
			ptime1 = df.parse(data);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		Date ntime1 = new Date(System.currentTimeMillis());
		Log.e("ntim", ntime1.getTime() + "");
		String ptime = format.format(ptime1);

		// Elapsed seconds are split into whole days, the hours left within the day and the minutes
		// left within the hour. For example, 2 days 3 hours ago gives 183600 s and day 2, so the
		// result is "2天前".
		long between = (ntime1.getTime() - ptime1.getTime()) / 1000;// 除以1000是为了转换成秒
		long day = between / (24 * 3600);
		long hour = between % (24 * 3600) / 3600;
		long minute = between % (24 * 3600) % 3600 / 60;
		// Times more than five days back keep the yyyy-MM-dd text set above; within five days, the
		// largest nonzero unit is used.
		if (day <= 5) {
			if (day <= 5 && day > 0) {
				ptime = day + "天前";
			} else if (hour > 0) {
				ptime = hour + "小时前";

			} else {
				ptime = minute + "分钟前";

			}

		}
		return ptime;
	}
	
	public static String converttime1(String data){
		String ptime ="0";
		if(data!=null && data.length()>0){
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

			// The input is seconds since the epoch, hence the *1000 below. A non-numeric string
			// throws NumberFormatException, and null or empty input returns "0".
			long lcc_time = Long.valueOf(data);

			Date ptime1 = new Date(lcc_time*1000);
			ptime=format.format(ptime1);
		}

		return ptime;

	}
	
	public static String converttime2(String data){
		String ptime ="0";
		if(data!=null && data.length()>0){
			SimpleDateFormat format = new SimpleDateFormat("MM-dd HH:mm:ss");

			long lcc_time = Long.valueOf(data);

			Date ptime1 = new Date(lcc_time*1000);
			ptime=format.format(ptime1);
		}

		return ptime;

	}
	
	public static String converttime3(String data){
		String ptime ="0";
		if(data!=null && data.length()>0){
			SimpleDateFormat format = new SimpleDateFormat("MM-dd");

			long lcc_time = Long.valueOf(data);

			Date ptime1 = new Date(lcc_time*1000);
			ptime=format.format(ptime1);
		}

		return ptime;

	}
}
