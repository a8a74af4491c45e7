package livecontrol;

import com.tencent.TIMMessage;

/**
 * 直播间的控制：输入框把写好的消息交给它发到房间
 */
public interface LiveControlHelper {

    void sendMessage(TIMMessage message);
}
