/*
 * Listener for list changes: replaced, added or removed items as string arrays; single-item
 * removal, toggle, checked-state and focus changes by integer id; and refresh state.
 */
package listeners;

public interface ListCallback {
  
  void onItemsChanged(String[] replacements);
  
  void onRefreshChanged(boolean refreshing);
  
  void onItemRemoved(int id);
  
  void onItemsRemoved(String[] items);
  
  void onItemsAdded(String[] items);
  
  void onItemToggled(int id, boolean checked);
  
  void onItemStateChanged(int id, boolean checked);
  
  void onItemFocused(int id, boolean focused);
  
}
