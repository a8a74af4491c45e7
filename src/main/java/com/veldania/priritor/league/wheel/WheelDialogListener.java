package com.veldania.priritor.league.wheel;

/**
 * Callbacks of the wheel and confirm dialogs.
 */
public interface WheelDialogListener {

    /**
     * The dialog's confirm: item is what was picked, or null when the dialog has nothing to pick.
     */
    interface OnItemSelectedListener {
        void onItemSelected(Object item);
    }
}
