package com.priritor.platform.view.percenter;

import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.ZSImageView;

/**
 * 个人主页（旧版）在 PersonPresenter 眼里的样子：要填的头部控件与加载状态
 */
public interface PercenterView {

    ImageView getPercenterBg();

    ZSImageView getPercenterMask();

    ZSImageView getPercenterHeadImg();

    TextView getPercenterTitle();

    ImageView getPercenterGender();

    TextView getPercenterGrade();

    TextView getPercenterSignature();

    TextView getPercenterNick();

    TextView getFocusCount();

    TextView getFollowCount();

    TextView getFocusView();

    SwipeRefreshLayout getRefreshLayout();

    DragTopView getDragTopView();

    void showEmpyError();

    void loadDone();

    void showError();
}
