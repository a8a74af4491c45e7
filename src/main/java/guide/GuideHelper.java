package guide;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.c.b.RequestStatus;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.veldania.priritor.R;
import com.veldania.priritor.activity.FirstInActivity001;
import com.veldania.priritor.module.UserInfo;
import com.veldania.priritor.module.firstleader.ChildGroupItem;
import com.veldania.priritor.module.firstleader.UserGuideInfo;
import com.veldania.priritor.net.ActionManager;
import com.veldania.priritor.net.GroupCreateCallback;
import com.veldania.priritor.ui.ToastHelper;
import com.veldania.priritor.utils.StringUtils;
import com.veldania.priritor.utils.UserManager;

import router.ActivityRouter;

import java.util.ArrayList;
import java.util.List;

/**
 * Ends the guide of FirstInActivity001: the chosen channels are kept as UserGuideInfo (the home
 * tab subscribes them), a guest token is fetched first when there is none, then the main screen
 * opens. A selected group stands for its selected children when it has any.
 */
public class GuideHelper implements GroupCreateCallback {
    private final FirstInActivity001 activity;
    private final ActionManager actionManager = new ActionManager(this);
    /** the token came while the screen was paused: open the main screen on resume */
    private boolean enterPending;
    private boolean released;

    public GuideHelper(FirstInActivity001 activity) {
        this.activity = activity;
    }

    /**
     * sex and age come from the gender and age pages of the older guide; this guide has none and
     * passes "".
     */
    public final View.OnClickListener createClickListener(String sex, String age, final List<ChildGroupItem> items) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishGuide(items);
            }
        };
    }

    /** as createClickListener, but a view tagged false (nothing chosen yet) does nothing */
    public final View.OnClickListener createFinishListener(String sex, String age, final List<ChildGroupItem> items) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!Boolean.FALSE.equals(v.getTag())) {
                    finishGuide(items);
                }
            }
        };
    }

    public final void onResume() {
        ImageLoader.getInstance().resume();
        if (enterPending) {
            enterMain();
        }
    }

    public final void release() {
        released = true;
    }

    private void finishGuide(List<ChildGroupItem> items) {
        List<ChildGroupItem> chosen = new ArrayList<ChildGroupItem>();
        for (int i = 0; items != null && i < items.size(); i++) {
            ChildGroupItem item = items.get(i);
            if (item.getIsSelected() != 1) {
                continue;
            }
            List<ChildGroupItem> childs = item.getChilds();
            boolean childChosen = false;
            for (int j = 0; "group".equals(item.getCategory()) && childs != null && j < childs.size(); j++) {
                if (childs.get(j).getIsSelected() == 1) {
                    chosen.add(childs.get(j));
                    childChosen = true;
                }
            }
            if (!childChosen) {
                chosen.add(item);
            }
        }
        if (!chosen.isEmpty()) {
            new UserGuideInfo(chosen).save();
        }
        if (StringUtils.isEmpty((Object) UserManager.getInstance().getToken())) {
            activity.showLoading();
            actionManager.requestToken();
        } else {
            enterMain();
        }
    }

    /** ActionManager's callback for requestToken */
    public void tokenSuccess(UserInfo user) {
        activity.hideLoading();
        // a user that has only a token is a guest (type "0")
        user.setUserType("0");
        UserManager.getInstance().saveUser(user);
        if (activity.isPageResumed()) {
            enterMain();
        } else {
            enterPending = true;
        }
    }

    @Override
    public void onRequestFailed(String action, RequestStatus error) {
        activity.hideLoading();
        ToastHelper.makeText(activity, R.string.neterror, Toast.LENGTH_SHORT).show();
    }

    private void enterMain() {
        enterPending = false;
        if (released) {
            return;
        }
        activity.savePushSwitch();
        activity.startActivity(new Intent(activity, ActivityRouter.getMainClass()));
        activity.finish();
    }
}
