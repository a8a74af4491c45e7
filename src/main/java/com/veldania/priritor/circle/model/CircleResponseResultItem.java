package com.veldania.priritor.circle.model;

import java.io.Serializable;
import java.util.List;

/**
 * 圈子帖子列表的一条帖子
 */
public class CircleResponseResultItem implements Serializable {
	private long blog_id;
	private long user_id;
	private long interest_id;
	private String title;
	private String brief;
	private String nickname;
	private String user_image;
	private String create_time;
	private String srp_id;
	private String srp_word;
	private String good_num;
	private String follow_num;
	private boolean has_praised;
	private int is_prime;	// 1 精华
	private int top_status;	// 1 置顶
	private int top_day;
	private String broadcast_tag_id;
	private String broadcast_tag_name;
	private int postLayoutType;
	private List<String> images;

	public long getBlog_id() {
		return blog_id;
	}

	public void setBlog_id(long blog_id) {
		this.blog_id = blog_id;
	}

	public long getUser_id() {
		return user_id;
	}

	public void setUser_id(long user_id) {
		this.user_id = user_id;
	}

	public long getInterest_id() {
		return interest_id;
	}

	public void setInterest_id(long interest_id) {
		this.interest_id = interest_id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getBrief() {
		return brief;
	}

	public void setBrief(String brief) {
		this.brief = brief;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public void setUser_image(String user_image) {
		this.user_image = user_image;
	}

	public String getCreate_time() {
		return create_time;
	}

	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}

	public String getSrp_id() {
		return srp_id;
	}

	public void setSrp_id(String srp_id) {
		this.srp_id = srp_id;
	}

	public String getSrp_word() {
		return srp_word;
	}

	public void setSrp_word(String srp_word) {
		this.srp_word = srp_word;
	}

	public String getGood_num() {
		return good_num;
	}

	public void setGood_num(String good_num) {
		this.good_num = good_num;
	}

	public void setFollow_num(String follow_num) {
		this.follow_num = follow_num;
	}

	public boolean isHas_praised() {
		return has_praised;
	}

	public void setHas_praised(boolean has_praised) {
		this.has_praised = has_praised;
	}

	public int getIs_prime() {
		return is_prime;
	}

	public void setIs_prime(int is_prime) {
		this.is_prime = is_prime;
	}

	public int getTop_status() {
		return top_status;
	}

	public void setTop_status(int top_status) {
		this.top_status = top_status;
	}

	public void setTop_day(int top_day) {
		this.top_day = top_day;
	}

	public void setBroadcast_tag_id(String broadcast_tag_id) {
		this.broadcast_tag_id = broadcast_tag_id;
	}

	public void setBroadcast_tag_name(String broadcast_tag_name) {
		this.broadcast_tag_name = broadcast_tag_name;
	}

	public void setPostLayoutType(int postLayoutType) {
		this.postLayoutType = postLayoutType;
	}

	public List<String> getImages() {
		return images;
	}

	public void setImages(List<String> images) {
		this.images = images;
	}
}
