/*
 * Binds a live entry (LiveItemBean) into the live-list header layout, which includes an action
 * button. getView inflates and caches the views and registers the button's clicks with this
 * holder. bindData then sets the header picture's aspect ratio, the anchor's avatar and nickname,
 * and the watch count. Clicks go straight to the base class.
 */
package com.veldania.priritor.adapter.baselistadapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import app.forum.ScreenUtil;
import com.facebook.drawee.view.ZSImageView;
import com.facebook.drawee.view.ZSImageOptions;
import com.veldania.priritor.R;
import com.veldania.priritor.live.bean.LiveItemBean;
import com.veldania.priritor.utils.DensityUtils;
import com.veldania.priritor.view.HotConfigView;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * 直播列表头部（带行动按钮）
 */
public final class LiveHeaderActionItem extends BaseViewHolder {

	/**
	 * 屏幕宽度
	 */
	private int screenWidth;
	/**
	 * 内容宽度
	 */
	private int contentWidth;
	private HotConfigView hotConfigView;
	private ZSImageView headerImage;
	private TextView actionButton;
	private ZSImageView authorLogo;
	private TextView authorNickname;
	private TextView postsTime;

	public LiveHeaderActionItem(Context context, int viewType, int where, BaseListAdapter adapter) {
		super(context, viewType, where, adapter);
		screenWidth = ScreenUtil.getScreenWidth(context);
		contentWidth = screenWidth - DensityUtils.dip2px(context, 20);

	}

	@Override
	public final View getView() {
		itemView = View.inflate(context, R.layout.listitem_liveheader, null);
		headerImage = (ZSImageView) itemView.findViewById(R.id.image);
		hotConfigView = (HotConfigView) itemView.findViewById(R.id.hotconfigView);
		actionButton = (TextView) itemView.findViewById(R.id.home_wgd_tv_come);
		actionButton.setOnClickListener(this);
		authorLogo = (ZSImageView) itemView.findViewById(R.id.author_logo);
		authorNickname = (TextView) itemView.findViewById(R.id.author_nickname);
		postsTime = (TextView) itemView.findViewById(R.id.posts_time);
		return super.getView();
	}

	@Override
	public final void bindData(int position) {
		super.bindData(position);
		LiveItemBean item = (LiveItemBean) adapter.getItem(position);
		// The picture is square by default. The bean's ratio is used only when the category equals
		// "GIF" or "图集" (ignoring case) and the ratio is positive; for example, 133 gives 1.33.
		double aspectRatio = 1;
		if ((item.getCategory().equalsIgnoreCase("GIF") || item.getCategory().equalsIgnoreCase("图集"))
				&& item.getImgRatio() > 0) {
			// Locale.US keeps a dot separator, so parseDouble can read the two-decimal text back.
			DecimalFormat df = new DecimalFormat("######0.00", new DecimalFormatSymbols(Locale.US));
			aspectRatio = item.getImgRatio() / 100.0;
			aspectRatio = Double.parseDouble(df.format(aspectRatio));
		}
		// INVISIBLE hides this view but keeps its space in the layout.
		itemView.findViewById(R.id.live_want).setVisibility(View.INVISIBLE);
		headerImage.setAspectRatio((float) aspectRatio);
		headerImage.setImageURI(item.getInvoke().getBigImgUrl(), ZSImageOptions.create(context, R.drawable.default_big));
		// The avatar is loaded with circular options and its own placeholder.
		authorLogo.setImageURI(item.getAnchorInfo().getUserImage(), ZSImageOptions.createCircle(context, R.drawable.default_head));
		authorNickname.setText(item.getAnchorInfo().getNickname());
		// The watch count goes into the view named postsTime.
		postsTime.setText(String.valueOf(item.getLiveRoom().getWatchCount()));
	}

	@Override
	public final void onClick(View v) {
		super.onClick(v);
	}

}
