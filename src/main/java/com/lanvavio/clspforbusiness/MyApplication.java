/*
 * Application subclass that stores itself and its context in static fields in onCreate, and sets
 * up the shared image loader with its default configuration. The static getters return null until
 * onCreate has run; uncaughtException has an empty body.
 */
package com.lanvavio.clspforbusiness;

import android.content.Context;

import com.baidu.frontia.FrontiaApplication;
import com.lanvavio.clspforbusiness.utils.mLoad;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * 唯一init处,初始化Application的Context,并且可以作为全局变量的存储
 * 
 */
public class MyApplication extends FrontiaApplication implements Thread.UncaughtExceptionHandler{
	private static Context context;
	private static MyApplication instance;
	
	/**
	 * 初始化APP
	 */
	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		context = this;
		// Must run before any screen uses mLoad's image loader, which is why it runs here at
		// application start.
		mLoad.getInstance().imageLoader.init(ImageLoaderConfiguration
				.createDefault(this));
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		
	}

	public static MyApplication getInstance() {
		return instance;
	}

	public static Context getContext() {
		return context;
	}

}
