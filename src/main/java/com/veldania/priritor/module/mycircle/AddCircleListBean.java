package com.veldania.priritor.module.mycircle;

import com.veldania.priritor.module.ResponseObject;

import java.util.List;

/**
 * 添加圈子页：圈子分类列表
 */
public class AddCircleListBean extends ResponseObject {
	private List<InterestCategoryListBean> interestCategoryList;

	public List<InterestCategoryListBean> getInterestCategoryList() {
		return interestCategoryList;
	}

	public static class InterestCategoryListBean extends ThreeLineDescItem {
		private long categoryId;
		private String name;
		private String logo;
		private String desc;

		@Override
		public String getTitle() {
			return name;
		}

		@Override
		public String getInfo() {
			return "";
		}

		@Override
		public boolean showSub() {
			return false;
		}

		@Override
		public boolean hasSub() {
			return false;
		}

		public long getCategoryId() {
			return categoryId;
		}

		public String getName() {
			return name;
		}

		public String getLogo() {
			return logo;
		}

		public String getDesc() {
			return desc;
		}
	}
}
