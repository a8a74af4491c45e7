/*
 * One-method interface; callers invoke release on the implementer.
 */
package listeners;

public interface ReleasableCallback {
  
  void release();
  
}
