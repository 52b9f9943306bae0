package io.rong.imlib.model;

import android.net.Uri;

import java.util.Locale;

/**
 * Stand-in for RongCloud's conversation: its kind, the other party's id, and the name and avatar
 * shown for it. {@link #toString()} gives the shown name, so a plain ArrayAdapter lists it.
 */
public class Conversation {

    public enum ConversationType {
        PRIVATE, GROUP, DISCUSSION, PUBLIC_SERVICE, APP_PUBLIC_SERVICE, SYSTEM;

        /** The kind's name as written in conversation-list URIs, e.g. "private". */
        public String getName() {
            return name().toLowerCase(Locale.ROOT);
        }
    }

    private final ConversationType conversationType;
    private final String targetId;
    private String conversationTitle;
    private Uri portraitUri;

    public Conversation(ConversationType conversationType, String targetId, String conversationTitle) {
        this.conversationType = conversationType;
        this.targetId = targetId;
        this.conversationTitle = conversationTitle;
    }

    public ConversationType getConversationType() {
        return conversationType;
    }

    public String getTargetId() {
        return targetId;
    }

    public String getConversationTitle() {
        return conversationTitle;
    }

    public void setConversationTitle(String conversationTitle) {
        this.conversationTitle = conversationTitle;
    }

    public Uri getPortraitUri() {
        return portraitUri;
    }

    public void setPortraitUri(Uri portraitUri) {
        this.portraitUri = portraitUri;
    }

    @Override
    public String toString() {
        return conversationTitle;
    }
}
