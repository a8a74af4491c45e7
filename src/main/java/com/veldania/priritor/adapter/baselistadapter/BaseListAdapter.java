/*
 * Adapts a list to ListView rows, each drawn by an ItemRender and optionally followed by a footer
 * drawn by a BottomRender. getView creates an item render only when no recycled row is supplied,
 * stores it in the row's tags, and reuses it on later calls. It then picks the footer from the
 * row's foot style. Footer renders taken out of a row are parked in per-style queues and handed to
 * the next row that needs that style, so a new footer is built only when that style's queue is
 * empty. Subclasses create both kinds of render by position.
 */
package com.veldania.priritor.adapter.baselistadapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.veldania.priritor.R;
import com.veldania.priritor.im.util.LogUtil;

import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

public abstract class BaseListAdapter<T> extends BaseAdapter{
    /**ListManager*/
    private ListManager listManager;
    /**回收复用底部View的容器*/
    private SparseArray<Queue> recycledViews;
    /**当前列表的统计频道*/
    private String statisticsChannel;

    /**
     * 构造函数
     * @param context
     * @param objects
     */
    public BaseListAdapter(Context context, List<T> objects) {
        recycledViews = new SparseArray<>();
    }

    /**
     * 设置Item对应的ListManager
     * @Title: setListManager
     */
    public final ListManager getListManager() {
        return listManager;
    }

    public final void setListManager(ListManager listManager) {
        this.listManager = listManager;
    }

    /**
     * 获取Item子布局的View
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ItemRender itemRender;
        // 初始化View
        if (convertView == null) {
            itemRender = getItemRender(position); // 实例化
            itemRender.setManager(listManager); // 设置ListManager
            convertView = itemRender.getView(); // 设置View
            convertView.setTag(R.id.base_list_adapter_item_render, itemRender); // 缓存itemRender

            itemRender.setListeners(); // 设置点击跳转事件
        } else {
            itemRender = (ItemRender) convertView.getTag(R.id.base_list_adapter_item_render);
        }
        // Set on every call because a recycled row may now show a different item than when it was
        // created.
        convertView.setTag(R.id.base_list_adapter_item_position, position);

        // 底部类型
        LinearLayout bottomView = (LinearLayout) convertView.findViewById(R.id.bottomView);
        BottomRender bottomRender = null;
        // currentFlag stays 0 when the footer slot is empty or its child has no tag, and since
        // footStyle is non-zero here that always forces a swap.
        int currentFlag = 0;
        int footStyle = ListItemUtils.getFootStyle(getItem(position));
        // A foot style of 0 clears the footer; a layout without bottomView is left as it was.
        if (bottomView != null && footStyle != 0) {
            // 之前View的信息
            View currentView = bottomView.getChildAt(0);
            // A footer child carries its style as its plain tag and its render under the
            // bottomView key; both are set when the footer is first created below.
            if (currentView != null && currentView.getTag() != null) {
                currentFlag = (Integer) currentView.getTag();
                bottomRender = (BottomRender) currentView.getTag(R.id.bottomView);
            }
            // 前后类型不同，底部要进行替换
            if (currentFlag != footStyle) {
                bottomView.removeAllViews();
                // 之前类型View加入回收复用容器
                if (currentView != null) {
                    // The old render goes into the queue for its own style. Example: a row
                    // switching from style 2 to style 1 parks its style-2 render, and the next row
                    // that needs style 2 polls it instead of calling getBottomRender.
                    Queue queue = recycledViews.get(currentFlag);
                    if (queue == null) {
                        queue = new LinkedList();
                    }
                    queue.offer(bottomRender);
                    recycledViews.put(currentFlag, queue);
                }

                // 从底部回收复用容器中获取View
                Queue queue = recycledViews.get(footStyle);
                if (queue == null) {
                    queue = new LinkedList();
                }
                // poll returns null for an empty or newly made queue, which leads to creating a
                // new footer.
                bottomRender = (BottomRender) queue.poll();

                // 当前类型View不存在，新建View
                if (bottomRender == null) {
                    bottomRender = getBottomRender(position);
                    if (bottomRender != null) {
                        View bootView = bottomRender.getView();
                        bootView.setTag(footStyle);
                        bootView.setTag(R.id.bottomView, bottomRender);
                        bottomView.addView(bootView);
                        bottomRender.setManager(listManager);
                        bottomRender.setListeners();
                    }
                    bottomView.setVisibility(View.VISIBLE);
                } 
                // 存在，加入复用View
                else {
                    bottomView.addView(bottomRender.getView());
                }
            }

            // Runs after a swap and also when the style is unchanged, so the footer already in the
            // row is rebound to this position.
            if (null != bottomRender) {
                 // 绑定底部数据
                 bottomRender.bindData(position);
            }
        } else if (bottomView != null) {
            bottomView.removeAllViews();
        }

        // 绑定主体数据
        if (itemRender != null) {
            // Binding errors are logged together with the item and swallowed, so the row is still
            // returned.
            try {
                itemRender.bindData(position); // 绑定数据
            } catch (Exception e) {
                LogUtil.log("list render error", "list render 填数据出错：\n" + getItem(position));
                e.printStackTrace();
            }
        }
        return convertView;
    }

    /**
     * 得到listitem的渲染器，根据position获取不同类型itemrender
     */
    public abstract ItemRender getItemRender(int position);

    /**
     * 获取底部的渲染器，根据position判断类型
     */
    public abstract BottomRender getBottomRender(int position);

    public final String getStatisticsChannel() {
        return statisticsChannel;
    }

    public final void setStatisticsChannel(String staticsChannel) {
        this.statisticsChannel = staticsChannel;
    }
}
