/*
 * On a tap of the video area, shows the control bar for three seconds through flashLoading. Only
 * statuses 1 and 2 do this; other statuses ignore the tap.
 */
package live.engine;

import android.view.View;

final class RetryClickListener implements View.OnClickListener {
    final MeetingPresenter presenter;

    RetryClickListener(MeetingPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void onClick(View v) {
        if (presenter.roomStatusNum == 2 || presenter.roomStatusNum == 1) {
            presenter.flashLoading();
        }
    }
}
