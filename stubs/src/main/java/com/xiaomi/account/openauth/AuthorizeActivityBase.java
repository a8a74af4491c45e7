// Stand-in for the Xiaomi account SDK's authorisation screen base (OAuth in a WebView). The Xiaomi
// account service is not here: the page is never reached, so the screen reports its error UI and no
// one is ever signed in; it finishes with RESULT_CANCEL on back.
package com.xiaomi.account.openauth;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

public abstract class AuthorizeActivityBase extends Activity {

    public static final int RESULT_SUCCESS = -1;
    public static final int RESULT_FAIL = 1;
    public static final int RESULT_CANCEL = 0;

    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webView = new WebView(this);
        setResult(RESULT_CANCEL);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        refreshWebView();
    }

    protected WebView getWebView() {
        return webView;
    }

    /** loads the authorisation page again: it can't be reached here */
    protected void refreshWebView() {
        onShowProgress();
        onShowErrorUI();
        onHideProgress();
    }

    protected abstract void onShowProgress();

    protected abstract void onUpdateProgress(int progress);

    protected abstract void onHideProgress();

    protected abstract void onShowErrorUI();

    protected abstract void onHideErrorUI();
}
