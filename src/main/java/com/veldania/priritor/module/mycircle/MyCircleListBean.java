/*
 * Response with two lists of circles: the user's own and recommended ones. Both lists use one
 * nested item type. That type fills the ThreeLineDescItem display contract from circle fields:
 * keyword is the title, the info line is built from member and post counts, and the subscribe
 * state comes from hasSub.
 */
package com.veldania.priritor.module.mycircle;

import com.veldania.priritor.module.ResponseObject;
import com.veldania.priritor.module.listmodule.BaseInvoke;

import java.util.List;

public class MyCircleListBean extends ResponseObject {
	private List<RecommendInterestListBean> myInterestList;

	private List<RecommendInterestListBean> recommendInterestList;

	public List<RecommendInterestListBean> getMyInterestList() {
		return myInterestList;
	}

	public void setMyInterestList(List<RecommendInterestListBean> myInterestList) {
		this.myInterestList = myInterestList;
	}

	public List<RecommendInterestListBean> getRecommendInterestList() {
		return recommendInterestList;
	}

	public void setRecommendInterestList(
			List<RecommendInterestListBean> recommendInterestList) {
		this.recommendInterestList = recommendInterestList;
	}

    /**
     * A circle entry; the abstract display getters are answered from the circle data fields below.
     */
    public static class RecommendInterestListBean extends ThreeLineDescItem {
		
		private long interestId;
		/**
		 * This int is stored apart from hasSub; hasSub() reads only the boolean.
		 */
		private int subscribed;
		private boolean hasSub;
		private long  subId;
		private int memberCount;
		private int blogCount;
		private String desc;
		private String srpId;
		private String keyword;
		private String logo;//圈子图片
		private String category;
		private int mutuallyCount;
        /**
         * This is kept independent of invoke; nothing here syncs the two.
         */
        private int invokeType;
        private int sortNum;
        /**
         * Public and true by default, so the subscribe control shows unless a caller sets it to
         * false; showSub() returns it.
         */
        public boolean isShowSub = true;
        /**
         * This is filled by callers through setInvoke; the getter returns null until then.
         */
        private BaseInvoke invoke;
		public int getSubscribed() {
			return subscribed;
		}

        public BaseInvoke getInvoke() {
            return invoke;
        }

        public void setInvoke(BaseInvoke invoke) {
            this.invoke = invoke;
        }

        public long getInterestId() {
			return interestId;
		}
		
		public void setInterestId(long interestId) {
			this.interestId = interestId;
		}
		public boolean isHasSub() {
			return hasSub;
		}
		public void setHasSub(boolean hasSub) {
			this.hasSub = hasSub;
		}
		public long getSubId() {
			return subId;
		}
		public void setSubId(long subId) {
			this.subId = subId;
		}
		public int getMemberCount() {
			return memberCount;
		}
		public void setMemberCount(int memberCount) {
			this.memberCount = memberCount;
		}
		public int getBlogCount() {
			return blogCount;
		}
		public void setBlogCount(int blogCount) {
			this.blogCount = blogCount;
		}
		
		@Override
		public String getDesc() {
			return desc;
		}

        @Override
        public String getInfo() {
            // Built fresh on each call; memberCount 12 and blogCount 5 give "圈成员 12 帖子数 5".
            return "圈成员 " + memberCount + " 帖子数 " + blogCount;
        }

		public void setDesc(String desc) {
			this.desc = desc;
		}
		public String getSrpId() {
			return srpId;
		}
		public void setSrpId(String srpId) {
			this.srpId = srpId;
		}
		public String getKeyword() {
			return keyword;
		}
		public void setKeyword(String keyword) {
			this.keyword = keyword;
		}

		@Override
		public String getLogo() {
			return logo;
		}

        @Override
        public String getTitle() {
            // The circle keyword doubles as the display title.
            return keyword;
        }

        @Override
        public boolean showSub() {
            return isShowSub;
        }

        @Override
        public boolean hasSub() {
            // Delegates to the hasSub field.
            return isHasSub();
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

        public int getSortNum() {
            return sortNum;
        }

        public void setSortNum(int sortNum) {
            this.sortNum = sortNum;
        }
	}
}
