/*
 * Binds a list of interests to rows that each show a logo, a title, a subscriber count and a
 * subscribe/cancel icon, and opens an interest's screen on request. Tapping a row's icon calls
 * subscribe, which picks one request by the item's category and subscriber flag and sends it with
 * this adapter as listener. onResponse and onError then act on the shared selected item: they flip
 * its flag, refresh the list, update the local subscription store and preferences, and drive the
 * loading dialog. The requestPending flag is set in subscribe and cleared in onResponse and
 * onError, so a tap is ignored while a reply is outstanding. setInterests must run before any row
 * is bound or tapped.
 */
package circle.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.veldania.priritor.R;
import com.veldania.priritor.circle.model.Interest;
import com.veldania.priritor.circle.ui.CircleNavigator;
import com.veldania.priritor.circle.view.LoadingDialog;
import com.veldania.priritor.im.util.ImageOptions;
import com.veldania.priritor.im.util.PhotoUtils;
import com.veldania.priritor.module.SuberedItemInfo;
import com.veldania.priritor.net.AppSettings;
import com.veldania.priritor.net.JsonResponse;
import com.veldania.priritor.utils.IntentUtils;
import com.veldania.priritor.utils.PreferenceUtils;
import com.veldania.priritor.utils.StringUtils;
import com.veldania.priritor.utils.UserManager;

import statistics.ChatStatistics;
import statistics.EventTracker;

import dao.LocalSubscriptionStore;
import storage.SubscribeDao;

import api.SubscribeApi;
import api.SubscribeRequest;

import request.CancelSubscribeRequest;
import request.GroupSubscribeRequest;
import request.GroupUnsubscribeRequest;
import request.SrpSubscribeRequest;

import http.ErrorResult;
import http.Request;
import http.RequestListener;
import http.RequestManager;

import java.util.List;

public final class InterestListAdapter extends BaseAdapter implements
		RequestListener {

	private LoadingDialog loadingDialog;
	private List<Interest> interests;
	private final LayoutInflater inflater;
	private Context context;
	/**
	 * Item taken by the last subscribe call; every callback reads and changes it, so a second
	 * subscribe before the reply would redirect that reply.
	 */
	private Interest selected;
	private String categoryInterest = "interest";
	private String categorySrp = "srp";
	private String categoryGroup = "group";
	/**
	 * Checked by the click listener to block a second tap until onResponse or onError runs.
	 */
	private boolean requestPending = false;
	private SubscribeDao subscribedStore;

	public InterestListAdapter(Context context) {
		this.context = context;
		subscribedStore = new LocalSubscriptionStore();
		this.inflater = LayoutInflater.from(context);
		loadingDialog = new LoadingDialog(context);

	}

	@Override
	public final int getCount() {
		// A list never set counts as empty, so no rows are requested.
		return interests != null ? interests.size() : 0;
	}

	@Override
	public final Object getItem(int position) {
		return interests.get(position);
	}

	@Override
	public final long getItemId(int position) {
		// Row position doubles as the id, so ids shift when the list changes.
		return position;
	}

	@Override
	public final View getView(final int position, View convertView,
			ViewGroup parent) {

		ViewHolder holder = null;
		// Without a recycled row, a new one is inflated and its child views are cached in a
		// ViewHolder tag; otherwise the cached holder is reused.
		if (null == convertView) {
			convertView = inflater.inflate(
					R.layout.news_source_subscribe_list_item, parent, false);
			holder = new ViewHolder();
			holder.titleView = (TextView) convertView
					.findViewById(R.id.tv_newsource_subscribe);
			holder.descView = (TextView) convertView
					.findViewById(R.id.tv_newsource_description);
			holder.logoView = (ImageView) convertView
					.findViewById(R.id.iv_newsource_subscribe_icon);
			holder.addView = (ImageView) convertView
					.findViewById(R.id.iv_newsource_subscribe_add);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		if (interests.size() > 0) {
			// Subscriber value 1 shows the cancel drawable; any other value shows the add
			// drawable.
			holder.addView
					.setImageDrawable(interests.get(position).getSubscriber() == 1 ? context
							.getResources().getDrawable(
									R.drawable.subscribe_cancel01)
							: context.getResources().getDrawable(
									R.drawable.subscribe_add01));
			PhotoUtils.loadImage(PhotoUtils.UriType.HTTP, interests.get(position)
					.getLogo(), holder.logoView, ImageOptions.DEFAULT);
			// The keyword is trimmed before StringUtils.truncate is applied with a limit of 12.
			holder.titleView.setText(StringUtils.truncate(interests.get(position)
					.getKeyword().trim(), 12));

			// A count of exactly "0" leaves the description blank; any other value is shown
			// through truncate with limit 12.
			if (!"0".equals(interests.get(position).getSubCount())) {
				holder.descView.setText(StringUtils.truncate(interests.get(position)
						.getSubCount(), 12));
			} else
				holder.descView.setText("");
			if (null != holder) {
				// A fresh listener is attached on every bind, so a recycled row always carries its
				// current position.
				AddButtonClickListener listener = new AddButtonClickListener(
						position);
				holder.addView.setOnClickListener(listener);

			}
		}
		return convertView;
	}

	private final static class ViewHolder {

		TextView titleView;
		ImageView logoView;
		TextView descView;
		ImageView addView;
	}

	public final void clear() {
		// Empties the same list object passed to setInterests, so the caller's list is emptied
		// too; no change notification is sent.
		if (interests != null) {
			interests.clear();
		}
	}

	public final void setInterests(List<Interest> devices) {
		// Keeps the caller's list reference rather than a copy, then redraws.
		this.interests = devices;
		notifyDataSetChanged();
	}

	public final void openInterest(int position) {

		Interest interest = interests.get(position);
		// Invoke type 70 takes priority over category; otherwise the category chooses the screen,
		// and an unknown category opens nothing.
		if (interest.getInvokeType() == 70) {
			IntentUtils.openKeyword(context, interest.getKeyword());
		} else if (categoryInterest.equals(interest.getCategory())) {

			// Needs the context to be an Activity; the keyword is passed as both of the two title
			// arguments.
			CircleNavigator.launch((Activity) context,
					interest.getSrpId(), interest.getKeyword(),
					interest.getKeyword(), null, "SubAllFragment");


		} else if (categorySrp.equals(interest.getCategory())) {
			IntentUtils.openSrp(context, interest.getKeyword(),
					interest.getSrpId(), null);
		}

		else if (categoryGroup.equals(interest.getCategory())) {
			// A group opens by its subscribe id, falling back to the srp id when that id is empty.
			IntentUtils
					.openGroup(context,
							StringUtils.isEmpty((Object) interest.getSubscribe_id()) ? interest
									.getSrpId() : interest.getSubscribe_id(),
							interest.getKeyword(), interest.getLogo(),
							interest.getSubscriber() == 1);
		}

	}

	final class AddButtonClickListener implements View.OnClickListener {

		private int position;

		public AddButtonClickListener(int position) {
			this.position = position;
		}

		@Override
		public final void onClick(View v) {
			// Only the add icon's id triggers work, and only while no request is pending.
			switch (v.getId()) {
			case R.id.iv_newsource_subscribe_add:
				if (!requestPending) {
					subscribe(position, loadingDialog);
				}

				break;
			}
		}

	}

	/**
	 * 订阅
	 * 
	 * @param position
	 */

	public final void subscribe(int position, LoadingDialog dialog) {
		// The flag is raised before anything else so that later taps are blocked even while the
		// dialog is being shown.
		requestPending = true;
		if (dialog != null) {
			dialog.show();
			dialog.showProgress();
		}
		selected = interests.get(position);
		if (selected != null) {
			String category = selected.getCategory();
			// Each category maps to a pair of request ids: interest 1/2, srp 13013/13015, group
			// 13037/13034. Subscriber 0 sends the first of the pair and any other value sends the
			// second; onResponse switches on these ids.
			if (category.equals(categoryInterest)) {
				if (selected.getSubscriber() == 0) {
					String userId = UserManager.getInstance().getUserId() + "";
					AppSettings.getToken();
					String interestId = selected.getId() + "";
					AppSettings.getClientType();
					SubscribeRequest request = new SubscribeRequest(1,this);
					request.setParams(userId, interestId,
							"alllist.subscribe.external");
					RequestManager.getInstance().add(request);
				} else {
					// 2 is the id handled by case 2 in onResponse.
					SubscribeApi.unsubscribe(2, UserManager.getInstance()
							.getUserId() + "", AppSettings.getToken(),
							selected.getId() + "", AppSettings.getClientType() + "",
							this, "alllist.subscribe.external");
				}
			} else if (category.equals(categorySrp)) {
				if (selected.getSubscriber() == 0) {
					SrpSubscribeRequest srpRequest = new SrpSubscribeRequest(
							13013, this);
					srpRequest.setParams(selected.getKeyword(),
							selected.getSrpId(), "-1", "", categorySrp,
							"alllist.subscribe.external");
					RequestManager.getInstance().add(srpRequest);
				} else {
					CancelSubscribeRequest request = new CancelSubscribeRequest(
							13015, this);
					// Cancelling uses the subscribe id stored on the item by the 13013 reply.
					request.setParams(selected.getSubscribe_id(), categorySrp,
							selected.getSrpId(),
							"alllist.subscribe.external");
					RequestManager.getInstance().add(request);
				}
			}

			else if (category.equals(categoryGroup)) {
				if (selected.getSubscriber() == 0) {
					GroupSubscribeRequest groupRequest = new GroupSubscribeRequest(
							13037, this);
					// A group subscribe is keyed by the item id, while a group unsubscribe uses
					// the stored subscribe id.
					groupRequest.setParams(String.valueOf(selected.getId()));
					RequestManager.getInstance().add(groupRequest);
				} else {
					GroupUnsubscribeRequest request = new GroupUnsubscribeRequest(
							13034, this);
					request.setParams(String.valueOf(selected.getSubscribe_id()));
					RequestManager.getInstance().add(request);
				}
			}
		}
	}

	@Override
	public final void onCancel(Request request) {

	}

	@Override
	public final void onError(Request request) {

		// A code below 700 shows the failure state. Exactly 700 resets the item to unsubscribed,
		// so its row shows the add icon, and closes the dialog. Above 700 only closes the dialog.
		// A null result leaves the dialog open, but the flag is still cleared.
		ErrorResult errorResult = (ErrorResult) request.getErrorResult();
		if (errorResult != null) {
			if (errorResult.getCode() < 700) {
				loadingDialog.showFailed();
			} else {
				if (errorResult.getCode() == 700) {
					selected.setSubscriber(0);
					notifyDataSetChanged();
				}
				loadingDialog.dismiss();
			}
		}
		requestPending = false;
	}

	@Override
	public final void onResponse(Request request) {

		JsonResponse response = (JsonResponse) request.getResponse();
		String subId = "";
		// The request id chosen in subscribe selects the branch; an unmatched id only clears the
		// flag.
		int mKey = request.getRequestId();
		switch (mKey) {
		case 1:
			// The interest subscribe reply stores an entry keyed by the item id with type "0" and
			// reports statistics.
			selected.setSubscriber(1);
			notifyDataSetChanged();
			if (loadingDialog != null)
				loadingDialog.showSubscribed();
			markUpdated(selected.getSrpId());
			SuberedItemInfo subscribedInfo = new SuberedItemInfo();
			subscribedInfo.setId(selected.getId());
			subscribedInfo.setTitle(selected.getKeyword());
			subscribedInfo.setCategory(selected.getCategory());
			subscribedInfo.setImage(selected.getLogo());
			subscribedInfo.setSrpId(selected.getSrpId());
			subscribedInfo.setKeyword(selected.getKeyword());
			subscribedInfo.setType("0");
			subscribedStore.insert(subscribedInfo);
			ChatStatistics.onSubscribe(context, selected.getId() + "."
					+ selected.getKeyword(), "", "subscribe_all_list");
			EventTracker.onEvent(context, "subscribe_add_all_click");
			break;
		case 2:
			selected.setSubscriber(0);
			notifyDataSetChanged();
			// Setting "update" marks subscriptions as changed before the srp-keyed local entry is
			// removed.
			PreferenceUtils.getInstance();
			PreferenceUtils
                    .putBoolean("update", true);
			loadingDialog.showUnsubscribed();
			removeSubscribed();
			ChatStatistics.onUnsubscribe(context, selected.getId() + "."
					+ selected.getKeyword(), "");
			break;
		case 13013:// 搜索圈子
			// The new subscribe id is the string form of the first element of the body's "id"
			// array.
			subId = response.getBody().getAsJsonArray("id").get(0).toString();
			selected.setSubscriber(1);
			selected.setSubscribe_id(subId);
			notifyDataSetChanged();
			if (loadingDialog != null)
				loadingDialog.showSubscribed();
			markUpdated(selected.getSrpId());
			SuberedItemInfo bean = new SuberedItemInfo();
			// The store entry gets an id only when a subscribe id is present, parsed as a long.
			if (!StringUtils.isEmpty((Object) selected.getSubscribe_id())) {
				bean.setId(Long.parseLong(selected.getSubscribe_id()));
			}
			bean.setTitle(selected.getKeyword());
			bean.setCategory(selected.getCategory());
			bean.setImage(selected.getLogo());
			bean.setSrpId(selected.getSrpId());
			bean.setKeyword(selected.getKeyword());
			bean.setType("0");
			subscribedStore.insert(bean);
			break;
		case 13037:// 组织
			try {
				// A missing "subId" is swallowed, so subId stays "" and the check at 360 skips
				// setId.
				subId = response.getBody().get("subId").toString();
			} catch (NullPointerException e) {
			}
			selected.setSubscriber(1);
			selected.setSubscribe_id(subId);
			notifyDataSetChanged();
			if (loadingDialog != null)
				loadingDialog.showSubscribed();
			markUpdated(selected.getSrpId());
			SuberedItemInfo bean1 = new SuberedItemInfo();
			if (!StringUtils.isEmpty((Object) selected.getSubscribe_id())) {
				bean1.setId(Long.parseLong(selected.getSubscribe_id()));
			}
			bean1.setTitle(selected.getKeyword());
			bean1.setCategory(selected.getCategory());
			bean1.setImage(selected.getLogo());
			// Group entries store the item id as srpId, which is the same key the 13034 delete
			// uses.
			bean1.setSrpId(String.valueOf(selected.getId()));
			bean1.setKeyword(selected.getKeyword());
			subscribedStore.insert(bean1);
			break;
		case 13034:// 取消组织
			selected.setSubscriber(0);
			// Clearing the subscribe id makes openInterest fall back to the srp id for this group.
			selected.setSubscribe_id("");
			notifyDataSetChanged();
			PreferenceUtils.getInstance();
			PreferenceUtils.putBoolean("update", true);
			loadingDialog.showUnsubscribed();
			SuberedItemInfo subscribedInfo1 = new SuberedItemInfo();
			subscribedInfo1.setSrpId(String.valueOf(selected.getId()));
			subscribedStore.delete(subscribedInfo1);
			break;
		case 13015:// 取消圈子
			selected.setSubscriber(0);
			notifyDataSetChanged();
			PreferenceUtils.getInstance();
			PreferenceUtils.putBoolean("update", true);
			loadingDialog.showUnsubscribed();
			removeSubscribed();
			break;
		}
		// Cleared after every reply so the next tap can send a request.
		requestPending = false;
	}

	/**
	 * Sets the shared "update" flag and records this srp id as changed.
	 */
	private static void markUpdated(String srpId) {
		PreferenceUtils.getInstance();
		PreferenceUtils.putBoolean("update", true);
		PreferenceUtils.getInstance();
		PreferenceUtils.addUpdatedSrpId(srpId);

	}

	/**
	 * Builds a record holding only the selected item's srp id and passes it to the store's delete.
	 */
	private void removeSubscribed() {
		SuberedItemInfo subscribedInfo = new SuberedItemInfo();
		subscribedInfo.setSrpId(selected.getSrpId());
		subscribedStore.delete(subscribedInfo);
	}

}
