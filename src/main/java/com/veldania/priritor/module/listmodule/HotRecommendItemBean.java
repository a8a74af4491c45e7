package com.veldania.priritor.module.listmodule;

import java.util.List;

/**
 * 热门推荐圈子 (viewType 90)，每个推荐各带自己的 invoke
 */
public class HotRecommendItemBean extends BaseListData {
	private List<RecommendListBean> recommendList;

	public List<RecommendListBean> getRecommendList() {
		return recommendList;
	}

	public static class RecommendListBean {
		private String srpId;
		private String keyword;
		private String logo;
		private String category;
		private int mutuallyCount;
		private int invokeType;
		private BaseInvoke invoke;

		public String getSrpId() {
			return srpId;
		}

		public String getKeyword() {
			return keyword;
		}

		public String getLogo() {
			return logo;
		}

		public String getCategory() {
			return category;
		}

		public int getMutuallyCount() {
			return mutuallyCount;
		}

		public int getInvokeType() {
			return invokeType;
		}

		public BaseInvoke getInvoke() {
			return invoke;
		}

		public void setInvoke(BaseInvoke invoke) {
			this.invoke = invoke;
		}
	}
}
