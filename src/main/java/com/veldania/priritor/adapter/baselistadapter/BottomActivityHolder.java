/*
 * Builds the bottom strip of an activity list item: participant count, a colored countdown to the
 * activity's start or end, a tag and a clickable channel keyword. getView inflates the layout and
 * caches the child views, so it must run before bindData, which reads footView from the base class
 * and fills those views. Taps on the keyword reach the list manager only when it implements
 * BottomInvokeListener.
 */
package com.veldania.priritor.adapter.baselistadapter;

import android.content.Context;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.widget.TextView;

import com.veldania.priritor.R;
import com.veldania.priritor.utils.ActivityUtils;
import com.veldania.priritor.view.BorderTextView;

/**
 * 在listItem底部显示参与人数和活动剩余时间，如“45435人参与 | 还有16天结束”
 */
public final class BottomActivityHolder extends BaseBottomItem implements View.OnClickListener {

    private BorderTextView tagView;
    private TextView textView;
    private TextView keywordView;
    private View dividerView;

    public BottomActivityHolder(Context context, int layId, BaseListAdapter listManager) {
        super(context, layId, listManager);
    }

    @Override
    public final View getView() {
        itemView = View.inflate(context, R.layout.listitem_bottom_6, null);
        tagView = (BorderTextView) itemView.findViewById(R.id.bottom6_tag);
        textView = (TextView) itemView.findViewById(R.id.bottom6_text);
        keywordView = (TextView) itemView.findViewById(R.id.bottom6_keyword);
        dividerView = itemView.findViewById(R.id.bottom6_divider);
        keywordView.setOnClickListener(this);
        return super.getView();
    }

    @Override
    public final void bindData(int position) {
        super.bindData(position);
        if (footView != null) {
            
            // The divider follows the manager's horizontal-margin setting and is set in both
            // branches on every bind, so a reused view cannot keep the previous item's divider
            // state.
            if (listManager.isHrMarginEnabled()) {
                dividerView.setVisibility(View.VISIBLE);
            } else {
                dividerView.setVisibility(View.GONE);
            }
            

            tagView.showTag(footView.getTag());

            long beginTime = footView.getBeginTime();
            long endTime = footView.getEndTime();
            long currTime = System.currentTimeMillis();

            String text;
            String remainingTime;
            // The current time picks one of three cases. Before beginTime it counts down to the
            // start, and after endTime it shows the ended text. Anything in between, including
            // exactly beginTime or endTime, counts down to the end.
            if (currTime < beginTime) {
            	remainingTime = formatRemainingTime(currTime, beginTime);
                text = String.format("还有<font color='#d73c3c'>%s</font>开始", remainingTime);
            } else if (currTime > endTime) {
                text = "活动已结束";
            } else {
            	remainingTime = formatRemainingTime(currTime, endTime);
                text = String.format("还有<font color='#d73c3c'>%s</font>结束", remainingTime);
            }

            // The count is formatted with %d, so getWatchCount must return an integral type; the
            // HTML font tag colors only the remaining-time part.
            Spanned html = Html.fromHtml(String.format("%d人参与 | ", footView.getWatchCount()) + text);
            textView.setText(html);

            ListItemUtils.setTextOrHide(keywordView, footView.getChannelName());
        }
    }

    @Override
    public final void onClick(View v) {
        if (listManager != null) {
            if (listManager instanceof BottomInvokeListener) {
                // Only the keyword view registers this listener, and the id check limits the
                // callback to that view.
                if (v.getId() == keywordView.getId()) {
                    ((BottomInvokeListener) listManager).onTextClick(listData);
                }
            } else {
                // A manager of another type gets an error message instead of a callback; a null
                // manager is ignored.
                ActivityUtils.showError(context, "IBottomInvoke6 error can not convert");
            }
        }
    }

    /**
     * 剩余时间  格式" X天"，"X小时"，"X分钟"
     */
    private static String formatRemainingTime(long currTime, long endTime) {
    	String remains = "";
    	// Float division followed by truncation to int picks the largest whole unit. For example,
    	// 5,400,000 ms (90 minutes) gives 0 days, then 1 hour, so the result is "1小时"; 30,000 ms
    	// gives 0 hours and "0分钟".
    	long intervalTime = endTime - currTime;
    	int days = (int)(intervalTime / (24 * 60 * 60 * 1000F));
    	if(days == 0){
    		int intervalHour = (int)(intervalTime / (60 * 60 * 1000F));
    		remains = intervalHour + "小时";
    		if (intervalHour == 0) {
    			int intervalMins = (int)(intervalTime / (60 * 1000F));
    			remains = intervalMins + "分钟";
			}	
    	}else if(days > 0){
    		remains = days + "天";
    	}
    	return remains;
    }
}
