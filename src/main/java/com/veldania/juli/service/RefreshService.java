/*
 * Keeps a per-advert cache in preferences current from an intent carrying an "expired" list of
 * advert ids and a "flush" list of AdvertBean objects, handled on IntentService's worker thread.
 * Expired ids are removed first, then each flushed advert has its image preloaded and is stored as
 * JSON under its app id.
 */
package com.veldania.juli.service;

import android.app.IntentService;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.veldania.juli.application.JuliInit;
import com.veldania.juli.bean.AdvertBean;
import com.veldania.juli.request.report.AppData;
import com.veldania.juli.util.PreferenceUtils;

import java.util.List;
import java.util.Map;

public class RefreshService extends IntentService{

    public RefreshService() {
        super("RefreshService");

    }
    private Gson gson =new Gson();
    @Override
    protected void onHandleIntent(Intent intent) {
        Bundle bundle = intent.getExtras();
        // A non-empty expired list takes priority and goes to removeCacheData, which also stores
        // any flush list, so both lists are handled in one pass.
        List<Integer> expired =  bundle.getIntegerArrayList("expired");
        List<AdvertBean> flush = (List<AdvertBean>) bundle.get("flush");
        if(expired!=null&&expired.size()>0){
            removeCacheData(expired, flush);
        }else if(flush!=null&&flush.size()>0){
            setCacheData(flush);
        }
    }
    public void removeCacheData(List<Integer> expired, List<AdvertBean> flush) {
        Map<String, String> list = com.veldania.juli.util.PreferenceUtils.getCacheData(JuliInit.context);
        if(list!=null&&!list.isEmpty()){
            // Ids are turned into decimal strings, e.g. 42 becomes "42", and only keys already
            // present in the cache map are removed.
            for (Integer id:expired) {
                if(list.containsKey(""+id)){
                    com.veldania.juli.util.PreferenceUtils.removeCacheByKey(""+id, JuliInit.context);
                }
            }
        }
        if(flush!=null&&flush.size()>0){
            setCacheData(flush);
        }
    }
    public void setCacheData(List<AdvertBean> advertList) {
        for (int i = 0; i < advertList.size(); i++) {
            AdvertBean advert = advertList.get(i);
            // preloads the advert image into the image loader's cache
            AppData.imgloader.displayImage(advert.getImg_url(),
                    new ImageView(JuliInit.context), AppData.options);
            // Each advert is stored as its full Gson JSON under its app id, using the one Gson
            // instance held by the service.
            PreferenceUtils.setCacheData(advert.getAd_app_id(),
                    gson.toJson(advert), JuliInit.context);
        }
    }
}
