/*
 * Notifications for clearing and resetting, a member joining, loading state and a received gift.
 */
package listeners;

import com.veldania.priritor.live.model.GiftInfo;
import com.veldania.priritor.live.model.MemberInfo;

public interface RoomCallback {
  
  void onClear();
  
  void onMemberJoined(MemberInfo info);
  
  void setLoading(boolean loading);
  
  void onReset();
  
  void onGiftReceived(GiftInfo giftInfo);
}
