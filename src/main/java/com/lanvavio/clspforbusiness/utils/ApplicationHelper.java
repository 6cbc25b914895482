/*
 * Static session helpers. They keep the token and business info in memory and in SharedPreferences
 * through DataSave. A login counts only if a stored token exists. gotoMain opens the main screen,
 * loading the stored user info first, or opens the login screen. signOut clears the token and
 * user-info preference files. The message setting is stored inverted as "0" or "1".
 */
package com.lanvavio.clspforbusiness.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.lanvavio.clspforbusiness.LoginActivity;
import com.lanvavio.clspforbusiness.MainActivity;
import com.lanvavio.clspforbusiness.bean.BusinessInfoBean;

import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class ApplicationHelper{

	/**
	 * USER_INFO_FILE and USER_INFO hold the same string: one names the preference file and the
	 * other the key inside it.
	 */
	class SaveFile{
		public static final String TOKEN="token";
		public static final String USER_INFO_FILE="userInfo";
		public static final String USER_INFO="userInfo";
		public static final String MESSAGE_SETTING="messageSetting";
	}
	
	private static BusinessInfoBean userInfo=null;
	/**
	 * A cached copy. getToken reloads it from storage on every call.
	 */
	private static String token=null;
	
	public static boolean isFirstOpen() {
		return false;
	}

	public static boolean isLogin(){
		String tkn=DataSave.getInstance().Read(SaveFile.TOKEN, SaveFile.TOKEN, null);
		return tkn!=null;
	}
	

	public static String getToken(){
		readToken();
		return token;
	}
	
	public static void readToken(){
		token=DataSave.getInstance().Read(SaveFile.TOKEN, SaveFile.TOKEN, null);
	}
	
	public static void setToken(String token){
		ApplicationHelper.token=token;
		saveToken(token);
	}
	
	public static void saveToken(String token){
		DataSave.getInstance().Save(SaveFile.TOKEN, SaveFile.TOKEN, token);
	}
	
	public static BusinessInfoBean getUserInfo(){
		return userInfo;
	}
	
	/**
	 * Returns true whenever the stored text parses as JSON. If the stored result code is not a
	 * success, userInfo becomes null but the method still returns true.
	 */
	public static boolean readUserInfo(){
		String info=DataSave.getInstance().Read(SaveFile.USER_INFO_FILE, SaveFile.USER_INFO, null);
		boolean success=false;
		if(info!=null){
			try {
				userInfo = AnalyzeJson.analyzeBusinessInfo(new JSONObject(info));
				success=true;
			} catch (JSONException e) {
			}
		}
		return success;
	}
	
	public static void setUserInfo(BusinessInfoBean info){
		userInfo=info;
	}
	
  
	public static void callPhone(Context context,String path) {
		Uri uri = Uri.parse("tel:" + path);
		Intent it = new Intent(Intent.ACTION_DIAL, uri);
		context.startActivity(it);
	}
	
	/**
	 * Accepts 11 digits where the first digit is 1 and the second is 3 to 9, or a 0 plus 2 digits,
	 * a dash and 8 digits, for example 010-12345678, or a 0 plus 3 digits, a dash and 7 digits. A
	 * null argument throws inside matcher, the catch handles it, and the result is false.
	 */
	public static boolean isPhoneNum(String p) {
		boolean b = false;
		try {
			b = Pattern.compile("^(((1[3-9][0-9]))\\d{8})|(0\\d{2}-\\d{8})|(0\\d{3}-\\d{7})$").matcher(p).matches();
		} catch (Exception ex) {
		}
		return b;
	}
	
	
	public static void gotoMain(Context context){
		if(isLogin()){
			// Loads the user info before the main screen opens, so getUserInfo already returns it
			// there.
			readUserInfo();
			context.startActivity(new Intent(context,MainActivity.class));
		}else{
			context.startActivity(new Intent(context,LoginActivity.class));
		}
	}
	
	public static void signOut(){
		DataSave.getInstance().clearData(SaveFile.TOKEN);
		DataSave.getInstance().clearData(SaveFile.USER_INFO_FILE);
	}
	
	/**
	 * No stored value or "0" returns true, and "1" returns false.
	 */
	public static boolean getMessageSetting(){
		String s=DataSave.getInstance().Read(SaveFile.MESSAGE_SETTING,SaveFile.MESSAGE_SETTING,null);
		if(s==null){
			return true;
		}else{
			return s.equals("0");
		}
	}
	
	public static void setMessageSetting(boolean isSetted){
		// The value is inverted before saving, so true is stored as "0". getMessageSetting then
		// reads it back as true.
		isSetted=!isSetted;
		DataSave.getInstance().Save(SaveFile.MESSAGE_SETTING,SaveFile.MESSAGE_SETTING,isSetted?"1":"0");
	}
	
}
