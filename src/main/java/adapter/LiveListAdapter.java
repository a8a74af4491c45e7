package adapter;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.veldania.priritor.live.model.BaseDelegatedMod;
import com.veldania.priritor.live.utils.ViewHolders;

import delegate.DelegateAdapter;

import java.util.List;

/**
 * 直播列表：直播、预告、回放、专题混排，每行由 DelegateAdapter 按 viewType 生成。
 * resume 后每分钟刷新一次，让预告的开始时间等保持最新。
 */
public class LiveListAdapter extends BaseAdapter {

    private static final long REFRESH_INTERVAL = 60 * 1000;

    private final List<BaseDelegatedMod> datas;
    private DelegateAdapter delegateAdapter;
    private final Handler handler = new Handler();
    private final Runnable refreshTask = new Runnable() {
        @Override
        public void run() {
            notifyDataSetChanged();
            handler.postDelayed(this, REFRESH_INTERVAL);
        }
    };

    public LiveListAdapter(Context context, List<BaseDelegatedMod> datas) {
        this.datas = datas;
        this.delegateAdapter = new DelegateAdapter(context);
    }

    public void setDelegateAdapter(DelegateAdapter delegateAdapter) {
        this.delegateAdapter = delegateAdapter;
        notifyDataSetChanged();
    }

    public List<BaseDelegatedMod> getData() {
        return datas;
    }

    public List<BaseDelegatedMod> getDatas() {
        return datas;
    }

    public List<BaseDelegatedMod> getDataList() {
        return datas;
    }

    public void setData(List<BaseDelegatedMod> list) {
        // The list handed in may be this adapter's own list, edited in place.
        if (list != datas) {
            datas.clear();
            if (list != null) {
                datas.addAll(list);
            }
        }
        notifyDataSetChanged();
    }

    public void setDatas(List<BaseDelegatedMod> list) {
        setData(list);
    }

    public void addData(List<BaseDelegatedMod> list) {
        if (list != null) {
            datas.addAll(list);
        }
        notifyDataSetChanged();
    }

    public void addDatas(List<BaseDelegatedMod> list) {
        addData(list);
    }

    public void resume() {
        handler.removeCallbacks(refreshTask);
        handler.postDelayed(refreshTask, REFRESH_INTERVAL);
    }

    public void pause() {
        handler.removeCallbacks(refreshTask);
    }

    /**
     * 行被回收时停掉预告行的倒计时
     */
    public void recycleHolder(ViewHolders.ForecastTitleHolder holder) {
        holder.countdownView.stop();
    }

    public void recycle(ViewHolders.ForecastTitleHolder holder) {
        recycleHolder(holder);
    }

    /**
     * 页面销毁时调用，停止刷新
     */
    public void release() {
        handler.removeCallbacks(refreshTask);
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public Object getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return delegateAdapter.getViewTypeCount();
    }

    @Override
    public int getItemViewType(int position) {
        return delegateAdapter.getItemViewType(datas.get(position));
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return delegateAdapter.getView(datas.get(position), convertView, parent);
    }
}
