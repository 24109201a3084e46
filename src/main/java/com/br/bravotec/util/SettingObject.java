/*
 * Process-wide holder for a few session flags, created once per process from the application
 * context. The synchronized setters and getters share the instance lock; the shanghuguanliRefresh
 * accessors are not synchronized. clear empties the "longpai" preferences file.
 */
package com.br.bravotec.util;

import android.content.Context;
import android.content.SharedPreferences;

public class SettingObject {
    private static SettingObject instance;
    private static Object instanceLock = new Object();
    private Context context;
    private boolean firstLogin;
    private SharedPreferences preference;
    private SharepreferenceSetting config;
    private boolean shanghuguanliRefresh;
    public boolean getshanghuguanliRefresh()
    {
    	return shanghuguanliRefresh;
    }
    public void setshanghuguanliRefresh(boolean shanghuguanliRefresh)
    {
    	this.shanghuguanliRefresh = shanghuguanliRefresh;
    }
    public static SettingObject getInstance(Context context)
    {
    	if(instance == null) {
    		synchronized (instanceLock) {
    			if(instance == null) {
    				// Stores the application context rather than the caller's, so the long-lived
    				// singleton does not hold on to an activity.
    				instance = new SettingObject(context.getApplicationContext());
    			}
    		}
    	}
    	return instance;
    }
    
    private SettingObject(Context context) {
    	this.context = context;
    }
    
    public synchronized void setfirstLogin(boolean firstLogin) {
        this.firstLogin = firstLogin;
    }
    public synchronized boolean getfirstLogin() {
		return firstLogin;
    }
    private boolean existSystem;
	public synchronized void setConfig(SharepreferenceSetting config) {
		this.config = config;
	}
	
    
    public synchronized void clear() {
        // Re-opens the preferences file on each call. commit writes synchronously before clear
        // returns.
        preference = this.context.getSharedPreferences("longpai", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preference.edit();
        editor.clear();
        editor.commit();
    }

	public synchronized void setExistSystem(boolean existSystem) {
		this.existSystem = existSystem;
	}
	
}
