package com.veldania.priritor.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.veldania.priritor.R;
import com.veldania.priritor.activity.ICommentaryActivity;
import com.veldania.priritor.circle.model.CommentsForCircleAndNews;
import com.veldania.priritor.net.JsonResponse;
import com.veldania.priritor.ui.LoadingView;

import app.content.MyCommentList;

import http.Request;
import http.RequestManager;

import java.util.ArrayList;
import java.util.List;

/**
 * “我的评论”页的一个 tab：我发的评论（type 1）或回复我的（type 2），每页 10 条，滚到底取下一页
 */
public class ICommentarysFragment extends BaseFragment {

	private View rootView;
	private LoadingView loadingView;
	private String token;
	private int type;
	private final List<CommentsForCircleAndNews> comments = new ArrayList<CommentsForCircleAndNews>();
	private final CommentAdapter adapter = new CommentAdapter();
	private boolean loading;
	private boolean hasMore = true;

	public static ICommentarysFragment newInstance(String title, String token) {
		ICommentarysFragment fragment = new ICommentarysFragment();
		Bundle args = new Bundle();
		args.putString("title", title);
		args.putString("token", token);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		token = getArguments().getString("token");
		type = ICommentaryActivity.TAB_TITLES[0].equals(getArguments().getString("title")) ? 1 : 2;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.sy_fragment_icomments_layout, container, false);
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		ListView listView = (ListView) rootView.findViewById(R.id.content_list);
		listView.setAdapter(adapter);
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				if (hasMore && !loading && totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount) {
					loadComments();
				}
			}
		});
		loadingView = new LoadingView(getActivity(), rootView.findViewById(R.id.ll_data_loading));
		loadingView.setLoadingStateListener(this);
		loadComments();
	}

	@Override
	public void clickRefresh() {
		loadComments();
	}

	/** 从最后一条之后取一页，第一页 last_id 为 0 */
	private void loadComments() {
		loading = true;
		long lastId = comments.isEmpty() ? 0 : comments.get(comments.size() - 1).getComment_id();
		MyCommentList request = new MyCommentList(0, this);
		request.setParams(token, lastId, type);
		RequestManager.getInstance().addRequest(request);
	}

	@Override
	public void onSuccess(Request request) {
		loading = false;
		JsonResponse response = (JsonResponse) request.getResponse();
		// body 为 {hasMore, comments:[…]}，与 MyCommentsActivity 读同一接口的形式相同
		List<CommentsForCircleAndNews> page = new Gson().fromJson(response.getBody().get("comments"),
				new TypeToken<List<CommentsForCircleAndNews>>() {
				}.getType());
		hasMore = response.getBody().get("hasMore").getAsBoolean();
		comments.addAll(page);
		adapter.notifyDataSetChanged();
		if (comments.isEmpty()) {
			loadingView.showNoData();
		} else {
			loadingView.hideLoading();
		}
	}

	@Override
	public void onFailure(Request request) {
		loading = false;
		if (comments.isEmpty()) {
			loadingView.showNetError();
		}
	}

	private final class CommentAdapter extends BaseAdapter {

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
			return comments.get(position).getComment_id();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(getActivity()).inflate(R.layout.my_comm_item, parent, false);
			}
			CommentsForCircleAndNews comment = comments.get(position);
			((TextView) convertView.findViewById(R.id.title)).setText(comment.getNickname() + "  " + comment.getCreate_time());
			((TextView) convertView.findViewById(R.id.desc)).setText(comment.getContent());
			return convertView;
		}
	}
}
