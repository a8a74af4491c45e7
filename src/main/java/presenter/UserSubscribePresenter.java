package presenter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.ZSImageView;
import com.facebook.drawee.view.ZSImageOptions;
import com.veldania.priritor.R;
import com.veldania.priritor.module.SuberedItemInfo;

import contract.UserSubscribeView;

import subscribe.SubscribeManagerImpl;

import java.util.ArrayList;
import java.util.List;

/**
 * 编辑我的订阅：列出本地保存的订阅（4 列），点一个在订阅、退订间切换（退订的变淡），
 * 保存时只留下仍订阅的。
 */
public class UserSubscribePresenter {

    private final Context context;
    private final UserSubscribeView view;
    private final SubscribeManagerImpl store = new SubscribeManagerImpl();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<SuberedItemInfo> subscribes = new ArrayList<SuberedItemInfo>();
    private final List<SuberedItemInfo> cancelled = new ArrayList<SuberedItemInfo>();
    private SubscribeAdapter adapter;

    public UserSubscribePresenter(Context context, UserSubscribeView view) {
        this.context = context;
        this.view = view;
    }

    public void clearData() {
        subscribes.clear();
        cancelled.clear();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 读本地订阅，结果在下一轮消息里交给页面（与网络加载一样是异步回调）
     */
    public void loadData(boolean refresh, boolean loadMore) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                subscribes.addAll(store.getSubscribed());
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                view.GoneLoading();
            }
        });
    }

    public RecyclerView.Adapter createAdapter(RecyclerView recyclerView) {
        recyclerView.setLayoutManager(new GridLayoutManager(context, 4));
        adapter = new SubscribeAdapter();
        return adapter;
    }

    /** 退订的从本地订阅中去掉 */
    public void saveSubscribes() {
        List<SuberedItemInfo> kept = new ArrayList<SuberedItemInfo>(subscribes);
        kept.removeAll(cancelled);
        store.setSubscribed(kept);
        view.saveFinish(true);
    }

    private final class SubscribeAdapter extends RecyclerView.Adapter<SubscribeHolder> {

        @Override
        public SubscribeHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new SubscribeHolder(LayoutInflater.from(context).inflate(R.layout.listitem_hotrecommend_item,
                    parent, false));
        }

        @Override
        public void onBindViewHolder(SubscribeHolder holder, int position) {
            final SuberedItemInfo info = subscribes.get(position);
            holder.logo.setImageURI(info.getImage(), ZSImageOptions.create(context, R.drawable.default_small));
            holder.title.setText(info.getTitle());
            holder.itemView.setAlpha(cancelled.contains(info) ? 0.4f : 1f);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!cancelled.remove(info)) {
                        cancelled.add(info);
                    }
                    notifyDataSetChanged();
                }
            });
        }

        @Override
        public int getItemCount() {
            return subscribes.size();
        }
    }

    private static final class SubscribeHolder extends RecyclerView.ViewHolder {
        final ZSImageView logo;
        final TextView title;

        SubscribeHolder(View itemView) {
            super(itemView);
            logo = (ZSImageView) itemView.findViewById(R.id.icon);
            title = (TextView) itemView.findViewById(R.id.text);
        }
    }
}
