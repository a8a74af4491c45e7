package com.veldania.priritor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.veldania.priritor.R;
import com.veldania.priritor.dialog.CreateGroupDialog;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import start.StandInServer;

/**
 * Subscription groups: the answered groups; a group opens its settings with its subscriptions (read-only ones left out),
 * whose deletion is saved; a created group is listed; a dragged group keeps its place when the order is saved, also
 * when the screen is opened again.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingSubListActivityTest {

    @Rule
    public final StandInServer server = new StandInServer();

    @Test
    public void aGroupOpensItsSubscriptions() throws Exception {
        SettingSubListActivity list = Robolectric.buildActivity(SettingSubListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SettingSubListActivity.class)).setup().get();
        StandInServer.idleUntil(() -> list.adapter.groups.size() > 0);
        assertEquals(2, list.adapter.groups.size());
        assertEquals("运动", list.adapter.groups.get(1).getName());

        list.listView.performItemClick(null, 1, 1);
        Intent next = shadowOf(list).getNextStartedActivity();
        assertEquals(42L, next.getLongExtra("groupID", 0));
        SettingGroupActivity group = Robolectric.buildActivity(SettingGroupActivity.class, next).setup().get();
        StandInServer.idleUntil(() -> group.items.size() > 0);
        assertEquals(2, group.items.size());
        assertEquals("马拉松", group.items.get(1).name);

        // edit, tick the first, delete it, done: the rest is saved (subscribe/subscribe.modify)
        group.findViewById(R.id.final_ok_button_srp).performClick();
        layOut(group);
        ((ViewGroup) group.listView.getChildAt(0)).getChildAt(0).performClick();
        group.findViewById(R.id.srp_modify_delete_btn).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        StandInServer.idleUntil(() -> group.items.size() == 1);
        group.findViewById(R.id.final_ok_button_srp).performClick();
        StandInServer.idleUntil(() -> ShadowToast.getLatestToast() != null);
        assertEquals("操作成功", ShadowToast.getTextOfLatestToast());
        assertEquals("马拉松", group.items.get(0).name);
    }

    @Test
    public void theTickedSubscriptionsMoveToTheGroupPicked() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SettingGroupActivity.class)
                .putExtra("groupID", 42L).putExtra("titleValue", "运动");
        SettingGroupActivity group = Robolectric.buildActivity(SettingGroupActivity.class, intent).setup().get();
        StandInServer.idleUntil(() -> group.items.size() > 0);
        group.findViewById(R.id.final_ok_button_srp).performClick();
        layOut(group);
        ((ViewGroup) group.listView.getChildAt(0)).getChildAt(0).performClick();
        group.findViewById(R.id.srp_modify_add_btn).performClick();
        // the group picked in SubscriptionDialog (subscribe/subscribe.move)
        shadowOf(group).receiveResult(shadowOf(group).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra("id", 41L).putExtra("group_name", "每日必读"));
        StandInServer.idleUntil(() -> ShadowToast.getLatestToast() != null);
        assertEquals("操作成功", ShadowToast.getTextOfLatestToast());
        assertEquals(1, group.items.size());
    }

    private static void layOut(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        decor.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 1080, 1920);
    }

    @Test
    public void aCreatedGroupIsListed() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SettingSubListActivity.class)
                .putExtra("category", "theme").putExtra("titleValue", "主题分组");
        SettingSubListActivity list = Robolectric.buildActivity(SettingSubListActivity.class, intent).setup().get();
        StandInServer.idleUntil(() -> list.adapter.groups.size() > 0);
        list.findViewById(R.id.final_ok_button_srp).performClick();
        list.findViewById(R.id.sub_group_add).performClick();
        Intent create = shadowOf(list).getNextStartedActivity();
        CreateGroupDialog dialog = Robolectric.buildActivity(CreateGroupDialog.class, create).setup().get();
        ((EditText) dialog.findViewById(R.id.name)).setText("跑友");
        dialog.findViewById(R.id.confirm).performClick();
        StandInServer.idleUntil(dialog::isFinishing);
        assertEquals("跑友", shadowOf(dialog).getResultIntent().getStringExtra("group_name"));

        SettingSubListActivity again = Robolectric.buildActivity(SettingSubListActivity.class, intent).setup().get();
        StandInServer.idleUntil(() -> again.adapter.groups.size() > 0);
        assertEquals(3, again.adapter.groups.size());
        assertEquals("跑友", again.adapter.groups.get(0).getName());
    }

    /** the list in edit mode after a drag that ends with endAction */
    private static SettingSubListActivity dragFirstOntoSecond(int endAction) throws Exception {
        SettingSubListActivity list = Robolectric.buildActivity(SettingSubListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SettingSubListActivity.class)).setup().get();
        StandInServer.idleUntil(() -> list.adapter.groups.size() > 0);
        list.findViewById(R.id.final_ok_button_srp).performClick();
        layOut(list);
        // the first row's handle taken down onto the second row
        View first = list.listView.getChildAt(0), second = list.listView.getChildAt(1);
        int x = list.listView.getWidth() - 10, y = second.getTop() + second.getHeight() / 2;
        list.listView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, first.getTop() + 5, 0));
        list.listView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, x, y, 0));
        list.listView.dispatchTouchEvent(MotionEvent.obtain(0, 0, endAction, x, y, 0));
        return list;
    }

    @Test
    public void aDraggedGroupKeepsItsPlaceWhenSaved() throws Exception {
        SettingSubListActivity list = dragFirstOntoSecond(MotionEvent.ACTION_UP);
        assertEquals("运动", list.adapter.groups.get(0).getName());

        list.findViewById(R.id.final_ok_button_srp).performClick();
        StandInServer.idleUntil(() -> ShadowToast.getLatestToast() != null);
        assertEquals("操作成功", ShadowToast.getTextOfLatestToast());
        assertEquals("运动", list.adapter.groups.get(0).getName());
        assertEquals("每日必读", list.adapter.groups.get(1).getName());
        // the stand-in kept the order: the screen opened again lists 运动 first
        SettingSubListActivity again = Robolectric.buildActivity(SettingSubListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SettingSubListActivity.class)).setup().get();
        StandInServer.idleUntil(() -> again.adapter.groups.size() > 0);
        assertEquals("运动", again.adapter.groups.get(0).getName());
    }

    @Test
    public void aCancelledDragLeavesTheListOutOfDragging() throws Exception {
        assertFalse(dragFirstOntoSecond(MotionEvent.ACTION_CANCEL).adapter.isDragging);
    }
}
