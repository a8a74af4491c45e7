package com.veldania.priritor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.veldania.priritor.module.TouchGallerySerializable;
import com.veldania.priritor.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

final class PersonalCenterActivity$7 implements View.OnClickListener {
    final PersonalCenterActivity activity;

    PersonalCenterActivity$7(PersonalCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // With no presenter or an empty head image URL, the click does nothing.
        String tag = "";
        if (activity.personPresenter != null) {
            tag = activity.personPresenter.getHeadImageUrl();
        }
        if (!StringUtils.isEmpty(tag))
        {
            Intent it = new Intent();
            it.setClass(activity, TouchGalleryActivity.class);
            // The gallery opens with this one image at index 0, passed under the
            // "touchGalleryItems" key.
            TouchGallerySerializable serializable = new TouchGallerySerializable();
            List<String> sList = new ArrayList<String>();
            sList.add(tag);
            serializable.setItems(sList);
            serializable.setClickIndex(0);

            Bundle bundle = new Bundle();
            bundle.putSerializable("touchGalleryItems", serializable);
            it.putExtras(bundle);
            activity.startActivity(it);
        }
    }
}
