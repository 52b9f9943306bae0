package io.rong.imkit;

import android.content.Context;
import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.RongIMClient.ConnectionStatusListener.ConnectionStatus;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.UserInfo;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Stand-in for RongCloud's chat kit. No chat service is reached: conversations are kept in memory
 * for the life of the process and carry no messages. Starting a private chat adds (or moves to the
 * top) a conversation with that user; its name and avatar come from the user-info provider, which
 * is asked off the main thread.
 */
public class RongIM {

    /** Gives the name and avatar of a user id, or null when unknown. */
    public interface UserInfoProvider {
        UserInfo getUserInfo(String userId);
    }

    /** Hears the number of unread messages. */
    public interface OnReceiveUnreadCountChangedListener {
        void onMessageIncreased(int count);
    }

    private static RongIM instance;
    private static UserInfoProvider userInfoProvider;
    private static boolean cacheUserInfo;
    private static RongIMClient.ConnectionStatusListener connectionStatusListener;

    private final List<Conversation> conversations = new ArrayList<Conversation>();
    private final Set<String> infoAnswered = new HashSet<String>();
    private final DataSetObservable observable = new DataSetObservable();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static void init(Context context) {
        if (instance == null) {
            RongContext.init(context);
            instance = new RongIM();
        }
    }

    /** The kit, or null before {@link #init(Context)}. */
    public static RongIM getInstance() {
        return instance;
    }

    /**
     * @param isCacheUserInfo true: a user the provider has answered for is not asked again;
     *            false: the provider is asked each time a chat with the user starts
     */
    public static void setUserInfoProvider(UserInfoProvider provider, boolean isCacheUserInfo) {
        userInfoProvider = provider;
        cacheUserInfo = isCacheUserInfo;
    }

    public static void setConnectionStatusListener(RongIMClient.ConnectionStatusListener listener) {
        connectionStatusListener = listener;
    }

    /** Connects at once (there is no service to refuse the token), reporting each status. */
    public static RongIM connect(String token, RongIMClient.ConnectCallback callback) {
        if (connectionStatusListener != null) {
            connectionStatusListener.onChanged(ConnectionStatus.CONNECTING);
            connectionStatusListener.onChanged(ConnectionStatus.CONNECTED);
        }
        if (callback != null) {
            callback.onSuccess();
        }
        return instance;
    }

    /** The listener hears the current count at once; no message ever arrives to change it. */
    public void setOnReceiveUnreadCountChangedListener(OnReceiveUnreadCountChangedListener listener) {
        listener.onMessageIncreased(0);
    }

    /** Adds a private conversation with the user, shown at the top of the list; tells the title. */
    public void startPrivateChat(Context context, final String targetUserId, String title) {
        Conversation found = null;
        for (Conversation c : conversations) {
            if (c.getConversationType() == Conversation.ConversationType.PRIVATE
                    && c.getTargetId().equals(targetUserId)) {
                found = c;
                break;
            }
        }
        if (found == null) {
            found = new Conversation(Conversation.ConversationType.PRIVATE, targetUserId, targetUserId);
        } else {
            conversations.remove(found);
        }
        conversations.add(0, found);
        observable.notifyChanged();
        Toast.makeText(context, title, Toast.LENGTH_SHORT).show();

        final UserInfoProvider provider = userInfoProvider;
        if (provider == null || (cacheUserInfo && infoAnswered.contains(targetUserId))) {
            return;
        }
        final Conversation conversation = found;
        new Thread(new Runnable() {
            @Override
            public void run() {
                final UserInfo info = provider.getUserInfo(targetUserId);
                if (info == null) {
                    return;
                }
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        conversation.setConversationTitle(info.getName());
                        conversation.setPortraitUri(info.getPortraitUri());
                        infoAnswered.add(targetUserId);
                        observable.notifyChanged();
                    }
                });
            }
        }).start();
    }

    /** The conversations, most recently started first. */
    public List<Conversation> getConversationList() {
        return conversations;
    }

    void registerConversationObserver(DataSetObserver observer) {
        observable.registerObserver(observer);
    }

    void unregisterConversationObserver(DataSetObserver observer) {
        observable.unregisterObserver(observer);
    }
}
