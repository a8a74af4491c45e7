/*
 * Hosts one LiveNewListFragment in the forecast_container frame under a fixed title. Both start
 * methods launch the same activity, but only startWithSrpId adds the "srpId" extra. After a plain
 * start, onCreate reads null and builds the fragment with a null srpId.
 */
package com.veldania.priritor.live.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import com.veldania.priritor.live.R;
import com.veldania.priritor.bases.RightSwipeActivity;
import com.veldania.priritor.live.fragment.LiveNewListFragment;

public class ForecastListActivity extends RightSwipeActivity {

    private FrameLayout container;
    private ImageButton backButton;
    private TextView titleView;

    private String srpId;

    private LiveNewListFragment listFragment;

    public static void start(Context context) {
        Intent intent = new Intent(context,ForecastListActivity.class);
        context.startActivity(intent);
    }
    public static void startWithSrpId(Context context,String srpId) {
        Intent intent = new Intent(context,ForecastListActivity.class);
        intent.putExtra("srpId",srpId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forecast_list);

        srpId = getIntent().getStringExtra("srpId");

        titleView = (TextView) findViewById(R.id.tv_live_series);
        container = (FrameLayout)findViewById(R.id.forecast_container);
        backButton = (ImageButton)findViewById(R.id.goBack);

        FragmentManager fm = getSupportFragmentManager();

        // Added under the tag "forecast" unless a restored one is already there.
        listFragment = (LiveNewListFragment) fm.findFragmentByTag("forecast");
        if (listFragment == null) {
            // The fragment is created only when none survived with the tag, so a recreated
            // activity keeps one list instead of stacking a second copy. The first argument, 3,
            // goes to the factory unchanged.
            listFragment = LiveNewListFragment.newInstanceWithSrpId(3,srpId);

            FragmentTransaction ft = fm.beginTransaction();
            // add and show go in the same transaction so the fragment is visible once it commits.
            // commit is asynchronous, so the fragment is not attached yet when onCreate returns.
            ft.add(R.id.forecast_container, listFragment, "forecast");
            ft.show(listFragment);
            ft.commit();
        }

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                 // Sends the on-screen back button through onBackPressed, so it takes the same
                 // path as the system back key.
                 onBackPressed();
            }
        });

        setCanRightSwipe(true);

        getIntent();
        titleView.setText("预告");
    }
}
