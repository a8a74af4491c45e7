/*
 * Click handler for a menu dialog's cancel button. A click only dismisses the ConfirmDialog passed
 * in at construction and leaves the fragment's state untouched.
 */
package com.veldania.priritor.fragment;

import android.view.View;

import dialogs.ConfirmDialog;

final class PriritorTabMenuCancelListener
    implements android.view.View.OnClickListener
{

    PriritorTabMenuCancelListener(PriritorTabFragment fragment, ConfirmDialog dialog)
    {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view)
    {
        dialog.dismiss();
    }

    final PriritorTabFragment fragment;
    final ConfirmDialog dialog;
}
