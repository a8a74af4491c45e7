/*
 * Receives sync info objects, plus separate integer status and code reports.
 */
package listeners;

import com.veldania.priritor.live.model.SynchronizeInfo;

public interface SyncCallback {
  
  void onSynchronized(SynchronizeInfo info);
  
  void onSyncStatus(int status);
  
  void onSyncCode(int code);
  
}
