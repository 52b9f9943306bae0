package io.rong.imlib;

import io.rong.notification.PushNotificationMessage;

/**
 * Stand-in for RongCloud's client library: only the listener and callback types the app uses.
 */
public class RongIMClient {

    /** Hears changes of the chat connection. */
    public interface ConnectionStatusListener {

        enum ConnectionStatus {
            CONNECTED, DISCONNECTED, CONNECTING, NETWORK_UNAVAILABLE, KICKED_OFFLINE_BY_OTHER_CLIENT
        }

        void onChanged(ConnectionStatus connectionStatus);
    }

    /** Decides whether a push message is blocked (true) or shown. */
    public interface OnReceivePushMessageListener {
        boolean onReceivePushMessage(PushNotificationMessage message);
    }

    private static OnReceivePushMessageListener pushMessageListener;

    /** Registers the push listener; no push reaches the stand-in, so it is only kept. */
    public static void setOnReceivePushMessageListener(OnReceivePushMessageListener listener) {
        pushMessageListener = listener;
    }

    /** Hears the end of {@code RongIM.connect}. */
    public interface ConnectCallback {
        void onSuccess();
    }
}
