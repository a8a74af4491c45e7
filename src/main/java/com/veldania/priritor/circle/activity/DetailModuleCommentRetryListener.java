package com.veldania.priritor.circle.activity;

import com.veldania.priritor.ui.LoadingController;

final class DetailModuleCommentRetryListener
  implements LoadingController.RetryListener
{
  final DetailModuleActivity activity;

  DetailModuleCommentRetryListener(DetailModuleActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onRefreshRequested()
  {
    // The loading spinner is shown every time. Only once the content is loaded does it call
    // loadCommentList, passing false, where the scroll listener passes true.
    this.activity.listLoader.showLoading();
    if (this.activity.contentLoaded)
      this.activity.loadCommentList(false);
  }
}
