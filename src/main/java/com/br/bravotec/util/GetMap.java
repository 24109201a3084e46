/*
 * Builds the common request parameters from the stored login and version info. They are the token,
 * the user id, PFID, an OS text of "Android" followed by the version name, and the stored IMEI.
 */
package com.br.bravotec.util;

import android.content.Context;

import com.br.bravotec.appconfig.AppConfig;
import com.br.bravotec.appconfig.SPConfig;
import com.br.bravotec.entity.LoginData;

import java.util.HashMap;
import java.util.Map;

public class GetMap {
	public static Map<String, String> getMap(Context context){

		Map<String, String> map = new HashMap<String,String>();

		LoginData loginData=SPConfig.getInstance(context).getUserInfo();
		HashMap<String, String> versionNameInfo=SPConfig.getInstance(context).getVersionNameInfo();

		// With no stored login, the map comes back empty.
		if(loginData!=null){
			map.put("access_token",loginData.getAccess_token());
			map.put("usid",loginData.getProfile().getId());
			map.put("pfid",AppConfig.PFID);

			String version=versionNameInfo.get("versionname");
			map.put("os", "Android" + version);
			map.put("machine_code",versionNameInfo.get("imei"));
		}
		return map;

	}
}
