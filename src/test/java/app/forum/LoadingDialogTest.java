package app.forum;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;

import com.veldania.priritor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The loading dialog with a message turns its spinner and is not closed by Back when not cancelable. */
@RunWith(RobolectricTestRunner.class)
public class LoadingDialogTest {

    @Test
    public void spinsAndStaysWhenNotCancelable() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LoadingDialog dialog = new LoadingDialog(activity, "", false, null);
        dialog.show();
        AnimationDrawable spinner = (AnimationDrawable) dialog.findViewById(R.id.spinnerImageView).getBackground();
        assertTrue(spinner.isRunning());
        dialog.onBackPressed();
        assertTrue(dialog.isShowing());
        assertFalse(shadowOf(dialog).isCancelableOnTouchOutside());
    }
}
