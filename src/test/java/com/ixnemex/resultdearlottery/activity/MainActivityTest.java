/*
 * Robolectric tests that drive the home screen, the old-results picker and the options menu
 * through real clicks and main-looper idling, then check the dialogs shown and the intents
 * started. Results go into the process-wide FirebaseFirestore instance through addResult, and
 * neither it nor the timestamp counter is ever cleared, so each test sees every result that
 * earlier tests added. A session card's result comes back on the main looper, so the tests idle it
 * before reading the started intent.
 */
package com.ixnemex.resultdearlottery.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.Menu;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.google.android.gms.ads.AdView;
import com.google.firebase.firestore.FirebaseFirestore;
import com.ixnemex.resultdearlottery.R;
import com.ixnemex.resultdearlottery.util.AppConstant;
import com.rajat.pdfviewer.PdfViewerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;
import java.util.Map;

/**
 * JUnit does not fix the order of these tests, so no test may depend on another having run; one
 * that needs an empty session picks one that no test fills.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /** The Firestore stand-in lives as long as the test JVM: each result added is the newest yet. */
    private static long timestamp;

    /**
     * The pre-increment gives each document a larger timestamp than any added before it in this
     * JVM, including those added from OldDateListactivityTest.
     */
    static void addResult(String session, String date, String pdfUrl) {
        Map<String, Object> result = new HashMap<>();
        result.put("session", session);
        result.put("timestamp", ++timestamp);
        result.put("date", date);
        result.put("pdf_url", pdfUrl);
        FirebaseFirestore.getInstance().collection("results").add(result);
    }

    /**
     * setup() takes the activity through create, start and resume, so its views, listeners and
     * menu are ready to click.
     */
    private static MainActivity openHome() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void homeShowsFiveLabelledCardsAdViewAndMenu() {
        MainActivity activity = openHome();
        // Both arrays are read in step, so each card id must sit at the same index as its label.
        int[] cards = {R.id.mornig, R.id.bumper, R.id.day, R.id.night, R.id.old};
        String[] labels = {"Morning", "Bumper", "Day", "Night", "Old results"};
        for (int i = 0; i < cards.length; i++) {
            CardView card = activity.findViewById(cards[i]);
            assertEquals(labels[i], ((TextView) card.getChildAt(0)).getText().toString());
        }
        assertTrue(activity.findViewById(R.id.adView) instanceof AdView);
        // The PopupMenu only supplies an empty Menu for onCreateOptionsMenu to fill; four items
        // are expected.
        Menu menu = new PopupMenu(activity, activity.findViewById(R.id.old)).getMenu();
        assertTrue(activity.onCreateOptionsMenu(menu));
        assertEquals(4, menu.size());
    }

    @Test
    public void sessionCardOpensNewestResultOfThatSession() {
        // The second morning result gets the larger timestamp, so morning.pdf is expected rather
        // than morning-old.pdf, even though both are morning results; the night result checks that
        // the session filter holds.
        addResult(AppConstant.morning_result, "01-12-2026", "https://results.example/morning-old.pdf");
        addResult(AppConstant.morning_result, "02-12-2026", "https://results.example/morning.pdf");
        addResult(AppConstant.night_result, "02-12-2026", "https://results.example/night.pdf");
        MainActivity activity = openHome();

        // The interstitial has not loaded yet: the lookup runs at once.
        activity.findViewById(R.id.mornig).performClick();
        // The progress dialog is checked before idling, while the lookup's result still waits on
        // the main looper.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        shadowOf(Looper.getMainLooper()).idle();

        Intent viewer = shadowOf(activity).getNextStartedActivity();
        assertEquals(PdfViewerActivity.class.getName(), viewer.getComponent().getClassName());
        assertEquals("https://results.example/morning.pdf", viewer.getStringExtra("pdfUrl"));
        assertEquals("Result", viewer.getStringExtra("pdfTitle"));
        // The lookup's result must close the progress dialog once the viewer starts.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void loadedInterstitialRunsTheLookupWhenClosed() {
        addResult(AppConstant.night_result, "03-12-2026", "https://results.example/night-3.pdf");
        MainActivity activity = openHome();
        // Idling runs the posted ad load, so the interstitial is loaded before the card is
        // clicked.
        shadowOf(Looper.getMainLooper()).idle();

        activity.findViewById(R.id.night).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("https://results.example/night-3.pdf",
                shadowOf(activity).getNextStartedActivity().getStringExtra("pdfUrl"));
    }

    @Test
    public void sessionWithoutResultsOpensNothing() {
        // No test adds a bumper result.
        MainActivity activity = openHome();
        // Bumper is the one session no test fills, so its lookup finds nothing.
        activity.findViewById(R.id.bumper).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertNull(shadowOf(activity).getNextStartedActivity());
        // Even with nothing found, the progress dialog must not be left open.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void oldResultsCardLeadsToDateListOfPickedSession() {
        MainActivity home = openHome();
        home.findViewById(R.id.old).performClick();
        // Robolectric starts no activity by itself, so the picker is built from the intent that
        // the home screen queued.
        OldResultActivity picker = Robolectric.buildActivity(OldResultActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        assertEquals("Old Results", picker.getSupportActionBar().getTitle());

        picker.findViewById(R.id.old_night).performClick();

        Intent list = shadowOf(picker).getNextStartedActivity();
        assertEquals(OldDateListactivity.class.getName(), list.getComponent().getClassName());
        assertEquals(AppConstant.night_result, list.getStringExtra("session"));
    }

    @Test
    public void menuOpensStoreShareAndPrivacyPolicy() {
        MainActivity activity = openHome();
        String store = "market://details?id=com.ixnemex.resultdearlottery";

        // getNextStartedActivity removes the intent it returns, so each assertion reads only what
        // the latest menu click started.
        shadowOf(activity).clickMenuItem(R.id.rateus);
        assertEquals(store, shadowOf(activity).getNextStartedActivity().getDataString());
        // Rate us leaves the home screen open; only the update item below is expected to finish
        // it.
        assertFalse(activity.isFinishing());

        shadowOf(activity).clickMenuItem(R.id.share);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains(
                "https://play.google.com/store/apps/details?id=com.ixnemex.resultdearlottery"));

        shadowOf(activity).clickMenuItem(R.id.privacypolicy);
        assertEquals("https://lottery-results.example/privacy-policy.html",
                shadowOf(activity).getNextStartedActivity().getDataString());

        shadowOf(activity).clickMenuItem(R.id.updateapp);
        Intent update = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, update.getAction());
        assertEquals(store, update.getDataString());
        assertTrue(activity.isFinishing());
    }
}
