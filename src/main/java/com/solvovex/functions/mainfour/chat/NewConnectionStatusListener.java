/*
 * Receives Rong IM connection status changes. The switch names five states, but every branch is
 * empty, so no status change has any effect.
 */
package com.solvovex.functions.mainfour.chat;

import io.rong.imlib.RongIMClient;

public class NewConnectionStatusListener implements RongIMClient.ConnectionStatusListener{

    @Override
    public void onChanged(RongIMClient.ConnectionStatusListener.ConnectionStatus connectionStatus) {
        switch (connectionStatus) {
            case CONNECTED://连接成功。
                break;
            case DISCONNECTED://断开连接。
                break;
            case CONNECTING://连接中。
            	break;
            case NETWORK_UNAVAILABLE://网络不可用。
            	break;
            case KICKED_OFFLINE_BY_OTHER_CLIENT://用户账户在其他设备登录。
            	break;
        }

    }

}
