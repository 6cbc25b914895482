/*
 * Constants for talking to the server: one base address and relative endpoint paths. The paths
 * have no leading slash and the base ends with one, so appending a path to SERVER_URL gives a
 * complete address.
 */
package com.lanvavio.clspforbusiness.bean;

/**
 * 与服务器交互的网络链接
 */
public class ClspUrl {
	public static final String SERVER_URL = "https://app.example/app/";// 服务器域名
	
	public static final String LOGIN = "busiLogin";// 登录
	public static final String GET_INFO = "busi/getInfo";// 获取用户信息
	public static final String QR_CODE = "busi/settle/qrCode";// 二维码支付
	public static final String NUM_CODE = "busi/settle/numCode";// 数字码支付
	public static final String TONGJI = "busi/consume/stat";// 获取本月消费数据统计
	public static final String XIAOFEIJILU = "busi/consume/newConsume";// 获取消费记录
	public static final String YUYUEJILU = "busi/reservation/list";// 获取预约记录
	public static final String YUYUECHULI = "busi/reservation/handle";// 处理预约订单
}
