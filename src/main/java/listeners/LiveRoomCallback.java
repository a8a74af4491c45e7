/*
 * Callback for live-room events: reconnects, mute and play state, viewer count, title, member and
 * gift lists, notices, sync info, follow, admin, kick, ban and silence changes, deleted messages,
 * users joining and leaving, gifts, rewards, praise, live status and the end of the live. Several
 * methods pair a success flag with a result, and MessageCallback extends this interface.
 */
package listeners;

import com.veldania.priritor.live.model.GiftWithUerInfo;
import com.veldania.priritor.live.model.LiveSilenceAndAdminMsgInfo;
import com.veldania.priritor.live.model.SynchronizeInfo;

import java.util.List;

public interface LiveRoomCallback {
  
  void onReconnect();
  
  /**
   * Same signature as StatusCallback.setMuted, so a class implementing both interfaces satisfies
   * both with one method.
   */
  void setMuted(boolean muted);
  
  void onViewerCount(int count);
  
  void onTitleChanged(String title, String rooId);
  
  void onPlayStateChanged(boolean state);
  
  void onMembersLoaded(boolean success, List<String> result);
  
  void onGiftListLoaded(boolean success, GiftWithUerInfo info);
  
  void onNoticeReceived(String msg);
  
  void onSyncReceived(SynchronizeInfo info);
  
  void onFollowChanged(boolean success);
  
  void onAdminChanged(String id, String name, boolean result);
  
  void onKickedOut(String id, String name);
  
  void onSilenceChanged(LiveSilenceAndAdminMsgInfo info);
  
  void onMessageDeleted(String id, String messages);
  
  void onSpeakEnabled(boolean success, String msg);
  
  void onUserJoined(String name, String flag);
  
  void onUserLeft(String id);
  
  void onGiftSent(String id, String name, String msg);
  
  void onRewardSent(String id, String rid, String name, int ame);
  
  void onPraiseSent(String id, String name, String result);
  
  void onBanned(String id);
  
  void onLiveStatus(boolean success, int msg);
  
  void onLiveEnded();
}
