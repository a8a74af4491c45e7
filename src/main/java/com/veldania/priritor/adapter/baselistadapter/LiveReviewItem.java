/*
 * Binds a past live session into a review row showing the title, a watch count built from a string
 * resource, the creation time and a private marker. getView must run before bindData, which reads
 * the bean for a position and fills the cached text views.
 */
package com.veldania.priritor.adapter.baselistadapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.veldania.priritor.R;
import com.veldania.priritor.live.model.LiveSortInfo;
import com.veldania.priritor.utils.StringUtils;
import com.veldania.priritor.live.bean.LiveItemBean;

/**
 * 直播回顾
 * 
 */
public final class LiveReviewItem extends BaseViewHolder {

	/** 标题 */
	private TextView liveTitle;
	/** 观看人数 */
	private TextView watchCount;
	/** 直播时间 */
	private TextView timeText;
	/** 私密直播 */
	private TextView secretText;
	
	private LiveItemBean reviewItem;

	public LiveReviewItem(Context context, int viewType, int where, BaseListAdapter adapter) {
		super(context, viewType, where, adapter);

	}

	@Override
	public final View getView() {
		itemView = View.inflate(context, R.layout.live_review, null);
		liveTitle = (TextView) itemView.findViewById(R.id.tv_live_title);
		watchCount = (TextView) itemView.findViewById(R.id.tv_watch_count);
		timeText = (TextView) itemView.findViewById(R.id.tv_time);
		secretText = (TextView) itemView.findViewById(R.id.tv_secret);
		return super.getView();
	}

	@Override
	public final void bindData(int position) {
		super.bindData(position);
		reviewItem = (LiveItemBean) adapter.getItem(position);
		
		liveTitle.setText(reviewItem.getTitle());
		// The count is turned into a string before it is placed into the watch_count format
		// resource.
		watchCount.setText(context.getString(R.string.watch_count, reviewItem.getWatchCount()+""));
		LiveSortInfo bean = reviewItem.getSortInfo();
		// Without sort info, the time text is cleared.
		if (bean != null){
			timeText.setText(StringUtils.formatTime(bean.getCreateTime()));
		} else {
			timeText.setText("");
		}
		// Only the value 1 marks a session private; any other value hides the label with GONE.
		// Both branches set visibility, so the result depends only on the current item.
		if (1 == reviewItem.getIsPrivate()) {
			secretText.setVisibility(View.VISIBLE);
		} else {
			secretText.setVisibility(View.GONE);
		}
	}
	
}
