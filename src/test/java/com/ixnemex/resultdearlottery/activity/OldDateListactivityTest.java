/*
 * Robolectric tests for the paged list of past dates of one session: rows come newest first by
 * timestamp in pages, a tapped row opens its PDF, and scrolling loads further pages.
 * Pull-to-refresh is checked to load from the first page again through a new adapter. A missing
 * session extra ends in a toast.
 */
package com.ixnemex.resultdearlottery.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.firebase.ui.firestore.paging.FirestorePagingAdapter;
import com.ixnemex.resultdearlottery.R;
import com.ixnemex.resultdearlottery.model.Result;
import com.ixnemex.resultdearlottery.util.AppConstant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class OldDateListactivityTest {

    /** FirebaseUI pages on a background pool and posts to the main looper: wait, bounded. */
    private static void waitForRows(RecyclerView list, int rows) throws InterruptedException {
        // Up to 500 rounds of 10 ms each, about five seconds, before the count is asserted.
        for (int i = 0; i < 500 && list.getAdapter().getItemCount() < rows; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // One last idle, then an exact check, so more rows than expected fails as well as fewer.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(rows, list.getAdapter().getItemCount());
    }

    /** Robolectric runs no drag-and-release animation, so the refresh listener that it ends in is called here. */
    private static void pullToRefresh(SwipeRefreshLayout swipe) throws ReflectiveOperationException {
        // mListener is SwipeRefreshLayout's private field name; the helper fails with
        // NoSuchFieldException if the library renames it.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
    }

    @Test
    public void listsDatesNewestFirstPageByPageAndOpensTappedDate() throws Exception {
        // One page is 16 rows, and the first load takes three pages.
        for (int day = 1; day <= 60; day++) {
            // Each later day gets a larger timestamp, so day 60 is the newest and is expected in
            // row 0.
            MainActivityTest.addResult(AppConstant.day_result, "day " + day, "https://results.example/day-" + day + ".pdf");
        }
        OldDateListactivity activity = Robolectric.buildActivity(OldDateListactivity.class,
                new Intent().putExtra("session", AppConstant.day_result)).setup().get();
        RecyclerView list = activity.findViewById(R.id.recycler_datelist);
        waitForRows(list, 48);

        RecyclerView.ViewHolder first = list.findViewHolderForAdapterPosition(0);
        assertEquals("day 60", ((TextView) first.itemView.findViewById(R.id.textView13)).getText().toString());
        first.itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("https://results.example/day-60.pdf",
                shadowOf(activity).getNextStartedActivity().getStringExtra("pdfUrl"));

        // Scrolling to the last loaded row makes the adapter fetch the rest: 48 rows plus 12 gives
        // all 60.
        list.scrollToPosition(47);
        waitForRows(list, 60);
        // Newest first, so index 59 holds day 1, the oldest result added.
        assertEquals("day 1", activity.mAdapter.getCurrentList().get(59).getString("date"));

        // Pulling down reloads from the first page, and the replaced adapter stops listening.
        FirestorePagingAdapter<Result, ?> replaced = activity.mAdapter;
        pullToRefresh(activity.findViewById(R.id.swipe_history));
        // The list must show a new adapter object, not the old one reloaded.
        assertNotSame(replaced, list.getAdapter());
        waitForRows(list, 48);
        // A replaced adapter that still listened would take a reloaded first load of 48 rows.
        replaced.refresh();
        // idleFor advances the looper clock by one second, so any reload the replaced adapter
        // would post has time to run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(60, replaced.getItemCount());
    }

    @Test
    public void withoutSessionShowsNoDetailsFound() {
        // No intent extras are given, so the activity has no session to list.
        Robolectric.buildActivity(OldDateListactivity.class).setup();
        assertEquals("No details found", ShadowToast.getTextOfLatestToast());
    }
}
