/*
 * Confirms unsubscribing from a ball. It closes the dialog, shows a loading dialog, and sends one
 * of two unsubscribe requests with the fragment passed in, chosen by the ball's category. In both
 * cases the ball is attached as the homeball request parameter.
 */
package com.veldania.priritor.fragment;

import android.view.View;

import com.veldania.priritor.module.HomeBallBean;
import com.veldania.priritor.utils.UserManager;

import dialogs.ConfirmDialog;

import subscribe.CategoryUnsubscribeRequest;
import subscribe.GroupUnsubscribeRequest;

import http.RequestManager;

import app.forum.LoadingDialog;

final class PriritorTabUnsubscribeListener
    implements android.view.View.OnClickListener
{

    PriritorTabUnsubscribeListener(PriritorTabFragment fragment, ConfirmDialog dialog, HomeBallBean bean)
    {
        this.fragment = fragment;
        this.dialog = dialog;
        this.bean = bean;
    }

    @Override
    public final void onClick(View view)
    {
        dialog.dismiss();
        // The new loading dialog is stored on the fragment, replacing any earlier one, and is
        // shown only after the request is sent.
        fragment.loadingDialog = new LoadingDialog(fragment.context, "", false, null);
        // News groups are removed by group id through the fragment's request manager. Other
        // categories are sent through the shared RequestManager with the current user id.
        if (HomeBallBean.GROUP_NEWS.equals(bean.getCategory()))
        {
            GroupUnsubscribeRequest request = new GroupUnsubscribeRequest(13034, fragment);
            request.setGroupId(String.valueOf(bean.getId()));
            request.putParam("homeball", bean);
            fragment.requestManager.sendRequest(request);
        } else
        {
            String userId = UserManager.getInstance().getUserId();
            CategoryUnsubscribeRequest request = new CategoryUnsubscribeRequest(1008, fragment);
            request.putParam("homeball", bean);
            request.setParams(userId, bean);
            RequestManager.getInstance().sendRequest(request);
        }
        fragment.loadingDialog.show();
    }

    final PriritorTabFragment fragment;
    final ConfirmDialog dialog;
    final HomeBallBean bean;
}
