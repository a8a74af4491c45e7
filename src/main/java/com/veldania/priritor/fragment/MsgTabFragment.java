package com.veldania.priritor.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.veldania.priritor.R;
import com.veldania.priritor.net.HttpResponse;
import com.veldania.priritor.net.UrlConfig;
import com.veldania.priritor.ui.LoadingView;
import com.veldania.priritor.utils.LoginUtils;
import com.veldania.priritor.utils.UserManager;

import java.util.ArrayList;
import java.util.List;

import http.HttpRequest;
import http.HttpRequestManager;

/**
 * "消息"页：当前用户收到的消息，未读的标题加粗；点一条标为已读并打开它的网页。
 * 未读条数变化时告诉宿主（实现 RedNumListener 时），宿主据此显示红点数
 */
public class MsgTabFragment extends BaseFragment implements AdapterView.OnItemClickListener {

	public interface RedNumListener {
		void showRedNum(int num);
	}

	/** 一条消息 */
	static class Message {
		String title;
		String content;
		String url;
		boolean hasRead;
	}

	private final List<Message> messages = new ArrayList<Message>();
	private MessageAdapter adapter;
	private LoadingView loadingView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.im_tab_msg_layout, container, false);
		ListView list = (ListView) view.findViewById(R.id.content_list);
		adapter = new MessageAdapter();
		list.setAdapter(adapter);
		list.setOnItemClickListener(this);
		loadingView = new LoadingView(getActivity(), view.findViewById(R.id.ll_data_loading));
		loadingView.setLoadingStateListener(this);
		requestMessages();
		return view;
	}

	/** 加载失败后点重试 */
	@Override
	public void clickRefresh() {
		requestMessages();
	}

	private void requestMessages() {
		loadingView.showLoading();
		HttpRequest request = new HttpRequest(0, this) {
			@Override
			public Object parseResponse(HttpRequest request, String respString) throws Exception {
				HttpResponse response = (HttpResponse) super.parseResponse(request, respString);
				return new Gson().fromJson(response.getBody().get("list"), new TypeToken<List<Message>>() {
				}.getType());
			}
		};
		request.setUrl(UrlConfig.HOST + "push/msg.list.groovy");
		request.addParams("token", UserManager.getInstance().getToken());
		HttpRequestManager.getInstance().doRequest(request);
	}

	@Override
	public void onHttpResponse(HttpRequest request) {
		messages.clear();
		messages.addAll((List<Message>) request.getResponse());
		adapter.notifyDataSetChanged();
		if (messages.isEmpty()) {
			loadingView.showNoData();
		} else {
			loadingView.hideLoading();
		}
		notifyUnread();
	}

	@Override
	public void onHttpError(HttpRequest request) {
		loadingView.showNetError();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Message message = messages.get(position);
		message.hasRead = true;
		adapter.notifyDataSetChanged();
		notifyUnread();
		LoginUtils.openUrl(getActivity(), message.url, "interactWeb");
	}

	private void notifyUnread() {
		int unread = 0;
		for (Message message : messages) {
			if (!message.hasRead) {
				unread++;
			}
		}
		if (getActivity() instanceof RedNumListener) {
			((RedNumListener) getActivity()).showRedNum(unread);
		}
	}

	private class MessageAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return messages.size();
		}

		@Override
		public Object getItem(int position) {
			return messages.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = convertView != null ? convertView
					: LayoutInflater.from(getActivity()).inflate(android.R.layout.simple_list_item_2, parent, false);
			Message message = messages.get(position);
			TextView title = (TextView) view.findViewById(android.R.id.text1);
			title.setText(message.title);
			title.getPaint().setFakeBoldText(!message.hasRead);
			((TextView) view.findViewById(android.R.id.text2)).setText(message.content);
			return view;
		}
	}
}
