package app.profile;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.veldania.priritor.R;
import com.veldania.priritor.activity.PersonalCenterActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import start.StandInServer;

/** The person page's presenter fills the page from the profile the server answers, and follows. */
@RunWith(RobolectricTestRunner.class)
public class PersonalCenterPresenterTest {

    @Rule
    public final StandInServer server = new StandInServer();

    private static void waitFor(TextView text, String value) throws Exception {
        for (int i = 0; i < 150 && !text.getText().toString().equals(value); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    @Test
    public void thePageShowsTheProfileAndAFollowCountsOneMore() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PersonalCenterActivity.class);
        intent.putExtra("param_userId", 10002L);
        PersonalCenterActivity activity = Robolectric.buildActivity(PersonalCenterActivity.class, intent).setup().get();
        waitFor(activity.getNicknameText(), "李四");
        assertEquals("李四", activity.getNicknameText().getText().toString());
        assertEquals("喜欢拍照，也喜欢走路。", activity.getSignatureText().getText().toString());
        assertEquals("关注 25", activity.getFocusCountText().getText().toString());
        assertEquals("粉丝 12", activity.getFollowCountText().getText().toString());
        assertEquals("关注", activity.getAttentionButton().getText().toString());

        activity.findViewById(R.id.percenter_attention).performClick();
        waitFor(activity.getAttentionButton(), "已关注");
        assertEquals("已关注", activity.getAttentionButton().getText().toString());
        assertEquals("粉丝 13", activity.getFollowCountText().getText().toString());
        assertEquals("关注成功", ShadowToast.getTextOfLatestToast());
    }
}
