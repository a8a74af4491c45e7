/*
 * Forwards taps on the more button to the view's showMore.
 */
package live.engine;

import android.view.View;

final class MoreClickListener implements View.OnClickListener {
    final MeetingPresenter presenter;

    MoreClickListener(MeetingPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void onClick(View v) {
        presenter.view.showMore();
    }
}
