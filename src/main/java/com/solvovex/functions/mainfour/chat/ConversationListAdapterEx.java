package com.solvovex.functions.mainfour.chat;

import io.rong.imkit.RongContext;
import io.rong.imlib.model.Conversation;

import android.widget.ArrayAdapter;

/**
 * Rows of the Messages tab's conversation list: one line per conversation, its shown name.
 * ConversationListFragment fills it with RongIM's conversations.
 */
public class ConversationListAdapterEx extends ArrayAdapter<Conversation> {

	public ConversationListAdapterEx(RongContext context) {
		super(context, android.R.layout.simple_list_item_1);
	}
}
