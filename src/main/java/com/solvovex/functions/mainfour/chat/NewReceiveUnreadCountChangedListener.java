/*
 * Listens for Rong IM unread-count increases, and its callback ignores the count it receives.
 */
package com.solvovex.functions.mainfour.chat;

import io.rong.imkit.RongIM;

public class NewReceiveUnreadCountChangedListener implements RongIM.OnReceiveUnreadCountChangedListener {

    /**
     * @param count  未读消息数量
     */
    @Override
    public void onMessageIncreased(int count) {

    }
}
