/*
 * A lazily created singleton that stores and reads strings in private SharedPreferences. Each call
 * opens the named file. It takes its context from MyApplication when the instance is first
 * created.
 */
package com.lanvavio.clspforbusiness.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.lanvavio.clspforbusiness.MyApplication;

public class DataSave {
	
	private static DataSave instance;
	private Context context=MyApplication.getContext();
	
	private DataSave(){}
	
	public static DataSave getInstance(){
		if (instance==null)instance=new DataSave();
		return instance;
	}
	
	public void Save(String fileName,String key,String value){
		SharedPreferences sp=context.getSharedPreferences(fileName,Context.MODE_PRIVATE);
		SharedPreferences.Editor editor=sp.edit();
		editor.putString(key, value);
		// commit writes to disk before returning. Its success result is ignored.
		editor.commit();
	}
	
	public String Read(String fileName,String key,String defaultValue){
		SharedPreferences sp=context.getSharedPreferences(fileName,Context.MODE_PRIVATE);
		return sp.getString(key, defaultValue);
	}
	
	/**
	 * Removes every key in the named file, not just one. It always returns true, whatever commit
	 * reports.
	 */
	public boolean clearData(String fileName){
		SharedPreferences sp=context.getSharedPreferences(fileName,Context.MODE_PRIVATE);
		SharedPreferences.Editor editor=sp.edit();
		editor.clear();
		editor.commit();
		return true;
	}
}
