/*
 * Download entry screen: one row opens DownloadActivity for videos with fileType 0, another for
 * novels with fileType 1, both with from set to 1. A text line shows used and free storage from
 * StorageSpace and is refreshed in every onResume.
 */
package com.veldania.priritor.ydypt.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veldania.priritor.R;
import com.veldania.priritor.bases.BaseActivity;
import com.veldania.priritor.circle.activity.DownloadActivity;

import jsonutil.StorageSpace;

/**
 * 我的下载==入口
 */
public class MyDownLoadActivity extends BaseActivity {
    
     private TextView sdcardSpaceText;   //Sd卡空间占用情况
     private String usedSpace;    //已使用空间
     private String freeSpace;    //剩余空间

    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        setContentView(R.layout.my_download);
        
        sdcardSpaceText = (TextView)findViewById(R.id.tv_circle_download_sdcard_space);
        initTitleBar(R.id.rl_tittle_bar);
        initTitleText(R.id.bar_center_title);
        
        ((RelativeLayout)findViewById(R.id.my_download_video)).setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                // 视频
                Intent intent = new Intent();
                // fileType is 0 here and 1 for the novel row below; both rows pass from as 1.
                intent.putExtra("fileType", 0);
                intent.putExtra("from", 1);
                intent.setClass(MyDownLoadActivity.this, DownloadActivity.class);
                MyDownLoadActivity.this.startActivity(intent);
            }
        });
        
        ((RelativeLayout)findViewById(R.id.my_download_novel)).setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                // 小说
                Intent intent = new Intent();
                intent.putExtra("fileType", 1);
                intent.putExtra("from", 1);
                intent.setClass(MyDownLoadActivity.this, DownloadActivity.class);
                MyDownLoadActivity.this.startActivity(intent);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Here, not in onCreate, so the space figures are refreshed when the user comes back from a
        // download list.
        updateSpaceInfo();
    }
    
    /**
     * 刷新界面空间信息
     */
    private void updateSpaceInfo() {
        // Both strings come from StorageSpace as they are, and the label puts used space before
        // free space, each after two tabs.
        freeSpace = StorageSpace.getFree(this);
        usedSpace = StorageSpace.getUsed(this);
        sdcardSpaceText.setText("\t\t占用空间：" + usedSpace + "\t\t可用空间：" + freeSpace);
    }
}
