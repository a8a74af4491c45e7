package live.engine;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.veldania.priritor.live.R;
import com.veldania.priritor.live.model.CurLiveInfo;
import com.veldania.priritor.live.model.GiftInfo;
import com.veldania.priritor.live.model.GiftWithUerInfo;
import com.veldania.priritor.live.model.MySelfInfo;
import com.veldania.priritor.live.net.LiveRequest;
import com.veldania.priritor.live.net.ResponseListener;
import com.veldania.priritor.live.net.req.SybCountRequest;
import com.veldania.priritor.live.net.resp.LiveMySybCount;
import com.veldania.priritor.live.utils.ToastUtils;
import com.veldania.priritor.live.views.customviews.LiveGiftMarketView;
import com.veldania.priritor.payment.RechargeActivity;

import java.util.ArrayList;

import listeners.StatusCallback;
import live.listeners.LiveEventCallback;

/**
 * 直播间送礼：取礼物列表和余额放进礼物面板，显示 / 隐藏面板，送礼（带上直播已进行的秒数，回放时按时间显示），
 * 余额不足时提示充值，充值页以 requestCode 1 返回新余额
 */
public class GiftController implements ResponseListener {

    /** 充值页的 requestCode，页面在 onActivityResult 里把余额交给 setBalance */
    public static final int REQUEST_RECHARGE = 1;

    private static final int REQUEST_GIFT_LIST = 10030;
    private static final int REQUEST_BALANCE = 10031;
    private static final int REQUEST_SEND_GIFT = 10032;

    private final Activity activity;
    private final LiveEventCallback events;
    private final StatusCallback status;
    private final LiveGiftMarketView marketView;
    private final Gson gson = new Gson();

    public GiftController(Activity activity, LiveEventCallback events, StatusCallback status,
                          LiveGiftMarketView marketView) {
        this.activity = activity;
        this.events = events;
        this.status = status;
        this.marketView = marketView;
    }

    /** 取礼物列表和余额 */
    public void init() {
        RequestSender.getInstance().sendRequest(activity, newRequest(REQUEST_GIFT_LIST, "live/gift.list.groovy"));
        requestBalance();
    }

    /** 取直播里的自己的余额 */
    public void requestBalance() {
        SybCountRequest balance = new SybCountRequest(REQUEST_BALANCE, this);
        balance.setUserId(MySelfInfo.getInstance().getId());
        RequestSender.getInstance().sendRequest(activity, balance);
    }

    public void show() {
        marketView.show();
    }

    public void hide() {
        marketView.hide();
    }

    /** 面板里点了充值 */
    public void onShow() {
        activity.startActivityForResult(new Intent(activity, RechargeActivity.class), REQUEST_RECHARGE);
    }

    /** 余额不足：提示去充值 */
    public void onHide() {
        new AlertDialog.Builder(activity).setMessage(R.string.live_syb_gottopay_dialog)
                .setNegativeButton(R.string.live_cancel, null)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        onShow();
                    }
                }).setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        // 答了提示（取消，或去充值，不论充没充）后礼物可以再选
                        marketView.clearInsufficientBalance(false);
                    }
                }).show();
    }

    public void setBalance(float sybCount) {
        marketView.setBalance(sybCount);
        marketView.clearInsufficientBalance(false);
    }

    public void sendGift(GiftInfo gift) {
        LiveRequest request = newRequest(REQUEST_SEND_GIFT, "live/gift.send.groovy");
        request.addParams("liveId", CurLiveInfo.getLiveId());
        request.addParams("hostId", CurLiveInfo.getHostID());
        request.addParams("userId", MySelfInfo.getInstance().getId());
        request.addParams("giftId", gift.getGiftId());
        request.addParams("giftCount", String.valueOf(gift.getGiftCount()));
        request.addParams("timeSpan", String.valueOf(status.getElapsedTime()));
        RequestSender.getInstance().sendRequest(activity, request);
    }

    private LiveRequest newRequest(int requestId, final String path) {
        return new LiveRequest(requestId, this) {
            @Override
            public String getUrl() {
                return path;
            }
        };
    }

    @Override
    public void onRequestSucceeded(LiveRequest request) {
        switch (request.getRequestId()) {
            case REQUEST_GIFT_LIST:
                ArrayList<GiftInfo> gifts = gson.fromJson(request.getResponse().getBodyJsonObject().get("giftList"),
                        new TypeToken<ArrayList<GiftInfo>>() {}.getType());
                marketView.setGifts(gifts);
                break;
            case REQUEST_BALANCE:
                marketView.setBalance(((LiveMySybCount) request.getResponse()).getSybCount());
                break;
            case REQUEST_SEND_GIFT:
                // 返回里有礼物、送礼的人（带新余额）和主播的魅力值
                JsonObject body = request.getResponse().getBodyJsonObject();
                marketView.setBalance(body.getAsJsonObject("userInfo").get("sybCount").getAsFloat());
                events.onGiftListLoaded(true, gson.fromJson(body, GiftWithUerInfo.class));
                break;
        }
    }

    @Override
    public void onRequestFailed(LiveRequest request) {
        if (request.getRequestId() == REQUEST_SEND_GIFT) {
            ToastUtils.show(activity, R.string.network_error);
        }
    }
}
