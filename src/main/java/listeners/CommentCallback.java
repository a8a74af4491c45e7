/*
 * Callback that receives either a list of loaded comment records or an error given as a string
 * code and a message.
 */
package listeners;

import com.veldania.priritor.live.model.LiveRecordCommentListInfo;

import java.util.ArrayList;

public interface CommentCallback {
  
  void onCommentsLoaded(ArrayList<LiveRecordCommentListInfo> infos);
  
  void onCommentError(String code, String msg);
  
}
