/*
 * Robolectric tests drive the stadium search screen through its search box, search button, Enter
 * key and history rows. They check which of its two fragments is visible, which result rows the
 * list shows, and what keyword history is written to preferences. Helpers find the fragments by
 * class in the support fragment manager, read the visible result names and history texts, and
 * flush the main looper before checking visibility. Each test opens a fresh activity through the
 * full lifecycle.
 */
package com.dallerio.woyaoyundong.activity;

import com.dallerio.woyaoyundong.AppTest;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dallerio.woyaoyundong.R;
import com.dallerio.woyaoyundong.fragment.SearchHistoryFragment;
import com.dallerio.woyaoyundong.fragment.SearchListFragment;
import com.selbemex.library.util.PreferenceUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SearchStadiumActivityTest extends AppTest {

    /**
     * setup() runs create, start and resume, so both fragments are attached and their views are
     * inflated before any lookup.
     */
    private static SearchStadiumActivity open() {
        return Robolectric.buildActivity(SearchStadiumActivity.class).setup().get();
    }

    /**
     * Returns the first attached fragment that is an instance of type. Failing with an
     * AssertionError, rather than returning null, turns a missing fragment into a clear test
     * failure instead of a later NullPointerException.
     */
    private static Fragment fragment(SearchStadiumActivity screen, Class<?> type) {
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return f;
            }
        }
        throw new AssertionError(type.getSimpleName() + " not added");
    }

    /**
     * Reads only the rows the RecyclerView has laid out as children, not the adapter's data. A
     * child without a venue_name_top view, such as a header row, is skipped.
     */
    private static List<String> results(SearchStadiumActivity screen) {
        RecyclerView list = fragment(screen, SearchListFragment.class).getView().findViewById(R.id.recyclerview);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(R.id.venue_name_top);
            if (name != null) {
                names.add(name.getText().toString());
            }
        }
        return names;
    }

    private static List<String> history(SearchStadiumActivity screen) {
        return texts(fragment(screen, SearchHistoryFragment.class).getView().findViewById(R.id.history_list));
    }

    /**
     * Idling the main looper first lets pending fragment transactions commit. Together the two
     * assertions require exactly one of list and history to be showing: the list when list is
     * true, history otherwise.
     */
    private static void showsList(SearchStadiumActivity screen, boolean list) {
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(list, !fragment(screen, SearchListFragment.class).isHidden());
        assertEquals(list, fragment(screen, SearchHistoryFragment.class).isHidden());
    }

    @Test
    public void searchButtonRejectsABlankKeywordElseStoresItAndShowsTheResults() {
        SearchStadiumActivity screen = open();
        EditText box = screen.findViewById(R.id.searchText);
        // Whitespace-only text counts as blank, so the search is refused with a toast and the
        // history fragment stays in front.
        box.setText("   ");
        click(screen.findViewById(R.id.search));
        assertEquals("关键字不能为空!", ShadowToast.getTextOfLatestToast());
        showsList(screen, false);

        // The surrounding spaces are trimmed. The stored history is exactly the trimmed keyword,
        // saved as a JSON array string under search_history.
        box.setText(" 游泳 ");
        click(screen.findViewById(R.id.search));
        // Results arrive asynchronously, so the test waits on the visible names rather than
        // asserting at once.
        await(() -> results(screen).equals(Arrays.asList("室内恒温泳池")));
        showsList(screen, true);
        assertEquals("[\"游泳\"]", PreferenceUtil.get(RuntimeEnvironment.getApplication(), "search_history", ""));
    }

    @Test
    public void enterSearchesOncePerPress() {
        SearchStadiumActivity screen = open();
        EditText box = screen.findViewById(R.id.searchText);
        // the shadow keeps its own focus record for getCurrentFocus()
        shadowOf(screen).setCurrentFocus(box);
        // The box is still empty, so each search attempt makes one toast. A count of exactly one
        // after a down and an up event proves that a single key press searches once, not once per
        // event.
        box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        assertEquals(1, ShadowToast.shownToastCount());

        box.setText("篮球");
        box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        await(() -> results(screen).equals(Arrays.asList("篮球馆", "篮球场")));
        showsList(screen, true);
    }

    @Test
    public void aHistoryKeywordSearchesWithoutReorderingAndClearingTheBoxShowsHistoryAgain() {
        // History is seeded before the screen opens so that it is read during setup; the first
        // entry is the most recent.
        PreferenceUtil.put(RuntimeEnvironment.getApplication(), "search_history", "[\"篮球\",\"羽毛球\"]");
        SearchStadiumActivity screen = open();
        showsList(screen, false);
        assertEquals(Arrays.asList("篮球", "羽毛球"), history(screen));

        LinearLayout items = fragment(screen, SearchHistoryFragment.class).getView().findViewById(R.id.history_list);
        // Tapping the second row fills the box with its keyword, puts the cursor at its end (3
        // characters for this keyword) and searches right away.
        items.getChildAt(1).performClick();
        EditText box = screen.findViewById(R.id.searchText);
        assertEquals("羽毛球", box.getText().toString());
        assertEquals(3, box.getSelectionStart());
        await(() -> results(screen).equals(Arrays.asList("羽毛球馆")));
        showsList(screen, true);

        // A new keyword goes to the front of the history. Reselecting an existing entry earlier
        // did not move it.
        box.setText("游泳");
        click(screen.findViewById(R.id.search));
        // Clearing the box switches back to history on its own, without pressing search.
        box.setText("");
        showsList(screen, false);
        assertEquals(Arrays.asList("游泳", "篮球", "羽毛球"), history(screen));
    }
}
