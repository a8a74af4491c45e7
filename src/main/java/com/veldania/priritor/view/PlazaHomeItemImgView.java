/*
 * Shows one plaza entry from a PlazaItem, either as an image with a title and a description of up
 * to three lines, or as a text-only title with a one-line description. The constructor inflates
 * the layout once and keeps its child views. setData can then be called again for each new item.
 * Each branch sets visibility and line limits for both layouts, so a reused view keeps nothing
 * from the previous item.
 */
package com.veldania.priritor.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.c.ImageQuery;
import com.veldania.priritor.R;
import com.veldania.priritor.module.PlazaItem;
import com.veldania.priritor.utils.SettingsManager;

public class PlazaHomeItemImgView extends LinearLayout {
	private ImageQuery imageLoader;

	private View noImageView;

	private ImageView imageView;

	private View contentView;

	private TextView titleView;

	private TextView descView;

	private View footerView;

	private Context context;

	public PlazaHomeItemImgView(Context context) {
		super(context);
		this.context = context;
		imageLoader = new ImageQuery(context);
		initViews();
	}

	private void initViews() {
		// Inflating with a null parent ignores the root layout params from the XML; the root is
		// then added to this LinearLayout, which becomes its parent.
		View view = LayoutInflater.from(context).inflate(
				R.layout.sycommond_plaza_homeitem_img, null);
		this.addView(view);
		imageView = (ImageView) view
				.findViewById(R.id.sycommond_plaza_homeitem_img_img);
		titleView = (TextView) view
				.findViewById(R.id.sycommond_plaza_homeitem_img_title);
		descView = (TextView) view
				.findViewById(R.id.sycommond_plaza_homeitem_img_desc);
		noImageView = view
				.findViewById(R.id.sycommond_plaza_homeitem_img_title_only);
		footerView = view
				.findViewById(R.id.sycommond_plaza_homeitem_footer_view);
		contentView = view.findViewById(R.id.sycommond_plaza_homeitem_content);
	}

	public void setData(final PlazaItem item) {
		// Images are hidden when the image setting is off and the item has an image
		if (!SettingsManager.getInstance().isImageMode()
				&& !TextUtils.isEmpty(item.image)) {
			// The one-line description belongs to the text-only layout. The other branch undoes it
			// with setSingleLine(false) and three lines.
			descView.setSingleLine(true);
			imageView.setVisibility(View.GONE);
			titleView.setVisibility(View.GONE);
			noImageView.setVisibility(View.VISIBLE);
			// The title-only view gets the title only if it is a TextView. Otherwise it is just
			// shown.
			if (noImageView instanceof TextView) {
				((TextView) noImageView).setText(item.title);
			}
		} else {
			// This branch also runs when item.image is empty, even with image mode off. The image
			// view is then shown and the loader is still called with that empty string.
			imageView.setVisibility(View.VISIBLE);
			imageLoader.target(imageView).image(item.image,
					true, true, 0, 0, null, ImageQuery.FADE_IN);
			noImageView.setVisibility(View.GONE);
			titleView.setVisibility(View.VISIBLE);
			titleView.setText(item.title);
			descView.setSingleLine(false);
			descView.setMaxLines(3);
		}
		// A new listener is set on each bind and replaces the old one, so clicks always carry the
		// current item.
		contentView.setOnClickListener(new PlazaItemClickListener(this,item));
		descView.setText(item.description);
	}
}
