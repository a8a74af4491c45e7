/*
 * Lists comments one page at a time in a ListView with a progress footer. With listType 0 it loads
 * comments for entId through EntApi.getComments and fetches the commenters' profiles before
 * showing them. With listType 1 it loads through getUserComments and shows the rows at once.
 * Scrolling to the last row requests the next page while no request is pending and the adapter
 * holds fewer rows than the server's total. showComments is where rows are appended and pageIndex
 * advances. The image loader comes from the host activity, which must be a MainActivity for
 * listType 0 or a UserCommentListActivity for listType 1.
 */
package com.veldania.priritor.ent.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.veldania.priritor.R;
import com.veldania.priritor.ent.adapter.CommentAdapter;
import com.veldania.priritor.ent.api.EntApi;
import com.veldania.priritor.ent.api.callback.CommentCallback;
import com.veldania.priritor.ent.api.callback.DataCallback;
import com.veldania.priritor.ent.bitmap.BitmapLoader;
import com.veldania.priritor.ent.model.Comment;
import com.veldania.priritor.ent.model.Page;
import com.veldania.priritor.ent.model.UserProfile;
import com.veldania.priritor.ui.LoadingHelper;
import com.veldania.priritor.ui.OnLoadActionListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressLint("ValidFragment")
public class CommentListFragment extends Fragment {

	CommentAdapter commentAdapter;

	List<Comment> comments;

	ListView listView;

	FragmentActivity activity;

	private View rootView;

	LoadingHelper loadingHelper;

	View footerView;

	/**
	 * Next page to request, starting at 1; showComments moves it on by one for each page shown.
	 */
	int pageIndex = 1;

	/**
	 * Row total reported by the last page received; once the adapter holds this many rows, paging
	 * stops.
	 */
	int totalCount = 0;

	int offset = 0;

	/**
	 * True while no page request is pending; the scroll listener sets it false just before
	 * loadData.
	 */
	boolean loaded = true;
	
	
	/**
	 * 0: 加载评论列表 (MainActivity)
	 * 1: 加载用户评论列表 (UserCommentListActivity)
	 */
	private int listType;

	private int entId;
	
	LinearLayout contentLayout;
	
	private Button actionButton;

	BitmapLoader imageLoader;

	/**
	 * Leaves entId and listType at 0, so a fragment built this way loads through loadComments.
	 */
	public CommentListFragment() {
		super();
	}

	public CommentListFragment(int entId, int listType) {
		super();
		this.entId = entId;
		this.listType = listType;
	}

	/**
	 * Joins the commenter ids into one comma-separated string, so ids 7, 9 and 12 become "7,9,12".
	 * The page is shown once the profiles arrive, and a failed profile request shows it without
	 * new profiles.
	 */
	final void loadUserInfo(final List<Comment> comments) {
		String uids = "";
		for (Comment comment : comments) {
			uids = uids.length() == 0 ? uids + comment.getSy_user_id() : uids
					+ "," + comment.getSy_user_id();
		}
		EntApi.getUserInfos(uids, new CommentCallback<List<UserProfile>>() {

			@Override
			public void onFailure(Throwable error, String content) {
				showComments(comments, null);
			}

			@Override
			public void onSuccess(List<UserProfile> userProfiles) {
				showComments(comments, userProfiles);
			}

		});
	}

	/**
	 * Adds profiles to the adapter keyed by user id, a later profile replacing an earlier one with
	 * the same id; a null or empty list keeps the adapter's current map. It then appends the rows,
	 * sets the selection, hides loading and marks the page done. With totalCount 30 and offset 10
	 * the selection is row 21.
	 */
	final void showComments(List<Comment> comments,
			List<UserProfile> userProfiles) {
		if (userProfiles != null && userProfiles.size() > 0) {
			Map<Long, UserProfile> profileMap = new HashMap<Long, UserProfile>();
			for (UserProfile profile : userProfiles) {
				profileMap.put(profile.getUserId(), profile);
			}
			commentAdapter.setUserProfiles(profileMap);
		}
		commentAdapter.addComments(comments);
		listView.setSelection(totalCount - offset + 1);
		commentAdapter.notifyDataSetChanged();
		loadingHelper.hideLoading();
		listView.setVisibility(View.VISIBLE);
		loaded = true;
		pageIndex++;
	}

	/**
	 * Any listType other than 0 or 1 starts no request.
	 */
	final void loadData() {
		if(listType == 0) {
			loadComments();
		} else if(listType == 1) {
			loadUserComments();
		}
	}

	private void loadComments() {
		EntApi.getComments(entId, pageIndex, new DataCallback<Page<Comment>>() {

			@Override
			public void onSuccess(Page<Comment> p) {
				// A null page only clears the pending flag: nothing is shown and pageIndex stays
				// where it was.
				if (p == null) {
					loaded = true;
					return;
				}
				List<Comment> comments = p.getData();
				totalCount = p.getTotalCount();
				offset = p.getOffset();
				// An empty page with no rows loaded yet hides the list and shows the no-comment
				// message without advancing pageIndex.
				if (comments == null || comments.size() == 0) {
					loaded = true;
					if (commentAdapter.getCount() > 0) {
						loadingHelper.hideLoading();
						return;
					}
					loadingHelper
							.showMessage(activity.getString(R.string.no_user_comment));
					listView.setVisibility(View.GONE);
					return;
				}
				loadUserInfo(comments);
			}

			@Override
			public void onFailure(Throwable error, String content) {
				// A failure shows the same no-comment message as an empty first page and hides the
				// list.
				loadingHelper
						.showMessage(activity.getString(R.string.no_user_comment));
				listView.setVisibility(View.GONE);
			}

			@Override
			public void onSuccess(List<Page<Comment>> list) {

			}

		});
	}
	
	private void loadUserComments() {
		EntApi.getUserComments(entId, pageIndex, new DataCallback<Page<Comment>>() {

			@Override
			public void onSuccess(Page<Comment> p) {
				if (p == null) {
					loaded = true;
					return;
				}
				List<Comment> comments = p.getData();
				totalCount = p.getTotalCount();
				offset = p.getOffset();
				if (comments == null || comments.size() == 0) {
					loaded = true;
					if (commentAdapter.getCount() > 0) {
						loadingHelper.hideLoading();
						return;
					}
					loadingHelper
							.showMessage(activity.getString(R.string.no_user_comment));
					listView.setVisibility(View.GONE);
					return;
				}
				// User comments skip the profile lookup, so showComments gets null profiles and
				// the adapter keeps its empty map.
				showComments(comments,null);
			}

			@Override
			public void onFailure(Throwable error, String content) {
				loadingHelper
						.showMessage(activity.getString(R.string.no_user_comment));
				listView.setVisibility(View.GONE);
			}

			@Override
			public void onSuccess(List<Page<Comment>> list) {

			}

		});
	}
	
	public int getEntId() {
		return entId;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		activity = getActivity();
		// The host cast must match listType. The loader is set here because the adapter built
		// below receives it.
		if (listType == 0) {
			imageLoader = ((MainActivity) activity).getImageLoader();
		} else if (listType == 1) {
			imageLoader = ((UserCommentListActivity) activity)
					.getImageLoader();
		}

		// rootView comes from onCreateView, which runs before this callback.
		loadingHelper = new LoadingHelper(activity,
				rootView.findViewById(R.id.loading_layout));
		loadingHelper.setOnLoadActionListener(new OnLoadActionListener() {

			@Override
			public void onRefresh() {
				loadingHelper.showLoading();
				// Refresh starts again from page 1, without the rows shown so far.
				pageIndex = 1;
				comments.clear();
				loadData();
			}

		});
		loadingHelper.showLoading();
		
		contentLayout = (LinearLayout) rootView
				.findViewById(R.id.layout_content);
		
		actionButton = (Button) rootView.findViewById(R.id.btn_ok);
		actionButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent();
				intent.setClass(activity, WriteCommentActivity.class);
				intent.putExtra("entId", entId);
				activity.startActivity(intent);
			}
			
		});

		comments = new ArrayList<Comment>();
		commentAdapter = new CommentAdapter(activity, comments, listType,
				new HashMap<Long, UserProfile>(), imageLoader);
		listView = (ListView) rootView.findViewById(R.id.list_view);
		footerView = activity.getLayoutInflater().inflate(R.layout.ent_progress,
				null);
		// The footer is added before setAdapter, as ListView requires on older Android versions.
		listView.addFooterView(footerView);
		listView.setAdapter(commentAdapter);
		listView.setOnScrollListener(new OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// totalItemCount includes the footer, so with firstVisibleItem 5 and
				// visibleItemCount 6, a total of 11 means the footer is in view.
				if (loaded && totalItemCount != 0
						&& firstVisibleItem + visibleItemCount == totalItemCount) {
					// Once the adapter holds totalCount rows, no further page is asked for.
					if (commentAdapter.getCount() >= totalCount) {
						return;
					}
					loaded = false;
					loadData();
				}
			}
		});

		// Each creation of the activity starts again from page 1.
		pageIndex = 1;
		loadData();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);

		rootView = inflater.inflate(R.layout.fragment_user_comment_list,
				container, false);

		return rootView;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		imageLoader.closeCache();
	}

	@Override
	public void onPause() {
		super.onPause();
		// setExitTasksEarly(true) here is reversed by setExitTasksEarly(false) in onResume.
		imageLoader.setPauseWork(false);
		imageLoader.setExitTasksEarly(true);
		imageLoader.flushCache();
	}

	@Override
	public void onResume() {
		super.onResume();
		imageLoader.setExitTasksEarly(false);
	}

}
