/*
 * Renders circle posts: author logo and nickname, circle keyword, time, title, text, up to nine
 * images, the first two comments and a "more" count. getView inflates or reuses a row, then
 * rebuilds the shared imageViews field from the holder's nine image views. It then calls
 * bindImages, which reads that field, so the field must be filled first. Click listeners are
 * rebound on each bind so they act on the post now shown. setPosts replaces and appendPosts
 * extends the internal list, and getLastBlogId reports the blog id of its final post.
 */
package circle.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.ZSImageView;
import com.facebook.drawee.view.ZSImageOptions;
import com.veldania.priritor.R;
import com.veldania.priritor.activity.InCommunityActivity;
import com.veldania.priritor.circle.model.PersonPageParam;
import com.veldania.priritor.circle.model.PersonalPost;
import com.veldania.priritor.circle.ui.CircleNavigator;
import com.veldania.priritor.im.util.PhotoUtils;
import com.veldania.priritor.module.listmodule.BaseInvoke;
import com.veldania.priritor.net.AppSettings;
import com.veldania.priritor.utils.DensityUtils;
import com.veldania.priritor.utils.InvokeUtils;
import com.veldania.priritor.utils.ListUtils;
import com.veldania.priritor.utils.StringUtils;
import imageloader.DisplayOptions;
import imagedisplay.RoundedDisplayer;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 圈子动态贴adapter
 *
 */
public final class PostListAdapter extends BaseAdapter {

    /**
     * Owned list: setPosts and appendPosts copy elements into it, so later changes to the caller's
     * list do not reach the adapter.
     */
    private List<PersonalPost> posts = new ArrayList<PersonalPost>();
    private LayoutInflater inflater;
    /**
     * 图片显示
     */
    private DisplayOptions displayOptions;

    Context context;

    public PostListAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);

        // Avatars are cached in memory and on disk, decoded as RGB_565 and drawn through
        // RoundedDisplayer with 150. They show default_user_logo while loading, on failure and for
        // an empty address.
        displayOptions = new DisplayOptions.DisplayOptionsBuilder().cacheInMemory(true).cacheOnDisk(true)
                .showImageOnLoading(R.drawable.default_user_logo).showImageOnFail(R.drawable.default_user_logo)
                .showImageForEmptyUri(R.drawable.default_user_logo).bitmapConfig(Bitmap.Config.RGB_565)
                .displayer(new RoundedDisplayer(150)).build();
    }

    @Override
    public int getItemViewType(int position) {
        // Blog types 1, 2 and 3 map to TYPE_TEXT, TYPE_PICTURE and TYPE_ADVERT, whose values are
        // the same numbers.
        PersonalPost post = posts.get(position);
        switch (post.getBlogType()) {
        case 1:
            return TYPE_TEXT;
        case 2:
            return TYPE_PICTURE;
        case 3:
            return TYPE_ADVERT;
        default:
            return -1;
        }

    }

    @Override
    public int getViewTypeCount() {
        // 类型值为1~3，需要容纳下标3
        return 4;
    }

    @Override
    public int getCount() {
        return posts.size();
    }

    @Override
    public Object getItem(int position) {
        return posts.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        final PersonalPost post;
        PostViewHolder holder;
        if (convertView == null) {
            holder = new PostViewHolder();
            // The same layout is inflated whatever the view type.
            View view = inflater.inflate(R.layout.mine_listitem_post, parent, false);
            holder.authorCircleName = (TextView) view.findViewById(R.id.author_circle_name);
            holder.authorInfo = view.findViewById(R.id.community_author_info);
            holder.authorLogo = (ZSImageView) view.findViewById(R.id.author_logo);
            holder.nickname = (TextView) view.findViewById(R.id.author_nickname);
            holder.postTime = (TextView) view.findViewById(R.id.posts_time);
            holder.userTag = (TextView) view.findViewById(R.id.community_user_tag);
            holder.postTitle = (TextView) view.findViewById(R.id.community_posts_title);
            holder.postContent = (TextView) view.findViewById(R.id.community_posts_content);
            holder.imagesContainer = (FrameLayout) view.findViewById(R.id.community_images);
            holder.commentContainer = (LinearLayout) view.findViewById(R.id.community_comment);
            holder.commentItem1 = (TextView) view.findViewById(R.id.community_comment_item1);
            holder.commentItem2 = (TextView) view.findViewById(R.id.community_comment_item2);
            holder.commentMore = (TextView) view.findViewById(R.id.community_comment_more);

            holder.image1 = (ZSImageView) view.findViewById(R.id.comm_nine_image_1);
            holder.image2 = (ZSImageView) view.findViewById(R.id.comm_nine_image_2);
            holder.image3 = (ZSImageView) view.findViewById(R.id.comm_nine_image_3);
            holder.image4 = (ZSImageView) view.findViewById(R.id.comm_nine_image_4);
            holder.image5 = (ZSImageView) view.findViewById(R.id.comm_nine_image_5);
            holder.image6 = (ZSImageView) view.findViewById(R.id.comm_nine_image_6);
            holder.image7 = (ZSImageView) view.findViewById(R.id.comm_nine_image_7);
            holder.image8 = (ZSImageView) view.findViewById(R.id.comm_nine_image_8);
            holder.image9 = (ZSImageView) view.findViewById(R.id.comm_nine_image_9);
            convertView = view;
            convertView.setTag(holder);

        } else {
            holder = (PostViewHolder) convertView.getTag();
        }
        post = posts.get(position);
        // A field rather than a local so bindImages can read it. It is rebuilt on every bind so it
        // points at this row's nine views and not a previous row's.
        imageViews = new ArrayList<ZSImageView>();
        imageViews.add(holder.image1);
        imageViews.add(holder.image2);
        imageViews.add(holder.image3);
        imageViews.add(holder.image4);
        imageViews.add(holder.image5);
        imageViews.add(holder.image6);
        imageViews.add(holder.image7);
        imageViews.add(holder.image8);
        imageViews.add(holder.image9);

        // 设置属性
        if (StringUtils.isEmpty(post.getKeyword())) {
            // INVISIBLE rather than GONE keeps the space the circle name takes in the layout.
            holder.authorCircleName.setVisibility(View.INVISIBLE);
        } else {
            holder.authorCircleName.setVisibility(View.VISIBLE);
            holder.authorCircleName.setText(post.getKeyword());
        }
        PhotoUtils.display(PhotoUtils.UriType.HTTP, post.getUserLogo(), holder.authorLogo, displayOptions);
        holder.nickname.setText(post.getNickname());
        holder.postTime.setText(StringUtils.formatTime(post.getCtime()));
        // An empty title falls back to the description, which postContent also shows below.
        holder.postTitle.setText(StringUtils.isNotEmpty(post.getTitle()) ? post.getTitle() : post.getDesc());
        holder.postContent.setText(post.getDesc());

        // 图片
        bindImages(post);

        // Reset before the null check, so a recycled row does not keep the previous post's
        // comments when this post's list is null.
        holder.commentItem1.setVisibility(View.GONE);
        holder.commentItem2.setVisibility(View.GONE);

        // 评论
        final List<PersonalPost.CommentListBean> commentList = post.getCommentList();
        if (commentList != null) {

            // Only a comment with non-empty content is shown. An author with no nickname is shown
            // by user id, e.g. "10234: " in the darker colour followed by the text in the lighter
            // one.
            if (commentList.size() > 0 && commentList.get(0).getContent().length() > 0) {
                holder.commentItem1.setVisibility(View.VISIBLE);
                String nickname = StringUtils.isEmpty(commentList.get(0).getNickname()) ? String.valueOf(commentList
                        .get(0).getUserId()) : commentList.get(0).getNickname();
                String commentContent = commentList.get(0).getContent();
                holder.commentItem1.setText(Html.fromHtml(String.format(
                        "<font color='#535353'>%s&nbsp;</font><font color='#959595'>%s</font>", nickname + ": ",
                        commentContent)));
            } else {
                holder.commentItem1.setVisibility(View.GONE);
            }

            if (commentList.size() > 1 && commentList.get(1).getContent().length() > 0) {
                holder.commentItem2.setVisibility(View.VISIBLE);
                String nickname2 = StringUtils.isEmpty(commentList.get(1).getNickname()) ? String.valueOf(commentList
                        .get(1).getUserId()) : commentList.get(1).getNickname();
                String commentContent2 = commentList.get(1).getContent();
                holder.commentItem2.setText(Html.fromHtml(String.format(
                        "<font color='#535353'>%s&nbsp;</font><font color='#959595'>%s</font>", nickname2 + ": ",
                        commentContent2)));
            } else {
                holder.commentItem2.setVisibility(View.GONE);
            }

        }

        // Driven by getCommentCount, not the list size. A count of 5 shows the container and the
        // "more" text formatted with 5. A count of 1 or 2 shows the container alone, and 0 or less
        // hides both.
        if (post.getCommentCount() > 2) {
            holder.commentContainer.setVisibility(View.VISIBLE);
            holder.commentMore.setVisibility(View.VISIBLE);
            holder.commentMore.setText(String.format(
                    context.getResources().getString(R.string.commiunty_more_comment), post.getCommentCount()));
        } else if (post.getCommentCount() <= 0) {
            holder.commentContainer.setVisibility(View.GONE);
            holder.commentMore.setVisibility(View.GONE);
        } else {
            holder.commentContainer.setVisibility(View.VISIBLE);
            holder.commentMore.setVisibility(View.GONE);
        }

        // 绑定事件
        holder.authorCircleName.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                InCommunityActivity.start(context, post.getSrpId(), post.getKeyword(), post.getKeyword(), "", "", "",
                        0L);
            }
        });

        // 用户资料
        holder.authorLogo.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                PersonPageParam param = new PersonPageParam();
                param.setViewerUid(post.getUserId());
                param.setFrom(1);
                CircleNavigator.launch(context, param);
            }
        });
        // 用户资料
        holder.nickname.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                PersonPageParam param = new PersonPageParam();
                param.setViewerUid(post.getUserId());
                param.setFrom(1);
                CircleNavigator.launch(context, param);
            }
        });
        // Built once per bind and shared by the three comment listeners below.
        final BaseInvoke invoke = new BaseInvoke();
        invoke.setType(post.getInvokeType());
        invoke.setSignId(post.getSignId());
        invoke.setBlogId(post.getBlogId());
        invoke.setCategory(post.getCategory());
        invoke.setKeyword(post.getKeyword());
        invoke.setSrpId(post.getSrpId());
        invoke.setTitle(post.getTitle());
        invoke.setDesc(post.getDesc());
        holder.commentItem1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flag 0 is set only for the invoke call and cleared right after, so the shared
                // invoke object is not left flagged for the next click.
                invoke.setFalg(0, true);
                InvokeUtils.invoke(context, invoke);
                invoke.setFalg(0, false);
            }
        });
        holder.commentItem2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                invoke.setFalg(0, true);
                InvokeUtils.invoke(context, invoke);
                invoke.setFalg(0, false);
            }
        });
        holder.commentMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                invoke.setFalg(0, true);
                InvokeUtils.invoke(context, invoke);
                invoke.setFalg(0, false);
            }
        });

        return convertView;
    }

    private List<ZSImageView> imageViews;
    /**
     * In dp. It is doubled and converted to pixels, giving the left and right margins taken off
     * the screen width.
     */
    private int gridPaddingDp = 12;
    private int columnCount = 3;
    private int imageAreaWidth;

    /**
     * 设置图片
     *
     * @param post
     */
    private void bindImages(PersonalPost post) {

        // The default of 1 makes a single image square when the post carries no positive ratio.
        double imageRatio = 1;
        if (post.getImgRatio() > 0) {
            // imgRatio is stored times 100, so 133 becomes "1.33" and parses to 1.33. US symbols
            // keep the decimal separator a dot, so parseDouble accepts the string in any locale.
            imageRatio = Double.parseDouble(new DecimalFormat("######0.00", new DecimalFormatSymbols(Locale.US))
                    .format((double) post.getImgRatio() / 100));
        }
        // Example: on a 1080 px screen where 24 dp is 72 px, the area is 1008 px, so each of the
        // three cells is 336 px square.
        imageAreaWidth = AppSettings.getScreenWidth()
                - DensityUtils.dip2px(context, gridPaddingDp * 2);

        List<String> imageList = post.getImage();
        if (imageList != null) {
            int imageViewWidth = imageAreaWidth / columnCount;
            int imageHeight = imageViewWidth;
            // A single image spans two cells, 672 px in the example. Its height is width divided
            // by ratio: 672 / 1.33 truncates to 505.
            if (imageList.size() == 1) {
                // 显示实际比例
                imageViewWidth = imageViewWidth * 2;
                imageHeight = (int) (imageViewWidth / imageRatio);
            }

            // Views past the list size are hidden, and a list longer than nine shows only its
            // first nine images. An empty list hides all nine.
            for (int i = 0; i < imageViews.size(); i++) {
                ZSImageView imageView = imageViews.get(i);
                if (i < imageList.size()) {
                    imageView.setVisibility(View.VISIBLE);
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(imageViewWidth, imageHeight);
                    imageView.setLayoutParams(lp);
                    imageView.setImageURI(imageList.get(i), ZSImageOptions.create(context,
                            R.drawable.default_small));
                } else {
                    imageView.setVisibility(View.GONE);
                }
            }

        } else {
            for (ZSImageView imageView : imageViews) {
                imageView.setVisibility(View.GONE);
            }
        }

    }

    /**
     * 最后一条数据的id
     *
     * @return
     */
    public long getLastBlogId() {
        // Returns 0 when there are no posts.
        return ListUtils.isEmpty(posts) ? 0 : posts.get(posts.size() - 1).getBlogId();
    }

    static final int TYPE_TEXT = 1;
    static final int TYPE_PICTURE = 2;
    static final int TYPE_ADVERT = 3;

    final class PostViewHolder {
        TextView authorCircleName;
        View authorInfo;
        ZSImageView authorLogo;
        TextView nickname;
        TextView postTime;
        TextView userTag;
        TextView postTitle;
        TextView postContent;
        FrameLayout imagesContainer;
        LinearLayout commentContainer;
        TextView commentItem1;
        TextView commentItem2;
        TextView commentMore;
        ZSImageView image1, image2, image3, image4, image5, image6, image7, image8, image9;
    }

    /**
     * Clears first, so the new list replaces the old posts instead of adding to them.
     */
    public void setPosts(List<PersonalPost> posts) {
        this.posts.clear();
        this.posts.addAll(posts);
        notifyDataSetChanged();
    }

    /**
     * Keeps the existing posts and adds the new ones after them.
     */
    public void appendPosts(List<PersonalPost> posts) {
        this.posts.addAll(posts);
        notifyDataSetChanged();
    }

}
