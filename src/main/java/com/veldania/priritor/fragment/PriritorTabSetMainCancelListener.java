/*
 * Cancel button handler for the set-main confirm dialog built by PriritorTabSetMainListener. It
 * only dismisses that dialog, so the main ball choice stays unchanged.
 */
package com.veldania.priritor.fragment;

import android.view.View;

import dialogs.ConfirmDialog;

final class PriritorTabSetMainCancelListener
    implements android.view.View.OnClickListener
{

    @Override
    public final void onClick(View view)
    {
        confirm.dismiss();
    }

    final ConfirmDialog confirm;
    final PriritorTabSetMainListener parent;

    PriritorTabSetMainCancelListener(PriritorTabSetMainListener parent, ConfirmDialog confirm)
    {
        this.parent = parent;
        this.confirm = confirm;
    }
}
