/*
 * Flips the presenter's commentOpen flag, passes the new value to the view and shows the matching
 * open or closed icon.
 */
package live.engine;

import android.view.View;
import android.widget.ImageView;

import com.veldania.priritor.live.R;

final class ToggleCommentClickListener implements View.OnClickListener {
    final MeetingPresenter presenter;
    final ImageView commentView;

    ToggleCommentClickListener(MeetingPresenter presenter, ImageView imageView) {
        this.presenter = presenter;
        this.commentView = imageView;
    }

    @Override
    public final void onClick(View v) {
        // The view gets the negated value before the field flips, so the two end up equal. The
        // icon is then chosen from the updated field.
        presenter.view.setCommentOpen(!presenter.commentOpen);
        presenter.commentOpen = !presenter.commentOpen;
        commentView.setImageResource(presenter.commentOpen ? R.drawable.btn_live_meeting_commit_open : R.drawable.btn_live_meeting_commit_close);
    }
}
