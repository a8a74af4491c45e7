package com.veldania.priritor.circle.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 帖子（发帖、编辑帖子、回帖）
 */
public class Posts implements Serializable {
	private long blog_id;
	private long mblog_id;	// 主帖id
	private long user_id;
	private String title;
	private String content;
	private String image_url;	// 头像
	private String nickname;
	private String create_time;
	private String update_time;
	private String good_num;
	private int floor_num;
	private int is_mblog;
	private int is_prime;
	private int top_status;
	private int posting_state;	// 1 匿名
	private boolean has_praised;
	private List<String> images;
	private String keyword;	// 分享到圈子时带的 srp
	private String srpId;
	private String url;
	private ArrayList<CircleMemberItem> selMembers;	// @的成员

	public long getBlog_id() {
		return blog_id;
	}

	public void setBlog_id(long blog_id) {
		this.blog_id = blog_id;
	}

	public long getMblog_id() {
		return mblog_id;
	}

	public void setMblog_id(long mblog_id) {
		this.mblog_id = mblog_id;
	}

	public long getUser_id() {
		return user_id;
	}

	public void setUser_id(long user_id) {
		this.user_id = user_id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getImage_url() {
		return image_url;
	}

	public void setImage_url(String image_url) {
		this.image_url = image_url;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getCreate_time() {
		return create_time;
	}

	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}

	public String getUpdate_time() {
		return update_time;
	}

	public void setUpdate_time(String update_time) {
		this.update_time = update_time;
	}

	public String getGood_num() {
		return good_num;
	}

	public void setGood_num(String good_num) {
		this.good_num = good_num;
	}

	public int getFloor_num() {
		return floor_num;
	}

	public void setFloor_num(int floor_num) {
		this.floor_num = floor_num;
	}

	public int getIs_mblog() {
		return is_mblog;
	}

	public void setIs_mblog(int is_mblog) {
		this.is_mblog = is_mblog;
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

	public int getPosting_state() {
		return posting_state;
	}

	public void setPosting_state(int posting_state) {
		this.posting_state = posting_state;
	}

	public boolean isHas_praised() {
		return has_praised;
	}

	public void setHas_praised(boolean has_praised) {
		this.has_praised = has_praised;
	}

	public List<String> getImages() {
		return images;
	}

	public void setImages(List<String> images) {
		this.images = images;
	}

	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}

	public void setSrpId(String srpId) {
		this.srpId = srpId;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setSelMembers(ArrayList<CircleMemberItem> selMembers) {
		this.selMembers = selMembers;
	}
}
