/*
 * One lazily created shared instance encrypts and decrypts strings with a fixed key built into the
 * class. Text is encoded as UTF-8 before encryption and decoded as UTF-8 after decryption.
 */
package com.lanvavio.clspforbusiness.utils;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * 与服务器约定的AES加密(128位密钥,ECB/PKCS5Padding),结果为不换行的Base64文本
 */
public class AES {
	private static AES instance = null;
	private static final byte[] KEY = "clsp2014business".getBytes();
	/**
	 * Each method builds a fresh Cipher per call, so the shared instance holds only the key and no
	 * per-call state.
	 */
	private SecretKeySpec key = new SecretKeySpec(KEY, "AES");

	private AES() {
	};

	public static AES getInstance() {
		if (instance == null) {
			instance = new AES();
		}
		return instance;
	}

	/**
	 * 加密明文,失败时返回null
	 */
	public String encrypt(String text) {
		try {
			Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
			cipher.init(Cipher.ENCRYPT_MODE, key);
			// Any failure ends in the catch and yields null, including a null text, which throws
			// at getBytes.
			return Base64.encodeToString(cipher.doFinal(text.getBytes("UTF-8")), Base64.NO_WRAP);
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * 解密encrypt得到的文本,失败时返回null
	 */
	public String decrypt(String text) {
		try {
			Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
			cipher.init(Cipher.DECRYPT_MODE, key);
			return new String(cipher.doFinal(Base64.decode(text, Base64.NO_WRAP)), "UTF-8");
		} catch (Exception e) {
			return null;
		}
	}
}
