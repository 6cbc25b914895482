/*
 * Carries one reservation entirely as strings, including times, price and the success flag. Any
 * parsing or formatting happens in the code that fills or reads the bean.
 */
package com.lanvavio.clspforbusiness.bean;

public class ReservationInfoBean {
	
	private String ID;				//预约ID
	private String customerName;	//客户名称
	private String createTime;		//客户创建预约时间
	private String reservationTime;	//预约时间
	private String items;			//预约的项目
	/**
	 * This is a string, so any arithmetic on the price needs parsing first.
	 */
	private String price;			//预约的价格
	/**
	 * This is a string rather than a boolean. After an accept, the server's record holds "1" in
	 * its isSuccess field.
	 */
	private String isSuccess;		//是否预约成功
	private String status;			//状态
	private String message;			//商家操作备注信息

	public String getID() {
		return ID;
	}
	public void setID(String ID) {
		this.ID = ID;
	}
	public String getCustomerName() {
		return customerName;
	}
	public void setCustomerName(String customerName) {
		this.customerName = customerName;
	}
	public String getCreateTime() {
		return createTime;
	}
	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}
	public String getReservationTime() {
		return reservationTime;
	}
	public void setReservationTime(String reservationTime) {
		this.reservationTime = reservationTime;
	}
	public String getItems() {
		return items;
	}
	public void setItems(String items) {
		this.items = items;
	}
	public String getPrice() {
		return price;
	}
	public void setPrice(String price) {
		this.price = price;
	}
	public String getIsSuccess() {
		return isSuccess;
	}
	public void setIsSuccess(String isSuccess) {
		this.isSuccess = isSuccess;
	}
	/**
	 * status and message can be set but have no getters, so this class does not expose them once
	 * they are set.
	 */
	public void setStatus(String status) {
		this.status = status;
	}
	public void setMessage(String message) {
		this.message = message;
	}
	
}
