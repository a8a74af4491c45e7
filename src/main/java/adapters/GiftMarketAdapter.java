package adapters;

import com.veldania.priritor.live.model.GiftInfo;

/**
 * 礼物市场：点了某个礼物时回调
 */
public class GiftMarketAdapter {

    public interface OnGiftItemClickListener {
        void onGiftItemClick(GiftInfo giftInfo);
    }
}
