/*
 * Lazily creates one shared holder whose public field refers to the image loader library's own
 * shared instance.
 */
package com.lanvavio.clspforbusiness.utils;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 全局唯一的图片加载器
 */
public class mLoad {
	private static mLoad instance = null;
	public ImageLoader imageLoader = ImageLoader.getInstance();

	private mLoad() {
	};

	public static mLoad getInstance() {
		if (instance == null) {
			instance = new mLoad();
		}
		return instance;
	}
}
