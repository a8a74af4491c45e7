/*
 * Handles the menu choice to make a ball the main one. It closes the menu dialog, builds a message
 * view with the ball's image and title, and opens a second confirm dialog. That dialog's OK and
 * Cancel buttons go to the set-main confirm and cancel listeners. Both listeners receive this
 * object, through which they reach the fragment and the ball.
 */
package com.veldania.priritor.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.veldania.priritor.R;
import com.veldania.priritor.im.util.ImageOptions;
import com.veldania.priritor.im.util.PhotoUtils;
import com.veldania.priritor.module.HomeBallBean;

import dialogs.ConfirmDialog;

final class PriritorTabSetMainListener
    implements android.view.View.OnClickListener
{

    PriritorTabSetMainListener(PriritorTabFragment fragment, ConfirmDialog dialog, HomeBallBean bean)
    {
        this.fragment = fragment;
        this.dialog = dialog;
        this.bean = bean;
    }

    @Override
    public final void onClick(View view)
    {
        // The menu dialog is dismissed first, so only the new confirm dialog remains on screen.
        dialog.dismiss();
        String message = fragment.getString(R.string.home_title_dialog_comfirm_message, new Object[] {
            bean.getTitle()
        });
        // The view is inflated with no parent because it is handed to the dialog through setView.
        View contentView = LayoutInflater.from(fragment.getActivity()).inflate(R.layout.homepage_dialog_confirm_message, null);
        ImageView iconView = (ImageView)contentView.findViewById(R.id.home_title_dialog_subicon);
        TextView messageView = (TextView)contentView.findViewById(R.id.tv_home_dialog_message);
        // The ball's image is loaded as an HTTP URI into the dialog icon with the default image
        // options.
        PhotoUtils.displayImage(PhotoUtils.UriType.HTTP, bean.getImage(), iconView, ImageOptions.DEFAULT_OPTIONS);
        messageView.setText(message);
        ConfirmDialog confirm = new ConfirmDialog(fragment.getActivity());
        // The new dialog is passed to both button listeners so that either one can dismiss it.
        confirm.setTitle(R.string.home_title_dialog_setmain).setTitleColor(fragment.getResources().getColor(R.color.reply_title_color)).setView(contentView).setDividerColor(fragment.getResources().getColor(R.color.homepage_dialog_line)).setPositiveButton(R.string.tg_ok, new PriritorTabSetMainConfirmListener(this, confirm)).setNegativeButton(R.string.dialog_cancel, new PriritorTabSetMainCancelListener(this, confirm)).show();
    }

    final PriritorTabFragment fragment;
    final ConfirmDialog dialog;
    final HomeBallBean bean;
}
