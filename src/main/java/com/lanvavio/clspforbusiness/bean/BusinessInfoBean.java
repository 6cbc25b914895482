/*
 * Holds a merchant's profile as four plain strings, with getters and setters and no checks or
 * defaults. ApplicationHelper.getUserInfo returns such a profile, and the tests read its name and
 * address from it.
 */
package com.lanvavio.clspforbusiness.bean;

public class BusinessInfoBean {
	
	private String businessName;		//商家名称
	private String businessAddress;		//商家地址
	private String businessContact;		//联系人
	private String businessTelphone;	//联系电话

	public String getBusinessName() {
		return businessName;
	}
	public void setBusinessName(String businessName) {
		this.businessName = businessName;
	}
	public String getBusinessAddress() {
		return businessAddress;
	}
	public void setBusinessAddress(String businessAddress) {
		this.businessAddress = businessAddress;
	}
	public String getBusinessContact() {
		return businessContact;
	}
	public void setBusinessContact(String businessContact) {
		this.businessContact = businessContact;
	}
	public String getBusinessTelphone() {
		return businessTelphone;
	}
	public void setBusinessTelphone(String businessTelphone) {
		this.businessTelphone = businessTelphone;
	}
	
}
