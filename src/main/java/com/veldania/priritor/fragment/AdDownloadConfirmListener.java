package com.veldania.priritor.fragment;

import android.content.DialogInterface;
import android.content.Intent;

import com.veldania.priritor.MainApplication;
import com.veldania.priritor.module.AdInfo;
import com.veldania.priritor.service.download.DownloadService;

/**
 * 非 wifi 下载广告应用的确认：点确定才开始下载
 */
public class AdDownloadConfirmListener implements DialogInterface.OnClickListener
{
    private final WebViewFragment fragment;
    private final Intent intent;
    private final AdInfo ad;
    
    public AdDownloadConfirmListener(WebViewFragment fragment, Intent intent, AdInfo ad)
    {
        this.fragment = fragment;
        this.intent = intent;
        this.ad = ad;
    }
    
    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        if (which == DialogInterface.BUTTON_POSITIVE)
        {
            intent.setClass(MainApplication.getInstance(), DownloadService.class);
            intent.putExtra("url", ad.getUrl());
            intent.putExtra("event", ad.getEvent());
            MainApplication.getInstance().startService(intent);
        }
        dialog.dismiss();
    }
}
