package com.veldania.priritor.ent.activity;

/** 回到页面顶部 */
class ProductScrollRunnable implements Runnable {
	private final ProductActivity activity;

	ProductScrollRunnable(ProductActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.scrollView.scrollTo(0, 0);
	}
}
