/*
 * Response holding one page of circles plus a hasMore flag. The entries reuse MyCircleListBean's
 * nested item type, so they render like the main circle list.
 */
package com.veldania.priritor.module.mycircle;

import com.veldania.priritor.module.ResponseObject;

import java.util.List;

public class ChildCircleListBean extends ResponseObject{
	/**
	 * Tells whether another page can be requested.
	 */
	private boolean hasMore;

	private List<MyCircleListBean.RecommendInterestListBean> interestList;

	public boolean isHasMore() {
		return hasMore;
	}

	public void setHasMore(boolean hasMore) {
		this.hasMore = hasMore;
	}

	public List<MyCircleListBean.RecommendInterestListBean> getInterestList() {
		return interestList;
	}

	public void setInterestList(List<MyCircleListBean.RecommendInterestListBean> interestList) {
		this.interestList = interestList;
	}
	
}
