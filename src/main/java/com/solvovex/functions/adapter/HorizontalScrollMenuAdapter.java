/*
 * Feeds the caller's list of menu titles to HorizontalScrollMenu; getMenuItems returns that same
 * list instance, so later changes to the list show through it.
 */
package com.solvovex.functions.adapter;

import android.content.Context;

import com.solvovex.util.view.HorizontalScrollMenu;

import java.util.List;

public class HorizontalScrollMenuAdapter extends HorizontalScrollMenu.HorizontalScrollMenuBaseAdapter {

    private Context context;
    private List<String> menuNames;

    public HorizontalScrollMenuAdapter(Context context, List<String> menuNames) {
        super();
        this.context = context;
        this.menuNames = menuNames;
    }

    @Override
    public List<String> getMenuItems() {
        return menuNames;
    }

}
