package com.veldania.priritor.ui.lib;

import android.content.Context;
import android.content.DialogInterface;

import com.veldania.priritor.module.JSClick;

/**
 * Shows the page of a JSClick (e.g. the search of the current circle) in a DialogPlus, one at a
 * time: a new one closes the one still open.
 */
public final class DialogManager {

	private static final DialogManager instance = new DialogManager();
	private DialogPlus dialog;

	private DialogManager() {
	}

	public static DialogManager getInstance() {
		return instance;
	}

	public void showDialog(Context context, DialogPlus.ScreenType screenType, JSClick click) {
		if (dialog != null) {
			dialog.dismiss();
		}
		dialog = new DialogPlus(context, screenType, click.url());
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface d) {
				if (dialog == d) {
					dialog = null;
				}
			}
		});
		dialog.show();
	}

	public void show(Context context, DialogPlus.ScreenType screenType, JSClick click) {
		showDialog(context, screenType, click);
	}
}
