/*
 * Shows a list of image paths as buttons: getView picks, for each path, the add_pic drawable, a
 * network load through PhotoUtils, or a local decode with BitmapFactory. The list passed to the
 * constructor is stored as is, and addImage, removeImage and getImageList all work on that same
 * list, so changes need notifyDataSetChanged on this adapter before the rows update.
 */
package com.veldania.priritor.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;

import com.veldania.priritor.R;
import com.veldania.priritor.im.util.PhotoUtils;
import com.veldania.priritor.utils.BitmapUtils;

import java.util.List;

public final class BlogImageAdapter extends BaseAdapter {
	private Context context;
	private List<String> imageList;

	public BlogImageAdapter(Context context, List<String> bolgImageList) {
		// 取得图片地址列表
		this.context = context;
		this.imageList = bolgImageList;
		new StringBuilder("bolgImageList.size()-->Adapter:").append(bolgImageList.size());
	}

	@Override
	public int getCount() {
		return imageList.size();
	}

	@Override
	public Object getItem(int position) {
		return imageList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageItemHolder holder;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.bolg_image_item, null);
			holder = new ImageItemHolder();
			holder.imageButton = (ImageButton) convertView.findViewById(R.id.imgBtn_bolg_image);
			convertView.setTag(holder);
		} else {
			holder = (ImageItemHolder) convertView.getTag();
		}
		if (imageList != null && imageList.size() > 0) {
			String bolg_Path = imageList.get(position);
			if (!TextUtils.isEmpty(bolg_Path)) {
				// The literal path add_pic is a placeholder entry that shows the add_pic drawable
				// instead of a photo.
				if (bolg_Path.equals("add_pic")) {
					holder.imageButton.setImageResource(R.drawable.add_pic);
				} else {
					BitmapFactory.Options options = BitmapUtils.getBitmapOptions(bolg_Path, holder.imageButton);
					if (bolg_Path.toLowerCase().contains("http")) {
						PhotoUtils.loadImage(PhotoUtils.UriType.HTTP, bolg_Path, holder.imageButton);
					} else {
						Bitmap bm = BitmapFactory.decodeFile(bolg_Path, options);
						holder.imageButton.setImageBitmap(bm);
					}
				}
			}
			// The holder's imagePath field is public, so code holding a row can tell which path it
			// shows; an empty path is stored here too.
			holder.imagePath = bolg_Path;
		}
		return convertView;
	}

	public void addImage(String path) {
		imageList.add(path);
	}

	public boolean containsImage(String path) {
		return imageList.contains(path);
	}

	public List<String> getImageList() {
		return imageList;
	}

	public void removeImage(String path) {
		if (imageList != null && path != null) {
			// List.remove(Object) drops only the first equal entry, so a path added twice is still
			// listed once.
			imageList.remove(path);
		}
	}

	public static final class ImageItemHolder {
		ImageButton imageButton;
		public String imagePath;
	}
}
