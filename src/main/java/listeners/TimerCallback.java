/*
 * Reports elapsed ticks, a failure with id, int and message, and push completion.
 */
package listeners;

public interface TimerCallback {
  
  void onTick(long elapsed);
  
  void onFailed(String id, int finished, String msg);
  
  void onPushFinish();
  
}
