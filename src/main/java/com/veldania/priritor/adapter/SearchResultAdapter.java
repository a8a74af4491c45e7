/*
 * Base list adapter for search and feed results that keeps the loaded SearchResultItem rows, adds
 * one footer row while more data exists, and asks a LoadingDataListener for the next page when the
 * last result is bound. Subclasses supply the row layout in createItemView and fill it in
 * bindView, while getView handles recycling, footer choice and the paging trigger. The footer
 * depends on network state and footerPending: offline or pending shows a tap-to-load view whose
 * click clears footerPending, otherwise a refresh footer is shown. The loading flag blocks
 * repeated page requests until replaceResults resets it.
 */
package com.veldania.priritor.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import app.forum.ScreenUtil;
import com.veldania.priritor.MainApplication;
import com.veldania.priritor.R;
import com.veldania.priritor.activity.LoadingDataListener;
import com.veldania.priritor.module.SearchResultItem;
import com.veldania.priritor.utils.DensityUtils;
import com.veldania.priritor.utils.PreferenceUtils;
import com.veldania.priritor.utils.SettingsManager;

import http.RequestManager;

import java.util.ArrayList;
import java.util.List;

public abstract class SearchResultAdapter
		extends
		BaseAdapter
        implements
        View.OnClickListener
{

    protected Context context;

    private String keyword;

    protected List<SearchResultItem> results = new ArrayList<SearchResultItem>();

    /**
     * When true and results is non-empty, getCount reports one extra row at index results.size()
     * for the footer.
     */
    protected boolean hasMore = false;

    protected int viewTypeCount = 0;

    /**
     * While true, getView makes no page request; replaceResults sets it back to false.
     */
    public boolean loading = false;

    /**
     * While true, the footer shows the tap-to-load view and getView makes no page request; a tap
     * on that view clears it.
     */
    public boolean footerPending = false;

    public String category;

    private Boolean imageEnabled;

    public int screenWidth;

    public int columnWidth;

    public int imageHeight;

    public int largeImageWidth;

    public int smallImageHeight;

    protected LayoutInflater inflater;

    public SearchResultAdapter(Context c)
    {
        context = c;
        imageEnabled = true;
        screenWidth = ScreenUtil.getScreenWidth(context);
        // Three equal columns after 48dp of spacing. At 1080px wide and 3 pixels per dp: (1080 -
        // 144) / 3 = 312, imageHeight 312 * 2 / 3 = 208, largeImageWidth 249 and smallImageHeight
        // 166 after the casts truncate.
        columnWidth = (screenWidth
                - DensityUtils.dp2px(context, 48.0F))
                / 3;
        imageHeight = columnWidth * 2
                / 3;
        largeImageWidth = (int) (columnWidth * 0.8);
        smallImageHeight = (int) (imageHeight * 0.8);
    }

    public final void setKeyword(String keyword)
    {
        this.keyword = keyword;
    }

    public final String getKeyword()
    {
        return keyword;
    }

    public final void setHasMore(boolean hasMore)
    {
        this.hasMore = hasMore;
    }

    public final boolean getHasMore()
    {
        return hasMore;
    }

    /**
     * Replaces the whole list under the adapter lock. Listeners are notified even when the new
     * list is empty. The loading flag is reset either way, so getView may request the next page
     * again.
     */
    public final synchronized void replaceResults(List<SearchResultItem> sris)
    {
		results.clear();
        results.addAll(sris);
        if (sris != null)
        {
            notifyDataSetChanged();
        }
        loading =  false;
    }

    public final synchronized void appendResults(List<SearchResultItem> sris)
    {
        // Skips the whole batch when its first item is already present by equals, so delivering
        // the same page again adds nothing.
        if (!results.contains(sris.get(0)))
        {
            results.addAll(sris);
            if (sris.size() > 0)
            {
                notifyDataSetChanged();
            }
        }
    }
    

    public final List<SearchResultItem> getResults()
    {
        return results;
    }

    public final int getResultCount()
    {
        return results.size();
    }

    public void clearResults()
    {
        if (results != null)
        {
            results.clear();
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount()
    {
        // The footer row is only counted when there is at least one result, so an empty list shows
        // no footer even when hasMore is set.
        return hasMore && results.size() > 0 ? results.size() + 1
                : results.size();
    }

    @Override
    public Object getItem(int position)
    {
        // Returns null for the footer position, which has no backing item.
        return results.size() > position ? results.get(position) : null;
    }

    @Override
    public long getItemId(int position)
    {
        return results.size() == 0 || position >= results.size() ? 0 : position;
    }

    public final void setImageEnabled(boolean imgAble)
    {
        imageEnabled = imgAble;
    }

    public final boolean getImageEnabled()
    {
        return imageEnabled;
    }

    @Override
    public int getItemViewType(int position)
    {
        int superType = super.getItemViewType(position);
        int count = results.size();

        // With images disabled every result row uses type 0; otherwise the item's own
        // newsLayoutType picks the layout, and ListView requires it to stay below
        // getViewTypeCount.
        if (position < count)
        {
            if (imageEnabled != null)
            {
                if (!imageEnabled) { return 0; }
                return results.get(position).newsLayoutType();
            }
            else
            {
                if (!SettingsManager.getInstance().canLoadImage())
                { return 0; }
                return results.get(position).newsLayoutType();
            }

        }
        else if (position == count + 1 && hasMore)
        {
        	RequestManager.init();
        	if (!RequestManager.isNetworkAvailable(MainApplication.getInstance()))
    		{
                return 5;
            } else {
                return 6;
            }
        }
        // Other positions fall back to BaseAdapter's default type 0.
        return superType;
    }

    @Override
    public int getViewTypeCount()
    {
        return viewTypeCount;
    }

    /**
     * Holds every view slot used by the subclasses' layouts; each subclass fills only the fields
     * its layout has, and item holds the result bound to the row.
     */
    public static final class SearchViewHolder
    {
        public TextView titleView;

        public TextView numberView;

        public TextView sourceView;

        public TextView timeView;

        public TextView descView;

        public TextView countView;

        public TextView dateView;

        public TextView commentView;

        public ImageView imageFirst;

        public ImageView imageSecond;

        public ImageView imageThird;

        public ImageView imageFourth;

        public ImageView imageFifth;

        public ImageView imageSixth;

        public List<ImageView> images = new ArrayList<ImageView>();

        public ImageView iconImage;

        public ImageView flagImage;

        public TextView subTitleView;

        public TextView authorView;

        public TextView readCountView;

        public TextView likeView;

        public TextView shareView;

        public TextView statusView;

        public TextView typeView;

        public TextView summaryView;

        public ViewGroup imageContainer;

        public TextView tagView;

        public TextView labelU;

        public TextView labelV;

        public TextView labelW;

        public TextView labelX;

        public TextView labelY;

        public TextView labelZ;

        public String sourceName;

        public SearchResultItem item;
    }

    protected View refreshFooter;

    protected View getMoreView;

    private void requestMoreData(int position)
    {
        // Fires only when position is the last result: with 20 results, position 19 gives 20 - 19
        // = 1, while the footer position 20 gives 0 and earlier positions give more than 1.
        if (hasMore && results.size() - position <= 1
                && results.size() - position > 0
                && loadingListener != null)
        {
            SearchResultItem lastItem = results.get(results.size() - 1);
            if (lastItem != null)
            {
            	if(lastItem.category() != null){
            		// For this quoted category the offset and mode follow the last item's ding
            		// flag: the result count with "1", or the item's own start with "2"; any other
            		// category sends the result count with an empty mode.
            		if("新闻搜索".equals(lastItem.category())){
            			if(lastItem.ding()){
            				loadingListener.loadData(results.size(), "1");
            			} else {
            				loadingListener.loadData(lastItem.start(), "2");
            			}
            		} else {
            			loadingListener.loadData(results.size(), "");
            		}
            	} else {
            		if(lastItem.weibo() != null && !"信息发布".equals(category)){
            			// When the last item's weibo has category 2, the offset counts only the
            			// weibo items of that category across all results; for example 20 results
            			// holding 7 such items request from 7.
            			if(lastItem.weibo().category() == 2){
            				int index = 0;
                			for (SearchResultItem item : results) {
    							if(item.weibo() != null && item.weibo().category() == 2){
    								++index;
    							}
    						}
                			loadingListener.loadData(index, "2");
                		} else {
                			loadingListener.loadData(results.size(), "1");
                		}
            		}
            		// In this category the last item's id is the offset; Integer.parseInt throws
            		// NumberFormatException when the id is not a whole number.
            		if("信息发布".equals(category)){
            			loadingListener.loadData(Integer.parseInt(lastItem.id()), "");
            		}
            	}
            	
            }
        }
    }

    protected View getFooterView(ViewGroup parent)
    {
        RequestManager.init();
        // 断网处理
        if (!RequestManager.isNetworkAvailable(MainApplication.getInstance()))
        {
            // Offline and pending states share one lazily inflated tap-to-load view, so its click
            // listener on get_more is attached only once.
            if (getMoreView == null)
            {
                getMoreView = inflateView(R.layout.get_more);
                getMoreView.setFocusableInTouchMode(false);
                TextView get_more = (TextView) getMoreView.findViewById(R.id.get_more);
                get_more.setOnClickListener(this);
            }
            return getMoreView;
        }

        if (footerPending)
        {
            if (getMoreView == null)
            {
                getMoreView = inflateView(R.layout.get_more);
                getMoreView.setFocusableInTouchMode(false);
                TextView get_more = (TextView) getMoreView.findViewById(R.id.get_more);
                get_more.setOnClickListener(this);
            }
            return getMoreView;
        }
        else
        {
            if (refreshFooter == null)
            {
                refreshFooter = inflateView(R.layout.refresh_footer);
            }
            // A listener that does nothing makes the refresh footer clickable, so it takes taps
            // itself instead of leaving them to the list.
            refreshFooter.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                }
            });
            
            refreshFooter.setBackgroundResource(R.drawable.list_view_item_selector);
            return refreshFooter;
        }
    }

    protected final View inflateView(int resId)
    {
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        return inflater.inflate(resId, null);
    }

    protected LoadingDataListener loadingListener;

    public void setLoadingListener(LoadingDataListener loadingListener)
    {
        this.loadingListener = loadingListener;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        RequestManager.init();
        // A page request is only considered when online, not already loading, not waiting for a
        // footer tap, and the refresh footer is absent or not on screen.
        if(RequestManager.isNetworkAvailable(MainApplication.getInstance())&& !loading && !footerPending)
        {
        	if(refreshFooter  == null){
        		requestMoreData(position);
            } else {
            	if(!refreshFooter.isShown()){
            		requestMoreData(position);
            	}
            }
        }

        // Footer row, reached only when hasMore holds, matching the extra row counted by getCount.
        if (position == results.size() && hasMore)
        { return getFooterView(parent); }

        // A recycled footer or an untagged view cannot serve as a result row, so a new one is
        // built; the comparison uses whichever footer the current state selects, inflating it on
        // first use.
        if (convertView == null || convertView == getFooterView(parent)
                || convertView.getTag() == null)
        {
            SearchViewHolder holder = new SearchViewHolder();
            convertView = createItemView(position, convertView, holder);
            convertView.setTag(holder);
        }
        // Only real result positions are bound.
        if (results != null && results.size() > position)
        {
            bindView(position, (SearchViewHolder) convertView.getTag());
        }
        return convertView;
    }

    public final void applyFontSize(TextView tv)
    {
    	PreferenceUtils.init();
        float fontSize = PreferenceUtils.getFontSize(
                context);
        // Reads the stored font size on each call and applies it in scaled pixels.
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
    }

    protected static void applyReadState(SearchViewHolder holder)
    {
        // holder.item must already be set; only the title colour changes, and nothing happens when
        // the layout has no title view.
        boolean hasRead = holder.item.hasRead();
        if (holder.titleView != null)
        {
            holder.titleView.setTextColor(hasRead ? -7303024
                    : -13619152);
        }
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.get_more:
                // Clearing footerPending and refreshing lets the next getView show the refresh
                // footer and request the next page again.
                footerPending = false;
                notifyDataSetChanged();
                break;
        }

    }
    protected final void setViewTypeCount(int typeCount)
    {
        // three view types are reserved beyond the item layouts
        viewTypeCount = typeCount + 3;
    }

    protected static String stripLineBreaks(String str)
    {
        if (str == null) { return ""; }
        // Trims, then removes every CR and LF: two spaces, a, LF, b, CR, space becomes ab. Null
        // gives an empty string.
        return str.trim()
                .replaceAll("\n|\r", "");
    }

    public void setCategory(String category)
    {
        this.category = category;
    }

    /** 上次刷新的时间（毫秒数），下拉头部显示 */
    private String updateTime;

    public final void setUpdateTime(String updateTime)
    {
        this.updateTime = updateTime;
    }

    public final String getUpdateTime()
    {
        return updateTime;
    }

    /** 首页列表的类型: 0 头条和推荐, 2 兴趣圈, 1 其他频道 */
    public int listType;

    public final void setListType(int listType)
    {
        this.listType = listType;
    }

    /** 点击条目的来源（圈子或搜索词） */
    public interface ItemClickListener
    {
        void onClick(SearchResultItem item);
    }

    /** 按住条目，v 为按住的控件，pos 为条目位置 */
    public interface ItemPressListener
    {
        void onItemPressed(View v, int pos, SearchResultItem item);
    }

    protected ItemClickListener itemClickListener;

    protected ItemPressListener itemPressListener;

    public final void setItemClickListener(ItemClickListener listener)
    {
        itemClickListener = listener;
    }

    public final void setItemPressListener(ItemPressListener listener)
    {
        itemPressListener = listener;
    }

    /** 第一条（最新）的 id，没有条目时为 "0" */
    public final String getMaxId()
    {
        return results.isEmpty() ? "0" : results.get(0).id();
    }

    /** 最后一条的 id，没有条目时为 "0" */
    public final String getLastId()
    {
        return results.isEmpty() ? "0" : results.get(results.size() - 1).id();
    }

    /** 兴趣圈列表按帖子 id 翻页 */
    public final String getInterestMaxId()
    {
        return results.isEmpty() ? "0" : String.valueOf(results.get(0).getBlog_id());
    }

    public final String getInterestLastId()
    {
        return results.isEmpty() ? "0" : String.valueOf(results.get(results.size() - 1).getBlog_id());
    }

    public final synchronized void removeItem(SearchResultItem item)
    {
        // Matches by equals and removes the first match only; no change notification is sent.
        results.remove(item);
    }

    /** 去掉时间为 time 的条目 */
    public final synchronized void deleteByTime(String time)
    {
        // Walks backwards so a removal does not shift the indices still to visit; a null time
        // removes nothing, and no change notification is sent.
        for (int i = results.size() - 1; i >= 0; i--)
        {
            if (time != null && time.equals(results.get(i).date()))
            {
                results.remove(i);
            }
        }
    }

    abstract View createItemView(int position, View convertView, SearchViewHolder holder);

    abstract void bindView(int position, SearchViewHolder holder);
}
