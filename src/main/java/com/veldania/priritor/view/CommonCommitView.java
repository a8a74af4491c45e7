package com.veldania.priritor.view;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.veldania.priritor.circle.model.CommentsForCircleAndNews;
import com.veldania.priritor.module.GalleryCommentDetailItem;
import com.veldania.priritor.utils.UserManager;

import java.util.ArrayList;
import java.util.List;

import adapter.CommentListAdapter;
import app.forum.ResultCallback;
import http.CommentRequester;
import http.HttpRequest;
import http.HttpResponseListener;

/**
 * 图集的评论：上面是评论列表 (热门在前，再是最新)，下面是“写评论”条。列表加载成功回调
 * onCommitShown，失败回调 onCommitHidden；发出的评论插在最新评论的最前面。
 */
public class CommonCommitView extends LinearLayout implements HttpResponseListener {

	public interface CommitListener {
		void onCommitShown();

		void onCommitHidden();
	}

	private static final int REQUEST_LIST = 1;
	public static final int REQUEST_LOGIN = 2;

	private final GalleryCommentDetailItem item;
	private final CommitListener listener;
	private final CommentRequester requester;
	private final List<CommentsForCircleAndNews> comments = new ArrayList<CommentsForCircleAndNews>();
	private final List<CommentsForCircleAndNews> hotComments = new ArrayList<CommentsForCircleAndNews>();
	private final CommentListAdapter adapter;
	private final CommentBottomView bottomView;

	public CommonCommitView(Activity activity, GalleryCommentDetailItem item, CommitListener listener) {
		super(activity);
		this.item = item;
		this.listener = listener;
		setOrientation(VERTICAL);
		setVisibility(INVISIBLE);
		requester = new CommentRequester(activity);
		adapter = new CommentListAdapter(activity, comments, hotComments, 0, 0, 0);
		adapter.setUrl(item.getUrl());
		adapter.setSrpId(item.getSrpId());
		adapter.setKeyword(item.getKeyword());
		adapter.setTitle(item.getTitle());
		adapter.setRequester(requester);
		ListView listView = new ListView(activity);
		listView.setAdapter(adapter);
		addView(listView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
		bottomView = new CommentBottomView(activity, item, REQUEST_LOGIN);
		bottomView.setOnSent(new ResultCallback() {
			@Override
			public void onResult(Object obj) {
				addSentComment((CommentsForCircleAndNews) obj);
			}
		});
		addView(bottomView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		loadData();
	}

	/** 请求评论列表 (第一页) */
	public void loadData() {
		requester.getCommentList(REQUEST_LIST, item.getUrl(), 0, 0, item.getSrpId(), item.getKeyword(), 0, this);
	}

	public void showContent() {
		setVisibility(VISIBLE);
	}

	public CommentBottomView getCommentBottomView() {
		return bottomView;
	}

	public void resume() {
		bottomView.onResume();
	}

	/** 登录回来：列表里哪些是自己的评论随登录而变，重新加载 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == REQUEST_LOGIN && resultCode == Activity.RESULT_OK) {
			loadData();
		}
	}

	private void addSentComment(CommentsForCircleAndNews comment) {
		comment.setIs_current_comment(1);
		adapter.setNickname(UserManager.getInstance().getNickname());
		comments.add(hotComments.size(), comment);
		adapter.notifyDataSetChanged();
	}

	@Override
	@SuppressWarnings("unchecked")
	public void onHttpResponse(HttpRequest request) {
		List<List<CommentsForCircleAndNews>> lists = (List<List<CommentsForCircleAndNews>>) request.getResponse();
		hotComments.clear();
		hotComments.addAll(lists.get(1));
		comments.clear();
		comments.addAll(hotComments);
		comments.addAll(lists.get(0));
		adapter.notifyDataSetChanged();
		listener.onCommitShown();
	}

	@Override
	public void onHttpError(HttpRequest request) {
		listener.onCommitHidden();
	}
}
