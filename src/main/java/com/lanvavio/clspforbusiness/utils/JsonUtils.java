/*
 * Names the JSON fields read from server responses, plus the code value that marks success;
 * isSuccess compares a response code against it.
 */
package com.lanvavio.clspforbusiness.utils;

class JsonUtils {
	public static final String CODE = "code";
	public static final String MESSAGE = "msg";

	public static final String TOKEN = "token";

	public static final String RESULT = "result";

	public static final String BUSINESS_NAME = "businessName";
	public static final String BUSINESS_ADDRESS = "businessAddress";
	public static final String BUSINESS_CONTACT = "businessContact";
	public static final String BUSINESS_TELPHONE = "businessTelphone";

	public static final String CU_MONTH_MONEY = "cuMonthMoney";
	public static final String UP_MONTH_MONEY = "upMonthMoney";
	public static final String DATA = "data";

	/**
	 * Compared as a string, so a numeric code must be turned into "0" before the check.
	 */
	public static final String SUCCESS = "0";

	public static final String ITEMS = "items";
	public static final String CONSUME_CONTENT = "consumeContent";
	public static final String CONSUME_PRICE = "consumePrice";
	public static final String CUSTOMER_NAME = "customerName";
	public static final String CONSUME_TIME = "consumeTime";

	public static final String RESERVATION_ID = "reservationID";
	public static final String RESERVATION_TIME = "reservationTime";
	public static final String IS_SUCCESS = "isSuccess";
	public static final String CREATE_TIME = "createTime";
	public static final String PRICE = "price";
	public static final String STATUS = "status";

	/**
	 * Calls equals on the argument, so a null code throws NullPointerException; "0" gives true and
	 * "1" gives false.
	 */
	public static boolean isSuccess(String code) {
		return code.equals(SUCCESS);
	}
}
