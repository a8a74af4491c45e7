/*
 * Common base for list row holders. A subclass builds itemView in getView and then calls super,
 * which finds the row's title and paints it in the unread color. On bind, the base colors the
 * title by read state, sizes it from the manager, and shows the title or the description, then
 * binds the optional footer. A static flag works with the no-image preference to decide whether
 * loadImage fetches a URL or shows only the fallback resource.
 */
package com.veldania.priritor.adapter.baselistadapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.view.ZSImageView;
import com.facebook.drawee.view.ZSImageOptions;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.veldania.priritor.MainApplication;
import com.veldania.priritor.R;
import com.veldania.priritor.module.listmodule.BaseListData;
import com.veldania.priritor.utils.PreferenceUtils;
import com.veldania.priritor.utils.StringUtils;
import http.RequestManager;

public abstract class BaseViewHolder implements View.OnClickListener, ItemRender {

    protected BottomRender footBinder = null;
    protected Context context;
    protected BaseListAdapter adapter = null;
    protected int bottomType;
    protected View itemView;
    protected TextView titleView;

    /**
     * Last applied read state and text size, cached so bindData touches the view only when a value
     * changes. They start as false and 0, which matches the unread color set in getView and forces
     * the first size to be set.
     */
    private boolean hasRead;
    private float textSize;

    /**
     * Shared by all holders and read from RequestManager when the class loads, so a changed
     * setting takes effect only after reloadImageFlag.
     */
    private static boolean imageEnabled;

    static {
        RequestManager.init();
        imageEnabled = RequestManager.loadImageSetting(MainApplication.getAppContext());
    }

    public static void reloadImageFlag() {
        RequestManager.init();
        imageEnabled = RequestManager.loadImageSetting(MainApplication.getAppContext());
    }

    /**
     * Must be set through setManager before bindData runs on a row that has a title, since
     * bindData reads the text size from it.
     */
    protected ListManager manager;

    @Override
    public final void setManager(ListManager manager) {
        this.manager = manager;
    }

    public BaseViewHolder(Context context, int viewtype, int bottomType, BaseListAdapter adapter) {
        this.context = context;
        this.bottomType = bottomType;
        this.adapter = adapter;
    }

    @Override
    public View getView() {
        if (itemView != null) {
            titleView = (TextView) itemView.findViewById(R.id.title);
            if (titleView != null) {
                titleView.setTextColor(context.getResources().getColor(R.color.list_has_no_read));
            }
        }
        return itemView;
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void setListeners() {
        if (footBinder != null)
            footBinder.setListeners();
    }

    @Override
    public void bindData(int position) {
        BaseListData bean = (BaseListData) adapter.getItem(position);
        if (titleView != null) {
            if (bean.isHasRead() != hasRead) {
                hasRead = bean.isHasRead();
                int color = hasRead ? context.getResources().getColor(R.color.list_has_read) : context.getResources()
                        .getColor(R.color.list_has_no_read);
                titleView.setTextColor(color);
            }

            // The manager's value is applied as an sp text size; for example, 18 sets 18sp once,
            // and later binds that also give 18 skip the call.
            float rate = manager.getScreenDensity();
            if (textSize != rate) {
                textSize = rate;
                titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
            }
            // Shows the title, or the description when the title is empty, and hides the view when
            // the chosen text is empty.
            ListItemUtils.setTextOrHide(titleView, pickTitle(bean));
        }
        if (footBinder != null)
            footBinder.bindData(position);
    }

    protected static String pickTitle(BaseListData bean) {
        return StringUtils.isNotEmpty(bean.getTitle()) ? bean.getTitle() : bean.getDesc();
    }

    public final void loadImage(ZSImageView imageView, String url, int res, ImageLoadingListener listener) {
        PreferenceUtils.getInstance();
        // The row skips the network only when no-image mode is on and the static flag is false; it
        // then shows the resource as a background. Otherwise the URL loads with a 300 ms fade,
        // with the resource as placeholder and failure image, all scaled FIT_XY.
        if (PreferenceUtils.isNoImageMode(MainApplication.getAppContext()) && !imageEnabled) {
            imageView.setImageURI("");
            imageView.setBackgroundResource(res);
        } else {
            ZSImageOptions options = new ZSImageOptions();
            options.hierarchy = new GenericDraweeHierarchyBuilder(context.getResources())
                    .setFadeDuration(300)
                    .setActualImageScaleType(ScalingUtils.ScaleType.FIT_XY)
                    .setPlaceholderImage(context.getResources().getDrawable(res), ScalingUtils.ScaleType.FIT_XY)
                    .setFailureImage(context.getResources().getDrawable(res), ScalingUtils.ScaleType.FIT_XY)
                    .build();
            imageView.setImageURI(url, options, listener);
        }
    }

    public final void loadCachedImage(ZSImageView imageView, String url, int res,
                                      ImageLoadingListener listener) {
        // The hierarchy comes from ZSImageOptions.create, and the no-image preference is not
        // checked.
        ZSImageOptions options = ZSImageOptions.create(context, res);
        imageView.setImageURI(url, options, listener);
    }

    public final void loadImageWithDrawable(ZSImageView imageView, String url, Drawable res,
                                            ImageLoadingListener listener) {
        // Same hierarchy as loadImage, but built from a ready Drawable and without the no-image
        // check.
        ZSImageOptions options = new ZSImageOptions();
        options.hierarchy = new GenericDraweeHierarchyBuilder(context.getResources()).setFadeDuration(300)
                .setActualImageScaleType(ScalingUtils.ScaleType.FIT_XY)
                .setPlaceholderImage(res, ScalingUtils.ScaleType.FIT_XY)
                .setFailureImage(res, ScalingUtils.ScaleType.FIT_XY).build();
        imageView.setImageURI(url, options, listener);
    }

}
