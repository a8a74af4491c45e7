/*
 * Wraps a PopupWindow that holds a ListView of group entries read from resource arrays, one pair
 * of arrays when opened from friends and another otherwise. The constructor inflates the layout,
 * attaches a GroupAdapter and creates a focusable wrap-content PopupWindow. showAsDropDown opens
 * it below the anchor, and an outside touch closes it. Callers attach an item-click listener and
 * map the clicked position to a name or link through getGroupName and getGroupLink.
 */
package ui.popup;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.veldania.priritor.R;

public  final class GroupMenuPopup{

	private GroupAdapter adapter ;
	private ListView listView;
	private View contentView;
	private PopupWindow popupWindow ;
	public GroupMenuPopup(Context context,boolean isfromFriend){
		// On a new instance popupWindow is still null, so this branch inflates the layout the rest
		// of the constructor needs.
		if(popupWindow == null){
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		contentView =  inflater.inflate(R.layout.self_create_group_menu,null);
		}
		adapter = new GroupAdapter(context,isfromFriend);
		listView = (ListView) contentView.findViewById(R.id.lvGroup);
		listView.setAdapter(adapter);
		adapter.notifyDataSetChanged();
		popupWindow = new PopupWindow(contentView,WindowManager.LayoutParams.WRAP_CONTENT,WindowManager.LayoutParams.WRAP_CONTENT,true);
		
	}
	
	public void setOnItemClickListener(AdapterView.OnItemClickListener listener){
		listView.setOnItemClickListener(listener);
	}

	public void showAsDropDown(View anchor){
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.showAsDropDown(anchor, 0, 0);
		popupWindow.update();
	}
	
	public void dismiss(){
		if(popupWindow != null)
		popupWindow.dismiss();
		return ;
	}
	
	/**
	 * Holds a row's title view, kept in the row's tag for reuse.
	 */
	private final static class ViewHolder {
		TextView titleView;
	}
	
	public String getGroupName(int i){
		// Positions beyond the resource arrays throw ArrayIndexOutOfBoundsException.
		return adapter != null ? adapter.getName(i) : "全部";
	}
	
	public int getGroupLink(int i){
		return adapter != null ? adapter.getLink(i) : 0;
	}

    /**
     * Names and links are parallel resource arrays; the row count comes from the links array, so
     * the names array must be at least as long.
     */
    final class GroupAdapter extends BaseAdapter {

        private final String[] groupNames;
        private final int[] groupLinks;
        private final LayoutInflater inflater;
        

        public GroupAdapter(Context context,boolean isfromFriend) {
            inflater = LayoutInflater.from(context);
            final Resources resources = context.getResources();
            if(isfromFriend){
            	groupNames = resources.getStringArray(R.array.friend_group_name);
            	groupLinks = resources.getIntArray(R.array.friend_group_links);	
            	
            }else{
            groupNames = resources.getStringArray(R.array.group_name);
        	groupLinks = resources.getIntArray(R.array.group_links);	
            }
        }
        
        @Override
        public int getCount() {
            return groupLinks.length;
        }
        
        @Override
        public Object getItem(int i) {
            // getItem returns the link as an Integer, not the name.
            return getLink(i);
        }
        
        public Integer getLink(int i) {
            return groupLinks[i];
        }
        
        public String getName(int i){
        	return groupNames[i];
        }

        @Override
        public long getItemId(int i) {
            return i;
        }
        
        
        @Override
        public View getView(int i, View view, ViewGroup viewgroup) {
            // A new holder is made on each call but replaced by the tagged one when a row view is
            // reused; only freshly inflated views fill and tag it.
            ViewHolder viewholder = new ViewHolder();
            if (view == null) {
                view = inflater.inflate(R.layout.self_create_group_menu_item,viewgroup, false);
                viewholder.titleView = (TextView) view.findViewById(R.id.group_name);
                view.setTag(viewholder);
            } else {
                viewholder = (ViewHolder) view.getTag();
            }
            viewholder.titleView.setText(groupNames[i]);
            return view;
        }

    }

}
