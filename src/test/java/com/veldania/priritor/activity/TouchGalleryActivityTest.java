package com.veldania.priritor.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.veldania.priritor.R;
import com.veldania.priritor.module.TouchGallerySerializable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

/** The gallery pages through the images it is given, opens on the clicked one and shows "n/total". */
@RunWith(RobolectricTestRunner.class)
public class TouchGalleryActivityTest {

    @Test
    public void opensOnTheClickedImageAndCountsThePages() {
        // as VerticalSearchActivity opens a clicked image of a page
        TouchGallerySerializable imageData = new TouchGallerySerializable();
        imageData.setItems(Arrays.asList("/sdcard/a.jpg", "/sdcard/b.jpg", "/sdcard/c.jpg"));
        imageData.setClickIndex(1);
        Bundle bundle = new Bundle();
        bundle.putSerializable("touchGalleryItems", imageData);
        Intent it = new Intent(RuntimeEnvironment.getApplication(), TouchGalleryActivity.class);
        it.putExtras(bundle);
        TouchGalleryActivity activity = Robolectric.buildActivity(TouchGalleryActivity.class, it).setup().get();

        ViewPager pager = (ViewPager) activity.findViewById(R.id.gallery_viewer);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        ViewGroup root = (ViewGroup) pager.getParent();
        assertEquals("2/3", ((TextView) root.getChildAt(1)).getText().toString());

        pager.setCurrentItem(2);
        assertEquals("3/3", ((TextView) root.getChildAt(1)).getText().toString());
    }
}
