/*
 * Binds a live entry into the same header layout as the action variant, but without an action
 * button. It checks the category, the invoke big image, the anchor info and the live room for
 * null, and falls back for each instead of reading through them. The header picture URL is chosen
 * first because the avatar may reuse it.
 */
package com.veldania.priritor.adapter.baselistadapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import app.forum.ScreenUtil;
import com.facebook.drawee.view.ZSImageView;
import com.facebook.drawee.view.ZSImageOptions;
import com.veldania.priritor.R;
import com.veldania.priritor.live.model.LiveAnchorInfo;
import com.veldania.priritor.live.model.LiveRoom;
import com.veldania.priritor.live.bean.LiveItemBean;
import com.veldania.priritor.utils.DensityUtils;
import com.veldania.priritor.view.HotConfigView;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * 直播列表头部
 */
public final class LiveHeaderItem extends BaseViewHolder {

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
	private ZSImageView authorLogo;
	private TextView authorNickname;
	private TextView postsTime;

	public LiveHeaderItem(Context context, int viewType, int where, BaseListAdapter adapter) {
		super(context, viewType, where, adapter);
		screenWidth = ScreenUtil.getScreenWidth(context);
		contentWidth = screenWidth - DensityUtils.dip2px(context, 20);

	}

	@Override
	public final View getView() {
		itemView = View.inflate(context, R.layout.listitem_liveheader, null);
		headerImage = (ZSImageView) itemView.findViewById(R.id.image);
		hotConfigView = (HotConfigView) itemView.findViewById(R.id.hotconfigView);
		authorLogo = (ZSImageView) itemView.findViewById(R.id.author_logo);
		authorNickname = (TextView) itemView.findViewById(R.id.author_nickname);
		postsTime = (TextView) itemView.findViewById(R.id.posts_time);
		return super.getView();
	}

	@Override
	public final void bindData(int position) {
		super.bindData(position);
		LiveItemBean item = (LiveItemBean) adapter.getItem(position);
		double aspectRatio = 1;
		// A null category keeps the default square ratio. Otherwise the bean ratio is stored times
		// 100, so 200 becomes 2.0.
		if (item.getCategory() != null && (item.getCategory().equalsIgnoreCase("GIF") || item.getCategory().equalsIgnoreCase("图集"))
				&& item.getImgRatio() > 0) {
			DecimalFormat df = new DecimalFormat("######0.00", new DecimalFormatSymbols(Locale.US));
			aspectRatio = item.getImgRatio() / 100.0;
			aspectRatio = Double.parseDouble(df.format(aspectRatio));
		}
		headerImage.setAspectRatio((float) aspectRatio);
		String logoUrl = null;
		String headerUrl;
		// When the invoke data has no big image, the live thumbnail is shown instead.
		if (item.getInvoke().getBigImgUrl() !=null){
			headerUrl = item.getInvoke().getBigImgUrl();
		}else {
			headerUrl = item.getLiveThumb();
		}
		LiveAnchorInfo info = item.getAnchorInfo();
		// With no anchor info, logoUrl stays null and the nickname keeps whatever text the view
		// already has.
		if (info!=null){
			// 主播头像缺失时用大图代替
			if (info.getUserImage()!=null){
				logoUrl = info.getUserImage();
			}else {
				logoUrl = headerUrl;
			}
			authorNickname.setText(info.getNickname());
		}

		headerImage.setImageURI(headerUrl, ZSImageOptions.create(context, R.drawable.default_big));
		// logoUrl may still be null here; the circular placeholder options are passed either way.
		authorLogo.setImageURI(logoUrl, ZSImageOptions.createCircle(context, R.drawable.default_head));
		LiveRoom liveRoom = item.getLiveRoom();
		// Without a live room, the watch count text is left as it was.
		if (liveRoom!=null){
			postsTime.setText(String.valueOf(liveRoom.getWatchCount()));
		}

	}

	@Override
	public final void onClick(View v) {
		super.onClick(v);
	}

}
