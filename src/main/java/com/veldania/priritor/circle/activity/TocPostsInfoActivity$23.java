package com.veldania.priritor.circle.activity;

import app.forum.ResultCallback;

final class TocPostsInfoActivity$23 implements ResultCallback
{
    final TocPostsInfoActivity activity;
    
    TocPostsInfoActivity$23(final TocPostsInfoActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void onResult(final Object o) {
        this.activity.sendDingRequest();
    }
}
