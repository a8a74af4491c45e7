package guide;

import android.app.Activity;
import android.content.Context;
import android.graphics.RectF;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.veldania.priritor.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 新手引导蒙层：盖在页面内容上，一步显示一条提示。每步的提示位置由 PositionListener 按目标 View 算出
 * （MarginInfo 的 leftOffset、topOffset 为提示左上角在蒙层中的位置）。点一下进入下一步，最后一步点过后
 * 蒙层移除并回调 ActionListener。
 */
public class GuideView extends FrameLayout implements View.OnClickListener {

	/** 引导已经看过（存在 PreferenceUtils） */
	public static final String KEY_SHOWN = "home_guide_shown";

	/** 提示相对蒙层左上角的位置 */
	public static class MarginInfo {
		public float leftOffset;
		public float topOffset;
	}

	public interface PositionListener {
		/**
		 * @param rightMargin  目标右边到蒙层右边的距离
		 * @param bottomMargin 目标下边到蒙层下边的距离
		 * @param rectF        目标在屏幕上的位置，没有目标时为空
		 */
		void onPosition(float rightMargin, float bottomMargin, RectF rectF, MarginInfo marginInfo);
	}

	public interface ActionListener {
		void onAction();
	}

	private static class Step {
		View target;
		CharSequence tip;
		PositionListener listener;
	}

	private final List<Step> steps = new ArrayList<Step>();
	private final TextView tipView;
	private ActionListener actionListener;
	private int current = -1;

	public GuideView(Context context) {
		super(context);
		setBackgroundResource(R.color.guide_mask);
		tipView = new TextView(context);
		tipView.setBackgroundResource(R.drawable.guide_tip_bg);
		tipView.setTextColor(0xffffffff);
		addView(tipView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		setOnClickListener(this);
	}

	public GuideView addStep(View target, CharSequence tip, PositionListener listener) {
		Step step = new Step();
		step.target = target;
		step.tip = tip;
		step.listener = listener;
		steps.add(step);
		return this;
	}

	public GuideView setActionListener(ActionListener listener) {
		actionListener = listener;
		return this;
	}

	/** 盖到 activity 的内容上，显示第一步 */
	public void show(Activity activity) {
		ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
		content.addView(this, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		next();
	}

	@Override
	public void onClick(View v) {
		next();
	}

	private void next() {
		current++;
		if (current >= steps.size()) {
			((ViewGroup) getParent()).removeView(this);
			if (actionListener != null) {
				actionListener.onAction();
			}
			return;
		}
		Step step = steps.get(current);
		RectF rect = new RectF();
		if (step.target != null) {
			int[] location = new int[2];
			step.target.getLocationOnScreen(location);
			rect.set(location[0], location[1], location[0] + step.target.getWidth(), location[1] + step.target.getHeight());
		}
		MarginInfo info = new MarginInfo();
		step.listener.onPosition(getWidth() - rect.right, getHeight() - rect.bottom, rect, info);
		LayoutParams params = (LayoutParams) tipView.getLayoutParams();
		params.leftMargin = Math.max(0, (int) info.leftOffset);
		params.topMargin = Math.max(0, (int) info.topOffset);
		tipView.setLayoutParams(params);
		tipView.setText(step.tip);
	}
}
