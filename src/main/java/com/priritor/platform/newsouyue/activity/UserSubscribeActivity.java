/*
 * Shows the user's subscription list, with the loading, refresh and save work done by a presenter
 * that gets this activity as its view. The presenter loads the data and builds the RecyclerView
 * adapter; the view callbacks drive the LoadingView overlay. The close button and the back key do
 * not leave right away: they open a progress dialog and ask the presenter to save. The presenter's
 * saveFinish reports the result, sends the "refresh_ball_from_cache" broadcast and finishes the
 * activity.
 */
package com.priritor.platform.newsouyue.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.veldania.priritor.R;
import com.veldania.priritor.bases.BaseActivity;
import com.veldania.priritor.circle.view.LoadingDialog;
import com.veldania.priritor.ui.LoadingView;

import contract.UserSubscribeView;

import presenter.UserSubscribePresenter;

public class UserSubscribeActivity extends BaseActivity implements View.OnClickListener, UserSubscribeView {

    public static void invoke(Context context) {
        Intent intent = new Intent(context, UserSubscribeActivity.class);
        context.startActivity(intent);
    }

    private RecyclerView recyclerView;
    private View closeButton;
    private LoadingView loadingController;
    private View loadingView;
    private UserSubscribePresenter presenter;
    private LoadingDialog subscribeDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_subscribe);
        initViews();
        initRecyclerView();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Dismisses the dialog before the window goes away, since a dialog still showing at that point
     * leaks its window.
     */
    @Override
    protected void onDestroy() {
        if (subscribeDialog != null) {
            subscribeDialog.dismiss();
        }
        super.onDestroy();
    }

    private void initViews() {
        recyclerView = (RecyclerView) findViewById(R.id.recy_content);
        closeButton = findViewById(R.id.btn_close);
        closeButton.setOnClickListener(this);
        loadingView = findView(R.id.list_loading);
        loadingController = new LoadingView(this, loadingView);
        // The null check is needed because this listener is set in initViews, before
        // initRecyclerView creates the presenter.
        loadingController.setLoadingStateListener(new LoadingView.LoadingStateListener() {

            @Override
            public void clickRefresh() {
                loadingController.showLoading();
                if(presenter != null) {
                    presenter.clearData();
                    presenter.loadData(true, false);
                }
            }
        });
    }

    /**
     * The presenter must exist before createAdapter, and loading begins before the adapter is
     * attached; GoneLoading or netError later replace the loading state.
     */
    private void initRecyclerView() {
        presenter = new UserSubscribePresenter(this, this);
        presenter.clearData();
        presenter.loadData(true, false);
        RecyclerView.Adapter adapter = presenter.createAdapter(recyclerView);
        recyclerView.setAdapter(adapter);
        loadingController.showLoading();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_close:
                closeActivity();
                break;
        }
    }

    private void closeActivity() {
        showSubscribeDialog();
        if (presenter != null) {
            presenter.saveSubscribes();
        }
    }

    private void showSubscribeDialog() {
        if (subscribeDialog == null) {
            subscribeDialog = new LoadingDialog(this);
        }
        subscribeDialog.show();
        subscribeDialog.showLoading();
    }

    /**
     * super is not called, so back never finishes the activity directly; it finishes only once
     * saveFinish runs after the save.
     */
    @Override
    public void onBackPressed() {
        closeActivity();
    }

    @Override
    public void saveFinish(boolean b) {
        if (b) {
            subscribeDialog.showSuccess();
        } else {
            subscribeDialog.showFailure();
        }
        Intent intentGotoBall = new Intent();
        intentGotoBall.setAction("refresh_ball_from_cache");
        sendBroadcast(intentGotoBall);
        finish();
    }

    public void showLoading() {
        loadingController.showLoading();
    }

    @Override
    public void GoneLoading() {
        loadingController.hideLoading();
    }

    @Override
    public void netError() {
        loadingController.showNetError();
    }
}
