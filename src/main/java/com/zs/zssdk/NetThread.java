/*
 * A thread that hands one payload and its type to NetHttp.httpPost_level_all. That call starts a
 * further thread for the request itself.
 */
package com.zs.zssdk;

import android.content.Context;

public class NetThread extends Thread {
	private String mType; //数据分类
	private String mContent; //jsonstr内容
	private NetHttp mNetHttp;
	
	public NetThread(Context context, String type, String content){
		mType=type;
		mContent=content;
		mNetHttp= new NetHttp(context);
	}
	
	@Override
	public void run() { //线程发送数据只要把string内容即可
		mNetHttp.httpPost_level_all(mContent, mType);
	}
	
	/* 立即启动发送线程 */
	public static void startThreadImmediate(Context context, String type, String content){
		new NetThread(context, type, content).start();	
	}
}
