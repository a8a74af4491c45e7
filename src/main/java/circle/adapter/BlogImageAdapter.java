/*
 * Feeds a list of image buttons from a list of strings, each either the marker "add_pic", an HTTP
 * address or a local file path. getView reuses rows through an ImageHolder tag and shows the
 * add-picture drawable for the marker. It hands addresses to PhotoUtils and decodes local files
 * either inline or on a background thread, as the static asyncLoad flag decides. The list is held
 * by reference, so addImage, removeImage and clearImages also change the caller's list. None of
 * them calls notifyDataSetChanged, so the caller must do that afterwards.
 */
package circle.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.veldania.priritor.R;
import com.veldania.priritor.im.util.ImageOptions;
import com.veldania.priritor.im.util.PhotoUtils;
import com.veldania.priritor.utils.BitmapUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.lang.ref.WeakReference;
import java.util.List;

/**
 * 动态加载本地
 * 
 */
public final class BlogImageAdapter extends BaseAdapter {
	private Context context;
	/**
	 * Static, so one setting covers every instance; while false, local files are decoded on the
	 * calling thread inside getView.
	 */
	public static boolean asyncLoad = false;

	private List<String> imagePaths;

	public BlogImageAdapter(Context context, List<String> bolgImageList) {
		this.context = context;
		imagePaths = bolgImageList;
		new StringBuilder("bolgImageList.size()-->Adapter:")
				.append(bolgImageList.size());
	}

	@Override
	public int getCount() {
		return imagePaths.size();
	}

	@Override
	public Object getItem(int position) {
		return imagePaths.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		View view = null;
		ImageHolder holder = null;
		if (convertView == null) {
			view = View.inflate(context, R.layout.bolg_image_item, null);
			holder = new ImageHolder();

			holder.imageButton = (ImageButton) view
					.findViewById(R.id.imgBtn_bolg_image);
			view.setTag(holder);
		} else {
			view = convertView;
			holder = (ImageHolder) convertView.getTag();
		}
		if (imagePaths != null && imagePaths.size() > 0) {
			final String bolg_Path = imagePaths.get(position);
			if (!TextUtils.isEmpty(bolg_Path)) {
				// 如果为添加图片
				if (bolg_Path.equals("add_pic")) {
					holder.imageButton.setImageResource(R.drawable.add_pic);
				} else {

					// Computed for every non-marker path, but only the inline decodeFile branch
					// below uses it.
					BitmapFactory.Options options = BitmapUtils.loadOptions(
							bolg_Path, holder.imageButton);
					// The match ignores case and position, so any path containing those four
					// letters anywhere, in any case, takes the network route.
					if (bolg_Path.toLowerCase().contains("http")) {
						PhotoUtils.display(PhotoUtils.UriType.HTTP, bolg_Path,
								holder.imageButton,
								ImageOptions.defaultOptions);
					} else {
						if (!asyncLoad) {
							Bitmap bm = BitmapFactory.decodeFile(bolg_Path,
									options);
							holder.imageButton.setImageBitmap(bm);
						} else {
							final ImageHolder boundHolder = holder;
							final ImageTarget target = new ImageTarget(
									holder.imageButton);
							// One new thread per bind. The decoded bitmap is compressed to JPEG at
							// quality 60 and decoded again before posting, so the row shows the
							// recompressed copy.
							new Thread() {
								@Override
								public void run() {
									target.loadingPath = bolg_Path;
									Bitmap bm = BitmapUtils.decodeBitmap(target.loadingPath, 240 * 960);
									Bitmap bit = null;
									if (bm != null) {
										ByteArrayOutputStream baos = new ByteArrayOutputStream();
										bm.compress(Bitmap.CompressFormat.JPEG,
												60, baos);
										byte[] bytes = baos.toByteArray();
										bit = BitmapFactory
												.decodeStream(new ByteArrayInputStream(
														bytes));
									}
									final Bitmap loaded = bit;

									if (target.imageRef != null) {
										final ImageView imageView = target.imageRef
												.get();

										if (imageView != null && loaded != null) {
											imageView.post(new Runnable() {
												@Override
												public void run() {
													// The row may have been rebound to another path
													// while the thread ran. holder.imagePath is written
													// at the end of getView on the UI thread, before
													// this posted runnable can run, so a stale bitmap is
													// dropped.
													if (bolg_Path.equals(boundHolder.imagePath))
														imageView
																.setImageBitmap(loaded);
												}
											});
										}
									}
								}
							}.start();
						}
					}

				}
			}
			// Also written for empty paths and the marker, which makes any pending async load for
			// the row's previous path fail its check.
			holder.imagePath = bolg_Path;
		}
		return view;

	}

	final class ImageTarget {
		/**
		 * Weak, so a view that leaves the screen can still be collected while the decode thread
		 * runs.
		 */
		final WeakReference<ImageView> imageRef;

		String loadingPath = "";
		private String placeholderPath = "";

		public ImageTarget(ImageView view) {
			this.imageRef = new WeakReference<ImageView>(view);
		}
	}

	public final static class ImageHolder {

		ImageButton imageButton; // 动态的图片
		public String imagePath;

	}

	// //////////////////////功能函数/////////////////////////////////////////////////
	public void addImage(String path) {
		imagePaths.add(path);
	}

	public void clearImages() {
		if (imagePaths != null) {
			imagePaths.clear();
		}

	}

	public List<String> getImagePaths() {
		return imagePaths;
	}

	public void removeImage(String path) {
		if (imagePaths != null && path != null) {
			imagePaths.remove(path);
		}
	}
}
