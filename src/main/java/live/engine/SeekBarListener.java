/*
 * Connects the seek bar to the presenter. While dragging, seeking stops onPlayEvent from moving
 * the bar; on release the listener seeks to the bar's value and stamps lastSeekTime.
 */
package live.engine;

import android.widget.SeekBar;

final class SeekBarListener implements SeekBar.OnSeekBarChangeListener {
    final MeetingPresenter presenter;

    SeekBarListener(MeetingPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int i, boolean b) {
        // Only status 1 updates the time text here; other statuses get it from onPlayEvent.
        if (presenter.roomStatusNum == 1) {
            presenter.view.setCurrentTime(String.format("%02d:%02d", i / 60, i % 60));
        }
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
        presenter.seeking = true;
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
        presenter.seekTo(seekBar.getProgress());
        // Stamping the time makes onPlayEvent skip progress events for 500 ms, so the bar does not
        // jump back before the seek takes effect.
        presenter.lastSeekTime = System.currentTimeMillis();
        presenter.seeking = false;
    }
}
