/*
 * Posts payload strings to the server and clears the matching stored data when a post succeeds.
 * The no-argument overload builds the combined payload on SdkOperation.mSdkHandler, then hands it
 * with type "all" to the two-argument overload, which sends it on a new thread.
 */
package com.zs.zssdk;

import android.content.Context;

public class NetHttp {
	public Context mContext;  
	
	public NetHttp(Context context) {  
        if(context != null)
        	mContext = context;  
    }  
	
	public void httpPost_level_all() {
		// The shared handler is created lazily from Utils.getMainHandler the first time it is
		// needed.
		if(SdkOperation.mSdkHandler==null)
			SdkOperation.mSdkHandler = Utils.getMainHandler();
		//在SDK的handler上读取数据库并组合数据
		SdkOperation.mSdkHandler.post(new Runnable() {
			@Override
			public void run() {
				DataProvider  m_data = new DataProvider(mContext);
				String strJson = m_data.compositeAllData();
				httpPost_level_all(strJson, "all");	
			}
		});	
	}	
	public void httpPost_level_all(String strJson, final String type) {
		if(strJson == null)
			return;
		final StringBuilder builder = new StringBuilder();

		builder.append(strJson);
		final HxHttp m_hxhttp = new HxHttp();
				
		String url=null;
		//根据环境选择
		if (SdkOperation.isTestEnv) {
			url="http://203.0.113.10:80";
		} else {
			url=SdkOperation.getServerUrl();
		}

		final String baseUrl = url;

		new Thread(new Runnable(){
			public void run() {
				if(m_hxhttp.httpByPost(baseUrl, builder.toString(), "utf-8")){
					//信令发送成功后，清空数据表
					StorageManage m_storage = StorageManage.getInstance(mContext);
					// Storage is cleared only when the post returns true. Type "all" calls
					// clearSecondPart, each other known type clears its own store, and an unknown
					// type clears nothing.
					if(type.equals("all"))m_storage.clearSecondPart();
					if(type.equals("phone"))m_storage.clearSiglePhone();
					if(type.equals("base"))m_storage.clearBase();
					if(type.equals("event"))m_storage.clearSigleEvent();
					if(type.equals("page"))m_storage.clearSiglePage();	
				}
			}
		
		}).start(); 	
	}
}
