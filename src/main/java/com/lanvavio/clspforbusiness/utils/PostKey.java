/*
 * Form parameter names sent with requests.
 */
package com.lanvavio.clspforbusiness.utils;

class PostKey {
	public static final String USERNAME = "username";
	public static final String PASSWORD = "password";
	/**
	 * The encrypted session token is sent as "security", not under the "token" name used for
	 * response fields.
	 */
	public static final String TOKEN = "security";
	public static final String PAGE_NUMBER = "pageNo";
	public static final String PAGE_SIZE = "pageSize";
	public static final String RESERVATION_ID = "reservationID";
	public static final String REASON= "reason";
	public static final String IS_SUCCESS= "isSuccess";
	
	public static final String SOURCE= "source";
	public static final String CODE = "code";

}
