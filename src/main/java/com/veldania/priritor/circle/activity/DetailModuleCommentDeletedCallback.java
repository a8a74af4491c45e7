/*
 * Result callback run after a comment is deleted. It updates the empty state and the visible
 * comment count.
 */
package com.veldania.priritor.circle.activity;

import android.view.View;

import app.forum.ResultCallback;

final class DetailModuleCommentDeletedCallback
  implements ResultCallback
{
  final DetailModuleActivity activity;

  DetailModuleCommentDeletedCallback(DetailModuleActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onResult(Object obj)
  {
    // An empty adapter shows the empty view and removes the list footer.
    if (this.activity.commentAdapter.getCount() == 0)
    {
      this.activity.emptyView.setVisibility(View.VISIBLE);
      this.activity.commentListView.removeFooterView(this.activity.footerView);
    }
    // The count is parsed from the text view, so "12" becomes "11". Text that is not an integer
    // throws NumberFormatException.
    int count = Integer.parseInt(this.activity.commentCountText.getText().toString());
    this.activity.commentCountText.setText("" + (count - 1));
  }
}
