/*
 * Plays back a recorded live broadcast as a chain of video segments, and replays its stored chat
 * comments in step with the playback position. onCreate reads the review from the intent, fills
 * the anchor header and registers a broadcast receiver and a screen monitor. It then sends the
 * 10022 status request and the 10019 follow request. The 10022 response builds the chat list,
 * loads the first segment and installs the playback listeners. Each segment's timeSpan, times
 * 1000, maps a timeline position to a segment index and an offset. Comment batches from the
 * presenter wait in pendingComments until progress posts message 2, which releases due entries
 * through the batched addChatMessage path.
 */
package com.veldania.priritor.live.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.ZSImageView;
import com.veldania.priritor.live.LoginUtils;
import com.veldania.priritor.live.R;
import com.veldania.priritor.bases.RightSwipeActivity;
import com.veldania.priritor.live.model.ChatEntity;
import com.veldania.priritor.live.model.CurLiveInfo;
import com.veldania.priritor.live.model.LiveAnchorInfo;
import com.veldania.priritor.live.model.LiveRecordCommentItemInfo;
import com.veldania.priritor.live.model.LiveRecordCommentListInfo;
import com.veldania.priritor.live.model.LiveRecordSplitsInfo;
import com.veldania.priritor.live.model.LiveReviewInfo;
import com.veldania.priritor.live.model.LiveRoom;
import com.veldania.priritor.live.model.MemberInfo;
import com.veldania.priritor.live.model.MySelfInfo;
import com.veldania.priritor.live.net.LiveRequest;
import com.veldania.priritor.live.net.ResponseListener;
import com.veldania.priritor.live.net.req.LiveReviewStatusRequest;
import com.veldania.priritor.live.net.req.LiveUserInfoRequest;
import com.veldania.priritor.live.net.resp.LiveReviewStatusResp;
import com.veldania.priritor.live.net.resp.LiveUserInfoResp;
import com.facebook.drawee.view.ZSImageOptions;
import com.veldania.priritor.live.utils.SxbLog;
import com.veldania.priritor.live.utils.ToastUtils;
import com.veldania.priritor.media.ijk.IjkVideoPlayer;
import com.veldania.priritor.media.live.LiveReviewPlayer;
import com.veldania.priritor.media.utils.NetworkDialog;
import com.veldania.priritor.media.utils.ScreenEventMonitor;

import sdk.LiveSdkManager;

import engine.LiveReviewPresenter;
import live.engine.LoginNavigator;
import live.engine.RequestSender;

import listeners.CommentCallback;

import adapter.ChatAdapter;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Serves as its own click listener, HTTP response listener and comment callback, so the views, the
 * request sender and the presenter all call back into this one instance.
 */
public class LiveReViewPlayActivity extends RightSwipeActivity implements View.OnClickListener, ResponseListener, CommentCallback
{
	static final String            TAG             = LiveReViewPlayActivity.class.getName();
	LiveReviewPlayer               videoPlayer;
	LiveReviewInfo                 reviewInfo;
	LiveReviewPresenter            presenter;
	/**
	 * Segments from the 10022 response in playback order; currentUrlIndex is the segment loaded in
	 * the player, advanced by onCompletion and moved by onSeek.
	 */
	ArrayList<LiveReviewStatusResp.RecordUrl> recordUrls;
	int currentUrlIndex;
	/**
	 * 直播，ui
	 */
	
	private String                 anchorUserId;                              //该主播id
	private String                 anchorNickname;
	private String                 anchorImage;
	private String                 coverUrl;
	private View                   headUpLayout;
	private ZSImageView                   headIcon;
	private TextView               broadcastTimeView;
	private TextView               heartCountView;
	private ImageView              followButton;
	MemberInfo                     hostMemberInfo;                            //主播信息
	/**
	 * 聊天
	 */
	private ListView               msgListView;
	ChatAdapter                    chatAdapter;
	ArrayList<ChatEntity>          displayMessages;
	/**
	 * Chat batching state: hasNewMessage marks entries waiting in pendingChatEntities, and
	 * isScheduled stays true while a 500 ms flush task is pending on the single timer, which
	 * onDestroy cancels.
	 */
	private boolean                hasNewMessage;
	private boolean                isScheduled;
	private final Timer timer = new Timer();
	private TimerTask              delayTask;
	private boolean                isHost;                                    //判断是否是主播自己
	private View                   loadingView;
	/**
	 * Entries added since the last flush; flushPendingMessages moves them into displayMessages all
	 * at once.
	 */
	ArrayList<ChatEntity>          pendingChatEntities = new ArrayList<ChatEntity>();

	/**
	 * Called from an activity context, so no new-task flag is set.
	 */
	public static void launch(Context context, LiveReviewInfo info)
	{
		launchFromOuter(context, info, false);
	}
	
	/**
	 * The review travels as a Serializable extra under the key onCreate reads back; fromOuter adds
	 * FLAG_ACTIVITY_NEW_TASK, which Android requires when starting an activity from a non-activity
	 * context.
	 */
	public static void launchFromOuter(Context context, LiveReviewInfo info, boolean fromOuter)
	{
		Intent intent = new Intent(context, LiveReViewPlayActivity.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("LiveReviewInfo", info);
		intent.putExtras(bundle);
		if (fromOuter)
		{
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_livereivewplay);

		videoPlayer = (LiveReviewPlayer) findViewById(R.id.videoView);
		headUpLayout = findViewById(R.id.live_head_up_layout);
		headIcon = (ZSImageView) findViewById(R.id.head_icon);
		broadcastTimeView = (TextView) findViewById(R.id.broadcasting_time);
		heartCountView = (TextView) findViewById(R.id.heart_counts);
		followButton = (ImageView) findViewById(R.id.btn_follow_host);
		loadingView = findViewById(R.id.loadingView);
		msgListView = (ListView) findViewById(R.id.im_msg_listview);

		findViewById(R.id.btn_back).setOnClickListener(this);
		headIcon.setOnClickListener(this);
		followButton.setOnClickListener(this);
		headUpLayout.setOnClickListener(this);

		// The presenter is created before the review is handed to it; later calls such as share,
		// follow and loadComments go through it.
		presenter = new LiveReviewPresenter(context, this);

		reviewInfo = (LiveReviewInfo)getIntent().getSerializableExtra("LiveReviewInfo");
		
		presenter.setReviewInfo(reviewInfo);
		LiveAnchorInfo anchorInfo = reviewInfo.getAnchorInfo();
		
		// Without anchor info the review is treated as the logged-in user's own, so isHost is set
		// and the follow button is hidden below.
		if(anchorInfo != null)
		{
			anchorUserId = String.valueOf(anchorInfo.getUserId());
			anchorNickname = anchorInfo.getNickname();
			anchorImage = anchorInfo.getUserImage();
			if(anchorUserId.equalsIgnoreCase(LoginNavigator.getUserId()))
			{
				isHost = true;
			}
		}else
		{
			anchorUserId = LoginNavigator.getUserId();
			anchorNickname = LoginNavigator.getNickname();
			anchorImage = LoginNavigator.getUserImage();
			isHost = true;
		}
		// The view named for broadcast time shows the anchor's nickname here.
		broadcastTimeView.setText(anchorNickname);
		
		

		if (reviewInfo != null)
		{
			// Cover falls back in order: live background, then thumbnail, then the anchor's
			// avatar; for example an empty background and a set thumbnail give the thumbnail.
			coverUrl = !TextUtils.isEmpty(reviewInfo.getLiveBg()) ? reviewInfo.getLiveBg() : reviewInfo.getLiveThumb();
			if(TextUtils.isEmpty(coverUrl)){
				coverUrl = anchorImage;
			}
			headIcon.setImageURI(anchorImage, ZSImageOptions.createCircle(this, R.drawable.live_default_head_big));

			LiveRoom roomInfo = reviewInfo.getLiveRoom();
			if (roomInfo != null)
			{
				heartCountView.setText(String.valueOf(roomInfo.getWatchCount()));
			}
			// hideFollowButton only acts when the button is visible, so for the host it hides the
			// button and narrows the header.
			if (isHost)
			{
				hideFollowButton(false);
			}
			else
			{
				followButton.setVisibility(View.VISIBLE);
			}

			// The loading view stays up and the player hidden until a 10022 response with status 1
			// makes the player visible.
			loadingView.setVisibility(View.VISIBLE);
			videoPlayer.setVisibility(View.GONE);
		}

		// The high priority places this receiver early in ordered broadcasts, so abortBroadcast in
		// onReceive can stop lower-priority receivers from getting a phone-network notice.
		if(videoUpdateReceiver == null){
			IntentFilter itFilter = new IntentFilter();
			itFilter.addAction("refresh_video");
			itFilter.addAction("net_status_action");
			itFilter.setPriority(111120);
			videoUpdateReceiver = new VideoUpdateBroadCastRecever();
			registerReceiver(videoUpdateReceiver, itFilter);
		}

		// Every screen and system-dialog callback, screen-on and user-present included, pauses the
		// player and calls onEnterBackground; playback resumes only through onResume or the
		// network dialog.
		if (overlayController == null)
		{
			overlayController = new ScreenEventMonitor(context);
			overlayController.setSystemDialogListener(new ScreenEventMonitor.SystemDialogListener()
			{
				@Override
				public void onScreenOff()
				{
					if (videoPlayer != null)
					{
						videoPlayer.pause();
					}
					videoPlayer.onEnterBackground();
				}

				@Override
				public void onHomeKey()
				{
					if (videoPlayer != null)
					{
						videoPlayer.pause();
					}
					videoPlayer.onEnterBackground();
				}

				@Override
				public void onRecentApps()
				{
					if (videoPlayer != null)
					{
						videoPlayer.pause();
					}
					videoPlayer.onEnterBackground();
				}
			});
			overlayController.setScreenListener(new ScreenEventMonitor.ScreenListener()
			{
				@Override
				public void onScreenOn()
				{
					if (videoPlayer != null)
					{
						videoPlayer.pause();
					}
					videoPlayer.onEnterBackground();
				}

				@Override
				public void onScreenOff()
				{
					if (videoPlayer != null)
					{
						videoPlayer.pause();
					}
					videoPlayer.onEnterBackground();
				}

				@Override
				public void onUserPresent()
				{
					if (videoPlayer != null)
					{
						videoPlayer.pause();
					}
					videoPlayer.onEnterBackground();
				}
			});
			overlayController.register();
		}

		// Request ids 10022 and 10019 are the keys onHttpResponse and onHttpError switch on.
		LiveReviewStatusRequest liveReviewStatusRequest = new LiveReviewStatusRequest(10022, this);
		String reviewId = reviewInfo.getLiveId();
		// A live id that is empty or "0" marks an old live, which sends the foreshow id as the
		// type; any other id sends an empty type.
		boolean isOldLive = TextUtils.isEmpty(reviewId) || "0".equalsIgnoreCase(reviewId);
		String reviewType = isOldLive ? reviewInfo.getForeshowId() : ""; //旧的直播传预告id，否则为空
		liveReviewStatusRequest.setParams(reviewId, reviewType);
		RequestSender.getInstance().sendRequest(context, liveReviewStatusRequest);

		requestFollowInfo(anchorUserId);

		LiveSdkManager.getInstance().init(getApplicationContext());
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		pausePlayer();
		stopPlayer();
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		resumePlayer();
	}

	/**
	 * Cancelling the timer stops further flush tasks, and clearing the handler drops queued
	 * messages 1 and 2, so neither touches the views after teardown.
	 */
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		timer.cancel();
		handler.removeCallbacksAndMessages(null);

		//释放视频资源
		if(recordUrls!=null)
		{
		    recordUrls = null;
		}
		
		//释放网络请求资源
		context = null;
		stopPlayer();
		
		//释放注册过的广播接收者
		try{
			if(videoUpdateReceiver!=null){
				unregisterReceiver(videoUpdateReceiver);
				videoUpdateReceiver = null;
			}
		}catch(Exception e){
			
		}
		
		//释放ScreenEventMonitor资源
		if(overlayController!=null){
			overlayController.unregister();
			overlayController = null;
		}
		
		// With the player null, the posted start runnables and the listener null checks skip their
		// work.
		videoPlayer = null;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
	}

	//---------OnClick
	@Override
	public void onClick(View view)
	{
		// Branches by view id: back closes, follow needs a login, and the avatar or header opens
		// the anchor's member card.
		if (view.getId() == R.id.btn_back)
		{
			finish();
		}
		else if (view.getId() == followButton.getId())
		{
			//未登录先去登录
			if (!LoginUtils.isLogin())
			{
				presenter.login();
			}
			else
			{
				hideFollowButton(false);
				presenter.follow(anchorUserId);
			}
		}
		else if (view.getId() == headIcon.getId() || view.getId() == headUpLayout.getId())
		{
			LiveAnchorInfo anchorInfo = reviewInfo.getAnchorInfo();
			// A fresh MemberInfo is built on each tap; the 10019 response sent next fills in its
			// follow and fan counts.
			MemberInfo  memberInfo2 = new MemberInfo(anchorUserId, anchorNickname, anchorImage);
            hostMemberInfo = memberInfo2;
			presenter.showMemberInfo(this, hostMemberInfo, String.valueOf(anchorUserId).equals(MySelfInfo.getInstance().getId()));
			requestFollowInfo(anchorUserId);
		}

	}

	/**
	 * Sends 10019 with the viewer's id, the target id and the current live id; the response is
	 * matched back to the anchor through the hostId parameter.
	 */
	public void requestFollowInfo(String hostId)
	{
		LiveUserInfoRequest userInfoRequest = new LiveUserInfoRequest(10019, this);
		userInfoRequest.setParams(MySelfInfo.getInstance().getId(), hostId, CurLiveInfo.getLiveId());
		RequestSender.getInstance().sendRequest(context, userInfoRequest);
	}

	@Override
	public void onHttpResponse(LiveRequest request)
	{
		switch (request.getRequestId())
		{
			case 10019:
				LiveUserInfoResp userInfoResp = (LiveUserInfoResp)request.getResponse();
				int isFollow = userInfoResp.getIsFollow();
				// Chat-item taps also send 10019 for other users; matching hostId against
				// anchorUserId keeps those replies from touching the anchor's button or card.
				String followInfoUserId = request.getParams().get("hostId");
				// Any nonzero follow flag for the anchor hides the follow button.
				if (isFollow != 0 && TextUtils.equals(followInfoUserId, anchorUserId))
				{
					hideFollowButton(false);
				}
				if (hostMemberInfo != null && TextUtils.equals(followInfoUserId, anchorUserId))
				{
					hostMemberInfo.setFollowCount(userInfoResp.getFollowCount());
					hostMemberInfo.setFansCount(userInfoResp.getFansCount());
					hostMemberInfo.setIsFollow(isFollow);
					presenter.updateMemberInfo(hostMemberInfo, hostMemberInfo.getUserId() == MySelfInfo.getInstance().getId());
				}
				break;
			case 10022:
				// A null response closes the activity; a status other than 1 shows a
				// deleted-review toast and closes it.
				LiveReviewStatusResp reviewStatusResp = (LiveReviewStatusResp)request.getResponse();
				if(reviewStatusResp != null)
			   {
					if(reviewStatusResp.getLiveStatus() == 1) //回看存在
					{
						recordUrls = (ArrayList<LiveReviewStatusResp.RecordUrl>) reviewStatusResp.getLiveRecordUrl();
						totalTimeSpan = reviewStatusResp.getTimeSpan();
						reviewInfo.setShortUrl(reviewStatusResp.getShortUrl());
						presenter.setReviewInfo(reviewInfo);
						
						heartCountView.setText(String.valueOf(reviewStatusResp.getWatchCount()));
						// Total duration is the larger of the reported span and the sum of the
						// split spans; for example a reported 3600 with splits 1800 and 2000 gives
						// 3800.
						ArrayList<LiveRecordSplitsInfo> splitTime = reviewStatusResp.getSplitTime();
						long time = 0;
						for(LiveRecordSplitsInfo splitInfo : splitTime){
							time += splitInfo.getTimeSpan();
							splitInfo.setFinishTime();
						}
						if(time > totalTimeSpan){
							totalTimeSpan = (int) time;
						}
						presenter.setSplitTimes(splitTime);
						// displayMessages and chatAdapter are created only here; onSeek,
						// onProgress and flushPendingMessages all rely on them.
						msgListView.setCacheColorHint(0);
						msgListView.setOverScrollMode(View.OVER_SCROLL_NEVER);
						displayMessages = new ArrayList<ChatEntity>();
						chatAdapter = new ChatAdapter(this, msgListView, displayMessages);
						msgListView.setAdapter(chatAdapter);
						
						msgListView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
							@Override
							public void onItemClick(AdapterView<?> arg0, View view, int item, long arg3)
							{
								final ChatEntity entity = (ChatEntity) arg0.getItemAtPosition(item);
								// Entries with an empty id, such as the system notice added in
								// onProgress, open no member card.
								if(TextUtils.isEmpty(entity.getId())){
									return;
								}
								presenter.showMemberInfo(LiveReViewPlayActivity.this, 
										new MemberInfo(entity.getId(), entity.getSenderName(), entity.getSenderImage()), 
										String.valueOf(entity.getId()).equals(MySelfInfo.getInstance().getId()));
								requestFollowInfo(entity.getId());
							}
							});

						// Playback starts from segment 0; the player gets the whole-timeline
						// duration, and segment offsets are handled in the playback listener.
						if(videoPlayer != null){
							videoPlayer.setVisibility(View.VISIBLE);
							if (recordUrls != null && recordUrls.size() > 0)
							{
								currentUrlIndex = 0;
								videoPlayer.setVideoPath(recordUrls.get(currentUrlIndex).getUrl());
							}
							videoPlayer.setCoverUrl(coverUrl);
							videoPlayer.setDuration(totalTimeSpan);
							videoPlayer.setTitle("");
							videoPlayer.setShareIcon(R.drawable.btn_live_share_selector);
							// Share returns true after handing off to the presenter; close only
							// stops the player and leaves the activity open.
							videoPlayer.setControlListener(new LiveReviewPlayer.ControlListener()
								{
									@Override
									public boolean onShareClick()
									{
										presenter.share(LiveReViewPlayActivity.this);
										return true;
									}

									@Override
									public void onCloseClick()
									{
										stopPlayer();
									}
								});
							videoPlayer.setPlaybackListener(new LiveReviewPlayer.PlaybackListener()
								{
									// Moves to the next segment and returns true when one was
									// started, or false after the last segment. The player
									// listener is cleared before the new path is set. Start is
									// delayed by 800 ms and then given the time offset of the
									// earlier segments.
									@Override
									public boolean onCompletion()
									{
										if (videoPlayer != null)
										{
											boolean isNext = false;
											currentUrlIndex++;
											if (currentUrlIndex < recordUrls.size())
											{
												String mVideoPath = recordUrls.get(currentUrlIndex).getUrl();
												IjkVideoPlayer.getInstance(context).listener = null;
												videoPlayer.setVideoPath(mVideoPath);
												videoPlayer.postDelayed(new Runnable()
													{
														@Override
														public void run()
														{
															if (videoPlayer != null)
															{
																videoPlayer.start();
																int nowTimeSpan = 0;
																// Offset is the sum of earlier segment spans; with
																// spans "60" and "90" and currentUrlIndex 2 it is
																// 150000.
																for (int i = 0; i < currentUrlIndex; i++)
																{
																	if (recordUrls.get(i) != null)
																	{
																		String timeSpanStr = recordUrls.get(i).getTimeSpan();
																		// The span string is trimmed before parsing; a
																		// non-numeric value makes Integer.valueOf throw
																		// NumberFormatException.
																		int timeSpan = Integer.valueOf(timeSpanStr.trim()) * 1000;
																		nowTimeSpan += timeSpan;
																	}
																}
																videoPlayer.setTimeOffset(nowTimeSpan);
															}
														}
													}, 800);
												SxbLog.e(TAG, "next url :" + mVideoPath);
												isNext = true;
											}
											return isNext;
										}
										return false;
									}

									@Override
									public int onSeek(int position)
									{
										if(position == 0){
											currentTimeSpan = -1;
										}else{
											currentTimeSpan = position;
										}
										displayMessages.clear();
										pendingChatEntities.clear();
										if (pendingComments != null) { pendingComments.clear(); }
										chatAdapter.notifyDataSetChanged();
										long seekTimeSpan = presenter.getCommentTimeSpan(position);
										presenter.loadComments(seekTimeSpan);
										// A single segment covers the whole timeline, so the
										// position needs no mapping.
										if (recordUrls.size() == 1)
										{
											return position;
										}
										if (videoPlayer != null)
										{
											// Picks the first segment whose cumulative end reaches
											// the position; with spans 60, 90 and 30 and position
											// 100000 the ends are 60000 and 150000, so the index
											// is 1.
											int index = 0;
											int timeSpanIndex = 0;
											for (LiveReviewStatusResp.RecordUrl recordUrl : recordUrls)
											{
												int timeSpan = Integer.valueOf(recordUrl.getTimeSpan().trim()) * 1000;
												timeSpanIndex += timeSpan;
												if (timeSpanIndex >= position)
												{
													break;
												}
												index++;
											}
											// Where the target's segment starts on the timeline.
											int timeSpan = 0;
											// For index 1 in the example this gives 60000, so the
											// seek lands at 40000 inside segment 1.
											for (int i = 0; i < index; i++){
												timeSpan += Integer.valueOf(recordUrls.get(i).getTimeSpan().trim()) * 1000;
											}
											// When the target lies in the segment already playing,
											// no reload happens and the position inside that
											// segment is returned.
											if (index != currentUrlIndex)
											{
												currentUrlIndex = index;
												// A position past the last segment's end leaves
												// index equal to the list size; this check then
												// fails and the whole-timeline position is returned
												// unchanged at the end.
												if (currentUrlIndex < recordUrls.size())
												{
													int seekToPosition = position - timeSpan;
													if(seekToPosition < 0){
														seekToPosition = 0;
													}
													if (currentUrlIndex == 0)
													{
														videoPlayer.setFirstSegment(true);
													}
													SxbLog.e(TAG, "next seekToTimeInIndex :" + seekToPosition);
													String mVideoPath = recordUrls.get(currentUrlIndex).getUrl();
													// The new path is set, the player stopped and its
													// listener cleared, then started 800 ms later; the
													// caller receives the offset inside the new segment.
													videoPlayer.setVideoPath(mVideoPath);
													videoPlayer.stop();
													IjkVideoPlayer.getInstance(context).listener = null;
													videoPlayer.postDelayed(new Runnable(){
														@Override
														public void run(){
															if (videoPlayer != null) { videoPlayer.start(); }
														}
													}, 800);
													SxbLog.e(TAG, "next url :" + mVideoPath);
													return seekToPosition;
												}
											}
											else
											{
												return position - timeSpan;
											}
										}
										return position;
									}

									@Override
									public void onProgress(int position)
									{
										if (position == 0 && currentTimeSpan != 0)
										{
											currentTimeSpan = position;
											displayMessages.clear();
											pendingChatEntities.clear();
											chatAdapter.notifyDataSetChanged();
											addChatMessage("", getString(R.string.live_system_name), "", getString(R.string.live_system_notify), 10);
											presenter.loadComments(0L);
										}
										if (position > currentTimeSpan + 300)
										{
											currentTimeSpan = position;
											handler.sendEmptyMessage(2);
										}
									}
								});
							// Start is skipped when the duration is 0, leaving the player visible
							// with the cover shown.
							IjkVideoPlayer.getInstance(context).listener = null;
							if (totalTimeSpan != 0)
							{
								videoPlayer.start();
							}
						}
			   }else {
				   ToastUtils.show(context, R.string.live_has_delete);
				   finish();
			   }
			}else
			{
				finish();
			}
			break;
		}
	}

	/**
	 * Only a failed status request closes the activity; a failed 10019 follow lookup leaves the
	 * screen as it is.
	 */
	@Override
	public void onHttpError(LiveRequest request)
	{
		switch (request.getRequestId())
		{
			case 10022:
				finish();
				break;
		}
	}

	/**
	 * Any comment error from the presenter hides the follow button.
	 */
	@Override
	public void onCommentError(String num, String host)
	{
		hideFollowButton(false);
		
	}

	/**
	 * Each batch replaces the previous one; handler message 2 drains it from the head as playback
	 * passes each entry's time.
	 */
	@Override
	public void onCommentsLoaded(ArrayList<LiveRecordCommentListInfo> comments)
	{
		pendingComments = comments;
	}

	/**
	 * The button is hidden only when it is visible, and the header width is set to WRAP_CONTENT so
	 * the header shrinks to its content; needAnim is not read.
	 */
	private void hideFollowButton(boolean needAnim)
	{
		if (followButton.getVisibility() == View.VISIBLE)
		{
			followButton.setVisibility(View.GONE);
			RelativeLayout.LayoutParams headParams = (RelativeLayout.LayoutParams) headUpLayout.getLayoutParams();
			headParams.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
			headUpLayout.setLayoutParams(headParams);
		}
	}

	/**
	 * An empty name becomes the tourist label, and a name equal to the anchor's nickname becomes
	 * the host role label. The entry is shown at once unless a flush is already scheduled, in
	 * which case it waits for that flush.
	 */
	public void addChatMessage(String userId, String userName, String userAvator, String message, int type)
	{
		ChatEntity entity = new ChatEntity();
		if (TextUtils.isEmpty(userName))
		{
			userName = getString(R.string.live_tourist);
		}
		if(TextUtils.equals(anchorNickname, userName)){
			userName = getString(R.string.live_meet_chat_role_host);
		}
		entity.setId(userId);
		entity.setSenderName(userName);
		entity.setSenderImage(userAvator);
		entity.setContext(message);
		entity.setType(type);
		hasNewMessage = true;
		pendingChatEntities.add(entity);
		if (!isScheduled)
		{
			flushPendingMessages();
		}
	}

	/**
	 * With three messages inside 500 ms, the first is shown at once and schedules a flush; the
	 * other two appear together when message 1 arrives, which schedules again. The next tick finds
	 * nothing new and clears isScheduled.
	 */
	private void flushPendingMessages()
	{
		if (hasNewMessage)
		{
			isScheduled = true;
			hasNewMessage = false;
			displayMessages.addAll(pendingChatEntities);
			pendingChatEntities.clear();
			chatAdapter.notifyDataSetChanged();
			if (delayTask != null)
			{
				delayTask.cancel();
			}
			delayTask = new TimerTask()
			{
				@Override
				public void run()
				{
					// The TimerTask runs on the timer's thread; posting message 1 moves the list
					// update onto the handler's thread.
					handler.sendEmptyMessage(1);
				}
			};
			timer.schedule(delayTask, 500);
		}
		else
		{
			isScheduled = false;
		}
	}
	
	/**
	 * Acts only while playState is 2: it pauses, then the dialog either resumes or closes the
	 * activity, and it is not shown while the activity is finishing.
	 */
	public void showNetworkWarning()
	{
		if(videoPlayer != null && videoPlayer.playState == 2)
		{
			pausePlayer();
			NetworkDialog dialog = NetworkDialog.getInstance(this, new NetworkDialog.DialogClickListener()
			{
				@Override
				public void onContinueClick()
				{
					resumePlayer();
				}
				
				@Override
				public void onCancelClick()
				{
					finish();
				}
			});
			if(!isFinishing())
			{
				dialog.show();
			}
		}
	}
	
	/**
	 * These wrappers check for null because onDestroy clears videoPlayer while callbacks can still
	 * arrive.
	 */
	private void pausePlayer()
	{
		if (videoPlayer != null)
		{
			videoPlayer.pause();
		}
	}
	
	private void resumePlayer()
	{
		if (videoPlayer != null)
		{
			videoPlayer.resume();
		}
	}
	
	final void stopPlayer()
	{
		if (videoPlayer != null)
		{
			videoPlayer.stop();
		}
	}
	
	 /**
	  * refresh_video with status video_status_stop closes the activity; net_status_phone shows the
	  * network warning and aborts the ordered broadcast; net_status_no gets no handling.
	  */
	 public class VideoUpdateBroadCastRecever extends BroadcastReceiver
	    {
	        @Override
	        public void onReceive(Context arg0, Intent intent)
	        {
	        	
	        	String action = intent.getAction();
	            if (action.equals("refresh_video"))
	            {
	                String status = intent.getStringExtra("status");
	                intent.getIntExtra("palyPosition", 0);
	                if ("video_status_stop".equals(status))
	                {
	                	LiveReViewPlayActivity.this.finish();
	                }
	            }
	            if(action.equals("net_status_action"))
	            {
	            	String netStatus = intent.getStringExtra("net_status");
	            	if("net_status_phone".equalsIgnoreCase(netStatus))
	            	{
	            		showNetworkWarning();
	            		abortBroadcast();
	            	}else if("net_status_no".equalsIgnoreCase(netStatus))
	            	{
	            		
	            	}
	            }
	        }
	    }
	 private VideoUpdateBroadCastRecever videoUpdateReceiver;
	 private ScreenEventMonitor overlayController;
	/**
	 * Comments with a time below this value have been released to the chat; -1 before playback
	 * makes the first report of 0 trigger the restart path in onProgress.
	 */
	long currentTimeSpan = -1;// 已经播放的时长
	private int totalTimeSpan;
	private long lastMsgTimeSpan;
	/**
	 * Current comment batch from the presenter, read and removed from index 0.
	 */
	ArrayList<LiveRecordCommentListInfo> pendingComments;
	// 1：刷新聊天列表；2：显示播放进度之前的评论
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler()
	{
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);
			switch (msg.what)
			{
				case 1:
				{
					flushPendingMessages();
					break;
				}
				case 2:
				{
					// Releases comments whose time is below currentTimeSpan and stops at the first
					// one not yet due, which stays queued; with currentTimeSpan 5000 and times
					// 1200, 4800 and 7000, two are shown. Entries with time 0 or less are removed
					// without being shown.
					while (pendingComments != null && !pendingComments.isEmpty())
					{
						final LiveRecordCommentListInfo comment = pendingComments.get(0);
						lastMsgTimeSpan = comment.getTimeSpan() ;
						if (lastMsgTimeSpan >= currentTimeSpan)
						{
							break;
						}
						else if (lastMsgTimeSpan > 0)
						{
							int action = comment.getUserAction();
							LiveRecordCommentItemInfo actionParam = comment.getActionParam();
							// Action -1 is shown as plain text, 12 as a gift line built from count
							// and gift name, and 14 as a comment; any other action is dropped.
							if(action == -1){
								action = 0;
							}
							switch(action){
								case 0:
									String actionUserAvator = actionParam.getUserImage();
									addChatMessage(actionParam.getUserId(), actionParam.getNickname(), actionUserAvator, actionParam.getMessage(), 0);
									break;
								case 12:
									String giftUserAvator = actionParam.getUserInfo().getUserImage();
									String giftUserId = actionParam.getUserInfo().getUserId();
									String giftUserName = actionParam.getUserInfo().getNickname();
									String giftName = actionParam.getGiftInfo().getGiftName();
									String giftCount = actionParam.getGiftCount() + "";
									addChatMessage(giftUserId, giftUserName, giftUserAvator, getString(R.string.live_gift_send) + giftCount + getString(R.string.live_gift_unit) + giftName, 12);
									break;	
								case 14:
									String commentUserAvator = actionParam.getUserImage();
									String commentUserId = actionParam.getUserId();
									String commentUserName = actionParam.getNickname();
									String commentContext = actionParam.getMessage();
									addChatMessage(commentUserId, commentUserName, commentUserAvator, commentContext, 0);
									break;	
							}
						}
						pendingComments.remove(0);
						// Once a batch empties, the next page is requested from the presenter with
						// the last released comment's id, and the loop ends until onCommentsLoaded
						// supplies it.
						if (pendingComments.isEmpty())
						{
							presenter.loadComments(comment.getId()); 
							break;
						}
					}
					break;
				}
			}
		}
	};
}
