package com.lorvotia.MusicMate.downservice;

/**
 * 下载服务使用的消息类型、下载状态以及数据库相关常量
 */
public class Constants {

	// 消息类型
	public static final int MSG_UPDATE_PROGRESS = 0x10;			//用于下载时，更新界面进度
	public static final int MSG_ERROR = 0x11;

	/**
	 * The values 0x06 to 0x09 are the codes the service sends through sendMsgUI for waiting,
	 * stop, network stop and no network; the download fragments handle them by these names.
	 */
	public static final int MSG_BIND = 0x02;
	public static final int MSG_INIT = 0x01;
	public static final int MSG_START = 0x03;
	public static final int MSG_UPDATE = 0x04;
	public static final int MSG_FINISH = 0x05;
	public static final int MSG_WAITTING = 0x06;
	public static final int MSG_STOP = 0x07;
	public static final int MSG_NETWORK_STOP = 0x08;
	public static final int MSG_NOTWORK = 0x09;

	// 下载状态
	public static final int STATUS_WAITTING = 1;
	public static final int STATUS_WAITTING2 = 900;
	public static final int STATUS_DOWNLOADING = 2;
	/**
	 * Download states are stored in the database (DownVideoBean.downStatus), and other classes
	 * still compare them against the literals 8 and 300, so STATUS_END and STATUS_STOP must keep
	 * these values.
	 */
	public static final int STATUS_STOP = 300;
	public static final int STATUS_NETWORK_STOP = 500;
	public static final int STATUS_NOTWORK = 800;
	public static final int STATUS_END = 8;
	public static final int STATUS_FAILED = 700;
	public static final int STATUS_ERROR = 16;

	public static long Userid=0;


	// 数据库版本
	public static final int DATABASE_VERSION = 1;
	// 数据库名
	public static final String DATABASE_NAME = "info.db";
	// 表名
	public static final String TABLE_NAME = "threadInfo";
	public static final int RQ_SV_RECORD = 106;


}
