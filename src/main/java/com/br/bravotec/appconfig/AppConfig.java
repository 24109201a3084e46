/*
 * Holds app-wide settings as public static fields: a server base address, text encoding, page size
 * as a string, photo folders, start-up flags and numeric state codes.
 */
package com.br.bravotec.appconfig;

import android.os.Environment;

public class AppConfig {

	public static String SERVER_HOST = "http://api.server.example/";

	public static String encode = "utf-8";
	public static String PAGE = "10";
	/**
	 * Computed once when the class loads; PATH_PHOTO2 builds the same subfolder under the storage
	 * root instead of the public pictures folder.
	 */
	public static final String PATH_PHOTO = Environment
			.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
			+ "/wsbl/Camera/";

	public static final String PATH_PHOTO2 = Environment
			.getExternalStorageDirectory().getPath() + "/wsbl/Camera/";

	public static String PATH_IMG = "L_img";

	public static Boolean OnStart = true;
	public static String OS = "1";
	public static String PFID = "104";

	public static Boolean IsHead = true;

	public static String wx_id = "YOUR_WX_APP_ID";
	public static String qq_id = "YOUR_QQ_APP_ID";

	public static String img_path = "";

	public static String state = "100";
	public static int state_info = 101;
	public static int state_img = 102;
	public static int state_video = 103;

}
