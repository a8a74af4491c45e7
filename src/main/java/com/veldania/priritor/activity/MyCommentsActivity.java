/*
 * Shows the user's comments, or comments received, one page at a time. The intent's "type"
 * (default 1) chooses the title and empty text, and commentListMy is called with the lastId
 * cursor. loadComments sends a page and clears hasMore until a reply arrives. commentListMySuccess
 * appends rows, moves lastId to the last comment's id and updates the footer. onResume resets
 * lastId to 0, so returning to the screen reloads from the first page. The footer view carries the
 * loading indicator and the end-of-list text.
 */
package com.veldania.priritor.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.veldania.priritor.R;
import com.veldania.priritor.adapter.MyCommentsAdapter;
import com.veldania.priritor.bases.RightSwipeActivity;
import com.veldania.priritor.module.CommentItem;
import com.veldania.priritor.module.CommentListResponse;
import com.veldania.priritor.module.UserInfo;
import com.veldania.priritor.net.ActionManager;
import com.veldania.priritor.net.GroupCreateCallback;
import com.veldania.priritor.ui.LoadingHelper;
import com.veldania.priritor.im.util.LogUtil;
import com.veldania.priritor.utils.UserManager;

import java.util.ArrayList;
import java.util.List;

public class MyCommentsActivity extends RightSwipeActivity implements
		GroupCreateCallback {
	private ListView listView;
	private MyCommentsAdapter adapter;
	private List<CommentItem> comments;
	private ActionManager commentService;
	private UserInfo currentUser;
	private long lastId = 0;
	private Boolean hasMore = true;

	private TextView emptyText;
	View footerView;
	private TextView footerText;
	private View loadingView;
	private int commentType = 1;

	/**
	 * A request is sent when more pages exist, or when lastId is 0 (first page). Setting hasMore
	 * to false at once stops a second call from sending the same page before the reply arrives.
	 */
	protected void loadComments() {
		if (hasMore || lastId == 0) {
			commentService.commentListMy(
					currentUser.token(),
					lastId, commentType);
			hasMore = false;
		}
	}

	@Override
	public void onRequestFailed(String action, com.c.b.RequestStatus error) {
		// Restoring hasMore lets a retry or a later scroll send the page again.
		hasMore = true;
		loadingHelper.showNetError();
	}

	public String resolveString(int resId) {
		return getResources().getString(
				resId);
	}

	private String defaultFooterText;

	private String emptyFooterText;
	private boolean firstLoad;

	/**
	 * Loads only after the first page has arrived, while the footer still shows the default label
	 * and more pages exist.
	 */
	protected void loadIfIdle() {
		synchronized (hasMore) {
			if (!firstLoad && footerText.getText().equals(defaultFooterText)
					&& hasMore) {
				loadComments();
			}
		}
	}

	public void commentListMySuccess(CommentListResponse response) {
		if (firstLoad) {
			firstLoad = false;
		}
		loadingHelper.hideLoading();
		// lastId 0 means a first page, so rows from an earlier load are removed.
		if (adapter != null && lastId == 0) {
			adapter.clear();
		}
		loadingView.setVisibility(View.GONE);
		List<CommentItem> c = response.getComments();

		if (response != null && c.size() != 0) {
			LogUtil.log("TAG", "lastId=" + lastId + "; size=" + c.size());
			emptyText.setVisibility(TextView.INVISIBLE);
			listView.setVisibility(View.VISIBLE);
			// The cursor becomes the id of the last comment received. Example: a page with ids
			// 40..31 sets lastId to 31 for the next request.
			lastId = c.get(c.size() - 1).getId();
			comments = c;
			// hasMore changes only on a non-empty page. An empty page keeps the false value set by
			// loadComments, so the footer switches to the empty label.
			hasMore = response.hasMore();

			for (CommentItem item : c) {
				adapter.add(item);
			}
			adapter.notifyDataSetChanged();
		}
		// The adapter's total is checked, not the page size, so an empty later page keeps the rows
		// already shown.
		if (adapter.getCount() <= 0) {
			emptyText.setVisibility(TextView.VISIBLE);
			listView.setVisibility(View.GONE);
		}
		if (hasMore) {
			loadingView.setVisibility(View.VISIBLE);
			footerText.setText(defaultFooterText);
		} else {
			footerText.setText(emptyFooterText);
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cmt_router_my_comments);
		setRightSwipeEnabled(true);

		if (getIntent() != null) {
			// A missing extra gives 1, which selects the "my comments" title and empty text. Any
			// other value selects the other variant.
			commentType = getIntent().getIntExtra("type", 1);
		}

		((TextView) findViewById(R.id.sysmsg_txt_Title)).setText(resolveString(commentType==1?R.string.cmt_my:R.string.cmt_me));

		commentService = new ActionManager(this);

		footerView = LayoutInflater.from(this).inflate(
				R.layout.footer_refreshable_mycmt, null);
		loadingView = footerView.findViewById(R.id.loading);
		footerText = (TextView) footerView.findViewById(R.id.footer_text);
		defaultFooterText = resolveString(R.string.cmt_footer_label_default);
		emptyFooterText = resolveString(R.string.cmt_footer_label_empty);
		footerText.setText(defaultFooterText);

		emptyText = (TextView) this.findViewById(R.id.empty_cmt);
		emptyText.setText(commentType==1?R.string.empty_txt_mycmt:R.string.empty_txt_meCmt);
		listView = (ListView) this.findViewById(R.id.my_cmt_list);
		// The footer is added before setAdapter, which older ListView versions require.
		listView.addFooterView(footerView);
		firstLoad = true;

		listView.setOnItemClickListener(new CommentItemClickListener(this));
		listView.setOnScrollListener(new CommentScrollListener(this));
		comments = new ArrayList<CommentItem>();
		adapter = new MyCommentsAdapter(this,
				comments);
		listView.setAdapter(adapter);
		loadingHelper = new LoadingHelper(this, null);
		loadingHelper.setOnRetryListener(new CommentRetryListener(this));
	}

	@Override
	protected void onResume() {
		super.onResume();

		// The user is read again on each resume. Without a user nothing is requested.
		currentUser = UserManager.getInstance().getUser();
		if (currentUser != null) {
			lastId = 0;
			loadComments();
		}
	}
}
