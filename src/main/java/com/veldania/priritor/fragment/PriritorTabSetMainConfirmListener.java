/*
 * OK button handler for the set-main dialog. It saves the chosen ball as the user's main ball,
 * then recomputes the default ball index, applies it to the ball view and shows a success toast.
 */
package com.veldania.priritor.fragment;

import android.view.View;

import com.veldania.priritor.R;
import com.veldania.priritor.common.utils.PreferenceHelper;
import com.veldania.priritor.module.HomeBallBean;
import com.veldania.priritor.ui.ToastUtil;

import dialogs.ConfirmDialog;

import java.util.List;

final class PriritorTabSetMainConfirmListener
    implements android.view.View.OnClickListener
{

    @Override
    public final void onClick(View view)
    {
        confirm.dismiss();
        // The stored value joins the ball id and category with no separator, under HOMEBALL_MAIN
        // for the current user. For example, id 42 with category C is stored as "42C".
        PreferenceHelper.getInstance().putString(PriritorTabFragment.getUserId(parent.fragment), "HOMEBALL_MAIN", String.valueOf(parent.bean.getId()) + parent.bean.getCategory());
        List<HomeBallBean> balls = parent.fragment.ballStore.getBalls();
        // The default index is not reused: it is recomputed from the store's current list after
        // normalizeBalls, then passed to the ball view.
        PriritorTabFragment.normalizeBalls(balls);
        parent.fragment.defaultBallIndex = PriritorTabFragment.findMainBallIndex(balls);
        parent.fragment.ballView.setDefaultBall(parent.fragment.defaultBallIndex);
        ToastUtil.show(parent.fragment.getActivity(), parent.fragment.getString(R.string.homepage_sethome_sucess), 1);
        ToastUtil.cancel();
    }

    final ConfirmDialog confirm;
    final PriritorTabSetMainListener parent;

    PriritorTabSetMainConfirmListener(PriritorTabSetMainListener parent, ConfirmDialog confirm)
    {
        this.parent = parent;
        this.confirm = confirm;
    }
}
