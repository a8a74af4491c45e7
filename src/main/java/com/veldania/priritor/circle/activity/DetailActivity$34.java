package com.veldania.priritor.circle.activity;

import android.view.View;

final class DetailActivity$34 implements View.OnClickListener {
    final DetailActivity activity;

    DetailActivity$34(DetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // Closes the menu dialog and takes no other action.
        this.activity.menuDialog.dismiss();
    }
}
