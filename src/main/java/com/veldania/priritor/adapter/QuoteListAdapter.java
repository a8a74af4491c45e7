/*
 * Adapts SearchResultAdapter to quote results with a single view type. createItemView inflates the
 * quote row and fills the holder's views, where numberView shows the source and sourceView the
 * description. bindView shows date, source and description and hides each one that is empty. When
 * both date and source are hidden, their shared parent is hidden as well, so no empty strip is
 * left.
 */
package com.veldania.priritor.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.veldania.priritor.R;
import com.veldania.priritor.utils.StringUtils;

public final class QuoteListAdapter extends SearchResultAdapter
{
  public QuoteListAdapter(Context context)
  {
    super(context);
    setViewTypeCount(1);
  }

  @Override
  final View createItemView(int position, View convertView, SearchResultAdapter.SearchViewHolder holder) {
    getItemViewType(position);
    // A new row is inflated on each call, replacing the convertView passed in.
    convertView = inflateView( R.layout.list_item_mingyan);

    holder.dateView = ((TextView)convertView.findViewById(R.id.item_date));
    holder.sourceView = ((TextView)convertView.findViewById(R.id.tv_item_description));
    holder.numberView = ((TextView)convertView.findViewById(R.id.item_source));
    holder.item = this.results.get(position);
    convertView.setTag(holder);
    return convertView;
  }

  @Override
  final void bindView(int position, SearchResultAdapter.SearchViewHolder holder)
  {
    holder.item = this.results.get(position);
    // Every field is made visible first, because holders are recycled and an earlier bind may have
    // hidden some.
    holder.dateView.setVisibility(View.VISIBLE);
    holder.numberView.setVisibility(View.VISIBLE);
    ((View)holder.dateView.getParent()).setVisibility(View.VISIBLE);
    holder.sourceView.setVisibility(View.VISIBLE);
    if (!TextUtils.isEmpty(this.results.get(position).date()))
      holder.dateView.setText(StringUtils.formatDate(this.results.get(position).date()));
    else {
      holder.dateView.setVisibility(View.GONE);
    }
    if (!TextUtils.isEmpty(this.results.get(position).source()))
      holder.numberView.setText(this.results.get(position).source());
    else {
      holder.numberView.setVisibility(View.GONE);
    }
    // Hides the common parent of date and source only when both of them are gone.
    if ((holder.dateView.getVisibility() == View.GONE) && (holder.numberView.getVisibility() == View.GONE))
    	((View)holder.dateView.getParent()).setVisibility(View.GONE);
    // An empty description hides its view; a non-empty one is shown with its line breaks stripped.
    if (!TextUtils.isEmpty(this.results.get(position).description()))
      holder.sourceView.setText(stripLineBreaks(this.results.get(position).description()));
    else
      holder.sourceView.setVisibility(View.GONE);
  }
}
