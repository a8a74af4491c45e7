package ui.popup;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.veldania.priritor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The group menu lists the friend groups (or the circle groups) and a row's click gives its link. */
@RunWith(RobolectricTestRunner.class)
public class GroupMenuPopupTest {

    @Test
    public void listsTheFriendGroupsAndGivesTheClickedLink() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        View anchor = new View(activity);
        activity.setContentView(anchor);
        final GroupMenuPopup menu = new GroupMenuPopup(activity, true);
        final List<String> picked = new ArrayList<String>();
        menu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                picked.add(menu.getGroupName(position) + "=" + menu.getGroupLink(position));
            }
        });
        menu.showAsDropDown(anchor);

        ListView list = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.lvGroup);
        assertEquals(4, list.getAdapter().getCount());
        View row = list.getAdapter().getView(2, null, list);
        assertEquals("关注", ((TextView) row.findViewById(R.id.group_name)).getText().toString());
        list.performItemClick(row, 2, 2);
        assertEquals("[关注=2]", picked.toString());

        // the circle groups come from the other arrays
        assertEquals("我加入的", new GroupMenuPopup(activity, false).getGroupName(2));
    }
}
