/*
 * Dismiss listener for the comment dialog. It re-enables commenting, brings back the bottom bar,
 * stops the refresh indicator and refreshes the comment list.
 */
package com.veldania.priritor.circle.activity;

import android.content.DialogInterface;
import android.view.View;

final class DetailModuleCommentDismissListener
  implements DialogInterface.OnDismissListener
{
  final DetailModuleActivity activity;

  DetailModuleCommentDismissListener(DetailModuleActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onDismiss(DialogInterface dialog)
  {
    // The UI is restored 500 ms after dismissal. The comment dialog is reset immediately, before that
    // runs.
    this.activity.refreshLayout.postDelayed(new Runnable()
    {
      @Override
      public final void run()
      {
        // These reads of activity state happen when the runnable fires, not when the dialog is
        // dismissed.
        DetailModuleActivity.setCommentEnabled(activity, true);
        activity.bottomBar.setVisibility(View.VISIBLE);
        activity.refreshLayout.setRefreshing(false);
        activity.commentAdapter.notifyDataSetChanged();
        // The empty view follows the adapter count after the refresh. For example, 0 comments
        // shows it and 3 comments hide it.
        if (activity.commentAdapter.getCount() == 0)
          activity.emptyView.setVisibility(View.VISIBLE);
        else
          activity.emptyView.setVisibility(View.GONE);
      }
    }, 500L);
    // reset is skipped when the activity has no comment dialog.
    if (this.activity.commentDialog != null)
      this.activity.commentDialog.reset();
  }
}
