/*
 * Shows SubscribeInfo entries in a RecyclerView through LoadMoreRecyclerAdapter, which is given
 * the same list and RecyclerView; this class only creates and fills the content rows. Each row,
 * built from list_item_design, displays a keyword and a rounded image. A tap hands the bound
 * SubscribeInfo to the listener set through setOnItemClickListener.
 */
package com.veldania.priritor.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.ZSImageView;
import com.veldania.priritor.R;
import com.veldania.priritor.circle.model.SubscribeInfo;
import com.zs.zssdk.SdkOperation;

import java.util.List;

public final class SubscribeAdapter extends LoadMoreRecyclerAdapter<SubscribeInfo> {
    OnItemClickListener onItemClickListener;
    private RecyclerView recyclerView2;
    private Context context;
    /**
     * Same list reference given to the superclass constructor; bindContentHolder reads items from
     * it by position.
     */
    private List<SubscribeInfo> designItems;

    public SubscribeAdapter(Context context, RecyclerView recyclerView,
            List<SubscribeInfo> designItems) {
        super(recyclerView, designItems);
        this.recyclerView2 = recyclerView;
        this.context = context;
        this.designItems = designItems;
    }

    @Override
    public RecyclerView.ViewHolder createContentHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item_design, parent, false);
        return new DesignViewHolder(view);
    }

    @Override
    public void bindContentHolder(RecyclerView.ViewHolder holder, int position) {
        DesignViewHolder viewHolder = (DesignViewHolder) holder;
        final SubscribeInfo designItem = designItems.get(position);
        viewHolder.keywordText.setText(designItem.getKeyword());
        // The image is drawn with rounded corners of radius 12 and a transparent color, using the
        // SDK's shared context rather than this adapter's.
        viewHolder.imageView.setImageURI(designItem.getImage(),
                com.facebook.drawee.view.ZSImageOptions.createRounded(SdkOperation.mContext,
                        R.color.transparent, 12.0f));
        View rootView = viewHolder.rootView;
        // A new listener is attached on every bind, replacing the one left by the row's previous
        // item, so a tap always reports the item now shown.
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps made before a listener is set are ignored.
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(designItem);
                }
            }
        });
        rootView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Returning false leaves the long press unconsumed.
                return false;
            }
        });
    }

    public interface OnItemClickListener {
        void onItemClick(SubscribeInfo info);
    }

    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.onItemClickListener = mOnItemClickListener;
    }

    /**
     * Looks up the keyword text and image views once per inflated row.
     */
    public final class DesignViewHolder extends RecyclerView.ViewHolder {

        public View rootView;
        public TextView keywordText;
        public ZSImageView imageView;

        public DesignViewHolder(View view) {
            super(view);
            rootView = view;
            keywordText = (TextView) view.findViewById(R.id.tv_design);
            imageView = (ZSImageView) view.findViewById(R.id.iv_design);
        }
    }
}
