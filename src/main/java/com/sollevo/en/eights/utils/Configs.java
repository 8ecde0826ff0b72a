/*
 * Compile-time constants: server endpoints, debug and logging switches, a payment type code, and
 * intervals in milliseconds. With DEBUG_MODEL false, the heartbeat unit is 60·60·1000 = 3,600,000
 * and the alarm interval is 86,400,000, which still fits an int. The half-hour values are
 * 1,800,000, advertising is 14,400,000, address is 72,000,000 and gift info is 3,600,000.
 */
package com.sollevo.en.eights.utils;

public class Configs
{
    public static final String SERVER_URL                  =  "http://203.0.113.10:31000"; 

	//新装宽带链接
	public static final String  NEW_INSTALL_BROADBAND_URL = "http://portal.example/broad/index.html";

	/**
	 * Setting this to true cuts both the heartbeat unit and the alarm interval to 3000 ms.
	 */
	public final static boolean DEBUG_MODEL               = false;
	public final static boolean LOG_ENABLED               = true;
	
	public final static String UPPAY_TYPE                 = "00";

    /**
     * 心跳包时间单位
     */
    public static final long HEARTBEAT_UNIT               = Configs.DEBUG_MODEL ? 3L * 1000L : 60L * 60L * 1000L;
    
    /**
     * 心跳包发送阀值
     */
    public static final int HEARTBEAT_THRESHOLD           = 5;
	
	/**
	 * 心跳包报警间隔 
	 */
	public static final int HEARTBEAT_ALARM_INTERVAL_MILLIS = Configs.DEBUG_MODEL ? 3 * 1000 : 24 * 60 * 60 * 1000;
	
	/**
	 * 主信息接口刷新时间，半小时
	 */
	public static final long MAIN_DATA_REFRESH             = 60L * 30L * 1000L; 
	
	/**
	 * 订购流点接口每次间隔时间，半小时
	 */
	public static final long FLOW_POINT_DISTANCE		   = 60L* 30L * 1000L;

	/**
	 * 获取广告接口时间，4小时
	 */
	public static final long ADVER_DISTANCE 			   = 60L * 4L * 60L * 1000L;
	
	/**
	 * 获取地址信息接口间隔时间，20小时
	 */
	public static final long ADD_ADDRESS				   = 60L * 20L * 60L * 1000L;
	
	/**
	 * 获取领取礼包信息接口间隔时间，一个小时
	 */
	public static final long TREATPRO                      = 60L * 1L * 60L * 1000L;
}
