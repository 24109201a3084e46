/*
 * Static helpers for Activity and Context code: screen size, toasts, dialogs built on DialogUtil,
 * numeric string checks, today's date, a SharedPreferences lookup and clipboard copy. The methods
 * share no state; each works only on its arguments and the Android services they reach.
 */
package com.br.bravotec.util;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.br.bravotec.appconfig.AppSp;

import java.text.SimpleDateFormat;
import java.util.Date;

public class BaseTools {

	// 获取屏幕的宽度
	public static final int getWindowsWidth(Activity paramActivity) {
		DisplayMetrics dm = new DisplayMetrics();
		paramActivity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		return dm.widthPixels;
	}

	// 获取屏幕高度
	public static final int getWindowsHeigth(Activity paramActivity) {
		DisplayMetrics dm = new DisplayMetrics();
		paramActivity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		return dm.heightPixels;
	}

	
	//////////////////////////////////////////////////////////////////////////////////////////////////////
	
	// 显示提示信息
	public static void ShowToast(Context contex, String content) {
		Toast.makeText(contex, content, Toast.LENGTH_LONG).show();
	}
	
	
	//数字转换成单位万
	public static String NumToWan(String  num){
		String  s ;
		// Parsing as a Double gives every result a decimal part: "9999" gives "9999.0", and
		// "25000" gives 25000/10000 = "2.5万". A non-numeric string throws NumberFormatException.
		Double a = Double.parseDouble(num);
		
		if(a < 10000){
			s = a+"";
		}else {
			Double b = a/10000;
			s = b +"万";
		}
		
		return s;
	}
	
	//判断是否为整数
	public static boolean isInteger(String str) { 
		// matches needs the whole string to fit: "12", "12.0" and "12.00" pass, while "12.5" and
		// "" do not.
		return str.matches("^[0-9]+(.[0]{1,2})?$");
		 
	}
	
	public static boolean isBai(String str){
		// Accepts only whole numbers in int range, so "300" gives true and "250" gives false;
		// anything else throws NumberFormatException.
		int i = Integer.parseInt(str);
		
		if(i%100 == 0){
			return true;
		}
		
		return  false; 
	}

	public static void ShowDialog(Context context,String text,DialogUtil.OnCancleAndConfirmListener listenner){
		// Uses a fixed title, fixed button text and flag 1, with the text in a plain TextView as
		// the dialog content.
		DialogUtil dialogUtil = new DialogUtil(context, "提示", "确 定",1,listenner);
		TextView content = new TextView(context);
		content.setText(text);
		dialogUtil.setContent(content);
	}
	
	public static void ShowDialog(Context context,String text,String title,int flag,DialogUtil.OnCancleAndConfirmListener listenner){
		DialogUtil dialogUtil = new DialogUtil(context, title, "确 定",flag,listenner);
		TextView content = new TextView(context);
		content.setText(text);
		dialogUtil.setContent(content);
	}

	public static void ShowDialog(Context context,String text,String title,String btn_text,DialogUtil.OnCancleAndConfirmListener listenner){
		DialogUtil dialogUtil = new DialogUtil(context, title, btn_text,1,listenner);
		
		// Wraps the text in a ScrollView, with match-parent (-1, -1) size for the text, so long
		// text can scroll inside the dialog.
		ScrollView scrollView = new ScrollView(context);

		TextView content = new TextView(context);
		content.setText(text);
		content.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
		
		scrollView.addView(content);
		
		dialogUtil.setContent(scrollView);

	}
	
	public static String getDate(){
		// Formats the current time as year-month-day in the device's default time zone.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");       
		Date curDate =  new Date(System.currentTimeMillis());//获取当前时间       
		String    str    =    formatter.format(curDate);
		log.e("data="+str);
		
		return  str;
	}
	
	public static Boolean isMoneySame(Context context,String money){
		
		SharedPreferences sharedPreferences=context.getSharedPreferences(AppSp.sp_money_small,Activity.MODE_PRIVATE); //私有数据
		String s = sharedPreferences.getString(AppSp.sp_money, "");
		// The stored value is a comma-separated list, and money matches only an entry equal to it
		// character for character, so "100" and "100.00" differ.
		String[] ss = s.split(",");
		
		for (int i = 0; i < ss.length; i++) {
			if(money.equals(ss[i])){
				return true;
			}
		}
		
		return false;
	}
	

	public static void copy(String content,Context context){
		
		//得到剪贴板管理器
		ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
		// Leading and trailing whitespace is trimmed before the text goes on the clipboard.
		cmb.setText(content.trim());

		ShowToast(context, "复制成功");
	}
	
}
