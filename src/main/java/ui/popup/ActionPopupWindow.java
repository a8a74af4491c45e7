/*
 * A popup menu anchored to a view, with one row per ActionItem added through addActionItem. show
 * sets a default background, sizes the window to its content and makes it focusable and closable
 * by an outside touch. It then rebuilds the rows in the layout's tracks container and opens the
 * popup at half the screen width, level with the anchor's top edge. Items become views only inside
 * show, so items added later appear at the next show.
 */
package ui.popup;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.veldania.priritor.R;
import com.veldania.priritor.module.ActionItem;

import java.util.ArrayList;

/**
 * 弹出菜单
 */
public final class ActionPopupWindow extends PopupWindow {
	/**
	 * 布局填充器
	 */
	private LayoutInflater inflater;
	
	/**
	 * 动作条目
	 */
	private ArrayList<ActionItem> actionItems;
		
	/**
	 * 窗体管理
	 */
	private WindowManager windowManager;
	
	/**
	 * 上下文
	 */
	private Context context;
	
	/**
	 * 弹出布局
	 */
	private View actionBarView;
	
	/**
	 * 动作布局容器
	 */
	private ViewGroup trackContainer;

	/**
	 * 触发弹出动作的对象
	 */
	private View anchorView;
	
	/**
	 * 弹出动画
	 */
	private int animStyle;
	
	/**
	 * 背景
	 */
	private Drawable background = null;

	/**
	 * 上次添加到容器中的条目数
	 */
	private int addedItemCount = 0;
	/**
	 * 构造
	 */
	public ActionPopupWindow(View anchorView) {
		super(anchorView);
		
		this.anchorView = anchorView; 
		
		// ACTION_OUTSIDE touches dismiss the popup and are consumed; all other touches pass on to
		// the content.
		setTouchInterceptor(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
					dismiss();

					return true;
				}

				return false;
			}
		});

		this.context = anchorView.getContext();
		this.windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		this.actionItems = new ArrayList<ActionItem>();
		this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		this.actionBarView = (ViewGroup) inflater.inflate(R.layout.pop_action_bar, null);
		this.trackContainer = (ViewGroup) actionBarView.findViewById(R.id.tracks);	

		setContentView(actionBarView);
		// animStyle is fixed at 4, the only value show maps to an animation.
		this.animStyle = 4;
	}

	/**
	 * 动画样式（参数被忽略，始终使用样式 4）
	 * @param animStyle animStyle
	 */
	public void setAnimStyle(int animStyle) {
		this.animStyle = 4;
	}
	

	/**
	 * 添加动作条目
	 * @param action action
	 */
	public void addActionItem(ActionItem action) {
		actionItems.add(action);
	}

	/**
	 * 显示弹出窗体
	 */
	public void show () {
		if (actionBarView == null) {
			throw new IllegalStateException("需要为弹窗设置布局");
		}
		// With no background set, an empty BitmapDrawable is used.
		if (background == null)
			this.setBackgroundDrawable(new BitmapDrawable());
		else
			this.setBackgroundDrawable(background);
		setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
		setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
		setTouchable(true);
		setFocusable(true);
		setOutsideTouchable(true);
		
		int[] location = new int[2];
		
		// The anchor's screen coordinates build anchorRect, but only its top edge places the
		// popup.
		anchorView.getLocationOnScreen(location);
		
		Rect anchorRect = new Rect(location[0], location[1], location[0] + anchorView.getWidth(), location[1]
				+ anchorView.getHeight());
		int screenWidth = windowManager.getDefaultDisplay().getWidth();
		addItemViews();
		
		// x ignores the anchor; on a 1080-pixel-wide display the popup's left edge sits at 540 and
		// its top at the anchor's top.
		int xPos = (screenWidth / 2);
		int yPos = anchorRect.top;
		
		switch (animStyle) {
		case 4:
			setAnimationStyle(R.style.Animations_PopDownMenu_Right);
			break;
		}
		showAtLocation(anchorView, Gravity.NO_GRAVITY, xPos, yPos);
	}

	/**
	 * 将条目添加到容器中
	 */
	private void addItemViews() {
		// Removes only the rows added by the previous call and resets the count; on the first call
		// it removes nothing.
		trackContainer.removeViews(0, addedItemCount);
		addedItemCount = 0;
		for (int i = 0; i < actionItems.size(); i++) {
			String title = actionItems.get(i).getTitle();
			Drawable icon = actionItems.get(i).getIcon();
			View.OnClickListener listener = actionItems.get(i).getClickListener();

			LinearLayout container = (LinearLayout) inflater.inflate(R.layout.pop_action_item, null);
			ImageView img = (ImageView) container.findViewById(R.id.icon);
			TextView text = (TextView) container.findViewById(R.id.title);

			// A missing icon or title hides that view rather than leaving an empty slot.
			if (icon != null) {
				img.setImageDrawable(icon);
			} else {
				img.setVisibility(View.GONE);
			}

			if (title != null) {
				text.setText(title);
			} else {
				text.setVisibility(View.GONE);
			}

			if (listener != null) {
				container.setOnClickListener(listener);
			}

			container.setFocusable(true);
			container.setClickable(true);
			// 注意此处添加视图到容器的方式
			trackContainer.addView(container, i);
			addedItemCount++;
		}
	}
}
