/*
 * Plain data holder for one consumption record, with a getter and a setter per field. Every field,
 * including time and price, is a String, so no parsing or formatting happens here, and fields that
 * were never set stay null.
 */
package com.lanvavio.clspforbusiness.bean;

public class ConsumeInfoBean {
	
	private String customerName;		//客户名称
	private String consumeTime;		//消费时间
	private String consumePrice;		//消费总价
	private String consumeContent;	//消费内容

	public String getCustomerName() {
		return customerName;
	}
	public void setCustomerName(String customerName) {
		this.customerName = customerName;
	}
	public String getConsumeTime() {
		return consumeTime;
	}
	public void setConsumeTime(String consumeTime) {
		this.consumeTime = consumeTime;
	}
	public String getConsumePrice() {
		return consumePrice;
	}
	public void setConsumePrice(String consumePrice) {
		this.consumePrice = consumePrice;
	}
	public String getConsumeContent() {
		return consumeContent;
	}
	public void setConsumeContent(String consumeContent) {
		this.consumeContent = consumeContent;
	}	
	
}
