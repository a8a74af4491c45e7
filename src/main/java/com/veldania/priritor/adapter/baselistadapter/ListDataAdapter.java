/*
 * Backs a list view with a mutable list of BaseListData. getItemViewType maps each item's view
 * type code to a holder index from 0 to 20, getItemRender builds the matching holder, and
 * getBottomRender builds a footer holder from the item's foot style. The adapter keeps the list
 * reference it was given or set. Its many aliases all lead into setItems, addItems, addItemsFirst,
 * removeItem and clearItems. None of these notifies observers, so callers must refresh the list
 * view themselves.
 */
package com.veldania.priritor.adapter.baselistadapter;

import android.content.Context;
import android.database.DataSetObserver;

import com.veldania.priritor.module.listmodule.BaseListData;

import java.util.ArrayList;
import java.util.List;

/**
 * Maps list data to row holders. getItemViewType, getItemRender and getViewTypeCount must agree on
 * the indices 0 to 20.
 */
@SuppressWarnings("rawtypes")
public final class ListDataAdapter extends BaseListAdapter {

    /**
     * The same list object the caller passed in, so edits made through this adapter also change
     * the caller's list, and the other way round.
     */
    List items;
    private Context context;

    public ListDataAdapter(Context context, List items) {
        super(context, items);
        // A null list becomes an empty ArrayList, so the add and clear methods have a list to
        // change from the start.
        this.items = items != null ? items : new ArrayList();
        this.context = context;
    }

    /**
     * The holder is chosen by view type; for example, data view type 13 gives index 3 and a
     * ThreeImageItem. The foot style is passed to the holder as its bottomType.
     */
    @Override
    public final ItemRender getItemRender(int index) {
        int viewtype = getItemViewType(index);
        int bottomType = ListItemUtils.getFootStyle(getItem(index));
        BaseViewHolder holder;
        switch (viewtype) {
            case 0:
                holder = new TextItemHolder(context, viewtype, bottomType, this);
                break;
            case 1:
                holder = new ImageItemHolder(context, viewtype, bottomType, this);
                break;
            case 2:
                holder = new OneImageItem(context, viewtype, bottomType, this);
                break;
            case 3:
                holder = new ThreeImageItem(context, viewtype, bottomType, this);
                break;
            case 4:
                holder = new SpecialItem(context, viewtype, bottomType, this);
                break;
            case 5:
                holder = new PictureItemHolder(context, viewtype, bottomType, this);
                break;
            case 6:
                holder = new JokeItemHolder(context, viewtype, bottomType, this);
                break;
            case 7:
                holder = new VideoBiliItem(context, viewtype, bottomType, this);
                break;
            case 8:
                holder = new BannerItemHolder(context, viewtype, bottomType, this);
                break;
            case 9:
                holder = new CommentItemHolder(context, viewtype, bottomType, this);
                break;
            case 10:
                holder = new SearchResultItemHolder(context, viewtype, bottomType, this);
                break;
            case 11:
                holder = new SubjectItemHolder(context, viewtype, bottomType, this);
                break;
            case 12:
                holder = new LiveItem(context, viewtype, bottomType, this);
                break;
            case 13:
                holder = new LiveHeaderItem(context, viewtype, bottomType, this);
                break;
            case 14:
                holder = new TopicItemHolder(context, viewtype, bottomType, this);
                break;
            case 15:
                holder = new FootItemHolder(context, viewtype, bottomType, this);
                break;
            case 16:
                holder = new LiveHeaderActionItem(context, viewtype, bottomType, this);
                break;
            case 17:
                holder = new LiveForecastHolder(context, viewtype, bottomType, this);
                break;
            case 18:
                holder = new LiveForecastItem(context, viewtype, bottomType, this);
                break;
            case 19:
                holder = new LiveReviewItem(context, viewtype, bottomType, this);
                break;
            case 20:
                holder = new WrestleShortVideoHolder(context, viewtype, bottomType, this);
                break;
            // Not reached for indices from getItemViewType, which yields only 0 to 20; it matches
            // case 0.
            default:
                holder = new TextItemHolder(context, viewtype, bottomType, this);
                break;
        }
        return holder;

    }

    @Override
    public final BottomRender getBottomRender(int index) {
        // Foot style 0 means no footer, so null is returned and the row has no bottom render.
        int dividerType = ListItemUtils.getFootStyle(getItem(index));
        BaseBottomItem holder;
        switch (dividerType) {
            case 0:
                holder = null;
                break;
            case 1:
                holder = new NewsBottomItem(context, dividerType, this);
                break;
            case 2:
                holder = new CircleBottomItem(context, dividerType, this);
                break;
            case 3:
                holder = new BottomNewsHolder(context, dividerType, this);
                break;
            case 4:
                holder = new BottomCircleHolder(context, dividerType, this);
                break;
            case 5:
                holder = new BottomActivityHolder(context, dividerType, this);
                break;
            case 6:
                holder = new BottomCongratulationHolder(context, dividerType, this);
                break;
            case 7:
                holder = new BottomDislikeTagHolder(context, dividerType, this);
                break;
            case 8:
                holder = new BottomTitleHolder(context, dividerType, this);
                break;
            // getFootStyle returns only 0 to 8, so this branch is not reached from here.
            default:
                holder = new NewsBottomItem(context, dividerType, this);
                break;
        }
        return holder;
    }

    @Override
    public final int getItemViewType(int position) {
        // Turns the server's view type code into the holder index used by getItemRender. Several
        // codes can share an index (11 and 81 both give 2), and any code not listed, such as 0 or
        // 99, falls back to 0, the plain text holder.
        BaseListData data = (BaseListData) getItem(position);
        int type = 0;
        int viewType = data.getViewType();
        switch (viewType) {
            case 1:
                type = 0;
                break;
            case 10:
                type = 5;
                break;
            case 11:
            case 81:
                type = 2;
                break;
            case 13:
                type = 3;
                break;
            case 19:
                type = 1;
                break;
            case 20:
                type = 8;
                break;
            case 40:
                type = 4;
                break;
            case 50:
                type = 6;
                break;
            case 61:
                type = 9;
                break;
            case 62:
                type = 10;
                break;
            case 63:
                type = 11;
                break;
            case 70:
                type = 15;
                break;
            case 80:
                type = 7;
                break;
            case 82:
                type = 12;
                break;
            case 83:
                type = 13;
                break;
            case 84:
                type = 16;
                break;
            case 85:
                type = 17;
                break;
            case 86:
                type = 18;
                break;
            case 87:
                type = 19;
                break;
            case 90:
                type = 14;
                break;
            case 92:
                type = 20;
                break;
            default:
                type = 0;
                break;
        }
        return type;
    }

    @Override
    public final int getViewTypeCount() {
        // Must be one more than the largest index from getItemViewType, which is 20. ListView
        // requires every type to be below this count.
        return 21;
    }

    @Override
    public final int getCount() {
        // A null list, which setItems(null) can leave, counts as empty.
        return items == null ? 0 : items.size();
    }

    @Override
    public final void unregisterDataSetObserver(DataSetObserver observer) {
        // A null observer is dropped here rather than passed to the base class.
        if (observer != null) {
            super.unregisterDataSetObserver(observer);
        }
    }

    @Override
    public final Object getItem(int position) {
        // With a null list this returns Integer 0 instead of indexing; otherwise position must be
        // from 0 to getCount minus 1.
        return items == null ? Integer.valueOf(0) : items.get(position);
    }

    @Override
    public final long getItemId(int position) {
        // The id is the position, so it is not stable: after addItemsFirst inserts two items, the
        // item that had id 0 now reports 2.
        return position;
    }

    /**
     * Same as setListManager: rows reach this manager for clicks and list settings.
     */
    public final void setDataLoader(ListManager loader) {
        setListManager(loader);
    }

    public final void setManager(ListManager manager) {
        setListManager(manager);
    }

    public final void setItems(List items) {
        // Keeps the given reference without copying. Null is accepted and later counts as empty,
        // but the add, remove and clear methods need a non-null list.
        this.items = items;
    }

    public final void addItems(List items) {
        // Appends the batch in order at the end; passing null makes addAll throw.
        this.items.addAll(items);
    }

    public final void addItemsFirst(List items) {
        // Inserts the whole batch at index 0 and keeps its order, so adding [c, d] before [a, b]
        // gives [c, d, a, b].
        this.items.addAll(0, items);
    }

    public final void removeItem(Object object) {
        // Removes only the first element that equals object; if none does, nothing happens.
        this.items.remove(object);
    }

    public final List<BaseListData> getItems() {
        // Returns the live list, not a copy, typed as BaseListData without a check.
        return items;
    }

    public final void clearItems() {
        items.clear();
    }

    // 另一版列表页的叫法：getDatas、setData(s)、addMore/addDatas、addTop(Datas)/addFirst、setManager、clear/clearData(s)、removeData

    public final List getDatas() {
        // Every alias below delegates to the methods above, so behavior changes belong there.
        return items;
    }

    public final void setData(List items) {
        setItems(items);
    }

    public final void setDatas(List items) {
        setItems(items);
    }

    public final void addMore(List items) {
        addItems(items);
    }

    public final void addDatas(List items) {
        addItems(items);
    }

    public final void addTop(List items) {
        addItemsFirst(items);
    }

    public final void addTopDatas(List items) {
        addItemsFirst(items);
    }

    public final void clear() {
        clearItems();
    }

    public final void clearDatas() {
        clearItems();
    }

    public final void clearData() {
        clearItems();
    }

    public final void addFirst(List items) {
        addItemsFirst(items);
    }

    public final void removeData(Object object) {
        removeItem(object);
    }

}
