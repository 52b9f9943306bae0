/*
 * Drives three of the project's views directly inside a Robolectric activity: PullToRefreshView
 * through synthetic drags, two HorizontalScrollMenu instances wired to update each other, and
 * WheelView with an ArrayWheelAdapter. Each test records every listener call in a list and
 * compares the whole list at the end, so an extra callback fails just as a missing one does.
 */
package com.solvovex;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.solvovex.util.view.HorizontalScrollMenu;
import com.solvovex.util.view.PullToRefreshView;
import com.solvovex.util.view.wheel.ArrayWheelAdapter;
import com.solvovex.util.view.wheel.WheelView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The rules of the project's own views that the lists, menus and pickers rest on. */
@RunWith(RobolectricTestRunner.class)
public class ViewsTest {

    /**
     * JUnit makes a new instance for each test, so each test gets its own activity to supply the
     * views' context and window.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void aPullPastTheBarRefreshesOnceUntilCompleteAndAShortPullDoesNothing() {
        PullToRefreshView pull = new PullToRefreshView(activity);
        ListView list = new ListView(activity);
        // Only two rows, so the list sits at its top and at its bottom at the same time and either
        // pull can apply.
        list.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, Arrays.asList("a", "b")));
        pull.addView(list, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        activity.setContentView(pull);
        final List<String> heard = new ArrayList<String>();
        pull.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {
            @Override
            public void onHeaderRefresh(PullToRefreshView view) {
                heard.add("header");
            }
        });
        pull.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {
            @Override
            public void onFooterRefresh(PullToRefreshView view) {
                heard.add("footer");
            }
        });
        // A 10 px pull stays too short to trigger anything.
        drag(pull, 100, 110);
        assertEquals(Arrays.asList(), heard);
        drag(pull, 100, 800);
        // This second long pull comes while the first refresh is still open and must not add
        // another "header".
        drag(pull, 100, 800);
        assertEquals(Arrays.asList("header"), heard);
        // Ending the header refresh frees the view, so the upward drag that follows reaches the
        // footer listener.
        pull.onHeaderRefreshComplete();
        drag(pull, 800, 100);
        assertEquals(Arrays.asList("header", "footer"), heard);
    }

    /**
     * Sends one down, four evenly spaced moves and one up, all at x = 50; for example, 100 to 800
     * moves through 275, 450, 625 and 800.
     */
    private static void drag(View view, float fromY, float toY) {
        long t = SystemClock.uptimeMillis();
        // Event times grow by 1 ms per event so each move comes after the last; the final 0 is the
        // meta state.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, fromY, 0));
        for (int i = 1; i <= 4; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i, MotionEvent.ACTION_MOVE, 50, fromY + (toY - fromY) * i / 4, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 5, MotionEvent.ACTION_UP, 50, toY, 0));
    }

    @Test
    public void pairedMenusMirrorEachOtherAndTellOnlyOnAChange() {
        final HorizontalScrollMenu menu = new HorizontalScrollMenu(activity);
        final HorizontalScrollMenu pinned = new HorizontalScrollMenu(activity);
        final List<Integer> heard = new ArrayList<Integer>();
        // Both menus get the same three items, so a position valid in one is valid in the other.
        for (HorizontalScrollMenu m : new HorizontalScrollMenu[] {menu, pinned}) {
            m.setAdapter(new HorizontalScrollMenu.HorizontalScrollMenuBaseAdapter() {
                @Override
                public List<String> getMenuItems() {
                    return Arrays.asList("推荐", "美食", "旅行");
                }
            });
        }
        menu.setOnMenuSelectedListener(new HorizontalScrollMenu.OnMenuSelectedListener() {
            @Override
            public void onMenuSelected(int position) {
                heard.add(position);
                // Each listener passes the position on to the other menu; this ends only because a
                // menu keeps quiet when the position is already selected.
                pinned.setSelectedItem(position);
            }
        });
        pinned.setOnMenuSelectedListener(new HorizontalScrollMenu.OnMenuSelectedListener() {
            @Override
            public void onMenuSelected(int position) {
                heard.add(-position);
                menu.setSelectedItem(position);
            }
        });
        // Selects 2 and tells the listener, which adds 2 and mirrors to the pinned menu; its
        // listener adds -2 and mirrors back to a menu already at 2, which stays quiet.
        menu.setSelectedItem(2);
        // The same position again must be heard by nobody.
        menu.setSelectedItem(2);
        // 5 lies past the three items, so nothing changes and nothing is heard.
        menu.setSelectedItem(5);
        assertEquals(Arrays.asList(2, -2), heard);
    }

    @Test
    public void theWheelTellsOnlyAChangeOfIndex() {
        WheelView wheel = new WheelView(activity);
        // The index starts at 0, which three items keep, so setting the adapter reports nothing.
        wheel.setAdapter(new ArrayWheelAdapter<String>(new String[] {"A型", "B型", "O型"}));
        final List<String> heard = new ArrayList<String>();
        wheel.addChangingListener(new com.solvovex.util.view.wheel.OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView view, int oldValue, int newValue) {
                heard.add(oldValue + ">" + newValue);
            }
        });
        // Moves 0 to 1, repeats 1 without a callback, then goes back to 0.
        wheel.setCurrentItem(1);
        wheel.setCurrentItem(1);
        wheel.setCurrentItem(0);
        assertEquals(Arrays.asList("0>1", "1>0"), heard);
    }
}
