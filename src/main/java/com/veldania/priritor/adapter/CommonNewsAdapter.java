/*
 * Binds search results as news rows in one of two layouts: a row with three images when
 * getItemViewType reports 3, and otherwise a row with one optional thumbnail and a description.
 * createItemView inflates the layout and looks up its views into the shared SearchViewHolder, and
 * bindView then fills them from results. A holder therefore has only the views of the layout it
 * was made for.
 */
package com.veldania.priritor.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.veldania.priritor.R;
import com.veldania.priritor.im.util.PhotoUtils;
import com.veldania.priritor.utils.StringUtils;

public final class CommonNewsAdapter extends SearchResultAdapter {

    public CommonNewsAdapter(Context context) {
        super(context);
        setViewTypeCount(1);
    }

    @Override
    View createItemView(int position, View convertView, SearchViewHolder holder) {
        View view = null;
        if (getItemViewType(position) == 3) {
            view = inflateView(R.layout.list_item_common_images);
            holder.imageFourth = (ImageView) view
                    .findViewById(R.id.iv_item_img_1);
            holder.imageFifth = (ImageView) view
                    .findViewById(R.id.iv_item_img_2);
            holder.imageSixth = (ImageView) view
                    .findViewById(R.id.iv_item_img_3);
            holder.titleView = (TextView) view.findViewById(R.id.tv_item_title);
        } else {
            view = inflateView(R.layout.list_item_common);
            holder.sourceView = (TextView) view
                    .findViewById(R.id.tv_item_description);
            // The description is capped at two lines in the single-image layout; its text is also
            // cut to a character limit in bindView.
            holder.sourceView.setMaxLines(2);
            holder.imageThird = (ImageView) view.findViewById(R.id.iv_item_img);
            holder.titleView = (TextView) view.findViewById(R.id.tv_item_title);
        }
        // These three views are looked up in both layouts, so bindView uses them without null
        // checks.
        holder.dateView = (TextView) view.findViewById(R.id.item_date);
        holder.numberView = (TextView) view.findViewById(R.id.item_source);  //source
        holder.tagView    = (TextView) view.findViewById(R.id.tv_is_self_create);
        view.setTag(holder);
        return view;
    }


    @Override
    void bindView(int position, SearchViewHolder holder) {
        holder.item = results.get(position);
        // An isOriginal value of 1 marks a self-created item: the tag view is shown in place of
        // the source text, and the thumbnail is cropped rather than stretched. imageThird is null
        // in the three-image layout, hence the checks.
        if (results.get(position).isOriginal() ==1 ){ //原创
            if(holder.imageThird != null){
                holder.imageThird.setScaleType(ImageView.ScaleType.CENTER_CROP);
            }
            holder.tagView.setVisibility(View.VISIBLE);
            holder.numberView.setVisibility(View.GONE);
        } else{
            if(holder.imageThird != null){
                holder.imageThird.setScaleType(ImageView.ScaleType.FIT_XY);
            }
            holder.tagView.setVisibility(View.GONE);
            holder.numberView.setVisibility(View.VISIBLE);
        }
        // This runs after the original check, so a missing source hides the source view even for
        // non-original items; for original items the view stays hidden and only its text is set.
        if (!TextUtils
                .isEmpty(results.get(position).source())) {
            holder.numberView.setText(results.get(position)
                    .source());
        } else {
            holder.numberView.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(results.get(position).date())) {
            holder.dateView.setText(StringUtils.formatDate(results
                    .get(position).date()));
            holder.dateView.setVisibility(View.VISIBLE);
        } else {
            holder.dateView.setVisibility(View.GONE);
        }

        if (holder.titleView != null) {
            holder.titleView.setText(results.get(position)
                    .title());
        }

        // The three-image layout reads image() at indexes 0, 1 and 2, so an item of this type
        // needs at least three image URLs or get throws.
        if (getItemViewType(position) == 3) {
            PhotoUtils.loadImage(
                    PhotoUtils.UriType.HTTP,
                    results.get(position).image().get(0),
                    holder.imageFourth,
                    com.veldania.priritor.im.util.ImageOptions.defaultOptions);
            PhotoUtils.loadImage(
                    PhotoUtils.UriType.HTTP,
                    results.get(position).image().get(1),
                    holder.imageFifth,
                    com.veldania.priritor.im.util.ImageOptions.defaultOptions);
            PhotoUtils.loadImage(
                    PhotoUtils.UriType.HTTP,
                    results.get(position).image().get(2),
                    holder.imageSixth,
                    com.veldania.priritor.im.util.ImageOptions.defaultOptions);

        } else {
            // The description goes through stripLineBreaks and then StringUtils.truncate with a
            // limit of 46 when there is a thumbnail, or 60 when there is none; the result is kept
            // in holder.sourceName.
            if (results.get(position).image().size() > 0) {
                holder.sourceName = StringUtils.truncate(stripLineBreaks(results
                        .get(position).description()), 46);
                PhotoUtils.loadImage(
                        PhotoUtils.UriType.HTTP,
                        results.get(position).image().get(0),
                        holder.imageThird,
                        com.veldania.priritor.im.util.ImageOptions.defaultOptions);
                holder.imageThird.setVisibility(View.VISIBLE);
            } else {
                holder.sourceName = StringUtils.truncate(stripLineBreaks(results
                        .get(position).description()), 60);
                holder.imageThird.setVisibility(View.GONE);
            }
            if(holder.sourceView != null){
                holder.sourceView.setText(holder.sourceName);
            }
        }

        applyReadState(holder);
    }

}
