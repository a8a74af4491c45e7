package adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.veldania.priritor.R;
import com.veldania.priritor.circle.model.CommentsForCircleAndNews;
import com.veldania.priritor.im.util.PhotoUtils;
import com.veldania.priritor.net.UrlConfig;
import com.veldania.priritor.utils.StringUtils;
import com.veldania.priritor.utils.UserManager;

import callback.ActionCallback;
import http.CommentRequester;
import http.HttpRequest;
import http.HttpResponseListener;
import http.HttpRequestManager;

import java.util.List;

/**
 * 正文页下的评论列表。comments 前 hotComments.size() 条是热门评论，其余为最新评论，两段各有标题。
 * 自己的评论、作者和圈主可以删除，删除后回调 onDeleteListener。
 */
public class CommentListAdapter extends BaseAdapter implements HttpResponseListener {

	private static final int REQUEST_DELETE = 40018;

	private Context context;
	private List<CommentsForCircleAndNews> comments;
	private List<CommentsForCircleAndNews> hotComments;
	/** 正文作者 */
	private long authorUserId;
	private long interestId;
	/** 评论来源，传给接口 */
	private int from;
	/** 当前用户在圈内的身份，大于 0 为圈主、管理员 */
	private int role;
	/** 评论所属页面 */
	private String url;
	private String srpId;
	private String keyword;
	private int type;
	/** 1 圈子帖子（回复），0 新闻（评论） */
	private int contentMode;
	/** 0 热门在前分两段，其它只按时间 */
	private int sortType;
	/** 当前用户的昵称、头像，用于刚发出的评论 */
	private String nickname;
	private String portraitUrl;
	/** 正文信息，随评论操作一起提交 */
	private String title;
	private String images;
	private String description;
	private String date;
	private String source;
	private CommentRequester requester;
	private ActionCallback onDeleteListener;

	public CommentListAdapter(Context context, List<CommentsForCircleAndNews> comments,
			List<CommentsForCircleAndNews> hotComments, long authorUserId, long interestId, int from) {
		this.context = context;
		this.comments = comments;
		this.hotComments = hotComments;
		this.authorUserId = authorUserId;
		this.interestId = interestId;
		this.from = from;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setContentUrl(String contentUrl) {
		this.url = contentUrl;
	}

	public void setShareUrl(String shareUrl) {
		this.url = shareUrl;
	}

	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}

	public void setSrpId(String srpId) {
		this.srpId = srpId;
	}

	public void setInterestId(long interestId) {
		this.interestId = interestId;
	}

	public void setRole(int role) {
		this.role = role;
		notifyDataSetChanged();
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setContentMode(int contentMode) {
		this.contentMode = contentMode;
	}

	public void setSortType(int sortType) {
		this.sortType = sortType;
	}

	public void setNickName(String nickname) {
		this.nickname = nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public void setUserName(String nickname) {
		this.nickname = nickname;
	}

	public void setPortraitUrl(String portraitUrl) {
		this.portraitUrl = portraitUrl;
	}

	public void setPortrait(String portraitUrl) {
		this.portraitUrl = portraitUrl;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setImages(String images) {
		this.images = images;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public void setSource(String source) {
		this.source = source;
	}

	/**
	 * 页面取评论用的请求者；删除时先取消它未完成的请求，免得旧列表覆盖删除结果
	 */
	public void setRequester(CommentRequester requester) {
		this.requester = requester;
	}

	public void setOnDeleteListener(ActionCallback onDeleteListener) {
		this.onDeleteListener = onDeleteListener;
	}

	public void setOnDataChangeCallback(ActionCallback onDeleteListener) {
		this.onDeleteListener = onDeleteListener;
	}

	@Override
	public int getCount() {
		return comments == null ? 0 : comments.size();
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
			convertView = View.inflate(context, R.layout.detail_comments_item, null);
		}
		final CommentsForCircleAndNews comment = comments.get(position);
		int hotCount = hotComments == null ? 0 : hotComments.size();
		TextView sectionView = (TextView) convertView.findViewById(R.id.remen_tips);
		if (sortType == 0 && (position == 0 || position == hotCount)) {
			String name = contentMode == 1 ? "回复" : "评论";
			sectionView.setVisibility(View.VISIBLE);
			sectionView.setText((position < hotCount ? "热门" : "最新") + name);
		} else {
			sectionView.setVisibility(View.GONE);
		}
		// A comment just sent shows the current user's name and portrait when they are known.
		boolean mine = comment.getIs_current_comment() == 1;
		PhotoUtils.loadImage(PhotoUtils.UriType.HTTP, mine && portraitUrl != null ? portraitUrl : comment.getImage_url(),
				(ImageView) convertView.findViewById(R.id.head_photo));
		((TextView) convertView.findViewById(R.id.comment_nickname)).setText(
				mine && nickname != null ? nickname : comment.getNickname());
		((TextView) convertView.findViewById(R.id.comment_content)).setText(comment.getContent());
		// a comment just sent carries its time in milliseconds (CommentDialog), the listed ones as yyyy-MM-dd HH:mm
		((TextView) convertView.findViewById(R.id.time)).setText(StringUtils.formatDate(comment.getCreate_time()));
		((TextView) convertView.findViewById(R.id.comment_good)).setText(comment.getGood_num());
		convertView.findViewById(R.id.tip_host).setVisibility(
				authorUserId > 0 && String.valueOf(authorUserId).equals(comment.getUser_id()) ? View.VISIBLE : View.GONE);
		View deleteView = convertView.findViewById(R.id.comment_delete);
		deleteView.setVisibility(canDelete(comment) ? View.VISIBLE : View.GONE);
		deleteView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				confirmDelete(comment);
			}
		});
		return convertView;
	}

	/**
	 * 刚发的、自己的评论，或者自己是正文作者、圈主管理员
	 */
	private boolean canDelete(CommentsForCircleAndNews comment) {
		String userId = UserManager.getInstance().getUserId();
		return comment.getIs_current_comment() == 1 || role > 0
				|| (userId != null && (userId.equals(comment.getUser_id()) || userId.equals(String.valueOf(authorUserId))));
	}

	private void confirmDelete(final CommentsForCircleAndNews comment) {
		new AlertDialog.Builder(context).setMessage("确定删除这条评论？")
				.setPositiveButton("删除", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (requester != null) {
							requester.cancelAll();
						}
						HttpRequest request = new HttpRequest(REQUEST_DELETE, CommentListAdapter.this);
						request.setUrl(UrlConfig.HOST + "interest/comment.delete.groovy");
						request.setMethod(HttpRequest.POST);
						request.addParams("comment_id", String.valueOf(comment.getComment_id()));
						request.addParams("url", url);
						request.addParams("srpid", srpId);
						request.addParams("keyword", keyword);
						request.addParams("interest_id", String.valueOf(interestId));
						request.addParams("type", String.valueOf(type));
						request.addParams("from", String.valueOf(from));
						request.addParams("title", title);
						request.addParams("desc", description);
						request.addParams("image", images);
						request.addParams("date", date);
						request.addParams("source", source);
						request.addParams("token", UserManager.getInstance().getToken());
						request.addKeyValue("comment", comment);
						HttpRequestManager.getInstance().addRequest(request);
					}
				}).setNegativeButton("取消", null).show();
	}

	@Override
	public void onHttpResponse(HttpRequest request) {
		CommentsForCircleAndNews comment = (CommentsForCircleAndNews) request.getKeyValue("comment");
		comments.remove(comment);
		if (hotComments != null) {
			hotComments.remove(comment);
		}
		notifyDataSetChanged();
		if (onDeleteListener != null) {
			onDeleteListener.onAction(comment);
		}
	}

	@Override
	public void onHttpError(HttpRequest request) {
		Toast.makeText(context, "删除失败", Toast.LENGTH_SHORT).show();
	}
}
