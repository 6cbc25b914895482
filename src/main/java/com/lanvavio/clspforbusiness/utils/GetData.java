/*
 * Wraps each server request in a static method that builds a list of form name-value pairs keyed
 * by PostKey names, sends it to a ClspUrl path with NetworkHelper.getJson, and hands the returned
 * JSONObject to an AnalyzeJson method to become beans, strings or a flag. Every method except
 * login passes the session token through AES.getInstance().encrypt and sends it under the
 * "security" key, so login must succeed first to supply that token. Errors never propagate:
 * callers see null or false instead, and setChannelId returns nothing.
 */
package com.lanvavio.clspforbusiness.utils;

import com.lanvavio.clspforbusiness.bean.BusinessInfoBean;
import com.lanvavio.clspforbusiness.bean.ClspUrl;
import com.lanvavio.clspforbusiness.bean.ConsumeInfoBean;
import com.lanvavio.clspforbusiness.bean.ReservationInfoBean;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class GetData {

	/**
	 * Username and password go out unencrypted, and the raw JSONObject comes back unparsed; any
	 * exception leaves result null, so callers must null-check before reading it.
	 */
	public static JSONObject login(String username, String password) {

		List<NameValuePair> args = new ArrayList<NameValuePair>();

		args.add(new BasicNameValuePair(PostKey.USERNAME, username));
		args.add(new BasicNameValuePair(PostKey.PASSWORD, password));
		JSONObject result = null;
		try {
			result = NetworkHelper.getJson(ClspUrl.LOGIN, args);
		} catch (Exception e) {
		}
		return result;
	}

	/**
	 * Posts to the literal path "busi/regChannel" instead of a ClspUrl constant and discards the
	 * response; a failure is only printed, so the caller cannot tell whether registration worked.
	 */
	public static void setChannelId(String succTOKEN, String channelID) {
		List<NameValuePair> args = new ArrayList<NameValuePair>();

		args.add(new BasicNameValuePair(PostKey.TOKEN, AES.getInstance().encrypt(succTOKEN)));
		args.add(new BasicNameValuePair("channelID", channelID));
		try {
			NetworkHelper.getJson("busi/regChannel", args);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The parse runs inside the try, so an exception from either the request or
	 * analyzeBusinessInfo yields null.
	 */
	public static BusinessInfoBean getBusinessInfo(String succTOKEN) {
		List<NameValuePair> args = new ArrayList<NameValuePair>();

		args.add(new BasicNameValuePair(PostKey.TOKEN, AES.getInstance().encrypt(succTOKEN)));

		JSONObject result = null;

		try {
			result = NetworkHelper.getJson(ClspUrl.GET_INFO, args);
			return AnalyzeJson.analyzeBusinessInfo(result);
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Sends only the encrypted token; returns whatever array analyzeConsumeStat builds, or null if
	 * anything throws.
	 */
	public static String[] getConsumeStat(String succTOKEN) {

		List<NameValuePair> args = new ArrayList<NameValuePair>();

		args.add(new BasicNameValuePair(PostKey.TOKEN, AES.getInstance().encrypt(succTOKEN)));

		JSONObject result = null;

		try {
			result = NetworkHelper.getJson(ClspUrl.TONGJI, args);
			return AnalyzeJson.analyzeConsumeStat(result);
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Both numbers are sent as decimal strings by concatenation, so 2 and 20 become "2" and "20";
	 * no range check is made here.
	 */
	public static List<ConsumeInfoBean> getConsumeList(String succTOKEN, int pageNumber, int pageSize) {

		List<NameValuePair> args = new ArrayList<NameValuePair>();

		args.add(new BasicNameValuePair(PostKey.TOKEN, AES.getInstance().encrypt(succTOKEN)));
		args.add(new BasicNameValuePair(PostKey.PAGE_NUMBER, pageNumber + ""));
		args.add(new BasicNameValuePair(PostKey.PAGE_SIZE, pageSize + ""));

		JSONObject result = null;

		try {
			result = NetworkHelper.getJson(ClspUrl.XIAOFEIJILU, args);
			return AnalyzeJson.analyzeConsumeList(result);
		} catch (Exception e) {
			return null;
		}

	}

	/**
	 * Unlike getConsumeList, only the page number is sent and no page size.
	 */
	public static List<ReservationInfoBean> getReservationList(String succTOKEN, int pageNo) {

		List<NameValuePair> args = new ArrayList<NameValuePair>();

		args.add(new BasicNameValuePair(PostKey.TOKEN, AES.getInstance().encrypt(succTOKEN)));
		args.add(new BasicNameValuePair(PostKey.PAGE_NUMBER, pageNo + ""));

		JSONObject result = null;

		try {
			result = NetworkHelper.getJson(ClspUrl.YUYUEJILU, args);
			return AnalyzeJson.analyzeReservationList(result);
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * isSuccess is forwarded as the string it arrives as; false comes back both when justCode
	 * rejects the response and when the call throws, so the two cases cannot be told apart.
	 */
	public static boolean setReservationHandle(String succTOKEN, String reservationID, String reason, String isSuccess) {

		List<NameValuePair> args = new ArrayList<NameValuePair>();

		args.add(new BasicNameValuePair(PostKey.TOKEN, AES.getInstance().encrypt(succTOKEN)));
		args.add(new BasicNameValuePair(PostKey.RESERVATION_ID, reservationID));
		args.add(new BasicNameValuePair(PostKey.REASON, reason));
		args.add(new BasicNameValuePair(PostKey.IS_SUCCESS, isSuccess));

		JSONObject result = null;

		try {
			result = NetworkHelper.getJson(ClspUrl.YUYUECHULI, args);
			return AnalyzeJson.justCode(result);
		} catch (Exception e) {
			return false;
		}

	}

	/**
	 * Sends the same three parameters as setQrCode and differs only in the NUM_CODE path; returns
	 * the justMessage text, or null on any exception.
	 */
	public static String setNumberCode(String succTOKEN, String source, String code) {

		List<NameValuePair> args = new ArrayList<NameValuePair>();

		args.add(new BasicNameValuePair(PostKey.TOKEN, AES.getInstance().encrypt(succTOKEN)));
		args.add(new BasicNameValuePair(PostKey.SOURCE, source));
		args.add(new BasicNameValuePair(PostKey.CODE, code));

		JSONObject result = null;

		try {
			result = NetworkHelper.getJson(ClspUrl.NUM_CODE, args);
			return AnalyzeJson.justMessage(result);

		} catch (Exception e) {
			return null;
		}

	}

	public static String setQrCode(String succTOKEN, String source, String code) {

		List<NameValuePair> args = new ArrayList<NameValuePair>();

		args.add(new BasicNameValuePair(PostKey.TOKEN, AES.getInstance().encrypt(succTOKEN)));
		args.add(new BasicNameValuePair(PostKey.SOURCE, source));
		args.add(new BasicNameValuePair(PostKey.CODE, code));

		JSONObject result = null;

		try {
			result = NetworkHelper.getJson(ClspUrl.QR_CODE, args);
			return AnalyzeJson.justMessage(result);

		} catch (Exception e) {
			return null;
		}

	}
}
