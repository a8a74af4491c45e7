/*
 * Forwards taps on the play button to togglePlay, which chooses between start, pause, resume and
 * stop.
 */
package live.engine;

import android.view.View;

final class PlayClickListener implements View.OnClickListener {
    final MeetingPresenter presenter;

    PlayClickListener(MeetingPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void onClick(View v) {
        presenter.togglePlay();
    }
}
