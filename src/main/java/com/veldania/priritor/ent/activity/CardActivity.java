/*
 * Loads one member card and fills a card layout with it. onCreate picks the layout and mallId from
 * the "from_priritor" flag, wires the views, then calls loadCard, which either fetches the card
 * directly or logs in first and fetches on success. EntApi reports back through onSuccess or
 * onLoadFailed. A LoadingHelper over the card container shows progress and errors, and its reload
 * action calls loadCard again. Background drawables come from intent extras, with CardStyle
 * defaults.
 */
package com.veldania.priritor.ent.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.veldania.priritor.R;
import com.veldania.priritor.account.login.LoginCallback;
import com.veldania.priritor.account.login.LoginManager;
import com.veldania.priritor.ent.bitmap.BitmapLoader;
import com.veldania.priritor.ent.model.CardStyle;
import com.veldania.priritor.ent.model.EntCard;
import com.veldania.priritor.ent.net.EntApi;
import com.veldania.priritor.ent.net.callback.DataCallback;
import com.veldania.priritor.ent.ui.CardHelper;
import com.veldania.priritor.ui.Loadable;
import com.veldania.priritor.ui.LoadingHelper;

import java.text.SimpleDateFormat;
import java.util.List;

/**
 * Shows one member card. With "from_priritor", it uses the passed mall_id and the current user.
 * Otherwise it first logs into the mall named by CardHelper.
 */
public class CardActivity extends BaseFragmentActivity implements
		DataCallback<EntCard> {
	private TextView titleView;
	private View actionButton;
	private LoadingHelper loadingHelper;
	/**
	 * Formats the expiry as year-month-day.
	 */
	private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
	private boolean fromPriritor = false;
	/**
	 * Stays 0 until it is set from the "mall_id" extra or from CardHelper; the login path reads it
	 * again from CardHelper after each successful login.
	 */
	long mallId = 0;

	private TextView expireView;
	private TextView cardSnView;
	private TextView srpWordView;
	private TextView rightDescView;
	private ImageView cateIcon;
	private ImageView pictureView;
	private ImageView companyLogo;
	private ImageView circleView;

	private View topBg, centerBg, bottomBg;

	private BitmapLoader imageLoader;

	/**
	 * Each call, including reloads and a RESULT_OK return, builds a fresh LoadingHelper after
	 * issuing the request and shows the loading state. A failed or cancelled login switches it to
	 * the error view.
	 */
	private void loadCard() {
		if (fromPriritor) {
			LoginManager.getInstance();
			EntApi.getCard(LoginManager.getUser().userId(), mallId,
					this);
		} else {
			// The mall id is sent as a string here; the card is then fetched with the user id that
			// the login returns.
			LoginManager.getInstance().login(CardHelper.getMallName(),
					String.valueOf(CardHelper.getMallId()),
					new LoginCallback() {

						@Override
						public void onLoginFailed(int code, String error) {
							loadingHelper.showError();

						}

						@Override
						public void onLoginSuccess(long userId,
								boolean isNeedShowRegDialog) {
							mallId = CardHelper.getMallId();
							EntApi.getCard(
									userId, mallId,
									CardActivity.this);
						}

						@Override
						public void onLoginCanceled(boolean isQuit) {
							loadingHelper.showError();

						}
					});
		}
		loadingHelper = new LoadingHelper(this,
				findViewById(R.id.ent_card_big_container));
		loadingHelper.setOnReloadListener(new Loadable() {
			@Override
			public void onReload() {
				loadCard();
			}
		});
		loadingHelper.showLoading();
	}

	private void initViews() {
		// The two layouts use different ids for the title and the closing button, and only the
		// navigate button has to be made visible. Either button just finishes the activity.
		if (!fromPriritor) {
			titleView = (TextView) findViewById(R.id.title);
		} else {
			titleView = (TextView) findViewById(R.id.title_name);
		}
		if (fromPriritor) {
			actionButton = findViewById(R.id.back_btn);
		} else {
			actionButton = findViewById(R.id.navigate_btn);
			actionButton.setVisibility(View.VISIBLE);
		}
		actionButton.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		titleView.setText(R.string.member_card);

		companyLogo = (ImageView) findViewById(R.id.company_logo);
		cateIcon = (ImageView) findViewById(R.id.cate_icon);
		cardSnView = (TextView) findViewById(R.id.card_sn);
		expireView = (TextView) findViewById(R.id.expire);
		srpWordView = (TextView) findViewById(R.id.srp_word);
		topBg = findViewById(R.id.top_bg);
		centerBg = findViewById(R.id.center_bg);
		bottomBg = findViewById(R.id.bottom_bg);
		pictureView = (ImageView) findViewById(R.id.card_picture);
		rightDescView = (TextView) findViewById(R.id.right_desc);
		circleView = (ImageView) findViewById(R.id.circle);

		// These extras hold drawable resource ids for the card's three background strips and its
		// circle; when an extra is absent, the CardStyle.DEFAULT value is used.
		topBg.setBackgroundResource(getIntent().getIntExtra("top",
				CardStyle.DEFAULT.getTop()));
		centerBg.setBackgroundResource(getIntent().getIntExtra("center",
				CardStyle.DEFAULT.getCenter()));
		bottomBg.setBackgroundResource(getIntent().getIntExtra("bottom",
				CardStyle.DEFAULT.getBottom()));
		circleView.setImageResource(getIntent().getIntExtra("circle",
				CardStyle.DEFAULT.getCircle()));
	}

	@Override
	public void onLoadFailed(Throwable t, String msg) {
		loadingHelper.showError();

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A RESULT_OK result from any request reloads the card.
		if (resultCode == Activity.RESULT_OK) {
			loadCard();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		fromPriritor = getIntent().getBooleanExtra("from_priritor", false);
		if (fromPriritor) {
			setContentView(R.layout.activity_new_single_card);
			mallId = getIntent().getLongExtra("mall_id", 0);
		} else {
			mallId = CardHelper.getMallId();
			setContentView(R.layout.activity_single_card);
		}
		initViews();
		loadCard();
	}

	@Override
	public void onSuccess(EntCard result) {
		if (result.getCompany_logo() != null) {
			// The loader is created once, sized to the logo view's width at that moment, and
			// reused on later loads. A missing logo URL shows the default logo instead.
			if (imageLoader == null) {
				imageLoader = new BitmapLoader(this,
						companyLogo.getWidth());
			}
			imageLoader.initCache(this,
					"entimg");
			imageLoader.setLoadingImage(R.drawable.default_entlogo);
			imageLoader.loadImage(result.getCompany_logo(),
					companyLogo);
		} else {
			companyLogo.setImageResource(R.drawable.default_entlogo);
		}
		cardSnView.setText(result.getCard_sn());
		srpWordView.setText(result.getSrp_word());
		// The category icon and the picture both come from the category looked up by cate_id.
		cateIcon.setImageResource(EntCard.getCategory(result.getCate_id()).getIcon());
		pictureView.setImageResource(EntCard.getCategory(result.getCate_id())
				.getPricture());
		// Without an expiry time, the field keeps its previous text.
		if (result.getExpire_time() != null) {
			expireView.setText(dateFormat.format(result.getExpire_time()));
		}
		rightDescView.setText(result.getRight_desc());

		// A newly issued card also pops up a tip that names the mall from CardHelper.
		if (result.isNew()) {
			CardHelper.showTip((Context) this,
					"恭喜你获得一张" + CardHelper.getMallName() + "会员卡，请在会员中心查看");
		}

		loadingHelper.hideLoading();
	}

	/**
	 * Left empty because this screen requests only a single card.
	 */
	@Override
	public void onSuccess(List<EntCard> results) {

	}

}
