/*
 * Shows grid cells for a group-edit screen. Items passed to the constructor or setItems are cast
 * to AGridDynamic, and each cell is a GroupItemCircle that binds one item with the selected flag
 * at the same index of selectList. Because getView reads selectList at each position, that list
 * must be set and be at least as long as items before the grid draws. Items of type "1" show a
 * secret badge, and an item with a nonzero state keeps its place but is invisible. Two static
 * hooks call into the shared ImageLoader.
 */
package com.veldania.priritor.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veldania.priritor.R;
import com.veldania.priritor.im.util.ImageOptions;
import com.veldania.priritor.im.util.PhotoUtils;
import com.veldania.priritor.module.AGridDynamic;
import com.veldania.priritor.module.SelectableItem;
import com.veldania.priritor.module.SuberedItemInfo;
import com.veldania.priritor.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

import imageloader.ImageLoader;

public final class GroupEditAdapter extends BaseAdapter
{
  /**
   * Runs parallel to items: entry i holds the selected flag for cell i.
   */
  private List<SelectableItem> selectList;

  public final void setSelectList(List<SelectableItem> selectList)
  {
    this.selectList = selectList;
  } 
  @Override
  public final Object getItem(int position) {
    return getDynamic(position);
  }
  private ArrayList<AGridDynamic> items;   
  private Context context;

  /**
   * Null entries are skipped here, while setItems keeps them; any other element that is not an
   * AGridDynamic throws ClassCastException.
   */
  public GroupEditAdapter(Context context, List<?> items)
  {
    this.context = context;  
    this.items = new ArrayList<AGridDynamic>();;  
    
    
    for(Object ite:items){
    	if(ite!=null)
    		this.items.add((AGridDynamic) ite); 
    }
  }

  
  public static void suspendUpdates() 
  {
		ImageLoader.getInstance().getDiskCache();
	}
	
  public static void resumeUpdates() 
  {
		ImageLoader.getInstance().resume();
	}
  /**
   * Clears and refills the same list object, casting each element.
   */
  public final void setItems( List<?> items) {
		this.items.clear();

		for(Object ite:items){
			this.items.add((AGridDynamic) ite); 
		}
	}
  public final int getCount()
  {
	  return items!=null?items.size():0;
  }
  private AGridDynamic getDynamic(int position) {
	  return items.get(position);
	}
  /**
   * Returns the item's own id rather than its position.
   */
  public final long getItemId(int position) {
		return items.get(position).getmId();
	}
  
  public final View getView(int position, View convertView, ViewGroup parent)
  {
    GroupItemCircle holder;
    // The cell view is its own holder, so a recycled convertView is cast back and rebound.
    if (convertView == null)
      holder = new GroupItemCircle(context);
    else
      holder = (GroupItemCircle)convertView;
    AGridDynamic item = getDynamic(position);
    SelectableItem select = selectList.get(position);
    holder.bind(item, position, select.getSelected());
    // Records the current position on the item after binding.
    item.setmPosition(position);
    return holder;
  }

  public	class GroupItemCircle extends LinearLayout
  {
    public TextView title;
    public ImageView image;
    private ImageView secretIcon;
    private ImageView selectIcon;
    private Context context;
    private AGridDynamic item;

    public GroupItemCircle(Context context)
    {
      super(context);
      this.context = context;
      inflate(context, R.layout.item_group_edit_grid, this);
      setGravity(Gravity.CENTER);
      this.title = ((TextView)findViewById(R.id.item_title));
      this.image = ((ImageView)findViewById(R.id.item_img));
      this.secretIcon = ((ImageView)findViewById(R.id.issecret));
      this.selectIcon = ((ImageView)findViewById(R.id.group_edit_select));
    }

    private int position;
    
    public final void bind(AGridDynamic item, int position, boolean isSelect)
    {
      // Items must be SuberedItemInfo; the cast throws for any other AGridDynamic kind.
      SuberedItemInfo info = (SuberedItemInfo)item;
      this.title.setText(info.getTitle());
      // Non-secret items load their image over HTTP, or through the DRAWABLE loader with an empty
      // path when the image is empty; type "1" items always load over HTTP and show the badge.
      if (!"1".equals(info.getType())) {
    	  secretIcon.setVisibility(View.GONE);
        if (StringUtils.isNotEmpty((Object) info.getImage()))
        	PhotoUtils.loadImage(PhotoUtils.UriType.HTTP,info.getImage(), image,ImageOptions.groupImage);
        else {
        	PhotoUtils.loadImage(PhotoUtils.UriType.DRAWABLE,"", image,ImageOptions.groupImage);
        }
      }
      if ("1".equals(info.getType())) {
    	  PhotoUtils.loadImage(PhotoUtils.UriType.HTTP,info.getImage(), image,ImageOptions.groupImage);
    	  secretIcon.setVisibility(View.VISIBLE);
      }
      this.position = position;
      this.item = item;
      selectIcon.setVisibility(isSelect?View.VISIBLE:View.GONE);
      // INVISIBLE, not GONE, keeps the cell's space in the grid.
      if (item.getmState() == 0)
        setVisibility(View.VISIBLE);
      else
        setVisibility(View.INVISIBLE);
    }
  }
}
