/*
 * Singleton that hands out AMap location clients set up for one high-accuracy fix that includes an
 * address.
 */
package com.br.bravotec.util;

import android.content.Context;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;

/**
 * 高德定位
 */
public class LocationUtil {
	private static LocationUtil instance;

	private LocationUtil() {
	}

	public static synchronized LocationUtil getInstance() {
		if (instance == null) {
			instance = new LocationUtil();
		}
		return instance;
	}

	/** 新建并开始单次定位（含地址）的客户端，调用方设置监听即可收到结果 */
	public AMapLocationClient getAMapLocationClient(Context context) {
		// The application context keeps the client from holding on to an Activity.
		AMapLocationClient client = new AMapLocationClient(context.getApplicationContext());
		AMapLocationClientOption option = new AMapLocationClientOption();
		option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
		option.setNeedAddress(true);
		option.setOnceLocation(true);
		client.setLocationOption(option);
		// Location starts before the caller sets a listener, and every call creates a separate
		// client.
		client.startLocation();
		return client;
	}
}
