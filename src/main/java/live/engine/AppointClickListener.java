/*
 * Sends a remind-off request when presenter.appointed is set and a remind-on request otherwise,
 * with the presenter as the listener. The flag itself flips only in
 * MeetingPresenter.onRequestDone, so a second tap before the response arrives sends the same
 * request again.
 */
package live.engine;

import android.view.View;

import com.veldania.priritor.live.net.req.LiveRequestSender;

final class AppointClickListener implements View.OnClickListener {
    final MeetingPresenter presenter;

    AppointClickListener(MeetingPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void onClick(View v) {
        if (presenter.appointed) {
            LiveRequestSender.closeRemind(presenter.view.getActivity(), MeetingPresenter.INTF_ROOM_REMIND_OFF, presenter, "" + presenter.meetingId);
        } else {
            LiveRequestSender.openRemind(presenter.view.getActivity(), MeetingPresenter.INTF_ROOM_REMIND_ON, presenter, "" + presenter.meetingId);
        }
    }
}
