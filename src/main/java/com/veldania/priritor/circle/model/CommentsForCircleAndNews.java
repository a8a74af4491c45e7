package com.veldania.priritor.circle.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 圈子帖子和新闻的评论
 */
public class CommentsForCircleAndNews implements Serializable {
	private long comment_id;
	private int type;
	private String srp_id;
	private String nickname;
	private String image_url;
	private String good_num;
	private int role;
	private int is_anonymity;	// 1 匿名
	private int is_private;
	private int is_current_comment;	// 1 刚发表的
	private ArrayList<Reply> replyList;
	private String content;
	private String create_time;
	private String user_id;

	public long getComment_id() {
		return comment_id;
	}

	public void setComment_id(long comment_id) {
		this.comment_id = comment_id;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getSrp_id() {
		return srp_id;
	}

	public void setSrp_id(String srp_id) {
		this.srp_id = srp_id;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getImage_url() {
		return image_url;
	}

	public void setImage_url(String image_url) {
		this.image_url = image_url;
	}

	public String getGood_num() {
		return good_num;
	}

	public void setGood_num(String good_num) {
		this.good_num = good_num;
	}

	public int getRole() {
		return role;
	}

	public void setRole(int role) {
		this.role = role;
	}

	public void setIs_anonymity(int is_anonymity) {
		this.is_anonymity = is_anonymity;
	}

	public void setIs_private(int is_private) {
		this.is_private = is_private;
	}

	public int getIs_current_comment() {
		return is_current_comment;
	}

	public void setIs_current_comment(int is_current_comment) {
		this.is_current_comment = is_current_comment;
	}

	public void setReplyList(ArrayList<Reply> replyList) {
		this.replyList = replyList;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getCreate_time() {
		return create_time;
	}

	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}

	public String getUser_id() {
		return user_id;
	}
}
