package adapter;

import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.priritor.platform.newsouyue.module.BigAppItemData;
import com.veldania.priritor.R;
import com.veldania.priritor.im.util.PhotoUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 大APP搜索结果列表：图标、名称（搜索词标红）、简介；滑到底部时通过 LoadMoreListener 加载下一页。
 */
public class SearchResultAdapter extends RecyclerView.Adapter<SearchResultAdapter.ViewHolder> {

    private final List<BigAppItemData> data = new ArrayList<BigAppItemData>();
    private String keyword;
    private boolean loadMoreEnabled = true;
    /** 正在等下一页 */
    private boolean loadingMore;
    /** 最后一页已到 */
    private boolean noMore;
    private ItemClickListener itemClickListener;
    private LoadMoreListener loadMoreListener;

    public SearchResultAdapter(RecyclerView recyclerView) {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
                if (dy > 0 && manager instanceof LinearLayoutManager
                        && ((LinearLayoutManager) manager).findLastVisibleItemPosition() >= getItemCount() - 1) {
                    loadMore();
                }
            }
        });
    }

    private void loadMore() {
        if (!loadMoreEnabled || loadingMore || noMore || data.isEmpty() || loadMoreListener == null) {
            return;
        }
        loadingMore = true;
        loadMoreListener.onLoadMore(String.valueOf(data.get(data.size() - 1).getId()));
    }

    public void setData(List<BigAppItemData> list) {
        data.clear();
        if (list != null) {
            data.addAll(list);
        }
        loadingMore = false;
        noMore = false;
        notifyDataSetChanged();
    }

    /**
     * 追加下一页；null 或空表示没有更多了
     */
    public void addData(List<BigAppItemData> list) {
        loadingMore = false;
        if (list == null || list.isEmpty()) {
            noMore = true;
            return;
        }
        int start = data.size();
        data.addAll(list);
        notifyItemRangeInserted(start, list.size());
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
        notifyDataSetChanged();
    }

    public void setLoadMoreEnabled(boolean loadMoreEnabled) {
        this.loadMoreEnabled = loadMoreEnabled;
    }

    public void setOnItemClickListener(ItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public void setOnLoadMoreListener(LoadMoreListener listener) {
        this.loadMoreListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.big_app_search_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final BigAppItemData item = data.get(position);
        PhotoUtils.loadImage(PhotoUtils.UriType.HTTP, item.getLogo(), holder.logo);
        holder.title.setText(highlight(item.getKeyword()));
        holder.desc.setText(item.getDescription());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(item);
                }
            }
        });
    }

    /**
     * 名称中出现的搜索词标红
     */
    private CharSequence highlight(String text) {
        if (TextUtils.isEmpty(text) || TextUtils.isEmpty(keyword)) {
            return text;
        }
        SpannableString spannable = new SpannableString(text);
        int index = text.indexOf(keyword);
        while (index >= 0) {
            spannable.setSpan(new ForegroundColorSpan(Color.RED), index, index + keyword.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            index = text.indexOf(keyword, index + keyword.length());
        }
        return spannable;
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    static final class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView logo;
        final TextView title;
        final TextView desc;

        ViewHolder(View itemView) {
            super(itemView);
            logo = (ImageView) itemView.findViewById(R.id.big_app_logo);
            title = (TextView) itemView.findViewById(R.id.big_app_title);
            desc = (TextView) itemView.findViewById(R.id.big_app_desc);
        }
    }

    public interface ItemClickListener {
        void onItemClick(BigAppItemData data);
    }

    public interface LoadMoreListener {
        void onLoadMore(String id);
    }
}
