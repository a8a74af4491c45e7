package com.veldania.priritor.ent.activity;

import com.veldania.priritor.ent.api.callback.DataCallback;
import com.veldania.priritor.ent.model.LoopImage;
import com.veldania.priritor.ent.model.ProductInfo;

import java.util.ArrayList;
import java.util.List;

/** 商品返回：名称与价格、轮播图，隐藏加载视图；失败显示错误 */
class ProductLoadCallback implements DataCallback<ProductInfo> {
	private final ProductActivity activity;

	ProductLoadCallback(ProductActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(ProductInfo product) {
		activity.product = product;
		activity.descView.setText(product.getGd_name() + "  " + product.getPrice());
		activity.imageUrls = new ArrayList<String>();
		if (product.getImages() != null) {
			for (LoopImage image : product.getImages()) {
				activity.imageUrls.add(image.getImage_url());
			}
		}
		activity.getLoopImagesSuccess(product.getImages());
		activity.loadingHelper.hideLoading();
	}

	@Override
	public void onSuccess(List<ProductInfo> list) {
	}

	@Override
	public void onFailure(Throwable error, String content) {
		activity.loadingHelper.showError();
	}
}
