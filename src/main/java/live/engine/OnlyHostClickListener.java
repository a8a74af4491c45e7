/*
 * Toggles the presenter's host-only filter from the button that displays it. It updates the
 * button's top icon and text, tells the view the new value, and logs a meeting.justanchor event.
 */
package live.engine;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import com.veldania.priritor.live.R;
import com.veldania.priritor.live.utils.LiveActionUtils;

import java.util.HashMap;

final class OnlyHostClickListener implements View.OnClickListener {
    final MeetingPresenter presenter;
    final TextView onlyHostView;

    OnlyHostClickListener(MeetingPresenter presenter, TextView textView) {
        this.presenter = presenter;
        this.onlyHostView = textView;
    }

    @Override
    public final void onClick(View v) {
        Drawable cloudDrawable;
        // The icon and text are chosen from the value before the flip below. false picks the open
        // selector and the all-messages string, and onlyHost then becomes true.
        if (presenter.onlyHost) {
            cloudDrawable = presenter.view.getActivity().getResources().getDrawable(R.drawable.btn_live_meeting_only_show_host_close_selector);
        } else {
            cloudDrawable = presenter.view.getActivity().getResources().getDrawable(R.drawable.btn_live_meeting_only_show_host_open_selector);
        }
        // setCompoundDrawables draws with the bounds already set, so they are set to the
        // drawable's minimum size first.
        cloudDrawable.setBounds(0, 0, cloudDrawable.getMinimumWidth(), cloudDrawable.getMinimumHeight());
        onlyHostView.setCompoundDrawables(null, cloudDrawable, null, null);
        onlyHostView.setText(presenter.onlyHost ? R.string.live_meet_center_bar_item_onlyHost : R.string.live_meet_center_bar_item_allmsg);

        presenter.onlyHost = !presenter.onlyHost;
        presenter.view.setOnlyHost(presenter.onlyHost);
        // The cast requires the MeetingView implementation to be a Context.
        LiveActionUtils.onEvent((Context) presenter.view, "meeting.justanchor", new HashMap<String, String>());
    }
}
