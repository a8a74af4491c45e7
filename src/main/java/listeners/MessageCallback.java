/*
 * Extends LiveRoomCallback, so implementers handle every room event as well as meet messages and
 * integer error codes.
 */
package listeners;

import com.veldania.priritor.live.model.LiveMeetMsgInfo;

public interface MessageCallback extends LiveRoomCallback {
  
  void onMeetMessage(String code, String id, String type, LiveMeetMsgInfo info, int msgs);
  
  void onErrorCode(int code, String msg);
  
}
