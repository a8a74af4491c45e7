/*
 * Backs a contact list view with three row kinds: contact rows, section header rows that show a
 * comment name as their title, and one placeholder row for an empty list when showNoValue is set.
 * Contact rows show an avatar and a display name. While a search keyword is set, they also
 * highlight matches in the nick or comment name, and their checkbox state comes from two static
 * maps keyed by chat id. Deleting a row removes it from the list, sends a message through
 * ImMessageSender and refreshes the list's adapter. An alphabet side bar calls
 * getPositionForLetter to find the row to jump to.
 */
package com.veldania.priritor.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tuita.sdk.im.db.module.Contact;
import com.veldania.priritor.MainApplication;
import com.veldania.priritor.R;
import com.veldania.priritor.im.services.ImMessageSender;
import com.veldania.priritor.im.util.BubbleFormatter;
import com.veldania.priritor.im.util.ContactNameUtils;
import com.veldania.priritor.im.util.ImageOptions;
import com.veldania.priritor.im.util.PhotoUtils;
import com.veldania.priritor.im.view.AlphaSideBar;
import com.veldania.priritor.im.view.SwipeListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class ContactAdapter extends BaseAdapter
  implements AlphaSideBar.LetterIndexListener
{
	/**
	 * Chat ids mapped to true render with the gray checked background and a checked box; this map
	 * is consulted before checkedMap, so an id true in both shows gray.
	 */
	public static Map<Long, Boolean> checkedChats = new HashMap<Long, Boolean>();
	/**
	 * Chat ids mapped to true render checked with the normal radio button background; ids that are
	 * absent or false render unchecked.
	 */
	public static Map<Long, Boolean> checkedMap = new HashMap<Long, Boolean>();
  private List<Contact> contacts;
  private Context context;
  private ItemDeleteListener deleteListener;
  private ListView listView;
  /**
   * Maps a one-character letter string to a row index in contacts, not counting list headers; read
   * only by getPositionForLetter.
   */
  private Map<String, Integer> alphaIndex;
  /**
   * Width given to each contact row's right layout in getView, while the left layout fills the
   * parent.
   */
  private int rightWidth = 0;
  private String keyWord;
  /**
   * Set after a deletion and cleared when contacts are added or cleared; refreshNoValueState shows
   * the empty placeholder only while it is false.
   */
  private boolean dirty;
  private boolean showNoValue;

	@Override
	public final Object getItem(int position) {
		return getContact(position);
	}
  public final void setKeyWord(String keyWord) {
	this.keyWord = keyWord;
  }
  /**
   * Sets showNoValue to the inverse of dirty, so an empty list shows the placeholder only if
   * nothing was deleted since the last add or clear.
   */
  public final void refreshNoValueState(boolean isShowNoValue)
  {
    this.showNoValue = (!this.dirty);
  }

  public ContactAdapter(ListView list, Context context, Map<String, Integer> alphaIndex, int right)
  {
	  // Removes the contact at the given position, sends a message of type 4 with its chat id,
	  // nick and avatar, and marks the adapter dirty so the placeholder stays hidden.
	  deleteListener = new ItemDeleteListener(){
	      public final void onDelete(int position) {
	        Contact contactDel = (Contact)ContactAdapter.this.contacts.remove(position);
	        ImMessageSender.getInstance().send(4, contactDel.getChat_id(), contactDel.getNick_name(), contactDel.getAvatar() , null);
	        dirty = true;
	        // The refresh runs only when the list is a SwipeListView; any opened items are closed
	        // before the data change is announced.
	        if(listView instanceof SwipeListView){
	        	((SwipeListView)listView).closeOpenedItems();
	      		// When the list has headers its adapter is a HeaderViewListAdapter, so it is
	      		// unwrapped first so that notifyDataSetChanged reaches the underlying BaseAdapter.
	      		ListAdapter tempAdapter = listView.getAdapter();
	      		if (tempAdapter instanceof HeaderViewListAdapter) {
	      			tempAdapter = ((HeaderViewListAdapter) tempAdapter).getWrappedAdapter();
	      		}
	      		if (tempAdapter instanceof BaseAdapter) {
	      			((BaseAdapter) tempAdapter).notifyDataSetChanged();
	      		}
	        }
	      }
	    };
	  this.listView = list;
	  this.alphaIndex = alphaIndex;
	  this.rightWidth = right;
    this.context = context;
  }
  /**
   * Appends to the existing list, creating it on first use; until then getCount reports zero rows.
   */
  public final void addContacts(List<Contact> contacts) {
    if (this.contacts == null) {
      this.contacts = new ArrayList<Contact>();
    }
    this.contacts.addAll(contacts);
    this.dirty = false;
  }
  /**
   * Empties and nulls the contacts and the letter index and drops the list view;
   * getPositionForLetter needs both of those, so it must not be called after this.
   */
  public final void release() {
    this.listView = null;
    if (this.contacts != null) {
      this.contacts.clear();
    }
    this.contacts = null;
    if (this.alphaIndex != null) {
      this.alphaIndex.clear();
    }
    this.alphaIndex = null;
  }

  /**
   * Empties the list but keeps the object, and clears dirty so a later refreshNoValueState can
   * show the placeholder.
   */
  public final void clearContacts()
  {
    if (this.contacts != null) {
      this.contacts.clear();
    }
    this.dirty = false;
  }
  public final int getCount() {
    // A null list gives 0 rows; an empty list gives 1 placeholder row when showNoValue is set,
    // else 0; otherwise there is one row per contact.
    return this.contacts == null ? 0 : this.contacts.size() == 0 && this.showNoValue ? 1 : this.contacts.size();
  }
  
  public final Contact getContact(int position){
	  // Returns null for positions past the end, as with the placeholder at position 0 of an empty
	  // list.
	  return this.contacts.size() > position ? (Contact)this.contacts.get(position) : null;
  }
  
  public final long getItemId(int position)
  {
    return position;
  }

  public final boolean isEnabled(int position)
  {
    // Header rows, marked by an empty nick name, are not clickable; contact rows are.
    return ((this.contacts == null) || (this.contacts.size() != 0)) && (!TextUtils.isEmpty(getContact(position).getNick_name()));
  }

  public final int getItemViewType(int position) {
    // Type 2 is the empty placeholder, 0 a header row with an empty nick name, and 1 a contact
    // row; getView switches on these, and getViewTypeCount declares all three so rows recycle per
    // type.
    return this.contacts.size() == 0 ? 2 : TextUtils.isEmpty(getContact(position).getNick_name()) ? 0 : 1;
  }

  public final int getViewTypeCount() {
    return 3;
  }

  public final View getView(int position, View convertView, ViewGroup parent)
  {
    View view = null;
    ContactHolder holder = null;
    Contact item = this.getContact(position);
    int type = getItemViewType(position);
    String local_order_comment;
    String username;
    String local_order_Nick;
    switch (type) {
    case 1:
    	if (convertView == null) {
    		view = inflateView(R.layout.im_invite_friend_item, parent);
    		holder = new ContactHolder();
    		holder.leftLayout = ((RelativeLayout)view.findViewById(R.id.item_left));
    		holder.rightLayout = ((RelativeLayout)view.findViewById(R.id.item_right));
    		holder.avatar = ((ImageView)view.findViewById(R.id.row_iv_image));
    		holder.titleView = ((TextView)view.findViewById(R.id.row_tv_title));
    		holder.remarkView = ((TextView)view.findViewById(R.id.row_tv_beizhu));
    		holder.deleteButton = ((Button)view.findViewById(R.id.row_btn_delete));
    		holder.deleteButton.setVisibility(View.GONE);
    		holder.checkBox = ((CheckBox)view.findViewById(R.id.checkBox));
    		view.setTag(holder);
      } else {
        view = convertView;
        holder = (ContactHolder)convertView.getTag();
      }
      // -1 is MATCH_PARENT, so the left part fills the row width and height while the right part
      // takes rightWidth at full height.
      LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, -1);
      holder.leftLayout.setLayoutParams(params);
      params = new LinearLayout.LayoutParams(this.rightWidth, -1);
      holder.rightLayout.setLayoutParams(params);
      if(TextUtils.isEmpty(item.getAvatar()))
    	  holder.avatar.setImageResource(R.drawable.im_friendsicon);
      else
    	  PhotoUtils.loadImage(PhotoUtils.UriType.HTTP,item.getAvatar(), holder.avatar,ImageOptions.avatar);
      
	 /**
	  * local_order_Nick为用户Nick(username)的英文编码
	  * local_order_comment为用户备注的英文编码
	  * local_order为当前展示名称的英文编码
	  */
      username = ContactNameUtils.getDisplayName(item);
      // Stores the processed display name on the contact as its local order; the highlight calls
      // below pass it with the visible name.
      item.setLocal_order(dk.m_2.c(username));
      local_order_Nick = item.getNick_name();
      local_order_Nick = dk.m_2.c(local_order_Nick);
      // The names are uppercased before the contains() checks below, but keyWord is compared as
      // given.
      local_order_Nick = local_order_Nick.toUpperCase();
      local_order_comment = item.getComment_name();
      local_order_comment = dk.m_2.c(local_order_comment);
      local_order_comment = local_order_comment.toUpperCase();
      // A null keyword counts as empty, which shows the plain display name and hides the remark
      // line.
      if(keyWord == null)
    	  keyWord = "";  	  
	   if ("".equals(this.keyWord)) {
			holder.titleView.setText(username);
			holder.remarkView.setVisibility(View.GONE);
	   } else if (item.getNick_name().toUpperCase().contains(this.keyWord) || local_order_Nick.contains(this.keyWord)) {
			if (item.getNick_name().equals(username)) {
				holder.titleView.setText(BubbleFormatter.highlight(username, item.getLocal_order(), this.keyWord));
				holder.remarkView.setVisibility(View.GONE);
			} else {
				holder.remarkView.setVisibility(View.VISIBLE);
				holder.titleView.setText(BubbleFormatter.highlight(username, item.getLocal_order(), this.keyWord));
				holder.remarkView.setText(BubbleFormatter.highlightWithPrefix("", item.getNick_name(), local_order_Nick, this.keyWord));
			}
		} else if (item.getComment_name().toUpperCase().contains(this.keyWord) || local_order_comment.contains(this.keyWord)) {
			holder.titleView.setText(BubbleFormatter.highlight(username, item.getLocal_order(), this.keyWord));
			if (item.getNick_name().toUpperCase().contains(this.keyWord) || local_order_Nick.contains(this.keyWord)) {
				holder.remarkView.setVisibility(View.VISIBLE);
				holder.remarkView.setText(BubbleFormatter.highlightWithPrefix("",item.getNick_name(), local_order_Nick, this.keyWord));
			} else {
				holder.remarkView.setVisibility(View.GONE);
			}
		} else {
			holder.titleView.setText(username);
		}
       
       
      // The listeners are reattached on every bind, so a recycled row's delete button acts on the
      // position it currently shows.
      final int target = position;
      holder.deleteButton.setOnClickListener(new View.OnClickListener()
      {
        public final void onClick(View v)
        {
          deleteListener.onDelete(target);
        }
      });
      final ContactHolder holderRef = holder;
      holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
      {
        public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
        {
          if (isChecked)
            holderRef.checkBox.setChecked(true);
          else
            holderRef.checkBox.setChecked(false);
        }
      });
      // A null-checked lookup in each map decides the checked state and background, so chats
      // missing from both maps render unchecked.
      if((checkedChats.get(item.getChat_id()) != null) && (checkedChats.get(item.getChat_id()))){
          holderRef.checkBox.setBackgroundResource(R.drawable.im_addgoup_rb_true_gray);
          holderRef.checkBox.setChecked(true);
      }
      else if ((checkedMap.get(item.getChat_id()) != null) && (checkedMap.get(item.getChat_id())))
      {
          holderRef.checkBox.setBackgroundResource(R.drawable.radiobutton);
          holderRef.checkBox.setChecked(true);
      }
      else {
         holderRef.checkBox.setBackgroundResource(R.drawable.radiobutton);
         holderRef.checkBox.setChecked(false);
      }
      break;
    // Header rows reuse any convertView, because the recycler only passes back views of the same
    // type.
    case 0:
      if (convertView == null) {
        view = inflateView(R.layout.im_swipe_contacts_list_view_index, parent);
      }else view = convertView;
      TextView tv_title = (TextView)view.findViewById(R.id.im_swipe_contacts_title);
      if (tv_title != null) {
        // The header title comes from the comment name, since header rows have an empty nick name.
        tv_title.setText(item.getComment_name());
      }
      break;
    // The placeholder row has no data to bind; its layout is only inflated or reused.
    case 2:
      if (convertView == null)
        view = inflateView(R.layout.im_novalue_local, parent);
      else
        view = convertView;
      break;
    }

    return view;
  }

  private static View inflateView(int layoutId, ViewGroup parent)
  {
    LayoutInflater inflater = (LayoutInflater)MainApplication.getInstance().getSystemService("layout_inflater");
    return inflater.inflate(layoutId, parent, false);
  }
  /**
   * Looks the letter up as a one-character string and adds the list's header count to get a list
   * position: 'B' stored as 5 with one header gives 6; a missing letter gives -1.
   */
  public final int getPositionForLetter(char letter) {
    String lt = new String(new char[] { letter });
    if (this.alphaIndex.containsKey(lt)) {
      return ((Integer)this.alphaIndex.get(lt)).intValue() + this.listView.getHeaderViewsCount();
    }
    return -1;
  }

  /**
   * Caches the row's child views in the view tag so that a recycled contact row can be rebound
   * without findViewById calls.
   */
  public static final class ContactHolder
  {
    RelativeLayout leftLayout;
    RelativeLayout rightLayout;
    ImageView avatar;
    TextView titleView;
    TextView remarkView;
    Button deleteButton;
    public CheckBox checkBox;
    public ContactHolder()
    {
    }
  }

  /**
   * Receives the adapter position of the row whose delete button was clicked.
   */
  public static abstract interface ItemDeleteListener
  {
    public abstract void onDelete(int position);
  }
}
