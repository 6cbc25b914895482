/*
 * Static helpers that turn server JSON responses into beans. Every analyze method first checks the
 * result code with justCode. On success it reads the data array. On failure it returns null, so
 * callers must check for null. analyzeBusinessInfo also saves the whole response, so
 * ApplicationHelper.readUserInfo can rebuild the bean later from storage.
 */
package com.lanvavio.clspforbusiness.utils;

import com.lanvavio.clspforbusiness.bean.BusinessInfoBean;
import com.lanvavio.clspforbusiness.bean.ConsumeInfoBean;
import com.lanvavio.clspforbusiness.bean.ReservationInfoBean;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AnalyzeJson {
	
	/**
	 * message is milliseconds since the epoch, formatted in the device's default time zone. For
	 * example, 0 in UTC gives 1970-01-01 00:00.
	 */
	public static String convertTime(long message){
		Date dat=new Date(message);
		SimpleDateFormat sf=new SimpleDateFormat("yyyy-MM-dd HH:mm");
		return sf.format(dat);
	}
	
	/**
	 * Precondition: jo must hold a result object. optJSONObject returns null when that object is
	 * absent, and the chained call would then throw.
	 */
	public static boolean justCode(JSONObject jo){
		String code=jo.optJSONObject(JsonUtils.RESULT).optString(JsonUtils.CODE);
		return JsonUtils.isSuccess(code);
	}
	
	public static String justMessage(JSONObject jo){
		return jo.optJSONObject(JsonUtils.RESULT).optString(JsonUtils.MESSAGE);
	}
	
	/**
	 * Returns null when data is missing or is not an array.
	 */
	public static JSONArray getData(JSONObject jo){
		return jo.optJSONArray(JsonUtils.DATA);
	}
	
	//获取用户信息
	public static BusinessInfoBean analyzeBusinessInfo(JSONObject jo){
		
		final String name = "businessName";
		final String address = "businessAddress";
		final String contact = "businessContact";
		final String telphone = "businessTelphone";
		BusinessInfoBean bean=null;
		
		// Only the first element of data is read.
		if(justCode(jo)){
			JSONArray ja=getData(jo);
			JSONObject job=ja.optJSONObject(0);
			bean=new BusinessInfoBean();
			bean.setBusinessName(job.optString(name));
			bean.setBusinessAddress(job.optString(address));
			bean.setBusinessContact(job.optString(contact));
			bean.setBusinessTelphone(job.optString(telphone));
			// Saves the raw response, not the bean. readUserInfo later parses it again through
			// this same method.
			DataSave.getInstance().Save(ApplicationHelper.SaveFile.USER_INFO_FILE, ApplicationHelper.SaveFile.USER_INFO, jo.toString());
		}
		return bean;
	}
	
	//最近消费统计
	public static String[] analyzeConsumeStat(JSONObject jo){
		final String upMonth = "upMonthMoney";
		final String cuMonth = "cuMonthMoney";
		String stat[]=null;
		if(justCode(jo)){
			JSONArray ja=getData(jo);
			JSONObject job=ja.optJSONObject(0);
			stat=new String[2];
			stat[0]=job.optString(upMonth);
			stat[1]=job.optString(cuMonth);
		}
		return stat;
	}
	
	//消费记录
	public static List<ConsumeInfoBean> analyzeConsumeList(JSONObject jo){
		final String consumePrice = "consumePrice";
		final String consumeTime = "consumeTime";
		final String consumeContent = "consumeContent";
		final String customerName = "customerName";
		List<ConsumeInfoBean> list=null;
		if(justCode(jo)){
			JSONArray ja=getData(jo);
			list=new ArrayList<ConsumeInfoBean>();
			for(int i=0;i<ja.length();i++){
				JSONObject job=ja.optJSONObject(i);
				ConsumeInfoBean bean=new ConsumeInfoBean();
				bean.setConsumeContent(job.optString(consumeContent));
				bean.setConsumePrice(job.optString(consumePrice));
				bean.setConsumeTime(job.optString(consumeTime));
				bean.setCustomerName(job.optString(customerName));
				list.add(bean);
			}
		}
		return list;
	}
	
	//预约记录
	public static List<ReservationInfoBean> analyzeReservationList(JSONObject jo){
		final String reservationTime="reservationTime";
		
		final String reservationID="reservationID";//预约ID
		final String createTime="createTime";//客户创建预约时间
		final String price="price";//预约的价格
		final String itemsContent="items";//预约的项目
		final String isSuccess="isSuccess";//是否预约成功
		final String status="status";//状态
		final String msg="msg";//商家操作备注信息
		final String customerName = "customerName";
		
		List<ReservationInfoBean> list=null;
		if(justCode(jo)){
			JSONArray ja=getData(jo);
			list=new ArrayList<ReservationInfoBean>();
			for(int i=0;i<ja.length();i++){
				JSONObject job=ja.optJSONObject(i);
				ReservationInfoBean bean=new ReservationInfoBean();
				bean.setCustomerName(job.optString(customerName));
				bean.setCreateTime(job.optString(createTime));
				bean.setIsSuccess(job.optString(isSuccess));
				bean.setPrice(job.optString(price));
				bean.setID(job.optString(reservationID));
				bean.setReservationTime(job.optString(reservationTime));
				bean.setStatus(job.optString(status));
				bean.setItems(job.optString(itemsContent));
				bean.setMessage(job.optString(msg));
				list.add(bean);
			}
		}
		
		return list;
	}
	
	
}
