package com.veldania.priritor.view.percenter;

import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.ZSImageView;

/**
 * The person-centre screen as PersonalCenterPresenter sees it: the header views it fills and the
 * loading states it switches.
 */
public interface PersonalCenterView {

	ImageView getBackgroundImage();

	ZSImageView getMaskImage();

	ZSImageView getHeadImage();

	TextView getTitleText();

	ImageView getGenderImage();

	TextView getGradeText();

	TextView getSignatureText();

	TextView getNicknameText();

	TextView getFocusCountText();

	TextView getFollowCountText();

	TextView getAttentionButton();

	SwipeRefreshLayout getRefreshLayout();

	DragTopView getDragTopView();

	void loadData();

	void hideLoading();

	void showErrorState();
}
