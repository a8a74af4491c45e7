package com.veldania.priritor.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.ZSImageView;
import com.facebook.drawee.view.ZSImageOptions;
import com.veldania.priritor.R;
import com.veldania.priritor.circle.model.PersonPageParam;
import com.veldania.priritor.circle.ui.CircleNavigator;
import com.veldania.priritor.live.bean.UserCircleListInfo;
import com.veldania.priritor.ui.LoadingView;
import com.veldania.priritor.ui.ToastHelper;
import com.veldania.priritor.view.percenter.PersonalCenterView;

import app.live.SubInterestRequest;

import http.Request;
import http.RequestManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 个人中心的“订阅”页：这个人订阅的圈子，4 列，点圈子进圈子首页。
 * what 为 2020 是第一次加载和重试，2021 是下拉刷新（失败时只提示，不换掉已有内容）。
 */
public class InterestFragment extends BaseFragment {

	public interface AttachListener {
		void onAttachChanged(boolean attach);
	}

	/** 由 newInstance 传入的页面和参数，每个实例各自持有；attach 时从宿主和 arguments 再取 */
	private PersonalCenterView percenterView;
	private PersonPageParam pageParam;

	private View rootView;
	private RecyclerView recyclerView;
	private LoadingView loadingView;
	private final List<UserCircleListInfo> circles = new ArrayList<UserCircleListInfo>();
	private AttachListener attachListener;
	private int loadingWhat;

	public static InterestFragment newInstance(PersonalCenterView view, PersonPageParam param) {
		InterestFragment fragment = new InterestFragment();
		fragment.percenterView = view;
		Bundle b = new Bundle();
		b.putSerializable("param", param);
		fragment.setArguments(b);
		return fragment;
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		pageParam = (PersonPageParam) getArguments().getSerializable("param");
		if (context instanceof PersonalCenterView) {
			percenterView = (PersonalCenterView) context;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.interest_layout, container, false);
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler);
		recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 4));
		recyclerView.setAdapter(new CircleAdapter());
		recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrolled(RecyclerView view, int dx, int dy) {
				if (attachListener != null) {
					attachListener.onAttachChanged(!view.canScrollVertically(-1));
				}
			}
		});
		loadingView = new LoadingView(getActivity(), rootView.findViewById(R.id.ll_data_loading));
		loadingView.setLoadingStateListener(this);
		loadData(2020);
	}

	@Override
	public void clickRefresh() {
		loadData(2020);
	}

	public void loadData(int what) {
		loadingWhat = what;
		SubInterestRequest request = new SubInterestRequest(what, this);
		request.setUserId(String.valueOf(pageParam.getViewerUid()));
		RequestManager.getInstance().addRequest(request);
	}

	public void setAttachListener(AttachListener listener) {
		this.attachListener = listener;
	}

	@Override
	@SuppressWarnings("unchecked")
	public void onSuccess(Request request) {
		percenterView.getRefreshLayout().setRefreshing(false);
		circles.clear();
		circles.addAll((List<UserCircleListInfo>) request.getResponse());
		recyclerView.getAdapter().notifyDataSetChanged();
		if (circles.isEmpty()) {
			loadingView.showNoData();
		} else {
			loadingView.hideLoading();
		}
	}

	@Override
	public void onFailure(Request request) {
		percenterView.getRefreshLayout().setRefreshing(false);
		if (loadingWhat == 2021 && !circles.isEmpty()) {
			ToastHelper.makeText(getActivity(), R.string.network_error, 0).show();
		} else {
			loadingView.showNetError();
		}
	}

	private final class CircleAdapter extends RecyclerView.Adapter<CircleHolder> {

		@Override
		public CircleHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			return new CircleHolder(LayoutInflater.from(getActivity()).inflate(R.layout.listitem_hotrecommend_item,
					parent, false));
		}

		@Override
		public void onBindViewHolder(CircleHolder holder, int position) {
			final UserCircleListInfo circle = circles.get(position);
			holder.logo.setImageURI(circle.getImage(), ZSImageOptions.create(getActivity(), R.drawable.default_small));
			holder.name.setText(circle.getKeyword());
			holder.itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					CircleNavigator.openCircle(getActivity(), circle.getSrpId(), circle.getKeyword(),
							circle.getKeyword(), circle.getImage());
				}
			});
		}

		@Override
		public int getItemCount() {
			return circles.size();
		}
	}

	private static final class CircleHolder extends RecyclerView.ViewHolder {
		final ZSImageView logo;
		final TextView name;

		CircleHolder(View itemView) {
			super(itemView);
			logo = (ZSImageView) itemView.findViewById(R.id.icon);
			name = (TextView) itemView.findViewById(R.id.text);
		}
	}
}
