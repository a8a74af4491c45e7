package ball;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veldania.priritor.R;
import com.veldania.priritor.module.HomeBallBean;

import java.util.ArrayList;
import java.util.List;

import imageloader.DisplayOptions;
import imageloader.ImageLoader;

/**
 * 频道球条的球：频道图加标题，标题颜色与底色按模板。占位球（订阅入口）显示加订阅的图，没有标题
 */
public class BallAdapter extends BaseAdapter {

	private static final DisplayOptions options = new DisplayOptions.DisplayOptionsBuilder()
			.showImageOnLoading(R.drawable.circle_title_default_icon)
			.showImageOnFail(R.drawable.circle_title_default_icon)
			.cacheInMemory(true)
			.cacheOnDisk(true)
			.build();

	private final Context context;
	private final int textColor;
	private final int backColor;
	private List<HomeBallBean> balls = new ArrayList<HomeBallBean>();

	public BallAdapter(Context context, String textColor, String backColor) {
		this.context = context;
		this.textColor = Color.parseColor(textColor);
		this.backColor = Color.parseColor(backColor);
	}

	public void setData(List<HomeBallBean> balls) {
		this.balls = balls;
		notifyDataSetChanged();
	}

	/** position 超出范围时为 null */
	public HomeBallBean getBall(int position) {
		return position >= 0 && position < balls.size() ? balls.get(position) : null;
	}

	@Override
	public int getCount() {
		return balls.size();
	}

	@Override
	public Object getItem(int position) {
		return getBall(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LinearLayout ball = (LinearLayout) convertView;
		if (ball == null) {
			ball = new LinearLayout(context);
			ball.setOrientation(LinearLayout.VERTICAL);
			ball.setGravity(Gravity.CENTER);
			ball.setBackgroundColor(backColor);
			ball.addView(new ImageView(context));
			TextView title = new TextView(context);
			title.setTextColor(textColor);
			title.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.cirltitleview_textsize));
			title.setSingleLine();
			title.setGravity(Gravity.CENTER);
			ball.addView(title);
		}
		ImageView image = (ImageView) ball.getChildAt(0);
		TextView title = (TextView) ball.getChildAt(1);
		HomeBallBean bean = balls.get(position);
		if (bean.isSubscription()) {
			image.setImageResource(R.drawable.circle_title_subscription);
			title.setText("");
		} else {
			ImageLoader.getInstance().displayImage(bean.getImage(), image, options);
			title.setText(bean.getTitle());
		}
		return ball;
	}
}
