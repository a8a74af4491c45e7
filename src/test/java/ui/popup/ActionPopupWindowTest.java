package ui.popup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.veldania.priritor.R;
import com.veldania.priritor.module.ActionItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The popup menu shows one row per item, in order, and a row's click runs its item's action. */
@RunWith(RobolectricTestRunner.class)
public class ActionPopupWindowTest {

    @Test
    public void showsTheItemsAndRunsTheClickedOne() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        View anchor = new View(activity);
        activity.setContentView(anchor);
        final List<String> clicked = new ArrayList<String>();
        ActionPopupWindow popup = new ActionPopupWindow(anchor);
        popup.addActionItem(new ActionItem(null, "刷新", new View.OnClickListener() {
            public void onClick(View v) {
                clicked.add("刷新");
            }
        }));
        popup.addActionItem(new ActionItem(null, "分享", new View.OnClickListener() {
            public void onClick(View v) {
                clicked.add("分享");
            }
        }));
        popup.show();

        assertTrue(popup.isShowing());
        ViewGroup tracks = popup.getContentView().findViewById(R.id.tracks);
        assertEquals(2, tracks.getChildCount());
        assertEquals("分享", ((TextView) tracks.getChildAt(1).findViewById(R.id.title)).getText().toString());
        // no icon given: the icon view is hidden
        assertEquals(View.GONE, tracks.getChildAt(1).findViewById(R.id.icon).getVisibility());
        tracks.getChildAt(1).performClick();
        assertEquals("[分享]", clicked.toString());
    }
}
