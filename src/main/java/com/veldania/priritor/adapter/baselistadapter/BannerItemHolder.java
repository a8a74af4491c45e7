/*
 * Renders a carousel row. It builds a BannerView as the row view, and on each bind it gives the
 * view the item's focus entries and the manager's channel. Banner taps are forwarded to the list
 * manager.
 */
package com.veldania.priritor.adapter.baselistadapter;

import android.content.Context;
import android.view.View;

import com.veldania.priritor.module.listmodule.BaseListData;
import com.veldania.priritor.module.listmodule.CrouselItemBean;
import com.veldania.priritor.utils.ActivityUtils;
import com.veldania.priritor.view.BannerView;

/**
 * 轮播广告
 * <p/>
 */
public final class BannerItemHolder extends BaseViewHolder implements BannerView.OnBannerItemClickListener {

    private BannerView bannerView;

    public BannerItemHolder(Context context, int viewtype, int bottomType, BaseListAdapter adapter) {
        super(context, viewtype, bottomType, adapter);
    }

    @Override
    public View getView() {
        // The base getView looks up the title inside itemView, so itemView must be assigned before
        // super is called.
        itemView = bannerView = new BannerView(context);
        return super.getView();
    }

    @Override
    public void bindData(int position) {
        super.bindData(position);
        // The cast expects the adapter to map only carousel data to this holder, as
        // ListDataAdapter does for index 8.
        CrouselItemBean data = (CrouselItemBean) adapter.getItem(position);
        if (manager != null && manager instanceof ListStateProvider) {
            bannerView.setChannel(((ListStateProvider) manager).getChannel());
        }
        bannerView.setData(data.getFocus());
        bannerView.setOnBannerItemClickListener(this);
    }

    @Override
    public void onItemClick(BaseListData item, int position) {
        // With no manager the tap is dropped; a manager that does not implement
        // BannerInvokeListener gets only a toast.
        if (manager != null) {
            if (manager instanceof BannerInvokeListener) {
                ((BannerInvokeListener) manager).invokeBanner(item);
            } else {
                ActivityUtils.showToast(context, "IItemInvokeBanner error can not convert");
            }
        }
    }

}
