package adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.view.ZSImageView;
import com.facebook.drawee.view.ZSImageOptions;
import com.veldania.priritor.live.R;
import com.veldania.priritor.live.model.MemberInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 直播间观众头像横排，新进来的排在最前，同一人只出现一次
 */
public class LiveMemberAdapter extends RecyclerView.Adapter<LiveMemberAdapter.MemberHolder> {

    public interface OnItemClickListener {
        void onItemClick(View view, MemberInfo data);
    }

    private final Context context;
    private final List<MemberInfo> members = new ArrayList<MemberInfo>();
    private OnItemClickListener itemClickListener;

    public LiveMemberAdapter(Context context) {
        this.context = context;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    /** 加到最前；已在列表里的不再加，返回 false */
    public boolean addMember(MemberInfo member) {
        if (indexOf(member.getUserId()) >= 0) {
            return false;
        }
        members.add(0, member);
        notifyItemInserted(0);
        return true;
    }

    /** 新进来的一批观众加到最前 */
    public void insertMembers(List<MemberInfo> newMembers) {
        for (MemberInfo member : newMembers) {
            if (member != null) {
                addMember(member);
            }
        }
    }

    /** 分页拉到的观众接在后面 */
    public void appendMembers(List<MemberInfo> moreMembers) {
        for (MemberInfo member : moreMembers) {
            if (indexOf(member.getUserId()) < 0) {
                members.add(member);
            }
        }
        notifyDataSetChanged();
    }

    public void removeMember(MemberInfo member) {
        int index = indexOf(member.getUserId());
        if (index >= 0) {
            members.remove(index);
            notifyItemRemoved(index);
        }
    }

    public MemberInfo getItem(int position) {
        return members.get(position);
    }

    /** 最后一位观众的 id，观众列表从它之后分页；没有观众时为 "" */
    public String getLastUserId() {
        return members.isEmpty() ? "" : members.get(members.size() - 1).getUserId();
    }

    private int indexOf(String userId) {
        for (int i = 0; i < members.size(); i++) {
            if (TextUtils.equals(members.get(i).getUserId(), userId)) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public int getItemCount() {
        return members.size();
    }

    @Override
    public MemberHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MemberHolder(View.inflate(context, R.layout.item_room_member, null));
    }

    @Override
    public void onBindViewHolder(MemberHolder holder, int position) {
        final MemberInfo member = members.get(position);
        holder.headView.setImageURI(member.getUserImage(), ZSImageOptions.createCircle(context, R.drawable.live_default_head));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(v, member);
                }
            }
        });
    }

    static class MemberHolder extends RecyclerView.ViewHolder {
        final ZSImageView headView;

        MemberHolder(View itemView) {
            super(itemView);
            headView = (ZSImageView) itemView.findViewById(R.id.sdv_room_member);
        }
    }
}
