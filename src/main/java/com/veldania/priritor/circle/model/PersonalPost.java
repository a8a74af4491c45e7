package com.veldania.priritor.circle.model;

import java.util.List;

/**
 * 圈子动态里的一个帖子：所在圈子、作者、标题与摘要、图片、前两条评论和评论数
 */
public class PersonalPost {

	/** 帖子的一条评论 */
	public static class CommentListBean {
		private long userId;
		private String nickname;
		private String content;

		public long getUserId() {
			return userId;
		}

		public String getNickname() {
			return nickname;
		}

		public String getContent() {
			return content;
		}
	}

	private long blogId;
	private int blogType; // 1 文字, 2 图片, 3 广告
	private String title;
	private String desc;
	private long ctime;
	private String keyword;
	private String srpId;
	private String category;
	private int invokeType;
	private String signId;
	private long userId;
	private String nickname;
	private String userLogo;
	private List<String> image;
	private int imgRatio; // 图片宽高比乘 100
	private int commentCount;
	private List<CommentListBean> commentList;

	public long getBlogId() {
		return blogId;
	}

	public int getBlogType() {
		return blogType;
	}

	public String getTitle() {
		return title;
	}

	public String getDesc() {
		return desc;
	}

	public long getCtime() {
		return ctime;
	}

	public String getKeyword() {
		return keyword;
	}

	public String getSrpId() {
		return srpId;
	}

	public String getCategory() {
		return category;
	}

	public int getInvokeType() {
		return invokeType;
	}

	public String getSignId() {
		return signId;
	}

	public long getUserId() {
		return userId;
	}

	public String getNickname() {
		return nickname;
	}

	public String getUserLogo() {
		return userLogo;
	}

	public List<String> getImage() {
		return image;
	}

	public int getImgRatio() {
		return imgRatio;
	}

	public int getCommentCount() {
		return commentCount;
	}

	public List<CommentListBean> getCommentList() {
		return commentList;
	}
}
