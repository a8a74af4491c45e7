/*
 * Gives a live-record screen's loading controls, refresh trigger, record id and views: a
 * pull-to-refresh list, a close button, two image views and five text views.
 */
package listeners;

import android.widget.ImageButton;
import android.widget.TextView;

import com.facebook.drawee.view.ZSImageView;
import com.veldania.priritor.ui.pulltorefresh.PullToRefreshListView;

import adapter.LiveListAdapter;

public interface LiveViewHolder {
  
  void showLoading();
  
  void hideLoading();
  
  void refresh();
  
  PullToRefreshListView getListView();
  
  /**
   * Returns the list adapter type, not a separate presenter type.
   */
  LiveListAdapter getPresenter();
  
  long getRecordId();
  
  TextView getTitleView();
  
  ImageButton getCloseButton();
  
  ZSImageView getAvatarView();
  
  ZSImageView getCoverView();
  
  TextView getNameView();
  
  TextView getCountView();
  
  TextView getTimeView();
  
  TextView getDescView();
}
