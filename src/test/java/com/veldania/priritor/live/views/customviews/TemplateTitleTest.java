package com.veldania.priritor.live.views.customviews;

import static org.junit.Assert.assertEquals;

import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.veldania.priritor.live.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TemplateTitleTest {

    private TemplateTitle inflate(AttributeSet attrs) {
        return new TemplateTitle(RuntimeEnvironment.getApplication(), attrs);
    }

    @Test
    public void attributesFillTheTitleBarThroughTheFirstCommitsIds() {
        // the id that the first commit's R gives, kept by public.xml
        assertEquals(0x7f0e00a9, R.id.title);
        TemplateTitle title = inflate(Robolectric.buildAttributeSet()
                .addAttribute(R.attr.titleText, "资讯")
                .addAttribute(R.attr.backText, "返回")
                .addAttribute(R.attr.moreText, "更多")
                .build());
        assertEquals("资讯", ((TextView) title.findViewById(R.id.title)).getText().toString());
        assertEquals("更多", ((TextView) title.findViewById(R.id.menu_more)).getText().toString());
        TextView back = title.findViewById(R.id.menu_return);
        assertEquals("返回", back.getText().toString());
        assertEquals(View.VISIBLE, back.getVisibility());
    }

    @Test
    public void canBackFalseHidesTheBackView() {
        TemplateTitle title = inflate(Robolectric.buildAttributeSet()
                .addAttribute(R.attr.canBack, "false")
                .build());
        assertEquals(View.GONE, title.findViewById(R.id.menu_return).getVisibility());
    }
}
