package com.priritor.platform.view.percenter;

import android.app.Activity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.ZSImageView;
import com.priritor.platform.module.SubscribeInfo;
import com.veldania.priritor.R;

import java.util.List;

/**
 * 订阅页的格子：图标与名称；提示项（showSubHint）与还有更多时末尾的“更多”各占一整行
 */
public class SubscribeAdapter extends RecyclerView.Adapter<SubscribeAdapter.Holder> {

    private static final int TYPE_ITEM = 0;
    private static final int TYPE_TEXT = 1;

    private Activity activity;
    private List<SubscribeInfo> list;
    private boolean hasMore;
    private OnItemClickListener listener;

    public interface OnItemClickListener {
        void onItemClick(SubscribeInfo bean);
    }

    public SubscribeAdapter(Activity activity, RecyclerView recyclerView, final List<SubscribeInfo> list) {
        this.activity = activity;
        this.list = list;
        if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
            final GridLayoutManager manager = (GridLayoutManager) recyclerView.getLayoutManager();
            manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return getItemViewType(position) == TYPE_TEXT ? manager.getSpanCount() : 1;
                }
            });
        }
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    /** 追加一页前去掉末尾的“更多” */
    public void prepareAppend() {
        hasMore = false;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return list.size() + (hasMore ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        return position >= list.size() || list.get(position).isShowSubHint() ? TYPE_TEXT : TYPE_ITEM;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_TEXT) {
            TextView text = new TextView(activity);
            text.setPadding(0, 24, 0, 24);
            return new Holder(text);
        }
        return new Holder(LayoutInflater.from(activity).inflate(R.layout.listitem_hotrecommend_item, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        if (position >= list.size()) {
            ((TextView) holder.itemView).setText(R.string.percenter_sub_more);
            return;
        }
        final SubscribeInfo bean = list.get(position);
        if (bean.isShowSubHint()) {
            ((TextView) holder.itemView).setText(R.string.percenter_sub_hint);
            return;
        }
        holder.icon.setImageURI(bean.getImage());
        holder.name.setText(bean.getName());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(bean);
                }
            }
        });
    }

    static final class Holder extends RecyclerView.ViewHolder {
        ZSImageView icon;
        TextView name;

        Holder(View itemView) {
            super(itemView);
            icon = (ZSImageView) itemView.findViewById(R.id.icon);
            name = (TextView) itemView.findViewById(R.id.text);
        }
    }
}
