/*
 * Lists recorded live broadcasts with title, creation time and watch count, and opens a playback
 * screen when a row is tapped. getView reuses rows through LiveReviewHolder, which inflates the
 * row and stores itself as the row's tag. Each row's click listener calls playReview, which first
 * sends the live-exit broadcast and then launches LiveReViewPlayActivity for that item.
 */
package com.veldania.priritor.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.veldania.priritor.R;
import com.veldania.priritor.live.activity.LiveReViewPlayActivity;
import com.veldania.priritor.live.model.LiveReviewInfo;
import com.veldania.priritor.live.model.LiveSortInfo;
import com.veldania.priritor.utils.StringUtils;
import com.zs.zssdk.SdkOperation;

import java.util.List;

public final class LiveReviewAdapter extends BaseAdapter {
    private List<LiveReviewInfo> reviews;
    private Context context;

    public LiveReviewAdapter(Context context, List<LiveReviewInfo> liveHistory) {
        this.context = context;
        this.reviews = liveHistory;
    }

    @Override
    public int getCount() {
        return reviews.size();
    }

    @Override
    public Object getItem(int position) {
        return reviews.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LiveReviewHolder holder = null;

        if (null == convertView) {
            // The holder inflates its own row through SdkOperation.mContext, ignoring the null
            // convertView passed in, and getView returns holder.rootView rather than convertView.
            holder = new LiveReviewHolder(SdkOperation.mContext, convertView);
        } else {
            holder = (LiveReviewHolder) convertView.getTag();
        }

        LiveReviewInfo info = reviews.get(position);

        holder.titleView.setText(info.getTitle());

        LiveSortInfo sortInfo = info.getSortInfo();
        if (null != sortInfo) {
            holder.timeView.setText(StringUtils.formatTime(sortInfo.getCreateTime()));
        } else {
            // Cleared so a recycled row does not keep the time of the item it showed before.
            holder.timeView.setText("");
        }

        // Joining with an empty string passes the count to setText as text.
        holder.watchCountView.setText("" + info.getWatchCount());

        // The position is copied into a final local so the anonymous listener can capture it; the
        // listener is set again on every bind, so a reused row opens its current item.
        final int pos = position;
        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playReview(pos);
            }
        });

        return holder.rootView;
    }

    public void playReview(int position) {
        // The exit broadcast goes out before the playback screen is launched; sendExitBroadcast is
        // static and sends through SdkOperation.mContext rather than this adapter's context.
        sendExitBroadcast();

        LiveReviewInfo info = (LiveReviewInfo) getItem(position);

        if (null != info)
        {
            LiveReViewPlayActivity.launch(context, info);

        }
    }

    public static void sendExitBroadcast() {
        Intent intent = new Intent("com.veldania.priritor.liveACTION_LIVE_EXIT");
        SdkOperation.mContext.sendBroadcast(intent);
    }
    final class LiveReviewHolder {
        TextView  titleView;
        TextView  timeView;
        TextView  watchCountView;
        View      rootView;
        Context   context;

        public LiveReviewHolder(Context ctx, View convertView) {
            this.context = ctx;

            convertView = LayoutInflater.from(context).inflate(R.layout.list_item_livereview, null);
            this.titleView = (TextView) convertView.findViewById(R.id.tv_live);
            this.timeView = (TextView) convertView.findViewById(R.id.tv_time);
            this.watchCountView = (TextView) convertView.findViewById(R.id.tv_watch_person);
            this.rootView = convertView;

            convertView.setTag(this);
        }
    }
}
