package io.rong.imkit;

import android.database.DataSetObserver;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import io.rong.imlib.model.Conversation;

/**
 * Stand-in for RongCloud's conversation list screen: a list of the conversations RongIM keeps,
 * by name, under a header the host fills. The host hears {@link InitHeaderViewListener} once the
 * header exists. A list URI (see {@link #setUri(Uri)}) limits the list to the conversation kinds
 * named among its query parameters.
 */
public class ConversationListFragment extends Fragment {

    public interface InitHeaderViewListener {
        void initHeaderView();
    }

    private InitHeaderViewListener headerListener;
    private ArrayAdapter<Conversation> adapter;
    private Uri uri;
    private LinearLayout headerView;

    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            refresh();
        }
    };

    public static ConversationListFragment getInstance(InitHeaderViewListener listener) {
        ConversationListFragment fragment = new ConversationListFragment();
        fragment.headerListener = listener;
        return fragment;
    }

    /** The adapter that shows the rows; its items are set from RongIM's conversations. */
    public void setAdapter(ArrayAdapter<Conversation> adapter) {
        this.adapter = adapter;
    }

    public void setUri(Uri uri) {
        this.uri = uri;
    }

    /** The header above the rows, or null while the fragment has no view. */
    public ViewGroup getHeaderView() {
        return headerView;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (adapter == null) {
            adapter = new ArrayAdapter<Conversation>(getActivity(), android.R.layout.simple_list_item_1);
        }
        ListView list = new ListView(getActivity());
        headerView = new LinearLayout(getActivity());
        headerView.setOrientation(LinearLayout.VERTICAL);
        list.addHeaderView(headerView);
        list.setAdapter(adapter);
        return list;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (RongIM.getInstance() != null) {
            RongIM.getInstance().registerConversationObserver(observer);
        }
        refresh();
        if (headerListener != null) {
            headerListener.initHeaderView();
        }
    }

    @Override
    public void onDestroyView() {
        if (RongIM.getInstance() != null) {
            RongIM.getInstance().unregisterConversationObserver(observer);
        }
        headerView = null;
        super.onDestroyView();
    }

    private void refresh() {
        adapter.clear();
        if (RongIM.getInstance() == null) {
            return;
        }
        for (Conversation c : RongIM.getInstance().getConversationList()) {
            if (uri == null || uri.getQueryParameter(c.getConversationType().getName()) != null) {
                adapter.add(c);
            }
        }
    }
}
