/*
 * Shows the intro on the view and logs a meeting.introduction event with an empty map. The view is
 * cast to Context, so the MeetingView implementation must be one.
 */
package live.engine;

import android.content.Context;
import android.view.View;

import com.veldania.priritor.live.utils.LiveActionUtils;

import java.util.HashMap;

final class IntroClickListener implements View.OnClickListener {
    final MeetingPresenter presenter;

    IntroClickListener(MeetingPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void onClick(View v) {
        presenter.view.showIntro();
        final HashMap hashMap = new HashMap<String, String>();
        LiveActionUtils.onEvent((Context) presenter.view, "meeting.introduction", hashMap);
    }
}
