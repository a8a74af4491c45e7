/*
 * Builds a title bar from the title layout and fills its back, title and more labels from the
 * TemplateTitle XML attributes. Only the two-argument constructor exists, so the view can be
 * inflated from XML but has no constructor for code alone.
 */
package com.veldania.priritor.live.views.customviews;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veldania.priritor.live.R;

public class TemplateTitle extends RelativeLayout {

    private String titleText;
    private boolean canBack;
    private String backText;
    private String moreText;
    private TextView backView;
    private TextView titleView;
    private TextView moreView;
    
    public TemplateTitle(Context context, AttributeSet attrs) {
        super(context, attrs);
        
        LayoutInflater.from(context).inflate(R.layout.title, this);
        
        // Attributes are read with no default style, and the finally block recycles the TypedArray
        // even if a lookup throws.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.TemplateTitle, 0, 0);
        
        try {
            titleText = ta.getString(R.styleable.TemplateTitle_titleText);
            // canBack defaults to true, so the back label shows unless the attribute sets it to
            // false; a text attribute that is not set comes back as null.
            canBack = ta.getBoolean(R.styleable.TemplateTitle_canBack, true);
            backText = ta.getString(R.styleable.TemplateTitle_backText);
            moreText = ta.getString(R.styleable.TemplateTitle_moreText);
            
            backView = (TextView) findViewById(R.id.menu_return);
            titleView = (TextView) findViewById(R.id.title);
            moreView = (TextView) findViewById(R.id.menu_more);
            
            if (!canBack) {
                backView.setVisibility(GONE);
            }
            
            backView.setText(backText);
            moreView.setText(moreText);
            titleView.setText(titleText);
            
        } finally {
            ta.recycle();
        }
    }

    
    
}
