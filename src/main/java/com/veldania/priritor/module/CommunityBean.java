package com.veldania.priritor.module;

import com.veldania.priritor.module.listmodule.BaseInvoke;
import com.veldania.priritor.module.listmodule.BaseListData;
import com.veldania.priritor.module.listmodule.HotRecommendItemBean;

import java.util.List;

/**
 * 社群首页的数据：轮播图、热点、广告、我加入的圈子、推荐圈子、内容列表
 */
public class CommunityBean {
	private List<CarouselImageListBean> carouselImageList;	// 轮播图
	private List<HotBlogListBean> hotBlogList;	// 热点内容
	private BannerAdBean guess;	// 广告
	private List<MyCommunityListBean> myCommunityList;	// 我加入的圈子
	private List<HotRecommendItemBean.RecommendListBean> recommendList;	// 推荐圈子
	private List<BaseListData> contentList;	// 内容列表
	private boolean hasMore;

	public List<CarouselImageListBean> getCarouselImageList() {
		return carouselImageList;
	}

	public List<HotBlogListBean> getHotBlogList() {
		return hotBlogList;
	}

	public BannerAdBean getGuess() {
		return guess;
	}

	public void setGuess(BannerAdBean guess) {
		this.guess = guess;
	}

	public List<MyCommunityListBean> getMyCommunityList() {
		return myCommunityList;
	}

	public List<HotRecommendItemBean.RecommendListBean> getRecommendList() {
		return recommendList;
	}

	public List<BaseListData> getContentList() {
		return contentList;
	}

	public void setContentList(List<BaseListData> contentList) {
		this.contentList = contentList;
	}

	public boolean isHasMore() {
		return hasMore;
	}

	public void setHasMore(boolean hasMore) {
		this.hasMore = hasMore;
	}

	/** 轮播图：热点内容加一张图 */
	public static class CarouselImageListBean extends HotBlogListBean {
		private String image;

		public String getImage() {
			return image;
		}
	}

	public static class HotBlogListBean extends BannerAdBean {
		private String title;
		private String url;
		private String srpId;
		private String keyword;
		private String category;
		private long blogId;

		public String getTitle() {
			return title;
		}

		public String getUrl() {
			return url;
		}

		public String getSrpId() {
			return srpId;
		}

		public String getKeyword() {
			return keyword;
		}

		public String getCategory() {
			return category;
		}

		public long getBlogId() {
			return blogId;
		}
	}

	public static class BannerAdBean {
		private int invokeType;
		private BaseInvoke invoke;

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

	public static class MyCommunityListBean {
		private String keyword;
		private String srpId;
		private String logo;
		private String category;
		private int mutuallyCount;
		private int invokeType;
		private int localType;	// 0 服务端返回的圈子
		private BaseInvoke invoke;

		public String getKeyword() {
			return keyword;
		}

		public void setKeyword(String keyword) {
			this.keyword = keyword;
		}

		public String getSrpId() {
			return srpId;
		}

		public void setSrpId(String srpId) {
			this.srpId = srpId;
		}

		public String getLogo() {
			return logo;
		}

		public void setLogo(String logo) {
			this.logo = logo;
		}

		public String getCategory() {
			return category;
		}

		public void setCategory(String category) {
			this.category = category;
		}

		public int getMutuallyCount() {
			return mutuallyCount;
		}

		public void setMutuallyCount(int mutuallyCount) {
			this.mutuallyCount = mutuallyCount;
		}

		public int getInvokeType() {
			return invokeType;
		}

		public void setInvokeType(int invokeType) {
			this.invokeType = invokeType;
		}

		public int getLocalType() {
			return localType;
		}

		public BaseInvoke getInvoke() {
			return invoke;
		}

		public void setInvoke(BaseInvoke invoke) {
			this.invoke = invoke;
		}
	}
}
