package com.solvovex.functions.mainfour.chat;

import io.rong.imlib.RongIMClient;
import io.rong.notification.PushNotificationMessage;

public class NewReceivePushMessageListener implements RongIMClient.OnReceivePushMessageListener{

    /**
     * 收到 push 消息后，选择是否屏蔽。
     *
     * @param message push 消息
     * @return  返回 true 为屏蔽。
     */
    @Override
    public boolean onReceivePushMessage(PushNotificationMessage message) {
        // Returning false lets every push message through, so none is blocked.
        return false;
    }
}
