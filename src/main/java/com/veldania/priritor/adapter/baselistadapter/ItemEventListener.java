/*
 * Callbacks for row position changes and for actions raised by a picture row.
 */
package com.veldania.priritor.adapter.baselistadapter;

/**
 * Item事件回调
 * <p/>
 */
public interface ItemEventListener {
    void onPositionChange(int position);

    void onChildAction(PictureItemHolder holder, int action);
}
