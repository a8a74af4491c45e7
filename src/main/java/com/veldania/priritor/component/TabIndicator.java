/*
 * A tab-bar cell that inflates an icon-and-title layout into itself and, in its attribute-based
 * form, attaches a BadgeView to the indicator container for unread counts. updateBadge positions
 * and fills that badge by count size, or toggles a separate small red dot for the codes -1 and -2.
 */
package com.veldania.priritor.component;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.readystatesoftware.viewbadger.BadgeView;
import com.veldania.priritor.R;
import com.veldania.priritor.utils.ActivityUtils;
import com.veldania.priritor.utils.DensityUtils;

/**
 * updateBadge uses badge and context, which the message-centre (Context, String) constructor does not set.
 */
public class TabIndicator extends RelativeLayout {

	private LayoutInflater inflater;
	private View indicatorContainer;
	private ImageView iconView;
	private TextView titleView;
	private BadgeView badge;
	private Context context;

    @SuppressLint("NewApi")
    public TabIndicator(Context context) {
        // Delegates to the attribute constructor, so this form also gets the badge and context.
        this(context, (AttributeSet) null);
    }

    /**
     * 消息中心底部导航栏
     * @param type
     */
	public TabIndicator(Context context,String type) {
		super(context);
		inflater = LayoutInflater.from(context);
		View localView = inflater.inflate(R.layout.msg_tab_indicator, this);
		indicatorContainer = localView.findViewById(R.id.indicator_container);
		titleView = (TextView) localView.findViewById(R.id.title);
		// Inflating with this as root returns this, so localView and this search the same tree.
		iconView = (ImageView) findViewById(R.id.icon);
	}

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public TabIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflater = LayoutInflater.from(context);
        this.context = context;
        View localView = inflater.inflate(R.layout.tab_indicator, this);
        indicatorContainer = localView.findViewById(R.id.indicator_container);
        titleView = (TextView)localView.findViewById(R.id.title);
        iconView = (ImageView)findViewById(R.id.icon);
        badge = new BadgeView(context, indicatorContainer);
        badge.setTextSize(10);
        badge.setMaxEms(3);
        badge.setSingleLine(true);
        // Horizontal margin is half of one fifth of screen width minus 50 dp; e.g. a 1080 px
        // screen where 50 dp is 150 px gives (216 - 150) / 2 = 33 px. The badge starts hidden
        // until a positive count arrives.
        badge.setBadgeMargin((ActivityUtils.getScreenWidth(context) / 5 - DensityUtils.dip2px(context, 50))/2, 5);
        badge.hide();
    }
    
    public final void setTabContent(int title, int iconResourceId, boolean selected) {
        titleView.setText(title);
        iconView.setImageResource(iconResourceId);
    }


    public final void updateBadge(int count) {
        if (count > 0) {
        	if(count>99){
        		badge.setText("99+");
        		badge.setBadgeMargin((ActivityUtils.getScreenWidth(context) / 5 - DensityUtils.dip2px(context, 50))/2, 5);
        	}else{
        	    // Two-digit counts use 45 dp and single digits 35 dp; exactly 10 matches neither
        	    // and keeps the previous margin.
        	    if (count > 10) {
                    badge.setBadgeMargin((ActivityUtils.getScreenWidth(context) / 5 - DensityUtils.dip2px(context, 45))/2, 5);
				} else if (count < 10 ) {
					badge.setBadgeMargin((ActivityUtils.getScreenWidth(context) / 5 - DensityUtils.dip2px(context, 35))/2, 5);
				}
        		badge.setText(String.valueOf(count));
        	}
        	badge.show();
            
		} else  if (count == -1) {
		    // -1 and -2 only toggle the small red dot and leave the badge as it is; zero and other
		    // negatives hide the badge.
		    findViewById(R.id.small_red).setVisibility(View.VISIBLE);
		} else if (count == -2){
		    findViewById(R.id.small_red).setVisibility(View.GONE);
		}else {
            badge.hide();
        }
    }
}
