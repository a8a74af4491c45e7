/*
 * Runs a bound service that feeds queued gifts to three on-screen gift players and samples the
 * live room's packet loss every three seconds to switch the AV control role between a default and
 * a lower configuration. A client binds, calls initGiftViews on the GiftBinder to create and start
 * the three GiftShowManager loops, then pushes gifts with addGift. Each manager pulls from the one
 * shared queue through pollGift, which also plays a full-view animation for the two gift types
 * taken from GiftAnimationView. toggleQualityMonitor starts or stops the self-rescheduling
 * monitorQuality loop, which reports levels to the LiveRoomCallback.
 */
package com.veldania.priritor.live.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.tencent.av.sdk.AVRoomMulti;
import com.veldania.priritor.live.LoginUtils;
import com.veldania.priritor.live.R;
import com.veldania.priritor.live.avcontrollers.AvControllerManager;
import com.veldania.priritor.live.model.GiftWithUerInfo;
import com.veldania.priritor.live.model.MemberInfo;
import com.veldania.priritor.live.model.MemberShowInfo;
import com.veldania.priritor.live.utils.RoleConfig;
import com.veldania.priritor.live.utils.SxbLog;
import com.veldania.priritor.live.utils.ToastUtils;

import live.engine.GiftShowManager;
import live.engine.GiftAnimationView;

import listeners.RoomCallback;
import listeners.LiveRoomCallback;

import java.util.ArrayList;
import java.util.concurrent.LinkedBlockingQueue;

public class LiveGiftAndVideoParamServices extends Service implements GiftShowManager.GiftPollListener, GiftShowManager.GiftEventListener {
    private static final String TAG = LiveGiftAndVideoParamServices.class.getSimpleName();

    /**
     * Binder returned by onBind; its methods write straight into the enclosing service's fields,
     * so they share state with pollGift and monitorQuality.
     */
    public final class GiftBinder extends Binder
	{
        /**
         * Must run before addGift, because addGift drops gifts while the queue is still null. Each
         * of the three managers wraps one container inside giftView and takes this service as both
         * event and poll listener, so all three draw from the same queue; start begins their
         * loops.
         */
        public final void initGiftViews(Context context, FrameLayout giftView)
		{
            giftQueue = new LinkedBlockingQueue<>();
            showManagers = new ArrayList<>();
            giftRootView = giftView;

            // 预先初始化3个动效播放帧布局
            LinearLayout giftContainer1 = (LinearLayout) giftView.findViewById(R.id.live_gift_con1);
            LinearLayout giftContainer2 = (LinearLayout) giftView.findViewById(R.id.live_gift_con2);
            LinearLayout giftContainer3 = (LinearLayout) giftView.findViewById(R.id.live_gift_con3);

            firstShowManager = new GiftShowManager(context, giftContainer1);
            secondShowManager = new GiftShowManager(context, giftContainer2);
            thirdShowManager = new GiftShowManager(context, giftContainer3);

            showManagers.add(firstShowManager);
            showManagers.add(secondShowManager);
            showManagers.add(thirdShowManager);

            firstShowManager.setGiftEventListener((GiftShowManager.GiftEventListener) LiveGiftAndVideoParamServices.this);
            secondShowManager.setGiftEventListener((GiftShowManager.GiftEventListener) LiveGiftAndVideoParamServices.this);
            thirdShowManager.setGiftEventListener((GiftShowManager.GiftEventListener) LiveGiftAndVideoParamServices.this);

            firstShowManager.setGiftPollListener((GiftShowManager.GiftPollListener) LiveGiftAndVideoParamServices.this);
            secondShowManager.setGiftPollListener((GiftShowManager.GiftPollListener) LiveGiftAndVideoParamServices.this);
            thirdShowManager.setGiftPollListener((GiftShowManager.GiftPollListener) LiveGiftAndVideoParamServices.this);

            // 开启 loop
            firstShowManager.start();
            secondShowManager.start();
            thirdShowManager.start();
        }

        public final void setLiveGiftView(listeners.RoomCallback callback)
		{
            liveGiftView = callback;
        }

        public final void setLiveView(listeners.LiveRoomCallback callback)
		{
            liveView = callback;
        }

        /**
         * 用于注入礼物
         */
        public final void addGift(GiftWithUerInfo giftWithUerInfo)
		{
            // Gifts added before initGiftViews are discarded, since the queue does not exist yet.
            if (giftQueue != null)
			{
                giftQueue.add(giftWithUerInfo);
            }
        }

        /**
         * 切换网络监听器监听
         */
        public final void toggleQualityMonitor(boolean start)
		{
            // Starting only schedules the first check three seconds out, and monitorQuality then
            // reschedules itself; stopping removes every pending message on the handler, which
            // ends that loop.
            if (start)
			{
                monitorHandler.sendEmptyMessageDelayed(GIFT_START_POLLING, 3000L);
            }
			else
			{
                monitorHandler.removeCallbacksAndMessages(null);
            }
        }
    }

    /**
     * Shared by all three managers; pollGift takes gifts from it in the order they were added.
     */
    private LinkedBlockingQueue<GiftWithUerInfo> giftQueue;
	/**
	 * 礼物播放动效管理者
	 */
    private ArrayList<GiftShowManager> showManagers;
	/**
	 * 底层动画引用，最底层播放礼物的框架
	 */
	private ViewGroup                                      giftRootView;
    /**
     * Static, so these references outlive a single service instance until onDestroy sets them to
     * null.
     */
    private static GiftShowManager firstShowManager;
    private static GiftShowManager secondShowManager;
    private static GiftShowManager thirdShowManager;

	/**
	 * 暂存礼物ID和名字
	 * */
	private ArrayList<String> giftIds = new ArrayList<String>();
	/**
	 * Kept index-aligned with giftIds: entry i of each list comes from the same slot of
	 * GiftAnimationView's arrays, filled in onCreate.
	 */
	private ArrayList<String> giftNames = new ArrayList<String>();
	/**
	 * 礼物播放view {@link android.view.View}
	 * */
	private GiftAnimationView giftAnimationView;
	/**
	 * 声视频质量view回调
	 * */
	private LiveRoomCallback liveView;
	/**
	 * 成员信息 view回调
	 * */
	private RoomCallback liveGiftView;
	/**
	 * 网络质量监测
	 * */
	private static final int GIFT_START_POLLING = 0;
	/**
	 * Created without an explicit Looper, so it binds to the looper of the thread that constructs
	 * the service and runs monitorQuality there.
	 */
	private Handler monitorHandler = new Handler()
	{
		@Override
		public final void handleMessage(Message msg)
		{
			switch (msg.what)
			{
				case GIFT_START_POLLING:
					monitorQuality();
					break;
			}
		}
	};
	/**
	 * True after monitorQuality switched to the lower role; it decides whether the next window
	 * checks for recovery or for degradation.
	 */
	private boolean lowQualityMode; //视频参数转换
	private String currentRole;
	/**
	 * Holds one loss-rate sample per three-second tick and is cleared after every third sample.
	 */
	private ArrayList<Integer> qualityHistory; //网络质量历史记录
	/**
	 * Level of the previous three-sample window, so a role switch needs two consecutive windows at
	 * the same level.
	 */
	private int lastQualityLevel = 0;
	private GiftBinder binder = new GiftBinder();

    @Override
    public void onCreate() {
        super.onCreate();
		// Only the first two entries are registered, so only those gift types get the full
		// animation in pollGift.
		giftIds.add(GiftAnimationView.animatedGiftIds[0]);
		giftIds.add(GiftAnimationView.animatedGiftIds[1]);

		giftNames.add(GiftAnimationView.animatedGiftNames[0]);
		giftNames.add(GiftAnimationView.animatedGiftNames[1]);
    }
    // 用于 GiftShowManager 轮询获取 Gift
    @Override
    public final GiftWithUerInfo pollGift(GiftShowManager source) {
        GiftWithUerInfo giftInfo;
        if (giftQueue.isEmpty()) {
            giftInfo = null;
        } else {
            giftInfo = giftQueue.poll();
            if (giftInfo != null) {
                // 区分不同的礼物
                String Id = giftInfo.getGiftInfo().getGiftId();
				String giftName = giftInfo.getGiftInfo().getGiftName();
				int index;

				if (!((index = giftIds.indexOf(Id)) == -1))
				{
					if (TextUtils.equals(giftNames.get(index),giftName))
					{
						// The animation view is created once, on the root view given to
						// initGiftViews, and reused for later gifts.
						if (giftAnimationView == null && giftRootView != null)
						{
							giftAnimationView = new GiftAnimationView(giftRootView.getContext(), giftRootView);
						}

						giftAnimationView.setGift(giftInfo);
						giftAnimationView.play();
					}
				}
			}
        }
        return giftInfo;
    }

    @Override
    public final void updateMemberInfo(MemberShowInfo memberShowInfo) {
        if (memberShowInfo.getUserId() != null && memberShowInfo.getNickname() != null && memberShowInfo.getUserId() != null) {
            MemberInfo memberInfo = new MemberInfo();
            memberInfo.setUserImage(memberShowInfo.getUserImage());
            memberInfo.setNickname(memberShowInfo.getNickname());
            memberInfo.setUserId(memberShowInfo.getUserId());
            if (liveGiftView != null) {
                liveGiftView.onMemberJoined(memberInfo);
            }
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onDestroy() {
        // The try block means a failure here, for example showManagers still null because
        // initGiftViews never ran, still lets the monitor handler and static managers be cleared
        // below.
        try
		{
			for (GiftShowManager giftShowManager : showManagers)
			{
				giftShowManager.handler.removeCallbacksAndMessages(null);
			}
	        showManagers = null;
			if (giftAnimationView != null)
			{
				giftAnimationView.handler.removeCallbacksAndMessages(null);
			}
        }
		catch (Exception e)
		{
            e.printStackTrace();
        }
        monitorHandler.removeCallbacksAndMessages(null);
        firstShowManager = null;
        secondShowManager = null;
        thirdShowManager = null;
        super.onDestroy();
    }




	/*******************************************************************************
	 * 视频参数切换 部分
	 ******************************************************************************/
	public final void monitorQuality()
    {
        if (AvControllerManager.getInstance() != null && AvControllerManager.getInstance().getRoom() != null)
        {
            String qualityParams = AvControllerManager.getInstance().getRoom().getQualityParam();
            if (!TextUtils.isEmpty(qualityParams))
            {

                String[] qualityParamArr = qualityParams.split(",");
                int lossRateSend = 0;
                int lossRateRecv = 0;
                for (String qualityParam : qualityParamArr)
                {
                    // The extra check is needed because "loss_rate_recv_udt" also contains
                    // "loss_rate_recv"; without it the udt value could overwrite the plain one.
                    // The send branch below works the same way.
                    if (qualityParam.contains("loss_rate_recv") && !qualityParam.contains("loss_rate_recv_udt"))
                    {
                        lossRateRecv = parseLossRate(qualityParam);
                    }
                    if (qualityParam.contains("loss_rate_send") && !qualityParam.contains("loss_rate_send_udt"))
                    {
                        lossRateSend = parseLossRate(qualityParam);
                    }
                    if (qualityParam.contains("loss_rate_recv_udt"))
                    {
                        parseLossRate(qualityParam);
                    }
                    if (qualityParam.contains("loss_rate_send_udt"))
                    {
                        parseLossRate(qualityParam);
                    }
                }

                int lossRate = LoginUtils.isHost() ? lossRateSend : lossRateRecv;

                if (qualityHistory == null)
                {
                    qualityHistory = new ArrayList<>();
                }
                qualityHistory.add(lossRate);

                // 参数转化,周期为 3s
                int streamQualityLevel = 0;
                // The level stays 0 for the first two samples of each window, so nothing is
                // reported then unless the loss rule below applies.
                if (qualityHistory.size() == 3)
				{

                    streamQualityLevel = computeQualityLevel();

                    // 接口环境不为 2 时才切换视频参数
                    if (Integer.parseInt(getResources()
                            .getString(getResources().getIdentifier("priritor_interface_env", "string", getPackageName())))
                            != 2)
                    {
                        if (lowQualityMode)
						{
                            if (streamQualityLevel == 1 && lastQualityLevel == 1)
                            {
                                changeRole(RoleConfig.defaultRole);
                                ToastUtils.show(this, "已转换为高配置");
                                lowQualityMode = false;
                            }
                        }
						else
						{
                            // Example: windows averaging 4600 and then 4100 both give level 3, so
                            // with liveType 2 the role becomes RoleConfig.getRole(1), and with
                            // liveType 3 RoleConfig.getRole(2).
                            if (streamQualityLevel == 3 && lastQualityLevel == 3)
                            {
                                int liveType = RoleConfig.liveType;
                                String role = RoleConfig.defaultRole;
                                if (liveType == 2)
                                {
                                    role = RoleConfig.getRole(1);
                                }
                                else if (liveType == 3)
                                {
                                    role = RoleConfig.getRole(2);
                                }
                                changeRole(role);
                                ToastUtils.show(this, "已转换为低配置");
                                lowQualityMode = true;
                            }
                        }
                    }
                    // Saved for every completed window, including windows where the interface
                    // environment check prevents switching.
                    lastQualityLevel = streamQualityLevel;
                    qualityHistory.clear();
                }

                // A single sample above 2000 reports level 2 even between windows, but never
                // replaces a level 3 result.
                if (streamQualityLevel != 3 && lossRate > 2000)
                {
                    streamQualityLevel = 2;
                }

                if (streamQualityLevel != 0)
				{
                    liveView.onViewerCount(streamQualityLevel);
                }
            }
        }
        // Rescheduled even when no room or quality string is available, so the loop keeps running
        // until its messages are removed.
        monitorHandler.sendEmptyMessageDelayed(GIFT_START_POLLING, 3000L);
    }

    /**
     * Builds a number from every digit in the segment in order, ignoring all other characters;
     * "loss_rate_send:1520" gives 1520, and a segment with no digits gives 0.
     */
    private static int parseLossRate(String paramsString)
    {
        int rate = 0;
        for (int i = 0; i < paramsString.length(); i++)
        {
            char c = paramsString.charAt(i);
            if (c >= '0' && c <= '9')
            {
                rate = rate * 10 + (c - '0');
            }
        }
        return rate;
    }
    //计算网络质量等级
    private int computeQualityLevel()
    {
        int sum = 0;
        for (int rate : qualityHistory)
        {
            sum += rate;
        }
        int price = sum / 3;
        if (price > 4000)
        {
            return 3;
        }
        else if (price > 2000)
        {
            return 2;
        }
        else
        {
            return 1;
        }
    }
    //切换角色
    private void changeRole(String newRole)
	{
        if (currentRole != newRole)
        {
            currentRole = newRole;
            SxbLog.debug(TAG, "changeRole code " + newRole);
            AvControllerManager.getInstance().getRoom().changeAVControlRole(newRole, new AVRoomMulti.ChangeAVControlRoleCompleteCallback()
            {
                @Override
                public final void OnComplete(int i)
                {

                }
            });
        }
    }
}
