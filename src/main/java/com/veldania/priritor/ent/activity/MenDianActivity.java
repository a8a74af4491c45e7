/*
 * Detail screen for one MenDian record. onCreate reads mendian_id, shows the loading state, finds
 * the views and wires the back, map and nav buttons. It then asks EntApi for the details with a
 * MenDianCallback. The embedded WebView allows zoom, but its zoom buttons are replaced by hidden
 * ones through reflection.
 */
package com.veldania.priritor.ent.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ZoomButtonsController;

import com.veldania.priritor.R;
import com.veldania.priritor.ent.model.MenDian;
import com.veldania.priritor.ui.LoadingHelper;

import java.lang.reflect.Field;

public class MenDianActivity extends BaseFragmentActivity
{
	TextView titleView;
	private Button backButton;
	private Button mapButton;
	ImageView imageView;
	Button navButton;
	TextView addressText;
	TextView nameText;

	WebView webView;

	MenDian mendianInfo;

	com.veldania.priritor.ent.bitmap.BitmapLoader imageLoader;
	LoadingHelper statusHelper;

	private long mendianId;

	private void initViews()
	{
		titleView = (TextView) findViewById(R.id.title);
		titleView.setVisibility(View.GONE);
		backButton = (Button) findViewById(R.id.back);
		backButton.setVisibility(View.VISIBLE);

		imageView = (ImageView) findViewById(R.id.mendian_imageview);
		navButton = (Button) findViewById(R.id.mendian_nav_button);
		addressText = (TextView) findViewById(R.id.mendian_address);
		mapButton = (Button) findViewById(R.id.mendian_map_button);
		nameText = (TextView) findViewById(R.id.mendian_name);

		webView = (WebView) findViewById(R.id.mendian_webview);
		webView.getSettings().setSupportZoom(true);
		webView.getSettings().setBuiltInZoomControls(true);
		webView.getSettings().setDefaultTextEncodingName("UTF-8");
		setZoomControlGone(webView);

	}

	private void bindListeners()
	{
		backButton.setOnClickListener(new MenDianBackClickListener(this));
		mapButton.setOnClickListener(new MenDianSecondClickListener(this));
		navButton.setOnClickListener(new MenDianActionClickListener(this));

	}

	/**
	 * Shows the loading state itself before each request, so it appears for any caller, not only
	 * onCreate.
	 */
	final void loadData()
	{
		statusHelper.showLoading();
		com.veldania.priritor.ent.net.EntApi.loadMenDianDetail(
		        mendianId,
		        new MenDianCallback(this, MenDian.class));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ent_activity_mendian);
		// A missing extra gives id 0, and that id is still sent in the request.
		mendianId = getIntent().getLongExtra("mendian_id", 0);

		statusHelper = new LoadingHelper(this, null);
		statusHelper.setLoadingCallback(new MenDianLoadingCallback(this));
		statusHelper.showLoading();

		initViews();
		bindListeners();
		loadData();
	}

	// 通过反射替换WebView的缩放控制器, 隐藏缩放按钮
	public void setZoomControlGone(View view)
	{
		Field field;
		try
		{
			// The private field mZoomButtonsController is looked up by name; when it does not
			// exist, NoSuchFieldException is printed and the WebView keeps its own controls.
			field = WebView.class.getDeclaredField("mZoomButtonsController");
			field.setAccessible(true);
			// The new controller is built for the same view, and its zoom controls are set to GONE
			// before it is stored in the field.
			ZoomButtonsController mZoomButtonsController = new ZoomButtonsController(
			        view);
			mZoomButtonsController.getZoomControls().setVisibility(View.GONE);
			try
			{
				field.set(view, mZoomButtonsController);
			}
			catch (IllegalArgumentException e)
			{
				e.printStackTrace();
			}
			catch (IllegalAccessException e)
			{
				e.printStackTrace();
			}
		}
		catch (SecurityException e)
		{
			e.printStackTrace();
		}
		catch (NoSuchFieldException e)
		{
			e.printStackTrace();
		}
	}
}
