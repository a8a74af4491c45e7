/*
 * One-method listener whose onRefresh is called to ask the implementer to refresh.
 */
package listeners;

public interface RefreshCallback {
  
  void onRefresh();
  
}
