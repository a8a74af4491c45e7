/*
 * Connects live-room messaging events to a chat ListView and to a SyncCallback view. Each incoming
 * event becomes a ChatMeetEntity through addChatMessage. The entity is queued in pendingMessages
 * and moved into the adapter's list by refreshListView, at most once per 500 ms tick. Viewer-count
 * changes, sync info and members found by a 3-second polling TimerTask are all posted to one
 * Handler, so the view is updated on that handler's thread. initView must run before any event
 * arrives, because it creates the lists that addChatMessage and refreshListView use.
 */
package live.engine;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.tencent.TIMMessage;
import com.tencent.TIMValueCallBack;
import com.veldania.priritor.live.R;
import com.veldania.priritor.live.model.ChatMeetEntity;
import com.veldania.priritor.live.model.CurLiveInfo;
import com.veldania.priritor.live.model.GiftWithUerInfo;
import com.veldania.priritor.live.model.LiveMeetMsgInfo;
import com.veldania.priritor.live.model.LiveSilenceAndAdminMsgInfo;
import com.veldania.priritor.live.model.MemberInfo;
import com.veldania.priritor.live.model.MySelfInfo;
import com.veldania.priritor.live.model.SynchronizeInfo;
import com.veldania.priritor.live.utils.SxbLog;
import com.veldania.priritor.live.utils.ToastUtils;

import adapter.ChatMeetAdapter;
import sdk.LiveSdkManager;
import listeners.MessageCallback;
import listeners.SyncCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 即时通信消息控制器
 */
public class LiveChatController implements AdapterView.OnItemClickListener, MessageCallback {
    private static final String TAG = LiveChatController.class.getName();
    private Context context;
    private ListView listView;
    private SyncCallback messageView;
    private LiveImManager imManager;
    /**
     * Starts from the ListView's visibility at construction and is then flipped only by
     * toggleVisible.
     */
    private boolean visible;
    /**
     * The member-sync timer and task are created together once in startMeetingSync and cancelled
     * together in stopTimers.
     */
    Timer memberSyncTimer;
    MemberSyncTask memberSyncTask;
    /**
     * Local viewer count, seeded by setWatchCount, moved by addMember and onUserJoined, and copied
     * into CurLiveInfo on each change.
     */
    private int watchCount;
    /**
     * messages backs the adapter; pendingMessages holds entries that have not yet been flushed
     * into it.
     */
    private ArrayList<ChatMeetEntity> messages;
    private ArrayList<ChatMeetEntity> pendingMessages;
    private ChatMeetAdapter messageAdapter;

    /**
     * Throttle state: listRefreshing stays true while a flush tick is scheduled, and needRefresh
     * marks entries that arrived since the last flush.
     */
    private TimerTask refreshTask = null;
    private Timer refreshTimer = null;
    private boolean listRefreshing = false;
    private boolean needRefresh = false;

    /**
     * Keeps the system meeting notice to one per controller, however often startMeetingSync is
     * called.
     */
    private boolean meetNoticeSent = false;

    public LiveChatController(final Context context, final ListView liveView) {
        this.context = context;
        this.listView = liveView;
        visible = this.listView.getVisibility() == View.VISIBLE;
        // The manager gets this controller as its MessageCallback, so its events arrive in the
        // callback methods below.
        imManager = new LiveImManager(this.context, this);

        LiveSdkManager.getInstance().init(context);
    }

    public final void setMessageView(final SyncCallback liveMessageView) {
        this.messageView = liveMessageView;
    }

    /**
     * Calling this again replaces messages with a new empty list but keeps any existing
     * pendingMessages and refreshTimer.
     */
    public final void initView() {
        messages = new ArrayList<ChatMeetEntity>();
        messageAdapter = new ChatMeetAdapter(this.context, this.messages);
        listView.setAdapter(messageAdapter);
        listView.setOnItemClickListener(this);
        if (this.pendingMessages == null)
            this.pendingMessages = new ArrayList<ChatMeetEntity>();
        if (this.refreshTimer == null)
            this.refreshTimer = new Timer();
    }

    public final boolean isVisible() {
        return visible;
    }

    public final void toggleVisible() {
        visible = !visible;
        listView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public final void startMeetingSync() {
        imManager.setRoomId("" + CurLiveInfo.getRoomNum());
        imManager.sendCustomCmd(1, "");

        // The notice is posted under the local user's own id, nickname and avatar, with role 4 and
        // type 10.
        if (!meetNoticeSent) {
            addChatMessage(MySelfInfo.getInstance().getId(), MySelfInfo.getInstance().getNickname(),
                    MySelfInfo.getInstance().getAvatar(), context.getString(R.string.live_system_meeting_notify),
                    4, 10);
            meetNoticeSent = true;
        }

        // The timer is built only once; it runs as a daemon thread and polls after 1 s and then
        // every 3 s.
        if (memberSyncTimer == null) {
            memberSyncTimer = new Timer(true);
            memberSyncTask = new MemberSyncTask();
            memberSyncTimer.schedule(memberSyncTask, 1000, 3000);
        }

    }

    /**
     * Timers are nulled after cancelling so that refreshListView can build a new refresh timer
     * later. listRefreshing is not reset here, so a message added afterwards only waits in
     * pendingMessages.
     */
    public final void stopTimers() {
        if (refreshTask != null) {
            refreshTask.cancel();
            refreshTask = null;
        }
        if (refreshTimer != null) {
            refreshTimer.cancel();
            refreshTimer = null;
        }
        if (null != memberSyncTask) {
            memberSyncTask.cancel();
            memberSyncTask = null;
        }

        if (null != memberSyncTimer) {
            memberSyncTimer.cancel();
            memberSyncTimer = null;
        }
        listView = null;
    }

    /** 退出房间群组 */
    public final void exitRoom() {
        // Passes false to quit, where quitGroup passes true.
        imManager.quit(false);
    }

    public final void onResume() {
        imManager.resume();
    }

    public final void onPause() {
        imManager.pause();
    }

    public final void onDestroy() {
        // Timers stop first so the member poll no longer calls imManager once the manager has been
        // released.
        stopTimers();
        imManager.release();
    }

    public final void setWatchCount(final int watchCount) {
        this.watchCount = watchCount;
    }

    /**
     * Sends custom command 19 with a JSON body of liveId, pgcStatus 1 and a message text. A
     * JSONException is only printed, and whatever was put by then is still sent. Both result
     * callbacks are empty, so the outcome is not observed.
     */
    public final void sendLiveStartMessage() {
        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("liveId", CurLiveInfo.getLiveId());
            jsonObj.put("pgcStatus", 1);
            jsonObj.put("message", "开始直播");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String param = jsonObj.toString();
        imManager.sendCustomCmdWithCallback(19, param, new TIMValueCallBack<TIMMessage>() {
            @Override
            public void onError(int code, String desc) {
                //错误码 code 和错误描述 desc，可用于定位请求失败原因
            }

            @Override
            public void onSuccess(TIMMessage msg) {
                //发送消息成功
            }
        });
    }

    /**
     * Same as sendLiveStartMessage but with pgcStatus 6, the value onErrorCode treats as a forced
     * pause.
     */
    public final void sendLivePauseMessage() {
        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("liveId", CurLiveInfo.getLiveId());
            jsonObj.put("pgcStatus", 6);
            jsonObj.put("message", "暂停直播");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String param = jsonObj.toString();
        imManager.sendCustomCmdWithCallback(19, param, new TIMValueCallBack<TIMMessage>() {
            @Override
            public void onError(int code, String desc) {
                //错误码 code 和错误描述 desc，可用于定位请求失败原因
            }

            @Override
            public void onSuccess(TIMMessage msg) {
                //发送消息成功
            }
        });
    }

    public final void quitGroup() {
        if (imManager != null)
            imManager.quit(true);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

    /**
     * Flushes all pending entries, then schedules a one-shot tick that comes back here through
     * handler code 5. Example: three messages arrive within 500 ms. The first flushes at once and
     * starts a tick, and the other two only queue because listRefreshing is true. The tick flushes
     * both and schedules again. The next tick finds nothing new and clears listRefreshing, so the
     * next message flushes at once.
     */
    private void refreshListView() {
        if (this.needRefresh) {
            this.listRefreshing = true;
            needRefresh = false;
            messages.addAll(pendingMessages);
            pendingMessages.clear();
            messageAdapter.notifyDataSetChanged();
            // The previous tick is cancelled so only one refresh task is ever pending.
            if (refreshTask != null)
                refreshTask.cancel();

            // The task runs on the Timer thread, so it only posts to handler, and the list and
            // adapter change on the handler's looper thread.
            refreshTask = new TimerTask() {
                @Override
                public void run() {
                    SxbLog.d(TAG, "doRefreshListView->task enter with need:" + needRefresh);
                    handler.sendEmptyMessage(5);
                }
            };
            // stopTimers may have nulled the timer, so it is rebuilt here on demand.
            if (refreshTimer == null)
                refreshTimer = new Timer();
            refreshTimer.schedule(refreshTask, 500);
        } else {
            this.listRefreshing = false;
        }
    }

    @Override
    public final void onMeetMessage(final String sender, final String senderName, final String headIcon,
                                    final LiveMeetMsgInfo msgInfo, final int status) {
        // Meeting messages keep the sender's role from msgInfo and always use type 18.
        addChatMessage(sender, senderName, headIcon, msgInfo.getMessage(),
                msgInfo.getRole(), 18);
    }

    @Override
    public final void onErrorCode(final int pgcStatus, final String message) {
        // Does nothing without a message view. pgcStatus 6 reports sync code 0, values 2 to 5
        // report sync code 1, and any other value is ignored.
        if (messageView != null) {
            if (pgcStatus == 6) {
                ToastUtils.show(context, "后台强制暂停直播！");
                messageView.onSyncCode(0);
            } else if (pgcStatus == 2 || pgcStatus == 4 || pgcStatus == 3 || pgcStatus == 5) {
                ToastUtils.show(context, "后台强制结束直播！");
                messageView.onSyncCode(1);
            }
        }
    }

    /**
     * The parameter named context is the message text and shadows the field, so resources are read
     * through this.context. An empty sender name becomes the live_tourist string. needRefresh is
     * set before queuing, so a scheduled tick will flush this entry even when no flush happens
     * now.
     */
    private void addChatMessage(String id, String senderName, String headIcon, String context, int role, int type) {
        final ChatMeetEntity entity = new ChatMeetEntity();
        final String name = TextUtils.isEmpty(senderName) ? this.context.getString(R.string.live_tourist) : senderName;
        entity.setId(id);
        entity.setSenderName(name);
        entity.setHeadIcon(headIcon);
        entity.setContext(context);
        entity.setRole(role);
        entity.setType(type);
        needRefresh = true;
        pendingMessages.add(entity);
        if (!listRefreshing)
            refreshListView();
    }

    @Override
    public final void onSpeakEnabled(final boolean enable, final String status) {
    }

    @Override
    public final void onPraiseSent(final String sender, final String text, final String senderName) {
        // Empty praise text is dropped; shown with role 0, type 18 and no head icon.
        if (!TextUtils.isEmpty(text)) {
            final String name = TextUtils.isEmpty(senderName) ?
                    this.context.getString(R.string.live_tourist) : senderName;
            addChatMessage(sender, name, "",
                    text, 0, 18);
        }
    }

    @Override
    public final void onRewardSent(final String sender, final String text,
                                   final String senderName, final int type) {
        // Empty text is dropped; the event's own type is passed through as the entry type.
        if (!TextUtils.isEmpty(text)) {
            final String name = TextUtils.isEmpty(senderName) ? this.context.getString(R.string.live_tourist) : senderName;
            addChatMessage(sender, name, "",
                    text, 0, type);
        }
    }

    @Override
    public final void onAdminChanged(final String nick, final String id, final boolean admin) {
    }

    @Override
    public final void onUserLeft(final String id) {
    }

    @Override
    public final void onBanned(final String reason) {
    }

    @Override
    public final void onGiftSent(final String id, final String nickName, final String headPicUrl) {
        // A gift event raises the viewer count by one through addMember.
        addMember(id, nickName, true);
    }

    private void addMember(String id, String nickName, boolean needMsg) {
        // Raises the count by one, stores it in CurLiveInfo and posts code 4 so the view receives
        // the new count on the handler thread.
        watchCount++;
        CurLiveInfo.setMembers(watchCount);
        handler.sendEmptyMessage(4);
    }

    @Override
    public final void onUserJoined(final String id, final String nickName) {
        // A join event lowers the count by one and reports it the same way addMember does.
        watchCount--;
        CurLiveInfo.setMembers(watchCount);
        handler.sendEmptyMessage(4);
    }

    @Override
    public final void onMessageDeleted(final String sender, final String message) {
    }

    @Override
    public final void onTitleChanged(final String oldTitle, final String newTitle) {
    }

    @Override
    public final void setMuted(final boolean mute) {
    }

    @Override
    public final void onGiftListLoaded(boolean loadFromHttp, GiftWithUerInfo giftWithUerInfo) {
    }

    @Override
    public final void onKickedOut(final String nick, final String id) {
    }

    @Override
    public final void onSyncReceived(final SynchronizeInfo info) {
        // Wraps the info in a Bundle under the key SynchronizeInfo and posts code 6, so
        // onSynchronized runs on the handler thread whatever thread calls this.
        Message msg = handler.obtainMessage();

        Bundle bundle = new Bundle();
        bundle.putSerializable("SynchronizeInfo", info);
        msg.setData(bundle);

        msg.what = 6;
        handler.sendMessage(msg);
    }

    @Override
    public final void onViewerCount(int count) {
    }

    @Override
    public final void onReconnect() {
    }

    @Override
    public final void onSilenceChanged(LiveSilenceAndAdminMsgInfo info) {
    }

    @Override
    public final void onNoticeReceived(String toastNotice) {
    }

    @Override
    public final void onPlayStateChanged(boolean status) {
        // Posts a local-user system line with role 0 and type 7, using the success or failure
        // silence string as status chooses.
        addChatMessage(MySelfInfo.getInstance().getId(), MySelfInfo.getInstance().getNickname(), MySelfInfo.getInstance().getAvatar(),
                context.getString(status ? R.string.live_set_silence_success : R.string.live_set_silence_failed), 0, 7);
    }

    @Override
    public final void onLiveStatus(boolean success, int msg) {
    }

    @Override
    public final void onLiveEnded() {
    }

    @Override
    public final void onFollowChanged(boolean isSucc) {

    }

    @Override
    public final void onMembersLoaded(boolean isSucc, List<String> fileIds) {

    }

    /**
     * Message codes: 4 pushes watchCount to the view, 5 is the flush tick, 6 carries
     * SynchronizeInfo, and 7 carries members from MemberSyncTask. Returning false lets the
     * Handler's own handleMessage run as well.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            switch (message.what) {
                case 4:
                    if (messageView != null) {
                        messageView.onSyncStatus(watchCount);
                    }
                    break;
                case 5:
                    refreshListView();
                    break;
                case 6:
                    if (messageView != null) {
                        messageView.onSynchronized((SynchronizeInfo) message.getData().get("SynchronizeInfo"));
                    }
                    break;
                case 7:
                    // Each non-null member raises the count by one and posts its own code 4.
                    // Example: three new members add 3 to watchCount and send three count updates.
                    ArrayList<MemberInfo> infos = (ArrayList<MemberInfo>) message.getData().getSerializable("memberInfos");
                    for (MemberInfo m : infos) {
                        if (m != null)
                            addMember(m.getUserId(), m.getNickname(), true);
                    }
                    break;
            }
            return false;
        }
    });

    /**
     * Runs on the member timer's thread and only posts code 7 when getNewMembers returns a
     * non-empty list. The list goes into the Bundle as a Serializable.
     */
    private final class MemberSyncTask extends TimerTask {
        @Override
        public void run() {
            ArrayList infos = imManager.getNewMembers();
            SxbLog.i(TAG, "sendMember........." + infos);
            if (null != infos && infos.size() > 0) {

                Message msg = handler.obtainMessage();

                msg.what = 7;

                Bundle bundle = new Bundle();
                bundle.putSerializable("memberInfos", infos);
                msg.setData(bundle);

                handler.sendMessage(msg);
            }
        }
    }
}
