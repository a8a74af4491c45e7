/*
 * Turns micro-search results into a list whose first rows can be a blogger summary and a hot-topic
 * block, followed by post rows that either quote a reply or stand alone. getBoZhu and getHotTopics
 * read those header blocks from the first one or two results, and getItemViewType uses them to
 * give each position a type. createItemView and bindView switch on that same type to inflate and
 * fill one of four layouts. Taps on the blogger row or on a topic open WebSrcViewActivity with the
 * link under the source_url extra.
 */
package com.veldania.priritor.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veldania.priritor.MainApplication;
import com.veldania.priritor.R;
import com.veldania.priritor.activity.WebSrcViewActivity;
import com.veldania.priritor.im.util.PhotoUtils;
import com.veldania.priritor.module.BoZhu;
import com.veldania.priritor.module.HotTopic;
import com.veldania.priritor.module.ImageUrlInfo;
import com.veldania.priritor.module.ReplyTo;
import com.veldania.priritor.module.Weibo;
import com.veldania.priritor.utils.ImageOptions;
import com.veldania.priritor.utils.StringUtils;
import http.RequestManager;

import java.util.List;

/**
 * @Description: 微搜索的微话题列表/微博列表
 */
public final class WeiboListAdapter extends SearchResultAdapter {

	public WeiboListAdapter(Context context) {
		super(context);
		setViewTypeCount(4);
	}

	/**
	 * 获取微话题的博主信息
	 */
	public final BoZhu getBoZhu() {
		// Only the first result is checked. It counts as a blogger block when its boZhu has a user
		// with a non-empty name; otherwise null is returned and position 0 is treated as a topic
		// or post row.
		if (results != null && results.size() > 0) {
			BoZhu zhu = results.get(0).boZhu();
			if ((zhu != null) && (zhu.user() != null) && !TextUtils.isEmpty(zhu.user().name())) {
				return zhu;
			}
		}
		return null;
	}

	/**
	 * 获取微话题的热门话题
	 */
	private List<HotTopic> getHotTopics() {
		// The hot topics sit in the result right after the blogger block: index 1 when getBoZhu
		// finds one, index 0 otherwise. Null comes back when that result does not exist.
		if (getBoZhu() != null) {
			if (results != null && results.size() > 1) {
				return results.get(1).hotTopics();
			}
		} else {
			if (results != null && results.size() > 0) {
				return results.get(0).hotTopics();
			}
		}
		return null;
	}

	/**
	 * Values returned by getItemViewType; VIEW_TYPE_NONE covers positions that match no other
	 * case.
	 */
	private static final int VIEW_TYPE_TALK = 3;
	private static final int VIEW_TYPE_WEIBO = 4;
	private static final int VIEW_TYPE_BOZHU = 1;// 博主信息
	private static final int VIEW_TYPE_TOPIC = 2;// 微话题
	private static final int VIEW_TYPE_NETWORK_FAILED = 5;
	private static final int VIEW_TYPE_MORE = 6;
	private static final int VIEW_TYPE_NONE = 0;

	/**
	 * 微话题
	 * 
	 * 列表布局
	 * 
	 */
	@Override
	public int getItemViewType(int position) {
		int size = results.size();

		// 正常区域
		if (position < size) {

			// Example: with three results where the first has a named blogger and the second
			// carries two hot topics, positions 0, 1 and 2 get types 1, 2, and then 3 or 4
			// depending on whether the third post quotes a reply with content.
			if (position == 0 && getBoZhu() != null) { // 博主区域
				return VIEW_TYPE_BOZHU;
			}

			if ((position == 0 && getBoZhu() == null) || (position == 1 && getBoZhu() != null)) {// 热点话题区域
				// 热点话题个数大于0
				if (getHotTopics() != null && getHotTopics().size() > 0) {
					return VIEW_TYPE_TOPIC;
				}
			}

			// 微话题
			ReplyTo replyTo = results.get(position).weibo().replyTo();
			if (replyTo != null && !TextUtils.isEmpty(replyTo.content())) {
				return VIEW_TYPE_TALK;
			} else {
				return VIEW_TYPE_WEIBO;
			}

		} else if (position == size + 1 && hasMore) { // 底部区域
			RequestManager.getInstance();
			if (!RequestManager.isNetworkAvailable(MainApplication.getInstance())) {
				return VIEW_TYPE_NETWORK_FAILED;
			} else {
				return VIEW_TYPE_MORE;
			}
		} else {
			return VIEW_TYPE_NONE;
		}
	}

	/**
	 * 列表布局
	 */
	@Override
	View createItemView(int position, View convertView, SearchViewHolder holder) {
		View view = null;
		int type = this.getItemViewType(position);

		// 1、博主区域
		if (type == VIEW_TYPE_BOZHU) {
			view = inflateView(R.layout.list_item_weibo_summary);
			holder.imageSecond = (ImageView) view.findViewById(R.id.iv_face);
			holder.labelV = (TextView) view.findViewById(R.id.tv_name);

			holder.numberView = (TextView) view.findViewById(R.id.tv_source);
			holder.labelW = (TextView) view.findViewById(R.id.tv_follow);
			holder.labelX = (TextView) view.findViewById(R.id.tv_fans);
			holder.labelY = (TextView) view.findViewById(R.id.tv_weiboCount);
			holder.sourceView = (TextView) view.findViewById(R.id.tv_newWeibo);
			// The whole blogger row is stored as imageContainer so bindView can attach the click
			// listener to it.
			holder.imageContainer = (ViewGroup) view;
		}
		// 2、话题区域
		else if (type == VIEW_TYPE_TOPIC) {
			view = inflateView(R.layout.list_item_weibo_hot_topic);
			holder.imageContainer = (ViewGroup) view.findViewById(R.id.container);
		}
		// 3、微博话题
		else if (type == VIEW_TYPE_TALK) {
			view = inflateView(R.layout.list_item_weibo_reply);
			holder.labelV = (TextView) view.findViewById(R.id.tv_name);
			holder.imageSecond = (ImageView) view.findViewById(R.id.iv_face);
			holder.imageThird = (ImageView) view.findViewById(R.id.iv_image);

			holder.imageFirst = (ImageView) view.findViewById(R.id.iv_reply_image);
			holder.labelU = (TextView) view.findViewById(R.id.tv_replyName);
			holder.sourceView = (TextView) view.findViewById(R.id.tv_content);
			holder.labelZ = (TextView) view.findViewById(R.id.tv_replyContent);
			holder.numberView = (TextView) view.findViewById(R.id.tv_source);
			holder.dateView = (TextView) view.findViewById(R.id.tv_date);
		}
		// 4、微博区域及其他
		else {
			view = inflateView(R.layout.list_item_weibo_normal);
			holder.imageSecond = (ImageView) view.findViewById(R.id.iv_face);
			holder.labelV = (TextView) view.findViewById(R.id.tv_name);

			holder.sourceView = (TextView) view.findViewById(R.id.tv_content);
			holder.numberView = (TextView) view.findViewById(R.id.tv_source);
			holder.dateView = (TextView) view.findViewById(R.id.tv_date);
			holder.imageThird = (ImageView) view.findViewById(R.id.iv_image); // 内容图片
			holder.labelU = (TextView) view.findViewById(R.id.tv_original);
		}

		view.setTag(holder);
		return view;
	}

	@Override
	void bindView(int position, SearchViewHolder holder) {

		holder.item = results.get(position);

		int type = this.getItemViewType(position);

		// 1、博主区域
		if (type == VIEW_TYPE_BOZHU) {
			// Loading the head image is wrapped in try so a failure there does not stop the text
			// fields from being bound.
			try {
				ImageOptions.imageLoader.displayImage(getBoZhu().user().image(), holder.imageSecond, ImageOptions.defaultHeadOptions);
			} catch (Exception e) {
				e.printStackTrace();
			}
			holder.labelV.setText(getBoZhu().user().name());
			holder.numberView.setText(getBoZhu().source());
			// The counts are joined to an empty string so setText receives text.
			holder.labelW.setText("" + getBoZhu().follow());
			holder.labelX.setText("" + getBoZhu().fans());
			holder.labelY.setText("" + getBoZhu().weibo());
			Weibo newWeibo = getBoZhu().newWeibo();
			if (newWeibo != null && !TextUtils.isEmpty(newWeibo.content())) {
				holder.sourceView.setText("最新微博：" + newWeibo.content());
			}
			// The listener reads the URL when the row is tapped, not at bind time.
			// overridePendingTransition casts context to Activity, so this adapter must be built
			// with an Activity context.
			holder.imageContainer.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					String url = getBoZhu().user().url();
					if (!TextUtils.isEmpty(url)) {
						Intent intent = new Intent();
						intent.setClass(context, WebSrcViewActivity.class);
						intent.putExtra("source_url", url);
						context.startActivity(intent);
						((Activity) context).overridePendingTransition(R.anim.left_in, R.anim.left_out);
					}
				}
			});

		}
		// 2、话题区域
		else if (type == VIEW_TYPE_TOPIC) {
			// Clearing first keeps a reused row from collecting the topics of earlier binds. Each
			// topic gets its own inflated item, and its URL is kept as the TextView's tag so the
			// listener reads the link of the view that was tapped.
			holder.imageContainer.removeAllViews();
			for (HotTopic hotTopic : getHotTopics()) {
				LinearLayout ll_root = (LinearLayout) inflateView(R.layout.hot_topic_item);
				TextView tv_item = (TextView) ll_root.findViewById(R.id.tv_item);
				tv_item.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						String url = (String) v.getTag();
						if (!TextUtils.isEmpty(url)) {
							Intent intent = new Intent();
							intent.setClass(context, WebSrcViewActivity.class);
							intent.putExtra("source_url", url);
							context.startActivity(intent);
							((Activity) context).overridePendingTransition(R.anim.left_in, R.anim.left_out);
						}
					}

				});
				tv_item.setText(hotTopic.title());
				tv_item.setTag(hotTopic.url());
				holder.imageContainer.addView(ll_root);
			}

		}
		// 3、微博话题
		else if (type == VIEW_TYPE_TALK) {
			Weibo weibo = results.get(position).weibo();
			// replyTo is not null here, since this type is only assigned when the reply has
			// content.
			ReplyTo replyTo = weibo.replyTo();

			List<ImageUrlInfo> replyImages = weibo.replyTo().image();

			// The reply and post images show only their first small URL, and only when
			// getImageEnabled allows images; otherwise the image view is hidden.
			if (replyImages != null && replyImages.size() > 0) {
				if (!TextUtils.isEmpty(replyImages.get(0).small()) && getImageEnabled()) {
					holder.imageFirst.setVisibility(View.VISIBLE);
					PhotoUtils.loadImage(PhotoUtils.UriType.HTTP, replyImages.get(0).small(), holder.imageFirst, com.veldania.priritor.im.util.ImageOptions.defaultOptions);
				} else {
					holder.imageFirst.setVisibility(View.GONE);
				}
			} else {
				holder.imageFirst.setVisibility(View.GONE);
			}

			holder.labelV.setText(weibo.user().name());
			holder.labelU.setText(replyTo.user().name());
			holder.sourceView.setText(weibo.content());
			holder.labelZ.setText(replyTo.content());

			ImageOptions.imageLoader.displayImage(weibo.user().image(), holder.imageSecond, ImageOptions.defaultHeadOptions);

			List<ImageUrlInfo> images = weibo.image();
			if (images != null && images.size() > 0) {
				if (!TextUtils.isEmpty(images.get(0).small()) && getImageEnabled()) {
					holder.imageThird.setVisibility(View.VISIBLE);
					PhotoUtils.loadImage(PhotoUtils.UriType.HTTP, images.get(0).small(), holder.imageThird, com.veldania.priritor.im.util.ImageOptions.defaultOptions);
				} else {
					holder.imageThird.setVisibility(View.GONE);
				}
			} else {
				holder.imageThird.setVisibility(View.GONE);
			}
			holder.numberView.setText(weibo.source());
			holder.dateView.setText(StringUtils.formatDate(weibo.date()));
		}
		// 4、微博区域及其他
		else {

			Weibo weibo = results.get(position).weibo();

			try {
				ImageOptions.imageLoader.displayImage(weibo.user().image(), holder.imageSecond, ImageOptions.defaultHeadOptions);
			} catch (Exception e) {
				e.printStackTrace();
			}

			List<ImageUrlInfo> images = weibo.image();
			if (images != null && images.size() > 0) {
				if (!TextUtils.isEmpty(images.get(0).small()) && getImageEnabled()) {
					holder.imageThird.setVisibility(View.VISIBLE);
					PhotoUtils.loadImage(PhotoUtils.UriType.HTTP, images.get(0).small(), holder.imageThird);
				} else {
					holder.imageThird.setVisibility(View.GONE);
				}
			} else {
				holder.imageThird.setVisibility(View.GONE);
			}

			holder.labelV.setText(weibo.user().name());
			holder.sourceView.setText(weibo.content());
			holder.dateView.setText(StringUtils.formatDate(weibo.date()));
			// category 为 1 时显示原创标记
			if (weibo.category() == 1) {
				holder.numberView.setVisibility(View.GONE);
				holder.labelU.setVisibility(View.VISIBLE);
			} else {
				holder.numberView.setVisibility(View.VISIBLE);
				holder.labelU.setVisibility(View.GONE);
				holder.numberView.setText(weibo.source());
			}
		}
	}

}
