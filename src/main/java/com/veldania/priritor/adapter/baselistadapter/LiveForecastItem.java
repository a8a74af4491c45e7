/*
 * Binds a forecast entry (LiveForecastBean) into a row with a full-width picture and a title. The
 * constructor fixes the picture width once from the screen width. getView inflates the layout and
 * caches its subviews, and must run before bindData. bindData reads the bean for a position, sizes
 * the picture from the bean's ratio and loads it. Clicks on the picture and on both buttons reach
 * this holder and are passed to the base class unchanged.
 */
package com.veldania.priritor.adapter.baselistadapter;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.forum.ScreenUtil;
import com.facebook.drawee.view.ZSImageView;
import com.veldania.priritor.R;
import com.veldania.priritor.module.listmodule.LiveForecastBean;
import com.veldania.priritor.utils.DensityUtils;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * 预告图集.大图带标题
 */
public final class LiveForecastItem extends BaseViewHolder {

	/** 屏幕宽度 */
	private int screenWidth;
	/** 图片宽度 */
	private int imageWidth;
	/** 图片区 */
	private ZSImageView forecastImage;
	/** 标题 */
	private TextView forecastTitle;
	/** 标签 */
	private LinearLayout forecastTagLayout;
	private TextView forecastTagName;
	/** 关注人数 */
	private LinearLayout forecastWatchInfo;
	private TextView watcherCount;
	/** 时间显示 */
	private LinearLayout forecastTimeInfo;
	private TextView timeShow;
	/** 直播按钮 */
	private Button liveButton;
	/** 预约按钮 */
	private Button appointmentButton;

	/**
	 * The bean bound by the latest bindData call.
	 */
	private LiveForecastBean forecastBean;

	/**
	 * Never null after bindData, because a missing category is stored as an empty string.
	 */
	private String category;

	public LiveForecastItem(Context context, int viewType, int where, BaseListAdapter adapter) {
		super(context, viewType, where, adapter);
		screenWidth = ScreenUtil.getScreenWidth(context);
		// Picture width is the screen width less 20 dp; for example, a 1080 px screen where dip2px
		// gives 60 px leaves 1020 px.
		imageWidth = screenWidth - DensityUtils.dip2px(context, 20);

	}

	@Override
	public final View getView() {
		itemView = View.inflate(context, R.layout.listitem_live_list_forecast_live, null);
		forecastImage = (ZSImageView) itemView.findViewById(R.id.forecast_image);
		forecastTitle = (TextView) itemView.findViewById(R.id.forecast_title);
		forecastTagLayout = (LinearLayout) itemView.findViewById(R.id.forecast_tag);
		forecastTagName = (TextView) itemView.findViewById(R.id.forecast_tag_name);
		forecastWatchInfo = (LinearLayout) itemView.findViewById(R.id.forecast_watch_info);
		watcherCount = (TextView) itemView.findViewById(R.id.count_watcher);
		forecastTimeInfo = (LinearLayout) itemView.findViewById(R.id.forecast_time_info);
		timeShow = (TextView) itemView.findViewById(R.id.time_show);
		liveButton = (Button) itemView.findViewById(R.id.forecast_button_live);
		appointmentButton = (Button) itemView.findViewById(R.id.forecast_button_appointment);
		return super.getView();
	}

	@Override
	public final void bindData(int position) {
		super.bindData(position);
		forecastBean = (LiveForecastBean) adapter.getItem(position);
		forecastImage.setVisibility(View.VISIBLE);

		// Width-to-height ratio used when the bean has no positive ratio.
		double aspectRatio = 2;

		category = forecastBean.getCategory();
		if (category == null) {
			category = "";
		}
		if (forecastBean.getImgRatio() > 0) {
			// Locale.US forces a dot as the decimal separator, so Double.parseDouble can read the
			// formatted text back on any device locale. The pattern keeps two decimals.
			DecimalFormat df = new DecimalFormat("######0.00", new DecimalFormatSymbols(Locale.US));
			// The bean holds the ratio times 100, so 150 becomes 1.5 and is formatted as "1.50".
			aspectRatio = forecastBean.getImgRatio() / 100.0;
			aspectRatio = Double.parseDouble(df.format(aspectRatio));
		}

		forecastImage.setAspectRatio((float) aspectRatio);

		// 按宽高比设置图片尺寸
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) forecastImage.getLayoutParams();
		layoutParams.width = imageWidth;
		// Height follows the ratio: width 1020 with the default ratio 2 gives 510 px, and the int
		// cast drops any fraction.
		layoutParams.height = (int) (imageWidth / aspectRatio);
		forecastImage.setLayoutParams(layoutParams);

		loadImage(forecastImage, forecastBean.getBigImgUrl(), R.drawable.default_big, null);

		forecastTitle.setText(String.valueOf(forecastBean.getTitle()));

		// These listeners are set again on every bind, and all three send clicks to this holder's
		// onClick.
		forecastImage.setOnClickListener(this);
		liveButton.setOnClickListener(this);
		appointmentButton.setOnClickListener(this);
	}

	@Override
	public final void onClick(View v) {
		super.onClick(v);
	}

}
