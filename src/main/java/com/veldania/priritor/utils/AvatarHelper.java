/*
 * Stores per-user settings in PreferenceHelper, keyed by the current user ID parsed as a long: an
 * anonymous flag per interest, a private avatar URL per interest and a privacy flag per interest.
 * getAvatarUrl and getAvatarBitmap both prefer the stored private avatar when the interest id is
 * non-empty, else the user's own image URL. getAvatarBitmap then reads that image from the image
 * loader's disk cache, asks the loader to fetch it when the cache read fails, falls back to the
 * default head image, and finally redraws the result with rounded corners.
 */
package com.veldania.priritor.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.widget.ImageView;

import com.veldania.priritor.R;
import com.veldania.priritor.common.utils.PreferenceHelper;
import com.veldania.priritor.im.util.ImageOptions;
import com.veldania.priritor.im.util.PhotoUtils;
import imageloader.ImageLoader;

public abstract class AvatarHelper {

    /**
     * A null, empty or "0" interest id falls back to the shared "news" key; a non-numeric user ID
     * makes Long.parseLong throw NumberFormatException here and in every other method.
     */
    public static boolean isAnonymous(String interestid) {
        long userId = Long.parseLong(UserManager.getInstance().getUserId());
        if (!TextUtils.isEmpty(interestid) && !"0".equals(interestid)) {
            return PreferenceHelper.getInstance().getBoolean(userId, "anoyomous##@##" + interestid, false);
        } else {
            return PreferenceHelper.getInstance().getBoolean(userId, "anoyomous##@##news", false);
        }
    }

    /**
     * For an empty or "0" id the "news" key is written as well as the key with the id appended,
     * which keeps isAnonymous in step with this write.
     */
    public static void setAnonymous(boolean anonymous, String interestId) {
        long userId = Long.parseLong(UserManager.getInstance().getUserId());
        if (TextUtils.isEmpty(interestId) || "0".equals(interestId)) {
            PreferenceHelper.getInstance().putBoolean(userId, "anoyomous##@##news", anonymous);
        }
        PreferenceHelper.getInstance().putBoolean(userId, "anoyomous##@##" + interestId, anonymous);
    }

    public static void setPrivateAvatar(String url, String interretid) {
        long userId = Long.parseLong(UserManager.getInstance().getUserId());
        PreferenceHelper.getInstance().putString(userId, "private_avator##@##" + interretid, url);
    }

    /**
     * Returns "" when no private avatar is stored, which makes callers use the user's own image.
     */
    private static String getPrivateAvatarUrl(String interretid) {
        long userId = Long.parseLong(UserManager.getInstance().getUserId());
        return PreferenceHelper.getInstance().getString(userId, "private_avator##@##" + interretid, "");

    }

    /**
     * 取头像并做圆角处理
     */
    public static Bitmap getAvatarBitmap(Context context, String interest_id) {

        String privateAvatarUrl = getPrivateAvatarUrl(interest_id);

        String headerUrl = UserManager.getInstance().getUserImageUrl();

        if (!TextUtils.isEmpty(privateAvatarUrl) && !TextUtils.isEmpty(interest_id)) {
            headerUrl = privateAvatarUrl;
        }

        Bitmap bitmap = null;
        ImageLoader imageLoader = PhotoUtils.getImageLoader();
        if (!TextUtils.isEmpty(headerUrl)) {
            try {
                // Any exception here, such as no cached file for the URL, is swallowed and leaves
                // bitmap null.
                String path = imageLoader.getDiskCache().get(headerUrl).getAbsolutePath();
                bitmap = BitmapUtils.loadBitmap(path);
            } catch (Exception e) {
            }
            if (bitmap == null) {
                // The loader is given a throwaway ImageView so it fetches the URL, and the disk
                // cache is read again right away; a throw on that second read gives the default
                // head.
                PhotoUtils.displayImage(PhotoUtils.UriType.HTTP, headerUrl, new ImageView(context), ImageOptions.headOptions);
                try {
                    String path = imageLoader.getDiskCache().get(headerUrl).getAbsolutePath();
                    bitmap = BitmapUtils.loadBitmap(path);
                } catch (Exception e) {
                    // 点击头像，如果未加载出头像，则显示默认头像
                    bitmap = ((BitmapDrawable) context.getResources().getDrawable(R.drawable.default_head)).getBitmap();
                }
            }
        } else {
            // 点击头像，如果未加载出头像，则显示默认头像
            bitmap = ((BitmapDrawable) context.getResources().getDrawable(R.drawable.default_head)).getBitmap();
        }

        Bitmap roundBitmap = null;
        // If loadBitmap returns null without throwing, nothing is drawn and the method returns
        // null.
        if (bitmap != null) {
            // Bitmap图片圆角处理
            roundBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(roundBitmap);
            int color = 0xff424242;
            Paint paint = new Paint();
            Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
            RectF rectF = new RectF(rect);
            float roundPx = 12;
            paint.setAntiAlias(true);
            canvas.drawARGB(0, 0, 0, 0);
            paint.setColor(color);
            canvas.drawRoundRect(rectF, roundPx, roundPx, paint);
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            canvas.drawBitmap(bitmap, rect, rect, paint);
        }
        return roundBitmap;
    }

    /**
     * 取头像地址，有私有头像时使用私有头像
     */
    public static String getAvatarUrl(String interest_id) {
        String privateAvatarUrl = getPrivateAvatarUrl(interest_id);

        String headerUrl = UserManager.getInstance().getUserImageUrl();

        if (!TextUtils.isEmpty(privateAvatarUrl) && !TextUtils.isEmpty(interest_id)) {
            headerUrl = privateAvatarUrl;
        }

        return headerUrl;
    }

    /**
     * Stored as "privacy_" plus the id, for example "privacy_42" for interest 42, and read back
     * with false as default.
     */
    public static void setPrivacyProtect(final boolean protect, final long interestId) {
        PreferenceHelper.getInstance().putBoolean(Long.parseLong(UserManager.getInstance().getUserId()), "privacy_" + interestId, protect);
    }

    public static boolean isPrivacyProtect(long interestId) {
        return PreferenceHelper.getInstance().getBoolean(Long.parseLong(UserManager.getInstance().getUserId()), "privacy_" + interestId, false);
    }
}
