/*
 * Hosts a community tab fragment in a single container and closes with a right-slide animation.
 */
package com.veldania.priritor.activeshow.activity;

import android.os.Bundle;
import android.view.View;

import com.veldania.priritor.R;
import com.veldania.priritor.activeshow.fragment.CommunityTabFragment;
import com.veldania.priritor.bases.BaseActivity;
import com.veldania.priritor.fragment.MyFragmentTabHost;

public class CommunityActivity extends BaseActivity implements MyFragmentTabHost.TabHostListener {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ydy_priritor_tab_activity);

        // On recreation the fragment manager restores the fragment, so it is added only on first
        // creation to avoid a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.ydy_priritor_tab_fragment, CommunityTabFragment.newInstance(true)).commit();
        }
    }

    @Override
    public void setTabViewBageTips(int position, int unreademailcount) {

    }

    public void setCurrentTabByIndex(int index) {

    }

    public void setCurrentTabByTag(String tag) {

    }

    /**
     * The tab host callbacks do nothing here, and checkLogin reports false for every tag.
     */
    @Override
    public boolean checkLogin(String tag) {
        return false;
    }

    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(R.anim.right_in, R.anim.right_out);
    }

    @Override
    public void onBackPressClick(View v) {
        // The back button runs the same close and animation as the system back key.
        onBackPressed();
        overridePendingTransition(R.anim.right_in, R.anim.right_out);
    }
}
