package delegate;

import android.content.Context;
import android.text.format.DateFormat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.veldania.priritor.im.util.PhotoUtils;
import com.veldania.priritor.live.R;
import com.veldania.priritor.live.model.BaseDelegatedMod;
import com.veldania.priritor.live.model.ForecastInfo;
import com.veldania.priritor.live.model.LiveAnchorInfo;
import com.veldania.priritor.live.model.LiveForshow;
import com.veldania.priritor.live.model.LiveListInfo;
import com.veldania.priritor.live.model.LiveStatInfo;
import com.veldania.priritor.live.net.LiveRequest;
import com.veldania.priritor.live.net.ResponseListener;
import com.veldania.priritor.live.net.req.LiveRequestSender;
import com.veldania.priritor.live.utils.LiveActionUtils;

import java.util.Locale;

/**
 * Builds and binds the row of each live list item by its viewType: live room, forecast, review,
 * series and live activity. The list adapter hands every row to this factory.
 */
public class DelegateAdapter {

    private static final int[] VIEW_TYPES = { BaseDelegatedMod.VIEW_TYPE_LIVE, BaseDelegatedMod.VIEW_TYPE_FORESHOW,
            BaseDelegatedMod.VIEW_TYPE_FORESHOW_REIVEW, BaseDelegatedMod.VIEW_TYPE_FORESHOW_SERIES,
            BaseDelegatedMod.VIEW_TYPE_FORESHOW_VALUE };
    private static final int[] LAYOUTS = { R.layout.item_liveshow, R.layout.listitem_live_list_forecast_live,
            R.layout.listitem_livereview, R.layout.listitem_liveseries, R.layout.listitem_live_state };

    private static final int REQUEST_SET_REMIND = 696883;
    private static final int REQUEST_CANCEL_REMIND = 1045043;

    private final Context context;

    public DelegateAdapter(Context context) {
        this.context = context;
    }

    public int getViewTypeCount() {
        return VIEW_TYPES.length;
    }

    /**
     * Index of the item's row layout; an unknown viewType shows as a forecast row.
     */
    public int getItemViewType(BaseDelegatedMod item) {
        for (int i = 0; i < VIEW_TYPES.length; i++) {
            if (VIEW_TYPES[i] == item.getViewType()) {
                return i;
            }
        }
        return 1;
    }

    public View getView(BaseDelegatedMod item, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(context, LAYOUTS[getItemViewType(item)], null);
        }
        if (item instanceof LiveListInfo) {
            bindLive(convertView, (LiveListInfo) item);
        } else if (item instanceof ForecastInfo) {
            bindForecast(convertView, (ForecastInfo) item);
        } else if (item instanceof LiveForshow) {
            bindReview(convertView, (LiveForshow) item);
        } else if (item instanceof LiveStatInfo) {
            bindStat(convertView, (LiveStatInfo) item);
        }
        return convertView;
    }

    private void bindLive(View view, LiveListInfo info) {
        LiveAnchorInfo anchor = info.getAnchorInfo();
        if (anchor != null) {
            loadImage(view, R.id.live_logo, anchor.getUserImage());
            loadImage(view, R.id.avatar, anchor.getUserImage());
            setText(view, R.id.host_name, anchor.getNickname());
        }
        if (info.getLiveRoom() != null) {
            setText(view, R.id.live_members, info.getLiveRoom().getWatchCount() + "人");
        }
        setText(view, R.id.live_lbs, info.getTitle());
    }

    /**
     * 预告：已开播显示"直播中"按钮，否则显示开始时间和提醒按钮；点提醒按钮设置或取消开播提醒（同 LiveWebActivity）
     */
    private void bindForecast(View view, final ForecastInfo info) {
        loadImage(view, R.id.forecast_image, info.getLiveThumb());
        setText(view, R.id.forecast_title, info.getTitle());
        setText(view, R.id.count_watcher, info.getWatchCount() + "人");
        setText(view, R.id.time_show, formatBeginTime(info.getBeginTime()));
        boolean living = info.getLiveStatus() == 1;
        view.findViewById(R.id.forecast_button_live).setVisibility(living ? View.VISIBLE : View.GONE);
        final TextView remind = (TextView) view.findViewById(R.id.forecast_button_appointment);
        remind.setVisibility(living ? View.GONE : View.VISIBLE);
        remind.setTag(info);
        showRemind(remind, info);
        remind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ResponseListener listener = new ResponseListener() {
                    @Override
                    public void onRequestSucceeded(LiveRequest request) {
                        info.setIsOpenRemind(request.getRequestId() == REQUEST_SET_REMIND ? 1 : 0);
                        // 行已换给别的预告时不改它的按钮
                        if (remind.getTag() == info) {
                            showRemind(remind, info);
                        }
                    }
                };
                String foreId = String.valueOf(info.getForeshowId());
                if (info.getIsOpenRemind() == 1) {
                    LiveRequestSender.cancelRemind(context, REQUEST_CANCEL_REMIND, listener, foreId);
                } else {
                    LiveRequestSender.setRemind(context, REQUEST_SET_REMIND, listener, foreId);
                }
                LiveActionUtils.notifyRemindRequested(context);
            }
        });
    }

    private static void showRemind(TextView remind, ForecastInfo info) {
        remind.setSelected(info.getIsOpenRemind() == 1);
        remind.setText(info.getIsOpenRemind() == 1 ? "已预约" : "提醒我");
    }

    private void bindReview(View view, LiveForshow info) {
        loadImage(view, R.id.reivew_image, info.getLiveThumb());
        setText(view, R.id.reivew_title, info.getTitle());
        setText(view, R.id.reivew_watchcount, info.getWatchCount() + "人看过");
        setText(view, R.id.reivew_createtime, info.getBeginTime());
        long seconds = info.getTimeSpan();
        setText(view, R.id.reivew_total_time, String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600,
                seconds % 3600 / 60, seconds % 60));
        LiveAnchorInfo anchor = info.getAnchorInfo();
        setText(view, R.id.reivew_info, anchor == null ? "" : anchor.getNickname());
    }

    private void bindStat(View view, LiveStatInfo info) {
        loadImage(view, R.id.live_state_image, info.getLiveThumb());
        setText(view, R.id.live_state_num, info.getWatchCount() + "人");
    }

    /**
     * 开始时间戳（毫秒）显示为 "MM-dd HH:mm"
     */
    private static String formatBeginTime(long time) {
        return DateFormat.format("MM-dd kk:mm", time).toString();
    }

    private static void setText(View view, int id, String text) {
        ((TextView) view.findViewById(id)).setText(text);
    }

    private static void loadImage(View view, int id, String url) {
        PhotoUtils.loadImage(PhotoUtils.UriType.HTTP, url, (ImageView) view.findViewById(id));
    }
}
