/*
 * Pairs content items with footer rows in one RecyclerView list: a null entry stands for the
 * loading footer, and a SubscribeInfo whose hint flag is set gets its own type. getItemViewType
 * maps each entry to a type, onCreateViewHolder builds the matching holder, and only content rows
 * are handed to the subclass through createContentHolder and bindContentHolder. The item list
 * passed in is stored as is, so entries the caller adds or removes show up once the adapter is
 * notified.
 */
package com.veldania.priritor.adapter;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.veldania.priritor.R;
import com.veldania.priritor.circle.model.SubscribeInfo;

import java.util.List;

/**
 * 上拉加载的recyclerview adapter
 */
public abstract class LoadMoreRecyclerAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private StaggeredGridLayoutManager staggeredLayoutManager;
    private RecyclerView recyclerView;
    private boolean hasMore;
    public boolean loadMoreEnabled = false;
    private boolean subHintEnabled = true;//订阅item中的关注提示

    private LoadingHolder loadingHolder;
    private BottomHintHolder bottomHolder;

    public LoadMoreRecyclerAdapter(RecyclerView recyclerView, List<T> items) {
        this.items = items;
        this.recyclerView = recyclerView;
        RecyclerView.LayoutManager lm = recyclerView.getLayoutManager();
        if (lm instanceof GridLayoutManager) {
            final GridLayoutManager gridLayoutManager = (GridLayoutManager) lm;
            // In a grid, content rows (type 0) take one span and every other row takes the full
            // span count; with 3 spans, for example, the loading footer stretches across all 3
            // columns.
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return (getItemViewType(position) == 0) ? 1 : gridLayoutManager.getSpanCount();
                }
            });
        }

        if(lm instanceof StaggeredGridLayoutManager){
            staggeredLayoutManager = (StaggeredGridLayoutManager)lm;
        }
    }

    public final void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    public final void removeLoadMoreFooter(){
        // The footer is a trailing null entry. After removing it, items.size() equals the footer's
        // old index: with 5 entries and the footer at 4, the list shrinks to 4 and
        // notifyItemRemoved(4) reports that position. Without a trailing null nothing changes.
        if (items.size() > 0 && items.get(items.size() - 1) == null) {
            loadMoreEnabled = false;
            items.remove(items.size() - 1);
            notifyItemRemoved(items.size());
        }
    }


    private List<T> items;

    @Override
    public final int getItemViewType(int position) {
        // Types: 1 for a null entry (loading footer), 2 for a SubscribeInfo with its hint shown, 0
        // for any other SubscribeInfo, and -1 for any other object.
        T item = this.items.get(position);
        if (item == null) {
            return 1;
        } else if(item instanceof SubscribeInfo){
            if(((SubscribeInfo) item).isShowSubHint()){
                return 2; // 显示关注提示
            }
            return 0;
        }else {
            return -1;
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        // Type 0 goes to the subclass, type 1 inflates the loading row, and every other type, 2
        // and -1 included, inflates the bottom hint row; the latest loading and hint holders are
        // kept in fields.
        if (viewType == 0) {
            holder = createContentHolder(parent);
        } else if(viewType == 1){
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.interest_loadding, parent, false);
            loadingHolder = new LoadingHolder(view);
            holder = loadingHolder;
        }else{
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.bottom_hint, parent, false);
            bottomHolder = new BottomHintHolder(view);
            holder = bottomHolder;
        }
        return holder;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Loading and hint rows take no item data, so only content rows are bound.
        if (getItemViewType(position) == 0) {//内容
            bindContentHolder(holder, position);
        }
    }

    @Override
    public final int getItemCount() {
        return (items != null && items.size() > 0) ? items.size() : 0;
    }

    public abstract RecyclerView.ViewHolder createContentHolder(ViewGroup parent);
    public abstract void bindContentHolder(RecyclerView.ViewHolder holder, int position);



    private final class LoadingHolder extends RecyclerView.ViewHolder {
        public ProgressBar progressBar;
        public TextView loadingText;
        public LinearLayout loadingLayout;

        public LoadingHolder(View view) {
            super(view);
            progressBar = (ProgressBar) view.findViewById(R.id.progress_loading);
            loadingText = (TextView) view.findViewById(R.id.tv_loading);
            loadingLayout = (LinearLayout) view.findViewById(R.id.lly_loading);
        }
    }

    private final class BottomHintHolder extends RecyclerView.ViewHolder {
        public TextView hintText1;
        public TextView hintText2;

        public BottomHintHolder(View view) {
            super(view);
            hintText1 = (TextView) view.findViewById(R.id.tv_add_hint1);
            hintText2 = (TextView) view.findViewById(R.id.tv_add_hint2);
        }
    }
}
