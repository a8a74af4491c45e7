/*
 * Composes and submits a post, a reply or an edit of an existing post, starting from intent extras
 * that carry the original post, the publish type, an optional tag and the search context. Images
 * chosen from the gallery or camera go through addImagePaths, which rebuilds the thumbnail strip
 * and compresses every image into a cached JPEG on a worker thread. Sending runs onSend, then
 * submitPost, then ImageUploadTask if there are images, then publishPost, which fires request
 * 19009. Results return through onRequestSuccess or onRequestError by request id. imagePaths, the
 * thumbnail children of picContainer and imageFiles are kept in the same order by index, and the
 * posting flag blocks a second submit.
 */
package com.veldania.priritor.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Point;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.DragEvent;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.veldania.priritor.MainApplication;
import com.veldania.priritor.R;
import com.veldania.priritor.bases.BaseActivity;
import com.veldania.priritor.circle.model.CircleMemberItem;
import com.veldania.priritor.circle.model.CircleResponseResultItem;
import com.veldania.priritor.circle.model.InterestTag;
import com.veldania.priritor.circle.model.Posts;
import com.veldania.priritor.circle.ui.CircleNavigator;
import com.veldania.priritor.module.SearchResultItem;
import com.veldania.priritor.module.TouchGallerySerializable;
import com.veldania.priritor.net.JsonResponse;
import com.veldania.priritor.service.ZSAsyncTask;
import com.veldania.priritor.ui.HorizontalListView;
import com.veldania.priritor.ui.ToastUtil;
import com.veldania.priritor.utils.ActivityUtils;
import com.veldania.priritor.utils.BitmapUtils;
import com.veldania.priritor.utils.ImageOptions;
import com.veldania.priritor.utils.ImageUtils;
import com.veldania.priritor.utils.IntentUtils;
import com.veldania.priritor.utils.StringUtils;
import com.veldania.priritor.utils.UserManager;

import circle.adapter.SelectedMemberAdapter;

import statistics.ChatStatistics;

import emoji.EmojiParser;

import request.InterestTagsRequest;
import request.PostRequests;

import http.Request;
import http.RequestManager;

import du.UpyunException;
import du.UpyunSigner;

import app.upload.UpyunClient;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * 添加话题
 * 
 */
@SuppressWarnings("deprecation")
@SuppressLint("ClickableViewAccessibility")
public class Toc_PostActivity extends BaseActivity implements View.OnClickListener
{
    /**
     * Post being edited or replied to, read from the "posts" extra; may be null, and publishPost
     * reads its ids and author fields for the types that need them.
     */
    private Posts posts;
    /**
     * Value of the "publish_type" extra. Types 2 and 4 prefill the editors from posts, types 2 and
     * 3 take mblog_id from it, type 3 sends blog_id 0, and type 1 alone may show the tag dialog
     * and opens the post detail after saving.
     */
    private int publishType;
    /**
     * Preset tag id from the intent; when non-null, onSend skips the tag dialog and selectedTag is
     * created with this id in onCreate.
     */
    private String tagId;
    
    /**
     * Request code for the camera intent, matched in onActivityResult.
     */
    private static final int CAMERA_WITH_DATA = 2;
    private Context	context;
    /**
     * Item layout (the parent of the touched thumbnail) recorded by touchListener; it is dragged
     * by onLongPress and hidden or restored by dragListener.
     */
    private View dragSourceView;
    /**
     * 0 or 1, toggled by the post_anonymous button and passed as the last argument of the save
     * request.
     */
    private int anonymousFlag;
    
    /**
     * Ordered image list shown in the strip; index i matches child i of picContainer. Entries
     * start as local paths and, after an upload, are replaced in place by remote URLs.
     */
    List<String> imagePaths;
    /**
     * Compressed cache files in the same order as imagePaths, filled by the compression thread of
     * addImagePaths and reordered or trimmed by dragging and deleting.
     */
    List<File> imageFiles = new ArrayList<File>();
    /**
     * Set true on the UI thread only after the compressed files match the current image list;
     * submitPost will not upload until then.
     */
    Boolean imagesUploaded = false;
    /**
     * Assigned the same list object as imagePaths in submitPost, so publishPost sees the remote
     * URLs that ImageUploadTask writes into it.
     */
    private List<String> pendingImagePaths;
    
    private LinearLayout picContainer;
    SelectedMemberAdapter memberAdapter;
    
    private TextView imageCountText;
    TextView imageCountBadge;
    TextView attrCountText;
    
    RelativeLayout imageLayout;
    
    private ImageView addPicButton;
    ImageView uploadButton;
    ImageView attrButton;
    private ImageButton backButton;
    ImageView anonymousCheck;
    
    EditText contentEdit;
    TextView anonymousOffLabel;
    Button sendButton;
    EditText titleEdit;

    /**
     * True while the content box is empty, so the send button is restyled only when the text goes
     * from empty to non-empty.
     */
    Boolean sendButtonIdle = true;

    private GestureDetector gestureDetector;
    private LayoutInflater inflater;
    
    private HorizontalListView friendListView;
    /**
     * Comma-joined user ids of selectedMembers, rebuilt on each publishPost.
     */
    private String memberIds;

    ArrayList<CircleMemberItem> selectedMembers;
    private boolean fromListPublish;
    /**
     * Post assembled by publishPost and returned in the result intent after a successful save.
     */
    private Posts postToSend;
    /**
     * Raised by submitPost and cleared by dismissProgress, savePostsInfoSuccess and
     * ImageUploadTask; onSend returns at once while it is set.
     */
    private boolean posting;
    private boolean picsLoaded = false;
    private String userId;
    private String srpId;
    private String keyword;

    private String title;
    private String content;
    /**
     * The initializer is replaced in onCreate by the "interest_id" extra, which defaults to 0.
     */
    private long interestId = 143;
    private ProgressDialog progressDialog;
    
    private String nickName;
    private List<InterestTag> interestTags;
    
    private InterestTag selectedTag;
    
    private ViewGroup  addPicMenuView;
    private ViewGroup  postDialogView;
    
    Dialog   addPicDialog;
    Dialog   postDialog;
    
    /**
     * MediaStore row created before the camera starts; the camera writes the photo there and
     * onActivityResult resolves it to a file path.
     */
    Uri cameraImageUri;
    
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private final class LongPressDragListener extends GestureDetector.SimpleOnGestureListener
	{
		@Override
		public boolean onSingleTapConfirmed(MotionEvent e)
		{
			return super.onSingleTapConfirmed(e);
		}

		/**
		 * Returning false here makes touchListener report the down event as not consumed, so the
		 * thumbnail's own click handling still runs and a tap opens the gallery.
		 */
		@Override
		public boolean onDown(MotionEvent e)
		{
			return false;
		}

		@Override
		public void onLongPress(MotionEvent e)
		{
			super.onLongPress(e);

			// ClipData, startDrag and the drag shadow classes exist from Honeycomb on, so older
			// devices get no drag.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
			{
				// The clip carries no data; the dragged view itself travels as local state and
				// ACTION_DROP reads it back.
				ClipData data = ClipData.newPlainText("", "");

				ItemDragShadowBuilder shadowBuilder = new ItemDragShadowBuilder(
						dragSourceView);

				dragSourceView.startDrag(data, shadowBuilder, dragSourceView, 0);
			}
		}

	}

	/**
	 * Handler created at construction on the constructing thread; addImagePaths builds it on the
	 * UI thread, so runnables posted from the compression thread run there.
	 */
	final class HandlerHolder
	{
		Handler handler = new Handler();
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private final class ItemDragShadowBuilder extends View.DragShadowBuilder
	{
		/**
		 * Weak reference, so the builder does not keep a removed item alive; if it has been
		 * collected, the shadow metrics are left unset.
		 */
		private final WeakReference<View> viewRef;
		public ItemDragShadowBuilder(View view)
		{
			super(view);

			viewRef = new WeakReference<View>(view);
		}

		@Override
		public void onDrawShadow(Canvas canvas)
		{
			// Scaling the canvas before the default drawing makes the view's image fill the
			// enlarged shadow area.
			canvas.scale(1.2f, 1.2f);

			super.onDrawShadow(canvas);
		}

		@Override
		public void onProvideShadowMetrics(Point shadowSize,
				Point shadowTouchPoint)
		{
			View view = viewRef.get();

			if (view != null)
			{
				shadowSize.set((int) (view.getWidth() * 1.2f),
						(int) (view.getHeight() * 1.2f));

				shadowTouchPoint.set(shadowSize.x / 2, shadowSize.y / 2);
			}
		}
	}

	/**
	 * Decodes the image with the square of the screen width passed to decodeSampledBitmap (a 1080
	 * pixel wide screen gives 1166400), re-encodes it as JPEG at quality 60 in memory and decodes
	 * that again. The first bitmap is recycled, and the result is null when the first decode
	 * fails.
	 */
	private static Bitmap loadScaledBitmap(String path)
	{
		
		int screenMax=MainApplication.getInstance().getResources().getDisplayMetrics().widthPixels;
		Bitmap bitmap = BitmapUtils.decodeSampledBitmap(path, screenMax*screenMax);

		Bitmap out = null;
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		if (null != bitmap)
		{			
			bitmap.compress(Bitmap.CompressFormat.JPEG, 60, baos);
			byte[] bitmapBytes = baos.toByteArray();
			ByteArrayInputStream bais = new ByteArrayInputStream(bitmapBytes);

			bitmap.recycle();
			out = BitmapFactory.decodeStream(bais);
		}

		return out;
	}

    /**
     * Inserts an empty MediaStore image row to get an output URI and asks the camera to write
     * there. It shows a toast when no camera app handles the intent, when the insert returns null
     * or when anything throws.
     */
    private void openCamera() {  
        try {  
            cameraImageUri = getContentResolver().insert(  
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI,  
                    new ContentValues());  
            if (cameraImageUri != null) {  
                Intent intent = new Intent(  
                        MediaStore.ACTION_IMAGE_CAPTURE);  
                intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraImageUri);  
                if (ActivityUtils.isIntentAvailable( Toc_PostActivity.this, intent)) {
                    startActivityForResult(intent, CAMERA_WITH_DATA);  
                } else {  
                	ToastUtil.makeToast(Toc_PostActivity.this, getString(R.string.dont_have_camera_app), Toast.LENGTH_SHORT);
                	ToastUtil.showToast();
                }  
            } else {  
            	ToastUtil.makeToast(Toc_PostActivity.this, getString(R.string.cant_insert_album), Toast.LENGTH_SHORT);
            	ToastUtil.showToast();
            }  
        } catch (Exception e) {  
        	ToastUtil.makeToast(Toc_PostActivity.this, getString(R.string.cant_insert_album), Toast.LENGTH_SHORT);
        	ToastUtil.showToast();
        }  
    }  

    /**
     * nextInt(9999) gives 0 to 9998, and values below 1000 are raised by 1000, so the suffix
     * always has four digits: 42 becomes 1042 and 5230 stays 5230.
     */
    private static String randomFileSuffix()
    {
        Random rand = new Random();
        int value = rand.nextInt(9999);
        
        return String.valueOf(value < 1000 ? (value + 1000) : value);
    }
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.new_post);
		Intent intent = getIntent();		
		posts = (Posts) intent.getSerializableExtra("posts");

		srpId=intent.getStringExtra("srp_id");
		keyword=intent.getStringExtra("keyword");
		interestTags = new ArrayList<InterestTag>();
		
		interestId = intent.getLongExtra("interest_id",0L);
		publishType = intent.getIntExtra("publish_type", 0);
		nickName =  getIntent().getStringExtra("nickName");
		fromListPublish = intent.getBooleanExtra("is_from_list_publish", false);
		
		tagId = intent.getStringExtra("tag_id");
		pendingImagePaths = new ArrayList<String>();
		
		postToSend = new Posts();
		userId = UserManager.getInstance().getUserId();
		
		
		InterestTagsRequest.send(19020, this, srpId);
		// selectedTag exists with only the id here; getInterestTagsSuccess fills in its name if
		// the id appears in the loaded tags.
		if(tagId != null){
			if(selectedTag == null){
				selectedTag = new InterestTag();
			}
			selectedTag.setId(tagId);
		}
		context = activityContext;

		selectedMembers = new ArrayList<CircleMemberItem>();
		imagePaths = new ArrayList<String>();
		
		memberAdapter = new SelectedMemberAdapter(Toc_PostActivity.this, selectedMembers);

		backButton = (ImageButton) findViewById(R.id.goback);
		sendButton = (Button) findViewById(R.id.post_send);

		friendListView = (HorizontalListView) findViewById(R.id.friend_list_view);
		friendListView.setListAdapter(memberAdapter);

		// Tapping a selected member asks for confirmation and then removes that member. The size
		// check ignores positions that are no longer in the list.
		friendListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					final int position, long id) {

				// 点击列表删除item

				if (selectedMembers.size() > position) {
					new AlertDialog.Builder(Toc_PostActivity.this).setMessage(
							"").setPositiveButton("",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {
									selectedMembers.remove(position);
									memberAdapter.notifyDataSetChanged();
									dialog.dismiss();
								}
							}).setNegativeButton("",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {
									dialog.dismiss();
								}
							}).create().show();
				}
			}
		});

		anonymousCheck = (ImageView) findViewById(R.id.post_anonymous);
		anonymousOffLabel = (TextView) findViewById(R.id.post_anonymous_off);

		titleEdit = (EditText) findViewById(R.id.post_title);

		contentEdit = (EditText) findViewById(R.id.post_content);

		contentEdit.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {

				// An empty box always resets the grey style; the red style is set once per
				// transition out of empty because of sendButtonIdle.
				if (contentEdit.length() == 0) {
					sendButton.setTextColor(getResources().getColor(
							R.color.txt_bfbfbf));
					sendButton.setBackgroundResource(R.drawable.hueise_fillet);
					sendButtonIdle = true;
				} else {
					if (sendButtonIdle) {
						sendButton.setTextColor(getResources().getColor(
								R.color.txt_da4644));
						sendButton
								.setBackgroundResource(R.drawable.red_fillet);
						sendButtonIdle = false;
					}
				}
			}
		});

		imageLayout = (RelativeLayout) findViewById(R.id.layout_img);
		gestureDetector = new GestureDetector(context, new LongPressDragListener());

		imageCountText = (TextView) findViewById(R.id.tv_img_num);
		inflater = LayoutInflater.from(context);
		picContainer = (LinearLayout) findViewById(R.id.ll_main_pic);
		uploadButton = (ImageView) findViewById(R.id.tupian);
		imageCountBadge = (TextView) findViewById(R.id.tv_img_count);

		attrButton = (ImageView) findViewById(R.id.post_attr);
		attrCountText = (TextView) findViewById(R.id.post_attr_count);

		addPicButton = (ImageView) findViewById(R.id.iv_add_pic);
		addPicButton.setOnClickListener(this);

		uploadButton.setOnClickListener(this);

		attrButton.setOnClickListener(this);

		titleEdit.setOnClickListener(this);
		contentEdit.setOnClickListener(this);
		anonymousCheck.setOnClickListener(this);
		sendButton.setOnClickListener(this);
		backButton.setOnClickListener(this);
		
		// Types 2 and 4 start with the editors filled from the original post, but only when it
		// carries a positive blog id.
		boolean edit = publishType == 2
				|| publishType == 4;

		if (edit && posts != null && posts.getBlog_id() > 0)
		{
			sendButton.setText("");

			if (StringUtils.isNotEmpty((Object) posts.getTitle()))
			{
				titleEdit.setText(posts.getTitle());
			}

			if (StringUtils.isNotEmpty((Object) posts.getContent()))
			{
				// Content is shown through the emoji parser; the cursor is placed using the raw
				// content length.
				contentEdit.setText(EmojiParser.getInstance().parse(
						Toc_PostActivity.this, posts.getContent()));
				contentEdit.setSelection(posts.getContent().length());
			}

			if (posts.getImages() != null && posts.getImages().size() > 0)
			{
				// Existing images enter the same path as picked ones, so they are shown and
				// compressed, and imagesUploaded must turn true before the post can be sent again.
				addImagePaths(posts.getImages());
				
			}
		}
	}

    @Override
    public final void onRequestError(Request request) {
        super.onRequestError(request);
        switch (request.getRequestId()) {
            case 19009:
            	CircleNavigator.showToast(Toc_PostActivity.this, "");
                dismissProgress();
                break;
            case 19020:
            	CircleNavigator.showToast(Toc_PostActivity.this, "");
                break;
            default:
                break;
        }
    }
    
    @Override
    public final void onRequestSuccess(Request request) {
        super.onRequestSuccess(request);
        switch (request.getRequestId()) {
            case 19009:
                savePostsInfoSuccess((JsonResponse) request.getResponse());
                break;
            case 19020:
                getInterestTagsSuccess((JsonResponse) request.getResponse());
                break;
            default:
                break;
        }
    }
	
    /**
     * Handles the save response. State 1 means success: the result depends on publishType and the
     * activity finishes. Any other state shows one of two toasts depending on the is_bantalk field
     * and keeps the screen open. posting and the progress dialog are cleared in both cases.
     */
    public void savePostsInfoSuccess(JsonResponse res) {
        posting = false;
        int state = res.getBody().get("state").getAsInt();
        dismissProgress();
        if(state == 1){
			CircleNavigator.showToast(Toc_PostActivity.this, "");
			
			// Type 1 reads blog_id and point from the body and opens the detail screen for the new
			// post, passing the selected tag's id and name when one exists, or empty strings
			// otherwise.
			if(publishType == 1){
				long blog_id = res.getBody().get("blog_id").getAsLong();
				postToSend.setBlog_id(blog_id);
				ChatStatistics.onPostPublished(Toc_PostActivity.this, interestId + ".", "", postToSend.getTitle(), String.valueOf(blog_id));
				Posts sentPost = postToSend;
				CircleResponseResultItem item = new CircleResponseResultItem();
				item.setBlog_id(sentPost.getBlog_id());
				item.setNickname(sentPost.getNickname());
				item.setUser_image(sentPost.getImage_url());
				item.setTitle(sentPost.getTitle());
				item.setBrief(sentPost.getContent());
				item.setCreate_time(sentPost.getCreate_time());
				item.setInterest_id(interestId);
				item.setImages(sentPost.getImages());
				item.setUser_id(Long.valueOf(UserManager.getInstance().getUserId()));
				item.setIs_prime(0);
				item.setTop_status(0);
				int point = res.getBody().get("point").getAsInt();
				SearchResultItem resultItem = new SearchResultItem();
				resultItem.setInterest_id(item.getInterest_id());
				resultItem.keyword_$eq(keyword);
				resultItem.srpId_$eq(srpId);
				resultItem.setBlog_id(blog_id);

				if(selectedTag == null){
					
					IntentUtils.openPostDetail(Toc_PostActivity.this, resultItem, point, "", "",true);
				}else{
					
					IntentUtils.openPostDetail(Toc_PostActivity.this, resultItem, point, selectedTag.getId(), selectedTag.getTag_name(),true);
				}
			}else if(publishType == 2){
				// Type 2 returns the post with the selected members in the intent that started the
				// activity, under result code 1792.
				Intent intent = getIntent();
				postToSend.setSelMembers(selectedMembers);
				intent.putExtra("publishPosts", postToSend);
				intent.putExtra("publish_type", publishType);
				setResult(1792, intent);
			}else if (publishType == 3) {
				// Type 3 takes the new blog_id from the response and starts the returned post with
				// a good count of "0".
				long blog_id = res.getBody().get("blog_id").getAsLong();
				postToSend.setBlog_id(blog_id);
				ChatStatistics.onReplyPublished(Toc_PostActivity.this, interestId + ".", "",posts.getBlog_id()+"");
				postToSend.setGood_num("0");
				Intent sendIntent = new Intent();
				sendIntent.putExtra("publishPosts", postToSend);
				sendIntent.putExtra("publish_type", publishType);
				setResult(1792, sendIntent);
			} else if (publishType == 4) {
				// Type 4 copies the praise flag and good count from the original post, so the
				// returned copy keeps them.
				Intent sendIntent = new Intent();
				postToSend.setHas_praised(posts.isHas_praised());
				postToSend.setGood_num(posts.getGood_num());
				sendIntent.putExtra("publishPosts", postToSend);
				sendIntent.putExtra("publish_type", publishType);
				setResult(1792, sendIntent);
			}else{
				setResult(1792, null);
			}
			
			finish();
		}else{
			if(res.getBody().has("is_bantalk") && res.getBody().get("is_bantalk").getAsInt() == 1){
				CircleNavigator.showToast(Toc_PostActivity.this, "");
			}else{
				CircleNavigator.showToast(Toc_PostActivity.this, "");
			}
		}
    }
    
    /**
     * Parses the body array into InterestTag objects with Gson. A non-empty result replaces
     * interestTags; a null or empty one leaves the list unchanged. If tagId matches a tag, its
     * name is copied into selectedTag, which onCreate created whenever tagId is non-null.
     */
    public void getInterestTagsSuccess(JsonResponse res){
    	Gson gson = new Gson(); 
    	List<InterestTag> interestTagsList = gson.fromJson(res.getBodyArray()
				.toString(), new TypeToken<List<InterestTag>>(){}.getType());
        if(interestTagsList != null && interestTagsList.size() != 0){
        	interestTags.clear();
        	for(int i = 0;i < interestTagsList.size();i++){
        		if(tagId != null && interestTagsList.get(i).getId().equals(tagId)){
        			selectedTag.setId(tagId);
        			selectedTag.setTag_name(interestTagsList.get(i).getTag_name());
        		}
        	}
            interestTags.addAll(interestTagsList);
        }
    }
    private void addImagePaths(List<String> picPaths)
    {
        if (picPaths != null && picPaths.size() != 0)
        {
        	picsLoaded = false;

        	for( String s : picPaths)
        	{
        		if ( !StringUtils.isEmpty((Object)s) )
        		{
        			imagePaths.add(s);
        		}
        	}
        	
        	picContainer.removeAllViews();
        	
        	for (int i = 0; i < imagePaths.size() ; i++)
        	{
        		View picLayout = inflater.inflate(R.layout.circle_follow_image_item, null);
				ImageView picView = (ImageView) picLayout.findViewById(R.id.imgBtn_bolg_image);
				
				picView.setOnTouchListener(touchListener);

				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
					picView.setOnDragListener(dragListener);
				}

				picView.setOnClickListener(Toc_PostActivity.this);
				ImageView deleteImage = (ImageView) picLayout.findViewById(R.id.cicle_follow_delete_img);
				deleteImage.setOnClickListener(Toc_PostActivity.this);
				// Paths with the "!android" suffix were produced by ImageUploadTask and are shown
				// through the image loader; others are decoded locally by ImageLoadTask.
				if(imagePaths.get(i).toLowerCase().contains("!android")){
					ImageOptions.imageLoader.displayImage(imagePaths.get(i), picView, ImageOptions.defaultHeadOptions);
				}else{
					new ImageLoadTask(picView).execute(new String[]{imagePaths.get(i)});
				}
				picContainer.addView(picLayout);
				
			}
			updateImageCounter();
			

            final HandlerHolder handlerHolder = new HandlerHolder();
            final List<String> paths = new ArrayList<String>(imagePaths); // 开始时的图片: 压缩期间用户仍可增删、换位

			// Converts the picked images into cached JPEG files off the UI thread
			new Thread()
			{
				@Override
				public void run() 
				{
					// Each path in the snapshot becomes one entry of fileList, in snapshot order;
					// an entry is null when saveBitmapToCache fails, and ImageUploadTask skips
					// null files.
					imagesUploaded = false;
					final List<File> fileList = new ArrayList<File>();
					for(String s : paths)
					{
						Bitmap bitmap = null;
						if(s.toLowerCase().contains("!android")){
							bitmap = BitmapUtils.loadCachedBitmap(s);
						}else{
							bitmap = ImageUtils.compressBitmap(s); // 缩小并按拍照方向转正
						}
						File img = saveBitmapToCache(
							bitmap,
							"bimg"+System.currentTimeMillis()+(int)(Math.random()*100));
						fileList.add(img);
					}
					
                    // The result is applied on the UI thread, so imageFiles and imagesUploaded
                    // change only there.
                    handlerHolder.handler.post(new Runnable()
                    {
                        @Override
                        public void run()
                        {
    						// 压缩期间图片有删除或换位: 按现在的顺序取文件; 其后新加的图片由其后的线程压缩
    						if (!paths.containsAll(imagePaths)) {
    							return;
    						}
    						imageFiles.clear();
    						// Files are mapped by each path's position in the snapshot. With
    						// snapshot a, b, c and current list c, a, imageFiles becomes the files
    						// of c and a. A duplicate path maps to the file of its first
    						// occurrence.
    						for (String s : imagePaths) {
    							imageFiles.add(fileList.get(paths.indexOf(s)));
    						}
    						imagesUploaded = true;
                        }
                    });
				}
			}.start();
        }
        else
        {
            Toast.makeText(context, R.string.self_get_image_error, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Writes the bitmap as JPEG at quality 50 into the external cache directory under the given
     * name. Any exception, including a null bitmap or no cache directory, makes it return null.
     */
    final File saveBitmapToCache(Bitmap bitmap, String filename) {
        File dataFile = null;

		try {
            dataFile = new File(Toc_PostActivity.this.getExternalCacheDir().getPath(), filename);
            dataFile.createNewFile();

            OutputStream out = new FileOutputStream(dataFile);

			bitmap.compress(Bitmap.CompressFormat.JPEG, 50, out);

			out.flush();
			out.close();
		}
        catch (Exception e) {
            dataFile = null;
        }

        return dataFile;
    }

	/**
	 * Decodes one local image off the UI thread, shows it in the thumbnail, and saves the scaled
	 * copy to a timestamped file in the image cache directory.
	 */
	final class ImageLoadTask extends AsyncTask
	{
		private String savedPath = "";
		private String tempPath = "";
		/**
		 * Weak reference, so a thumbnail dropped by a rebuild of the strip is not kept alive by a
		 * running task.
		 */
		private final WeakReference<ImageView> imageRef;

		@Override
		protected Object doInBackground(Object[] params) {
			savedPath = ((String[])params)[0];


			File f = new File(BitmapUtils.getImageCacheDir(),
					System.currentTimeMillis() + "blog_image");
			tempPath = f.getAbsolutePath();

			Bitmap bitmap = loadScaledBitmap(savedPath);

			if (null != bitmap) {
				BitmapUtils.saveBitmap(bitmap, tempPath);
			} else {
				// When decoding fails, the tag falls back to the original path and the view keeps
				// its current image.
				tempPath = savedPath;
			}
			return bitmap;
		}

		@Override
		protected void onPostExecute(Object result) {
			Bitmap bitmap = (Bitmap) result;

			if (null != imageRef) {
				ImageView imageView = imageRef.get();

				if (null != imageView) {
					if (null != bitmap) {
						imageView.setImageBitmap(bitmap);
					}

					imageView.setTag(tempPath);
				}
			}
		}

		public ImageLoadTask(ImageView imageView) {
			super();
			imageRef = new WeakReference<ImageView>(imageView);
		}

	}
    
	/**
	 * Three images give the text "3张，还可以选6" and a badge of 3. At nine the add button is hidden,
	 * and at zero the badge is made invisible.
	 */
	private void updateImageCounter()
	{
		int count = imagePaths.size();
		addPicButton.setVisibility(9 == count ? View.GONE : View.VISIBLE);

		String s = "" + count + "张";
		s += "，还可以选" + (9 - count) + "";
		imageCountText.setText(s);
		if(imagePaths.size()==0){
			imageCountBadge.setVisibility(View.INVISIBLE);
		}else{
			imageCountBadge.setText("" + imagePaths.size());
			imageCountBadge.setVisibility(View.VISIBLE);
		}

	}
	
	/**
	 * Builds the dialog view and the dialog once and reuses both. The view is detached from any
	 * old parent before setContentView, because a view can have only one parent.
	 */
	private void showEmptyContentDialog() {
		if (null == postDialogView) {
			LayoutInflater layoutInflater = (LayoutInflater) getSystemService(
					Context.LAYOUT_INFLATER_SERVICE);
			postDialogView = (ViewGroup) layoutInflater.inflate(
					R.layout.toc_post_dialog, null, false);

			Button button = (Button) postDialogView
					.findViewById(R.id.ok_btn);
			button.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					postDialog.dismiss();
				}

			});
		}

		if (null == postDialog) {
			ViewGroup parent = (ViewGroup) postDialogView.getParent();

			if (null != parent) {
				parent.removeView(postDialogView);
			}

			WindowManager windowManager = getWindowManager();
			int popMenuHeight = windowManager.getDefaultDisplay().getHeight();

			windowManager.getDefaultDisplay().getWidth();

			postDialog = new Dialog(Toc_PostActivity.this,
					R.style.MMTheme_DataSheet);
			WindowManager.LayoutParams wmlp = postDialog.getWindow()
					.getAttributes();
			// With bottom gravity, y is an offset up from the bottom edge, here half the screen
			// height.
			wmlp.y = popMenuHeight / 2;
			wmlp.gravity = Gravity.BOTTOM;
			postDialog.onWindowAttributesChanged(wmlp);
			postDialog.setCanceledOnTouchOutside(true);
			postDialog.setContentView(postDialogView);
			postDialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT,
					WindowManager.LayoutParams.WRAP_CONTENT);
			postDialog.show();
		} else {
			postDialog.show();
		}
	}

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == CAMERA_WITH_DATA && resultCode != 0) {
			if (cameraImageUri != null) {
				// The content URI is turned into a file path, because addImagePaths and the
				// compression thread work with paths.
				String imagePath = ActivityUtils.getPathFromUri(cameraImageUri, this);
				int digree = 0;
				if (!StringUtils.isEmpty((Object) imagePath)) {
					digree = BitmapUtils.readPictureDegree(imagePath);
				}
				Matrix matrix = new Matrix();

				if (digree != 0) {
					matrix.preRotate(digree);
				}
				List<String> list = new ArrayList<String>();
				list.add(imagePath);
				addImagePaths(list);
			} else {
				Toast.makeText(this, R.string.self_get_image_error, Toast.LENGTH_LONG).show();
			}
		} else if (resultCode == 512) {
			List<String> list = data.getStringArrayListExtra("imgseldata");
			addImagePaths(list);
		} else if ( resultCode == 1792 && data != null ) {
            // The member list is cleared first, so an empty or missing "selMembers" extra leaves
            // no members; the friend row and the count badge follow the new size.
            selectedMembers.clear();
			@SuppressWarnings("unchecked")
            ArrayList<CircleMemberItem> list = (ArrayList<CircleMemberItem>)data.getSerializableExtra("selMembers");
            if ( list != null && list.size()>0 ){
            	findViewById(R.id.layout_friend).setVisibility(View.VISIBLE);
            	findViewById(R.id.view_friend_divider).setVisibility(View.VISIBLE);
				@SuppressWarnings("unchecked")
				ArrayList<CircleMemberItem> selMembers = (ArrayList<CircleMemberItem>)data.getSerializableExtra("selMembers");
                selectedMembers.addAll(selMembers);
            	memberAdapter.notifyDataSetChanged();
            } else  {
            	findViewById(R.id.layout_friend).setVisibility(View.GONE);
            	findViewById(R.id.view_friend_divider).setVisibility(View.GONE);
            	memberAdapter.notifyDataSetChanged();
            }
            if ( selectedMembers.size() == 0 ) {
            	attrCountText.setVisibility(View.INVISIBLE);
            } else {
            	attrCountText.setText("" + selectedMembers.size());
            	attrCountText.setVisibility(View.VISIBLE);
            }
        } 
    }

    private void hideImageLayout() {
        if (imageLayout.getVisibility() == View.VISIBLE) {
            imageLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Stops at the first failed check: empty content, no network, a submit already running, or no
     * login (which opens the login screen instead). It then checks a 32 character title limit,
     * non-blank content, a 20000 character content limit, and that something is filled in.
     */
    void onSend() {
        if ( contentEdit.getText().toString().equals("") || contentEdit.getText() == null ) {
            showEmptyContentDialog();
            return;
        }
        RequestManager.getInstance();
        if (!RequestManager.isNetworkAvailable(this)) {
            CircleNavigator.showToast(this, "");
            return;
        }
        if ( posting ) {
            return;
        }
        RequestManager.getInstance();
        if (!RequestManager.isNetworkAvailable(this)) {
            CircleNavigator.showToastRes((Context)this,R.string.networkerror);
            return;
        }
        title = titleEdit.getText().toString();
        content = contentEdit.getText().toString();
        if (!IntentUtils.isLoggedIn()){
        	IntentUtils.goLogin(Toc_PostActivity.this,true);
        }else{

            boolean canSubmit = true;
            if ( title.length() > 32 ) {
            	showToast(R.string.self_bolg_title_count_long);
                canSubmit = false;
            } else if (content == null || content.trim().length() == 0) {
            	showEmptyContentDialog();
            	canSubmit = false;
            } else if ( content.length() > 20000 ) {
            	showToast(R.string.self_bolg_content_count_long_20000);
                canSubmit = false;
            } else if ((StringUtils.isEmpty((Object)title) && StringUtils.isEmpty((Object)content)) && (imagePaths == null || imagePaths.size() == 0 )) {
                showToast(R.string.self_content_input);
                canSubmit = false;
            }
            
            if ( canSubmit ) {
            	// Type 1 with loaded tags and no preset tag goes through TagSelectDialog, whose OK
            	// button calls submitPost; otherwise the post is submitted directly.
            	if (publishType == 1 && interestTags.size()>0 && tagId==null) {	
            		new TagSelectDialog(this).show();
                } else {
                    submitPost();
                }
            } 
        }
    }
    
    @SuppressLint("NewApi")
    private View.OnDragListener dragListener = new View.OnDragListener() {

		@Override
		public boolean onDrag(View targetView, DragEvent event) {
			View sourceView;

			switch (event.getAction()) {
			case DragEvent.ACTION_DRAG_STARTED:
				dragSourceView.setAlpha(0);
				break;

			case DragEvent.ACTION_DRAG_ENTERED:
				targetView.setAlpha(.5f);
				break;

			case DragEvent.ACTION_DRAG_EXITED:
				targetView.setAlpha(1);
				break;

			// On drop, finds the container index of the target's item layout and of the dragged
			// layout, then moves the view, the path and, when both indexes are in range, the
			// compressed file. Dragging index 0 onto index 2 of a, b, c gives b, c, a.
			case DragEvent.ACTION_DROP:
				sourceView = (View) event.getLocalState();
				int targetIndex = 0, sourceIndex = 0;
				int n = picContainer.getChildCount();

				for (int i = 0; i < n; i++) {
					if (picContainer.getChildAt(i) == ((View) targetView
							.getParent())) {
						targetIndex = i;

						int count = picContainer.getChildCount();
						for (int k = 0; k < count; k++) {
							if (picContainer.getChildAt(k) == sourceView) {
								sourceIndex = k;
							}
						}

						picContainer.removeView(sourceView);
						picContainer.addView(sourceView, targetIndex);

						String s = imagePaths.get(sourceIndex);
						imagePaths.remove(sourceIndex);
						imagePaths.add(targetIndex, s);
						if (sourceIndex < imageFiles.size() && targetIndex < imageFiles.size()) { // 压缩后的文件同样换位
							imageFiles.add(targetIndex, imageFiles.remove(sourceIndex));
						}
						break;
					}
				}

				break;

			case DragEvent.ACTION_DRAG_ENDED:
				targetView.setAlpha(1);
				dragSourceView.setAlpha(1);
			default:
				break;
			}

			return true;
		}
	};
    /**
     * Records the parent item layout before passing the event to the gesture detector, so a long
     * press drags the whole item, including its delete button. It returns whatever the detector
     * returns.
     */
    private View.OnTouchListener touchListener = new View.OnTouchListener()
	{
		@Override
		public boolean onTouch(View v, MotionEvent motionEvent)
		{
			dragSourceView = (View) v.getParent();

			boolean b = false;

			if (gestureDetector.onTouchEvent(motionEvent))
			{
				b = true;
			}
			else
			{
				switch (motionEvent.getAction())
				{
				}
			}

			return b;

		}

	};

	@SuppressLint("CutPasteId")
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.goback:
			hideKeyboard();
			finish();
			break;
		case R.id.post_send:
			onSend();
			break;
		// Opens the full-screen gallery with the whole path list and the tapped index.
		case R.id.imgBtn_bolg_image:
			int n = picContainer.getChildCount();
			for (int i = 0; i < n; i++) {
				if (picContainer.getChildAt(i) == (View) v.getParent()) {
					Intent intent = new Intent();
					intent.setClass(context, TouchGalleryActivity.class);
					TouchGallerySerializable tSerializable = new TouchGallerySerializable();
					tSerializable.setItems(imagePaths);
					tSerializable.setClickIndex(i);
					Bundle currentData = new Bundle();
					currentData.putSerializable("touchGalleryItems",
							tSerializable);
					intent.putExtras(currentData);
					context.startActivity(intent);
					return;
				}
			}
			break;
		case R.id.cicle_follow_delete_img:
			n = picContainer.getChildCount();
			// The loop also stops at imageFiles.size(), so an image is removed only once its
			// compressed file is in the list; the view, the path and the file are then removed at
			// the same index.
			for (int i = 0; i < n && i < imageFiles.size(); i++) {
				if (picContainer.getChildAt(i) == (View) v.getParent()) {
					picContainer.removeViewAt(i);
					imagePaths.remove(i);
					imageFiles.remove(i);
					updateImageCounter();
					return;
				}
			}
			break;
		case R.id.iv_add_pic:
			// The add-image menu view and dialog are built once and reused. The album choice
			// passes the current image count to the selector, and the photo choice opens the
			// camera.
			if (null == addPicMenuView) {
				LayoutInflater layoutInflater = (LayoutInflater) getSystemService(
						Context.LAYOUT_INFLATER_SERVICE);
				addPicMenuView = (ViewGroup) layoutInflater.inflate(
						R.layout.circle_follow_add_img_menu, null, false);

				TextView tv = (TextView) addPicMenuView
						.findViewById(R.id.textView_xiangce);
				TextView tv2 = (TextView) addPicMenuView
						.findViewById(R.id.textView_photo);

				tv = (TextView) addPicMenuView
						.findViewById(R.id.textView_cancel);
				tv.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						addPicDialog.dismiss();
					}
				});

				tv = (TextView) addPicMenuView
						.findViewById(R.id.textView_xiangce);
				tv.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						addPicDialog.dismiss();
						IntentUtils.openImageSelector(Toc_PostActivity.this, imagePaths.size());
					}
				});

				tv = (TextView) addPicMenuView
						.findViewById(R.id.textView_photo);
				tv.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						addPicDialog.dismiss();
						openCamera();
					}
				});
			}

			if (null == addPicDialog) {
				ViewGroup parent = (ViewGroup) addPicMenuView.getParent();

				if (null != parent) {
					parent.removeView(addPicMenuView);
				}
				addPicDialog = new Dialog(Toc_PostActivity.this,
						R.style.MMTheme_DataSheet);
				WindowManager.LayoutParams wmlp = addPicDialog.getWindow()
						.getAttributes();
				wmlp.x = 0;
				wmlp.y = -1000;
				wmlp.gravity = Gravity.BOTTOM;
				addPicDialog.onWindowAttributesChanged(wmlp);
				addPicDialog.setCanceledOnTouchOutside(true);
				addPicDialog.setContentView(addPicMenuView);
				addPicDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
						WindowManager.LayoutParams.WRAP_CONTENT);
				addPicDialog.show();
			} else {
				addPicDialog.show();
			}
			break;
		case R.id.post_title:
			hideImageLayout();
			break;
		case R.id.post_content:
			hideImageLayout();
			break;
		case R.id.tupian:
			// Toggles the image panel and hides the keyboard when the panel opens.
			if (imageLayout.getVisibility() == View.GONE) {
				hideKeyboard();
				imageLayout.setVisibility(View.VISIBLE);
			} else {
				imageLayout.setVisibility(View.GONE);
			}
			break;
		case R.id.post_attr:
			// Opens member selection with the current members; the new selection returns through
			// onActivityResult with result code 1792.
			CircleNavigator.openMemberSelect(Toc_PostActivity.this, interestId,selectedMembers);
			break;
		case R.id.post_anonymous:
			// The visible off label marks anonymous mode, so its visibility and anonymousFlag
			// always change together.
			if (anonymousOffLabel.getVisibility() == View.VISIBLE) {

				anonymousFlag = 0;
				anonymousOffLabel.setVisibility(View.INVISIBLE);
			} else {

				anonymousFlag = 1;
				anonymousOffLabel.setVisibility(View.VISIBLE);
			}
			break;
		default:
			break;
		}
	}

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0: {
				if (progressDialog != null && progressDialog.isShowing()) {
					if (Toc_PostActivity.this != null
							&& !isFinishing()) {
						progressDialog.dismiss();
					}
				}
			}
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Clears posting, hides the soft keyboard for the focused view, and dismisses the progress
	 * dialog through the handler.
	 */
	public final void dismissProgress() {
		posting = false;
		InputMethodManager imm = (InputMethodManager) Toc_PostActivity.this.getSystemService(INPUT_METHOD_SERVICE);
        View view = Toc_PostActivity.this.getCurrentFocus();
        if(view!=null){
        	imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
		handler.sendEmptyMessage(0);
	}

	/**
	 * With no images it publishes at once. With compressed files ready it uploads first and
	 * publishes afterwards. Otherwise it shows a toast and sends nothing.
	 */
	private void submitPost() {
		posting = true;
		pendingImagePaths = imagePaths;
		
		if(imagePaths.size()==0){
			showProgress();
			publishPost();
		}else if(imagesUploaded){
			showProgress();
			new ImageUploadTask().execute(new List[]{imagePaths});
		}else{
			posting = false; // 未发出请求，允许再次点击发布
			Toast.makeText(Toc_PostActivity.this, "图片还没上传完。请稍后", Toast.LENGTH_SHORT).show();
		}
	}

    /**
     * Builds the save request from the current editor text and the image list. Its images are
     * those in pendingImagePaths, which by now hold remote URLs when an upload ran.
     */
    private void publishPost() {

    	List<String> s_uploadedImgUrls = new ArrayList<String>();
		if(pendingImagePaths!=null){
			for (String img : pendingImagePaths) {
				if (img.contains("upaiyun.com")) {
					s_uploadedImgUrls.add(img);
				} else {
					s_uploadedImgUrls.add(img);
				}
			}
		}

        Gson gson = new Gson();
        // The image list goes to the server as a JSON array string.
        String s_images = gson.toJson(s_uploadedImgUrls);
        long mblog_id = 0;
        long blog_id = posts==null ? 0 : posts.getBlog_id();
        if(publishType == 2
        		|| publishType == 3){
        	mblog_id = posts.getMblog_id();
        }
        
        // Type 3 always sends blog_id 0, so the author fields below come from the current user
        // rather than the original post.
        if(publishType == 3){
        	blog_id = 0;
        }
        
        
        memberIds = "";
        
        // Members with user ids 12 and 34 give "12,34"; with no members the string stays empty.
        if ( selectedMembers != null && selectedMembers.size() > 0 ) {
            for ( CircleMemberItem item : selectedMembers ) {
                if ( "".equals(memberIds) ) {
                	memberIds = memberIds + item.getUser_id();
                } else {
                	memberIds = memberIds + "," + item.getUser_id();
                }
            }
        }
        
		// An existing blog keeps the original author's id, avatar, nickname and mblog flag in the
		// returned post; a new one takes the logged-in user's id parsed as a long.
		if (blog_id > 0) {
			long s_user_id = posts.getUser_id();
			postToSend.setUser_id(posts.getUser_id());
			postToSend.setImage_url(posts.getImage_url());
			postToSend.setNickname(posts.getNickname());
			postToSend.setIs_mblog(posts.getIs_mblog());
		} else {
			long s_user_id = Long.valueOf(UserManager.getInstance().getUserId());
			
			postToSend.setUser_id(s_user_id);
		}
		postToSend.setMblog_id(mblog_id);
		postToSend.setBlog_id(blog_id);
		// Types 1 and 3 are stamped with the current time in milliseconds; the other types keep
		// the original creation time and floor number when posts is present.
		if (publishType == 1
				|| publishType == 3) {
			postToSend.setCreate_time("" + System.currentTimeMillis());
		} else {
			if (posts != null) {
				postToSend.setCreate_time(posts.getCreate_time());
				postToSend.setFloor_num(posts.getFloor_num());
			}
		}
		postToSend.setImages(s_uploadedImgUrls);
		postToSend.setTitle(title);
		postToSend.setContent(content);
		
		String s_tagId = "";
		if(selectedTag!=null){
			s_tagId = selectedTag.getId();
		}
		// The response comes back through onRequestSuccess or onRequestError with id 19009.
		PostRequests.send( 19009,
				Toc_PostActivity.this, mblog_id, blog_id, interestId, title, content,
				s_images, memberIds, s_tagId, anonymousFlag);
		
    }
    
    /**
     * Holds the radio button of one tag cell, so recycled cells skip findViewById.
     */
    public final static class TagViewHolder {
		public RadioButton radioButton;
	}
    
    /**
     * Shows interestTags in the tag grid. Each cell's radio state follows the tag's checked flag,
     * and getItem returns only the position.
     */
    final class TagAdapter extends BaseAdapter{

    	private Context context;
    	TagAdapter(Context context){
    		this.context = context;
    	}
		@Override
		public int getCount() {
			return interestTags.size();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			TagViewHolder holder;
			if (null == convertView) {
				holder = new TagViewHolder();
				convertView = LayoutInflater.from(context).inflate(
						R.layout.circle_select_tag_item, null);
				holder.radioButton = (RadioButton) convertView
						.findViewById(R.id.radioButton);

				convertView.setTag(holder);
			} else {
				holder = (TagViewHolder) convertView.getTag();
			}
			InterestTag item = interestTags.get(position);
			holder.radioButton.setText(item.getTag_name());
			if(item.isChecked()){
				holder.radioButton.setChecked(true);
			}else{
				holder.radioButton.setChecked(false);
			}
			return convertView;
		}
    	
    }
    
    /**
     * Tag picker shown before a type 1 post. OK submits only when selectedTag is set, and cancel
     * just closes without sending.
     */
    public final class TagSelectDialog extends Dialog{
    	
    	private GridView gridView;
    	private Button okButton;
    	private Button cancelButton;
    	private TagAdapter tagAdapter;
    	private Context context;
    	
    	public TagSelectDialog(Context context){
    		super(context,R.style.ent_confirm_dialog_style);
    		this.context = context;
    	}
    	
    	@Override
    	protected void onCreate(Bundle savedInstanceState) {
    		super.onCreate(savedInstanceState);
    		setContentView(R.layout.circle_select_tag_dialog);
    		gridView = (GridView)findViewById(R.id.gridView);
    		okButton = (Button)findViewById(R.id.ent_confirm_dialog_ok);
    		cancelButton = (Button)findViewById(R.id.ent_confirm_dialog_cancel);
    		tagAdapter = new TagAdapter(context);
    		gridView.setAdapter(tagAdapter);
    		gridView.requestFocus();
    		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener(){

				@Override
				public void onItemClick(AdapterView<?> adapterView, View view, int position,
						long id) {
					// Exactly one tag is checked after a tap, and it becomes selectedTag; the
					// choice stays after the dialog closes.
					int num = interestTags.size();
					for(int i = 0;i < num;i++){
						if(i==position){
							selectedTag = interestTags.get(i);
							interestTags.get(i).setChecked(true);
						}else{
							interestTags.get(i).setChecked(false);
						}
					}
					tagAdapter.notifyDataSetChanged();					
				}
    			
    		});
    		cancelButton.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View view) {
					dismiss();
					
				}
			});
    		okButton.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View view) {
					if(selectedTag == null)
					{
						CircleNavigator.showToast(TagSelectDialog.this.getContext(), "");
					}
					else
					{
						dismiss();
						Toc_PostActivity.this.submitPost();
					}
				}
			});
    	}
    	
    	@Override
    	public void show() {
    		super.show();
    	}
    	
    }

    /**
     * The dialog is created once and cannot be cancelled by the user; only dismissProgress closes
     * it.
     */
    private void showProgress() {
    	if (progressDialog == null) {
    		progressDialog = new ProgressDialog(
    				this);
    		progressDialog.setIndeterminate(true);
    		progressDialog
    		.setMessage("");
    		progressDialog.setCancelable(false);
    		progressDialog.setCanceledOnTouchOutside(false);
    	}
    	progressDialog.show();
    }
    
    private void showToast(int resId){
    	ToastUtil.makeToast(this, getResources().getString(resId), Toast.LENGTH_SHORT);
    	ToastUtil.showToast();
    }

	/**
	 * Uploads each compressed file and writes the returned remote URL into the same index of the
	 * list it was given, which is imagePaths itself. It then reports whether every entry became a
	 * remote URL.
	 */
	final class ImageUploadTask extends ZSAsyncTask
	{
		private List<String> imagePathList = null;
		UpyunUploader uploader;

		@Override
		protected Object doInBackground(Object[] objects)
		{
			imagePathList = (List<String>)objects[0];
			if (null != imagePathList)
			{
				
		        UpyunUploader up = uploader;
				// Iterates imageFiles by index and writes to the same index of imagePathList,
				// relying on the two lists being aligned. A null or unreadable file leaves its
				// local path in place.
				for (int i = 0; i < imageFiles.size(); ++i)
				{
					String newPath = null;
					File img = imageFiles.get(i);
					if (img != null && img.canRead())
					{
						if (!img.getAbsolutePath().toLowerCase().contains("http:")) {
							newPath = up.uploadFile(img);
						} 
						else 
						{
							newPath = null;
						}
						
						// An empty upload result stops the loop; the remaining entries stay local,
						// so allUploaded returns false.
						if ( StringUtils.isEmpty((Object)newPath) )
						{
							break;
						}

						// The "!android" suffix is what addImagePaths and the compression thread
						// use to recognise an already uploaded image.
						newPath = "http://image-bucket.example" + newPath + "!android";

						imagePathList.set(i, newPath);
					}
				}

				// True only if every entry contains "http:", so one failed or skipped upload makes
				// the whole task report failure.
				return allUploaded();
			}

			return false;
		}

		@Override
        protected void onPostExecute(Object result) {
			// Success goes on to publishPost with the progress dialog still shown; failure closes
			// it and shows a toast.
			final Boolean aBoolean = (Boolean)result;
			if (aBoolean) {
                publishPost();
	        } else {
	        	dismissProgress();
	        	CircleNavigator.showToast(Toc_PostActivity.this, "");
	        }
			
			posting = false;
			super.onPostExecute(aBoolean);
        }
		
		
		private boolean allUploaded() {
			if (null != imagePathList) {
				boolean ret = true;
				for (String s : imagePathList) {
					if (!s.toLowerCase().contains("http:")) {
						ret = false;
						break;
					}
				}

				return ret;
			}

			return false;
		}

		@Override
		protected void onPreExecute() {
			// The uploader is created here and then read in doInBackground.
			uploader = new UpyunUploader();
			super.onPreExecute();
		}
		
	}
	
	final class UpyunUploader {

        /**
         * Builds a remote file path from the user id and a random four-digit suffix, signs an
         * upload policy for that path, and uploads the file. It returns the client's result, or
         * null if an UpyunException is thrown.
         */
        public final String uploadFile(File img) {
            String uploadFileName = null;
            
            try {
                String remotePath = "";

                // Remote path: /user/<first 4 digits>/<rest of zero-padded user id><random>.jpg
                StringBuffer sb = new StringBuffer("" + userId);
                // User id 123 becomes 00000123, then /user/0000/0123, then /user/0000/01231042.jpg
                // with suffix 1042. An id longer than eight digits is not padded, but the slash
                // still goes after its fourth character.
                while( sb.length() < 8 ) {
                	sb.insert(0, '0');
                }
                sb.insert(4, '/');
                sb.insert(0, "/user/");
                sb.append(randomFileSuffix());
                sb.append(".jpg");
                
                remotePath = sb.toString();

                String policyStr = UpyunSigner.makePolicy(remotePath, UpyunClient.getExpiration(), "image-bucket", null); 
                String signStr = UpyunSigner.sign(policyStr+"");
                uploadFileName = UpyunClient.uploadFile(policyStr, signStr,"http://v0.api.upyun.com/image-bucket", img);
            }
            catch (UpyunException ex){
                ex.printStackTrace();
            }
            
            return uploadFileName;
        }
	}
                                      
    /**
     * Hides the keyboard using the content box's window token, so it works whichever field has
     * focus.
     */
    private void hideKeyboard() {
    	InputMethodManager imm = (InputMethodManager) context
    			.getSystemService(Context.INPUT_METHOD_SERVICE);
    	imm.hideSoftInputFromWindow(contentEdit.getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
    }
    
	/**
	 * Hides the keyboard and the image panel as the activity is destroyed.
	 */
	@Override
	protected void onDestroy() {

		super.onDestroy();
		hideKeyboard();
		imageLayout.setVisibility(View.GONE);
	}
	
}
