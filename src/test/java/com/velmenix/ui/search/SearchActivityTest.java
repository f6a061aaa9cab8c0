/*
 * Checks SearchActivity end to end against TestServer while signed out. A query fills the result
 * list, and locked results show a lock icon. A free result opens DetailActivity, and a locked one
 * asks for sign-in before opening LoginActivity. An unmatched query shows the empty message, and
 * clearing and collapsing the search field finishes the activity.
 */
package com.velmenix.ui.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.SearchView;

import com.velmenix.LoginActivity;
import com.velmenix.R;
import com.velmenix.TestServer;
import com.velmenix.ui.base.BaseActivity;
import com.velmenix.ui.detail.DetailActivity;
import com.velmenix.ui.entertaiment.ParentEntertaimentFragmentTest;
import com.velmenix.ui.home.HomeScreen;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import unnamed.ContentItem;

/**
 * The tall screen matters because the test reads view holders for both results, and holders exist
 * only for rows that are laid out.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1000dp")
public class SearchActivityTest {

    @Test
    public void searchShowsResultsChecksLockedOnesAndClosing() throws Exception {
        // warmUp is used instead of start because SearchActivity is built directly; the cleared
        // token makes locked results ask for sign-in.
        HomeScreen.warmUp();
        BaseActivity.accessToken = "";
        SearchActivity s = Robolectric.buildActivity(SearchActivity.class).setup().get();
        Toolbar toolbar = s.findViewById(R.id.toolbar);
        // The toolbar menu may not be inflated right after setup, so the action item is polled
        // for.
        assertTrue(TestServer.waitUntil(() -> toolbar.getMenu().findItem(R.id.action_search) != null));
        MenuItem item = toolbar.getMenu().findItem(R.id.action_search);
        SearchView field = (SearchView) item.getActionView();
        RecyclerView rv = s.findViewById(R.id.rv_search);
        View state = s.findViewById(R.id.state_layout_search);

        field.setQuery("dem", true); // "Đêm Trắng" (VIP), "Sai Gon Ve Dem" (free)
        // Waiting for holder 1 as well as the count ensures the second row is bound before it is
        // read.
        assertTrue(TestServer.waitUntil(() -> rv.getAdapter().getItemCount() == 2
                && rv.findViewHolderForAdapterPosition(1) != null));
        View locked = rv.findViewHolderForAdapterPosition(0).itemView;
        View free = rv.findViewHolderForAdapterPosition(1).itemView;
        assertEquals(View.VISIBLE, locked.findViewById(R.id.iv_lock).getVisibility());
        assertEquals(View.GONE, free.findViewById(R.id.iv_lock).getVisibility());

        free.performClick();
        Intent detail = shadowOf(s).getNextStartedActivity();
        assertEquals(DetailActivity.class.getName(), detail.getComponent().getClassName());
        // The free result opens detail for its id, here "2004".
        assertEquals("2004", detail.getStringExtra("ID_DETAIL"));
        locked.performClick();
        assertEquals("Vui lòng đăng nhập để xem nội dung này", HomeScreen.dialogMessage());
        HomeScreen.tapPositive();
        assertEquals(LoginActivity.class.getName(), shadowOf(s).getNextStartedActivity().getComponent().getClassName());

        // a result without hide-title value or image shows its title and the placeholder
        ParentEntertaimentFragmentTest.assertBlankImageShowsPlaceholder(rv, R.id.iv_icon_item,
                () -> ((SearchAdapter) rv.getAdapter()).updateItems(Collections.singletonList(new ContentItem())));
        assertEquals(View.VISIBLE, rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_title_item).getVisibility());

        field.setQuery("khong co gi ca", true);
        // An unmatched query shows the empty string resource somewhere visible in the state
        // layout.
        assertTrue(TestServer.waitUntil(() -> HomeScreen.findText(state, s.getString(R.string.empty)) != null));

        field.setQuery("", false);
        // With the query already empty, iconifying the field closes the activity.
        field.setIconified(true);
        assertTrue(s.isFinishing());
    }
}
