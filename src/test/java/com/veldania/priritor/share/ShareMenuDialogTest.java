package com.veldania.priritor.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.GridView;
import android.widget.TextView;

import com.veldania.priritor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ShareMenuDialogTest {

    private final List<Integer> picked = new ArrayList<Integer>();

    private ShareMenuDialog open(String shareType) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ShareMenuDialog dialog = new ShareMenuDialog(activity, picked::add, shareType);
        dialog.showAtBottom();
        return dialog;
    }

    private static void tap(ShareMenuDialog dialog, String title) {
        GridView grid = (GridView) dialog.findViewById(R.id.share_gridview);
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            TextView way = (TextView) grid.getAdapter().getView(i, null, grid).findViewById(R.id.share_way);
            if (title.equals(way.getText().toString())) {
                grid.performItemClick(null, i, i);
                return;
            }
        }
        throw new AssertionError("no " + title);
    }

    @Test
    public void anOutsidePageOffersNoInAppTargetsAndATapReportsTheTargetsId() {
        ShareMenuDialog dialog = open("41");
        assertEquals(5, ((GridView) dialog.findViewById(R.id.share_gridview)).getAdapter().getCount());
        tap(dialog, "朋友圈");
        assertEquals(List.of(3), picked);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void whileTheImageFlagIsSetTapsDoNothing() {
        ShareMenuDialog dialog = open(null);
        dialog.setImageDownloadSucc(true);
        tap(dialog, "微博");
        assertTrue(picked.isEmpty());
        assertTrue(dialog.isShowing());
    }
}
