/*
 * Static helpers shared by list rows. They map an item's foot type to a footer style, pad a title
 * with spacer text, and show or hide TextViews for counts and strings, where -1, and often 0,
 * means hide.
 */
package com.veldania.priritor.adapter.baselistadapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.veldania.priritor.R;
import com.veldania.priritor.module.listmodule.BaseListData;
import com.veldania.priritor.module.listmodule.FootItemBean;
import com.veldania.priritor.utils.StringUtils;

import java.text.DecimalFormat;
import java.util.List;
import java.util.Map;

/**
 * List item helpers
 */
public final class ListItemUtils {

    /**
     * Foot types 1 to 8 pass through unchanged; a missing foot or any other type, such as 0 or 9,
     * yields 0, which ListDataAdapter treats as no footer. The argument must be a BaseListData.
     */
    public static int getFootStyle(Object object) {
        FootItemBean footBinder = ((BaseListData) object).getFootView();
        int footStyle = 0;
        if (null != footBinder) {
            switch (footBinder.getFootType()) {
                case 1:
                    footStyle = 1;
                    break;
                case 2:
                    footStyle = 2;
                    break;
                case 3:
                    footStyle = 3;
                    break;
                case 4:
                    footStyle = 4;
                    break;
                case 5:
                    footStyle = 5;
                    break;
                case 6:
                    footStyle = 6;
                    break;
                case 7:
                    footStyle = 7;
                    break;
                case 8:
                    footStyle = 8;
                    break;
                default:
                    break;
            }
        }
        return footStyle;
    }

    /**
     * Prepends one space2 string for each character across all map keys, plus one extra for each
     * of the first two; keys "ab" and "c" give 3 characters and 5 spacers before the title. A null
     * map returns the title unchanged, and an empty map adds nothing.
     */
    public static String padTitle(Context context, Map<String, String> subscribeWordMap, String title) {
        if (subscribeWordMap != null) {
            StringBuffer sb = new StringBuffer();
            if (subscribeWordMap != null) {
                String combineBlank = context.getString(R.string.space2);
                int wordsTotal = 0;
                for (String word : subscribeWordMap.keySet()) {
                    wordsTotal += word.length();
                }
                for (int i = 0; i < wordsTotal; i++) {
                    sb.append(combineBlank);
                    if (i / 2 == 0) {
                        sb.append(combineBlank);
                    }
                }
            }
            sb.append(title);
            title = sb.toString();
        }
        return title;
    }

    public static void setCountText(TextView view, int count, String url) {
        StringBuilder builder = new StringBuilder();
        // -1 hides the view; 0 shows the url argument as the text unless it is empty; positive
        // values show the count.
        if (count == -1) {
            view.setVisibility(View.GONE);
        } else {
            if (count == 0) {
                if (StringUtils.isEmpty(url)) {
                    view.setVisibility(View.GONE);
                    return;
                }
                view.setVisibility(View.VISIBLE);
                builder.append(url);
            } else {
                view.setVisibility(View.VISIBLE);
                // Counts longer than four digits switch to a w suffix. For example, 12345 gives -1
                // and 1.2345, shown as 1.2w; 123456 gives -2 and 12w; seven or more digits show
                // 百万; 9999 stays as 9999.
                int length = 4 - String.valueOf(count).length();
                if (length < 0) {
                    double value = count / 10000.0;
                    if (length == -1) {
                        builder.append(new DecimalFormat("#.#").format(value)).append("w");
                    } else if (length == -2) {
                        builder.append(new DecimalFormat("##").format(value)).append("w");
                    } else {
                        builder.append("百万");
                    }
                } else {
                    builder.append(count);
                }
            }
            view.setText(builder.toString());
        }

    }

    public static void setVisibleIfPositive(View view, int count) {
        // Only -1 and 0 hide the view; other negative values still show it.
        if (count == -1 || count == 0) {
            view.setVisibility(View.GONE);
        } else {
            view.setVisibility(View.VISIBLE);
        }
    }

    public static void setHiddenIfNegative(View view, int count) {
        // Only -1 hides the view; every other value, including 0 and other negatives, shows it.
        if (count == -1) {
            view.setVisibility(View.GONE);
        } else {
            view.setVisibility(View.VISIBLE);
        }
    }

    public static void setCountTextIfPositive(TextView view, int count) {
        if (count == -1 || count == 0) {
            view.setVisibility(View.GONE);
        } else {
            view.setVisibility(View.VISIBLE);
            view.setText(String.valueOf(count));
        }
    }

    public static void setTextOrHide(TextView view, String text) {
        if (StringUtils.isEmpty(text)) {
            view.setVisibility(View.GONE);
        } else {
            view.setVisibility(View.VISIBLE);
            view.setText(text);
        }
    }

    /**
     * 将long转换成String 并设置到TextView
     *
     * @param view  TextView
     * @param count long
     */
    public static void setLongCountText(TextView view, long count) {
        // Hides for -1 and 0; any other value is formatted by StringUtils.formatCount.
        if (count == -1 || count == 0) {
            view.setVisibility(View.GONE);
        } else {
            view.setVisibility(View.VISIBLE);
            view.setText(StringUtils.formatCount(count));
        }
    }

    @SuppressWarnings("rawtypes")
    public static boolean isListEmpty(List list) {
        // Same check as isEmpty below, for raw lists.
        return list == null || list.isEmpty();
    }

    /**
     * True for a null or empty list
     */
    public static boolean isEmpty(List<?> list) {
        return list == null || list.isEmpty();
    }

}
