package com.veldania.priritor.module.listmodule;

/**
 * 列表item的底部信息：footType 决定用哪种底部（1-8），其余为来源、时间、计数和状态
 */
public class FootItemBean {
	private int footType;
	private String source;
	private String ctime;
	private String author;
	private String channelName;
	private String tag;	// 标签文字
	private int upCount;
	private int downCount;
	private int commentCount;
	private int isUp;	// 1 已赞
	private int isDown;	// 1 已踩
	private int isFavorator;	// 1 已收藏
	private int showMenu;	// 大于 0 显示菜单按钮
	private int watchCount;	// 活动参与人数
	private long beginTime;
	private long endTime;

	public int getFootType() {
		return footType;
	}

	public String getSource() {
		return source;
	}

	public String getCtime() {
		return ctime;
	}

	public String getAuthor() {
		return author;
	}

	public String getChannelName() {
		return channelName;
	}

	public String getTag() {
		return tag;
	}

	public int getUpCount() {
		return upCount;
	}

	public int getDownCount() {
		return downCount;
	}

	public int getCommentCount() {
		return commentCount;
	}

	public int getIsUp() {
		return isUp;
	}

	public int getIsDown() {
		return isDown;
	}

	public int getIsFavorator() {
		return isFavorator;
	}

	public int getShowMenu() {
		return showMenu;
	}

	public int getWatchCount() {
		return watchCount;
	}

	public long getBeginTime() {
		return beginTime;
	}

	public long getEndTime() {
		return endTime;
	}
}
