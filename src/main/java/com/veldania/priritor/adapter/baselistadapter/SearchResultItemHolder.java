/*
 * Binds a search result into a row with a thumbnail, title, description, category tag and
 * subscribe button. bindData keeps the result in a field. When the subscribe button is pressed,
 * onClick passes that result, with the tapped view, to the manager.
 */
package com.veldania.priritor.adapter.baselistadapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.ZSImageView;
import com.veldania.priritor.MainApplication;
import com.veldania.priritor.R;
import com.veldania.priritor.module.listmodule.SearchItemData;
import com.veldania.priritor.view.BorderTextView;

import java.util.List;

public final  class SearchResultItemHolder extends BaseViewHolder {


	private ZSImageView image;
	private TextView description;
	private ImageView addButton;
	private BorderTextView tagView;
	
	private SearchItemData searchItem;

	public SearchResultItemHolder(Context context, int viewType, int where, BaseListAdapter adapter) {
		super(context, viewType, where, adapter);

	}

	@Override
	public final View getView() {
		itemView = View.inflate(context, R.layout.listitem_searchresult, null);
		image = (ZSImageView) itemView.findViewById(R.id.image);
		description = (TextView) itemView.findViewById(R.id.discription);
		addButton = (ImageView) itemView.findViewById(R.id.iv_add);
		tagView = (BorderTextView) itemView.findViewById(R.id.tag);
		addButton.setOnClickListener(this);
		return super.getView();
	}

	@Override
	public final void bindData(int position) {
		super.bindData(position);
		searchItem = (SearchItemData) adapter.getItem(position);
		
		
		// The literals come first, so a null category falls through to the last branch and hides
		// the tag.
		if("interest".equals(searchItem.getCategory())){
			tagView.setText(R.string.manager_grid_insterest);
			tagView.setVisibility(View.VISIBLE);
		}else if ("special".equals(searchItem.getCategory())){
			tagView.setText(R.string.home_spacial);
			tagView.setVisibility(View.VISIBLE);
		}else{
			tagView.setVisibility(View.GONE);
		}
			
		// 0 shows the add icon and 1 the cancel icon; any other value leaves the current icon in
		// place.
		if (searchItem.getIsSubscribe() == 0) {
			addButton.setImageDrawable(MainApplication.getInstance().getResources().getDrawable(R.drawable.subscribe_add01));
		} else if (searchItem.getIsSubscribe() == 1) {
			addButton.setImageDrawable(MainApplication.getInstance().getResources().getDrawable(R.drawable.subscribe_cancel01));
		}
		// This runs after the subscribe check, so a private result shows the lock icon whatever
		// its subscribe state.
		if (searchItem.getIsPrivate()==1){
			addButton.setImageDrawable(MainApplication.getInstance().getResources().getDrawable(R.drawable.search_lock));
		}
		
		List<String> images = searchItem.getImage();
		if (images!=null&&images.size()>0){
			loadImage(image, images.get(0), R.drawable.default_small, null);
			// The whole image list is stored as the view's tag, not just the first URL.
			image.setTag(images);
		}
		
		titleView.setText(ListItemUtils.padTitle(context, searchItem.getTitleIcon(), pickTitle(searchItem)));
		description.setText(searchItem.getDesc());
	}

	@Override
	public final void onClick(View v) {
		super.onClick(v);
		if (v.getId() == addButton.getId()) {
			// Handled only when the manager is a HomeListManager.
			if (manager instanceof HomeListManager) {
				((HomeListManager) manager).onSubscribeClicked(v, searchItem);
			}
		}

	}

}
