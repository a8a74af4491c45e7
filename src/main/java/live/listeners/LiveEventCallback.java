package live.listeners;

import com.veldania.priritor.live.model.GiftWithUerInfo;

/**
 * 直播页面上的操作（送礼、禁言、设管理员、关注主播）由控制器做完后，结果回到页面
 */
public interface LiveEventCallback {

    /** 自己送出的礼物：success 为送礼成功 */
    void onGiftListLoaded(boolean success, GiftWithUerInfo gift);

    /** 禁言的结果 */
    void onPlayStateChanged(boolean success);

    /** 设置 / 取消管理员的结果，type 1 为设置 */
    void onLiveStatus(boolean success, int type);

    /** 关注主播成功 */
    void onReconnect();
}
