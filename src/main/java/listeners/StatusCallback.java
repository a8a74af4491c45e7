/*
 * Mute changes plus elapsed time; setMuted matches LiveRoomCallback's.
 */
package listeners;

public interface StatusCallback {
  
  void setMuted(boolean muted);
  
  long getElapsedTime();
  
}
