package com.veldania.priritor.ent.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veldania.priritor.ent.bitmap.BitmapLoader;
import com.veldania.priritor.ent.model.Comment;
import com.veldania.priritor.ent.model.UserProfile;

import java.util.List;
import java.util.Map;

/**
 * 评论列表。listType 0：商家评论，按 sy_user_id 配上评论者头像和昵称；listType 1：用户自己的评论，只显示内容。
 */
public class CommentAdapter extends BaseAdapter {
	private final Context context;
	private final List<Comment> comments;
	private final int listType;
	private Map<Long, UserProfile> userProfiles;
	private final BitmapLoader imageLoader;

	public CommentAdapter(Context context, List<Comment> comments, int listType,
			Map<Long, UserProfile> userProfiles, BitmapLoader imageLoader) {
		this.context = context;
		this.comments = comments;
		this.listType = listType;
		this.userProfiles = userProfiles;
		this.imageLoader = imageLoader;
	}

	public void setUserProfiles(Map<Long, UserProfile> userProfiles) {
		this.userProfiles = userProfiles;
	}

	public void addComments(List<Comment> list) {
		comments.addAll(list);
	}

	@Override
	public int getCount() {
		return comments.size();
	}

	@Override
	public Object getItem(int position) {
		return comments.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LinearLayout row = (LinearLayout) convertView;
		if (row == null) {
			row = new LinearLayout(context);
			row.setPadding(20, 20, 20, 20);
			row.addView(new ImageView(context), new LinearLayout.LayoutParams(80, 80));
			row.addView(new TextView(context));
		}
		ImageView avatar = (ImageView) row.getChildAt(0);
		TextView text = (TextView) row.getChildAt(1);
		Comment comment = comments.get(position);
		UserProfile profile = listType == 0 ? userProfiles.get(comment.getSy_user_id()) : null;
		if (profile != null) {
			avatar.setVisibility(View.VISIBLE);
			imageLoader.loadImage(profile.getAvatar(), avatar);
			text.setText(profile.getNickname() + "：" + comment.getContent());
		} else {
			avatar.setVisibility(View.GONE);
			text.setText(comment.getContent());
		}
		return row;
	}
}
