/*
 * Wraps Android SharedPreferences in a lazily created singleton so screens can save and reload
 * login, platform, merchant, rate, cash, bank, advertising and push-message data. Each accessor
 * opens a named preferences file in private mode and writes with commit, so the save finishes
 * before it returns. Objects are stored as Gson JSON that the matching getter parses back, giving
 * null when nothing was saved. Message and history-account methods look up the username saved by
 * setAccountInfo and use it to name their file, so each saved username gets its own lists.
 */
package com.br.bravotec.appconfig;

import android.content.Context;
import android.content.SharedPreferences;

import com.br.bravotec.entity.AD_Data;
import com.br.bravotec.entity.Cash_Data;
import com.br.bravotec.entity.DataInfo;
import com.br.bravotec.entity.LoginData;
import com.br.bravotec.entity.MerChantCoorpationData;
import com.br.bravotec.entity.PlatformData;
import com.br.bravotec.entity.PushMessage;
import com.br.bravotec.entity.RateData;
import com.br.bravotec.entity.UserBankData;
import com.br.bravotec.util.log;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

public class SPConfig {
    /**
     * Reassigned at the start of every accessor to the file it needs, so its value after one call
     * says nothing about the next.
     */
    private SharedPreferences sp;
    /**
     * The context from the first getInstance call; every preferences file is opened through it.
     */
    private Context context;
    private static SPConfig instance;


    private SPConfig(Context context) {
        this.context = context;
    }
    public static String SP_SINA="sp_sina";
    public static String SP_SINA_TOKEN="sp_sina_toke";
    public static String SP_SINA_EXPIRES="sp_sina_expires";
    public static String SP_SINA_UID="sp_sina_uid";
    public static String SP_SINA_NAME="sp_sina_name";

    public static String SP_LOADTIME="load_time";

    /**
     * Lazy double-checked creation: only the context passed on the first call is kept, and later
     * calls return the same object whatever context they pass.
     */
    public static SPConfig getInstance(Context context) {
        if (instance == null) {
            synchronized (SPConfig.class) {
                if (instance == null) {
                    synchronized (SPConfig.class) {
                        instance = new SPConfig(context);
                    }
                }
            }
        }
        return instance;
    }

    /**
     * Returns false until true has been stored under the is_have_shop key in the file of the same
     * name.
     */
    public boolean isHaveShop() {
        sp = context.getSharedPreferences("is_have_shop", 0);
        return sp.getBoolean("is_have_shop", false);
    }

    // 设置记住密码
    public void setKeepPassword(boolean isKeepPassword) {
        // Mode 0 is Context.MODE_PRIVATE; commit writes synchronously, so getKeepPassword called
        // right after sees the new value.
        sp = context.getSharedPreferences("is_keep_password", 0);
        sp.edit().putBoolean("is_keep_password", isKeepPassword)
                .commit();
    }
    public boolean getKeepPassword() {
        sp = context.getSharedPreferences("is_keep_password", 0);
        return sp.getBoolean("is_keep_password", false);
    }


    // 用户名密码存储
    public void setAccountInfo(String username, String password) {
        // The username saved here also names the files of the message and history-account methods,
        // so saving a different username switches them to another user's lists.
        sp = context.getSharedPreferences("account_info", 0);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("username", username);
        editor.putString("password", password);
        editor.commit();
    }

    // 用户名密码获取
    public HashMap<String, String> getAccountInfo() {
        // Missing keys come back as empty strings, so callers get both entries even before
        // anything has been saved.
        HashMap<String, String> hashMap = new HashMap<String, String>();
        sp = context.getSharedPreferences("account_info", 0);
        hashMap.put("username", sp.getString("username", ""));
        hashMap.put("password", sp.getString("password", ""));
        return hashMap;
    }

    // 存储用户信息
    public void saveUserInfo(LoginData info) {
        // The TypeToken fixes the declared type for Gson; getUserInfo parses the JSON back with
        // the same type, file and key.
        Type type = new TypeToken<LoginData>() {

        }.getType();
        Gson gson = new Gson();
        String json = gson.toJson(info, type);
        sp = context.getSharedPreferences("user_info", 0);
        sp.edit().putString("user_info", json).commit();
    }

    /**
     * 平台信息存储
     */
    public void savePlatformInfo(PlatformData info) {
        Type type = new TypeToken<PlatformData>() {

        }.getType();
        Gson gson = new Gson();
        String json = gson.toJson(info, type);
        sp = context.getSharedPreferences("platform_info", 0);
        sp.edit().putString("platform_info", json).commit();
    }

    /**
     * 平台信息获取
     */
    public PlatformData getPlatformInfo(PlatformData info) {
        // Returns null if no JSON is stored, otherwise a new object parsed from it on each call.
        sp = context.getSharedPreferences("platform_info", 0);
        PlatformData platforInfo = null;
        Type type = new TypeToken<PlatformData>() {

        }.getType();
        Gson gson = new Gson();
        String jsonString = sp.getString("platform_info", "");
        if (!jsonString.equals("")) {
            platforInfo = gson.fromJson(jsonString, type);
        }
        return platforInfo;

    }

    // 存储更新的商户信息
    public void saveUpdateMerInfo(DataInfo info) {
        Type type = new TypeToken<DataInfo>() {

        }.getType();
        Gson gson = new Gson();
        String json = gson.toJson(info, type);
        sp = context.getSharedPreferences("update_mer_info", 0);
        sp.edit().putString("update_mer_info", json).commit();
    }

    // 存储版本名与imei
    public void saveVersionNameInfo(String versionName, String imei) {
        // This file name must match the one in getVersionNameInfo for the pair to be read back.
        sp = context.getSharedPreferences("version_name_and_iemi_info",
                0);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("versionname", versionName);
        editor.putString("imei", imei);
        editor.commit();
    }

    // 获取版本名与imei
    public HashMap<String, String> getVersionNameInfo() {
        // Either value is an empty string when saveVersionNameInfo has not run.
        HashMap<String, String> hashMap = new HashMap<String, String>();
        sp = context.getSharedPreferences("version_name_and_iemi_info",
                0);
        hashMap.put("versionname", sp.getString("versionname", ""));
        hashMap.put("imei", sp.getString("imei", ""));
        return hashMap;
    }

    // 获取更新的商户信息
    public DataInfo getUpdateMerInfo() {
        sp = context.getSharedPreferences("update_mer_info", 0);
        DataInfo info = null;
        Type type = new TypeToken<DataInfo>() {

        }.getType();
        Gson gson = new Gson();
        String jsonString = sp.getString("update_mer_info", "");
        if (!jsonString.equals("")) {
            info = gson.fromJson(jsonString, type);
        }
        return info;

    }

    // 获取用户信息
    public LoginData getUserInfo() {
        // The empty default marks that nothing was saved, which yields null instead of a parse
        // attempt.
        sp = context.getSharedPreferences("user_info", 0);
        LoginData loginData = null;
        Type type = new TypeToken<LoginData>() {

        }.getType();
        Gson gson = new Gson();
        String jsonString = sp.getString("user_info", "");
        if (!jsonString.equals("")) {
            loginData = gson.fromJson(jsonString, type);
        }
        return loginData;

    }


    // 清除用户信息
    public void clearUserInfo() {
        // Clears only the user_info file; saved account credentials, flags and per-user messages
        // stay.
        sp = context.getSharedPreferences("user_info", 0);
        sp.edit().clear().commit();
    }

    public boolean isHaveCreateShop() {
        sp = context
                .getSharedPreferences("is_have_create_shop", 0);
        return sp.getBoolean("is_have_create_shop", false);
    }

    public void setIsHaveCreateShop(boolean flag) {
        sp = context.getSharedPreferences("is_have_create_shop", 0);
        sp.edit().putBoolean("is_have_create_shop", flag).commit();
    }

    // 保存费率信息
    public void setLevelFree(RateData rateData) {
        Gson gson = new Gson();
        Type type = new TypeToken<RateData>() {
        }.getType();
        String jsonString = gson.toJson(rateData, type);
        sp = context.getSharedPreferences("levelfree", 0);
        sp.edit().putString("levelfree", jsonString).commit();
    }

    // 获得费率信息
    public RateData getLevelFree() {
        Gson gson = new Gson();
        Type type = new TypeToken<RateData>() {
        }.getType();
        RateData rateData = null;
        sp = context.getSharedPreferences("levelfree", 0);
        // Uses a null default rather than an empty string to detect that nothing was saved; in
        // that case the result is null.
        String jsonString = sp.getString("levelfree", null);
        if (jsonString != null) {
            rateData = gson.fromJson(jsonString, type);
        }
        return rateData;
    }

    // 保存选择的提现方式
    public void setCashType(Cash_Data info) {
        Gson gson = new Gson();
        Type type = new TypeToken<Cash_Data>() {
        }.getType();
        String jsonString = gson.toJson(info, type);
        // File and key names come from AppSp so other code can reach the same entry.
        sp = context.getSharedPreferences(AppSp.SP_CASH, 0);
        sp.edit().putString(AppSp.sp_cash, jsonString).commit();
    }

    // 获取选择的提现方式
    public Cash_Data getCashType() {
        Gson gson = new Gson();
        Type type = new TypeToken<Cash_Data>() {
        }.getType();
        Cash_Data info = null;
        sp = context.getSharedPreferences(AppSp.SP_CASH, 0);
        String jsonString = sp.getString(AppSp.sp_cash, null);
        if (jsonString != null) {
            info = gson.fromJson(jsonString, type);
        }
        return info;
    }

    // 添加推送消息
    public void addMessage(String message, String title, int ty, int no_id) {
        // Read-modify-write: load the current list, prepend the new message, then store the whole
        // list back.
        HashMap<String, String> user = this.getAccountInfo();
        ArrayList<PushMessage> messageInfos = getMessage();
        if (messageInfos == null) {
            messageInfos = new ArrayList<PushMessage>();
        }
        PushMessage messageInfo = new PushMessage();
        messageInfo.setContent(message);
        messageInfo.setRead(false);
        messageInfo.setTitle(title);
        messageInfo.setType(ty);
        messageInfo.setNo_id(no_id);
        // Ids count up from the head entry: with stored ids 5, 4, 3 the new message gets 6, and an
        // empty list starts at 0. Deleting the head lets its id come back, since only the head is
        // checked; a non-numeric stored id makes parseInt throw.
        if (messageInfos.size() == 0) {
            messageInfo.setId("0");
        } else {
            int id = Integer.parseInt(messageInfos.get(0)
                    .getId()) + 1;
            messageInfo.setId(id + "");
        }
        // Creation time in whole seconds since the epoch, stored as a string.
        messageInfo.setAddtime(System.currentTimeMillis() / 1000 + "");
        // Inserting at index 0 keeps the list newest first, which the id rule above and
        // getMessageByNoId rely on.
        messageInfos.add(0, messageInfo);

        Gson gson = new Gson();
        Type type = new TypeToken<ArrayList<PushMessage>>() {
        }.getType();
        // The file is named after the saved username, so each account keeps a separate message
        // list.
        sp = context.getSharedPreferences(user.get("username"), 0);
        String jsonString = gson.toJson(messageInfos, type);
        sp.edit().putString(Constant.MESSAGE, jsonString).commit();
    }

    // 删除推送消息
    public void deleteMessage(ArrayList<Integer> indexs) {
        HashMap<String, String> user = this.getAccountInfo();
        ArrayList<PushMessage> messageInfos = this.getMessage();

        ArrayList<PushMessage> message = new ArrayList<PushMessage>();
        if (messageInfos != null) {
            for (int index = 0; index < indexs.size(); index++) {
                // Every requested id is compared with every message, so all messages sharing an id
                // are collected, at a cost that grows with both sizes.
                for (int i = 0; i < messageInfos.size(); i++) {
                    log.e("pro id="
                            + (Integer.parseInt(messageInfos.get(i).getId())
                            + ",back id=" + String.valueOf(indexs
                            .get(index))));
                    if (Integer.parseInt(messageInfos.get(i).getId()) == indexs
                            .get(index)) {
                        message.add(messageInfos.get(i));
                    }
                }
            }
            // Removal waits until both loops finish so the inner loop never walks a list that is
            // shrinking.
            messageInfos.removeAll(message);
            log.i("size ss:" + messageInfos.size());

            Gson gson = new Gson();
            Type type = new TypeToken<ArrayList<PushMessage>>() {
            }.getType();
            String jsonString = gson.toJson(messageInfos, type);
            sp = context.getSharedPreferences(user.get("username"), 0);
            sp.edit().putString(Constant.MESSAGE, jsonString).commit();

        }

    }

    // 保存推送消息列表
    public void updateMessage(ArrayList<PushMessage> messages) {
        // Replaces the stored list entirely with the given one, including each message's read
        // state.
        HashMap<String, String> user = this.getAccountInfo();
        Gson gson = new Gson();
        Type type = new TypeToken<ArrayList<PushMessage>>() {
        }.getType();
        String jsonString = gson.toJson(messages, type);
        sp = context.getSharedPreferences(user.get("username"), 0);
        sp.edit().putString(Constant.MESSAGE, jsonString).commit();
    }

    // 获取推送消息
    public ArrayList<PushMessage> getMessage() {
        // Returns null when the current user has no saved messages.
        HashMap<String, String> user = this.getAccountInfo();
        Gson gson = new Gson();
        Type type = new TypeToken<ArrayList<PushMessage>>() {
        }.getType();
        ArrayList<PushMessage> messageInfos = null;
        sp = context.getSharedPreferences(user.get("username"), 0);
        String messages = sp.getString(Constant.MESSAGE, null);
        if (messages != null) {
            messageInfos = gson.fromJson(messages, type);

            // Selection is cleared on every load, so loaded messages never start out selected.
            for (int i = 0; i < messageInfos.size(); i++) {
                messageInfos.get(i).setSelect(false);
            }
        }
        return messageInfos;

    }

    // 判断消息是否全部已读
    public boolean isRead() {
        // True when there is no list, when it is empty, or when every message is read; the loop
        // stops at the first unread one.
        ArrayList<PushMessage> messages = getMessage();
        boolean flag = true;
        if (messages != null) {
            for (int i = 0; i < messages.size(); i++) {
                PushMessage info = messages.get(i);
                if (info.isRead() == false) {
                    flag = false;
                    break;
                }

            }
        }

        return flag;
    }

    // 根据no_id获取推送信息
    public PushMessage getMessageByNoId(int no_id) {
        // Returns the first match in list order, which is the newest when the list was built by
        // addMessage; null if none matches or no list exists.
        PushMessage info = null;
        ArrayList<PushMessage> messages = getMessage();
        if (messages != null) {
            for (int i = 0; i < messages.size(); i++) {
                PushMessage p = messages.get(i);
                if (p.getNo_id() == no_id) {
                    info = p;
                    break;
                }

            }
        }
        return info;

    }

    /**
     * 历史账号存储
     */

    public void addAccount(String account) {
        log.e(account);
        HashMap<String, String> user = this.getAccountInfo();
        // The account is stored with itself as both key and value in the file named by username
        // plus bank, so adding the same account twice leaves one entry.
        sp = context.getSharedPreferences(user.get("username") + "bank", 0);
        sp.edit().putString(account, account).commit();
        log.e("coming");
    }

    /**
     * 历史账户获取
     */
    public boolean getAccount(String account) {
        boolean isExist = false;
        HashMap<String, String> user = this.getAccountInfo();
        sp = context.getSharedPreferences(user.get("username") + "bank", 0);
        // True only when the stored value equals the account, as after addAccount with the same
        // string under the same saved username.
        String s = sp.getString(account, "");
        if (s.equals(account)) {
            isExist = true;
        }
        log.e("isExist=" + isExist);
        return isExist;
    }

    /**
     * 存储用户银行信息
     */
    public void saveUserBank(UserBankData data){
        Gson gson = new Gson();
        Type type = new TypeToken<UserBankData>() {
        }.getType();
        String jsonString = gson.toJson(data, type);
        // File and key names come from AppSp and are shared with getUserBank.
        sp = context.getSharedPreferences(AppSp.SP_USERPAY_BANK, 0);
        sp.edit().putString(AppSp.sp_user_bank, jsonString).commit();
    }

    /**
     * 获取用户银行信息
     */
    public UserBankData getUserBank(){
        Gson gson = new Gson();
        Type type = new TypeToken<UserBankData>() {
        }.getType();
        UserBankData info = null;
        sp = context.getSharedPreferences(AppSp.SP_USERPAY_BANK, 0);
        // A null default marks that nothing was saved, giving a null result.
        String jsonString = sp.getString(AppSp.sp_user_bank, null);
        if (jsonString != null) {
            info = gson.fromJson(jsonString, type);
        }
        return info;
    }


    public void saveBNS_url(MerChantCoorpationData coorpationData) {
        Gson gson = new Gson();
        Type type = new TypeToken<MerChantCoorpationData>() {
        }.getType();
        String jsonString = gson.toJson(coorpationData, type);
        // Stored in its own bns_data file and read back by getBNS_url with the same type.
        sp = context.getSharedPreferences("bns_data", 0);
        sp.edit().putString("bns_data", jsonString).commit();
    }

    public MerChantCoorpationData getBNS_url() {
        Gson gson = new Gson();
        Type type = new TypeToken<MerChantCoorpationData>() {
        }.getType();
        MerChantCoorpationData merChantCoorpationData = null;
        sp = context.getSharedPreferences("bns_data", 0);
        String jsonString = sp.getString("bns_data", null);
        if (jsonString != null) {
            merChantCoorpationData = gson.fromJson(jsonString, type);
        }
        return merChantCoorpationData;
    }

    public void saveAD_Data(AD_Data ad_Data) {
        Gson gson = new Gson();
        Type type = new TypeToken<AD_Data>() {
        }.getType();
        String jsonString = gson.toJson(ad_Data, type);
        sp = context.getSharedPreferences("ad_data", 0);
        sp.edit().putString("ad_data", jsonString).commit();
    }

    /**
     * A second, independent slot with its own file, read by getAD_Data2; clearAD_Data does not
     * touch it.
     */
    public void saveAD_Data2(AD_Data ad_Data) {
        Gson gson = new Gson();
        Type type = new TypeToken<AD_Data>() {
        }.getType();
        String jsonString = gson.toJson(ad_Data, type);
        sp = context.getSharedPreferences("ad_data2", 0);
        sp.edit().putString("ad_data2", jsonString).commit();
    }

    public AD_Data getAD_Data() {
        Gson gson = new Gson();
        Type type = new TypeToken<AD_Data>() {
        }.getType();
        AD_Data ad_Data = null;
        sp = context.getSharedPreferences("ad_data", 0);
        String jsonString = sp.getString("ad_data", null);
        if (jsonString != null) {
            ad_Data = gson.fromJson(jsonString, type);
        }
        return ad_Data;
    }

    public AD_Data getAD_Data2() {
        Gson gson = new Gson();
        Type type = new TypeToken<AD_Data>() {
        }.getType();
        AD_Data ad_Data = null;
        sp = context.getSharedPreferences("ad_data2", 0);
        String jsonString = sp.getString("ad_data2", null);
        if (jsonString != null) {
            ad_Data = gson.fromJson(jsonString, type);
        }
        return ad_Data;
    }

    /**
     * Empties only the ad_data file; the slot written by saveAD_Data2 remains.
     */
    public void clearAD_Data() {
        sp = context.getSharedPreferences("ad_data", 0);
        sp.edit().clear().commit();
    }
}
