/*
 * Shows the home screen: four session cards, an old-results card and a banner ad, and opens the
 * newest result PDF for the chosen session. A session card click stores its session in strSession.
 * If the interstitial ad is loaded, the ad is shown first and the result waits for onAdClosed;
 * otherwise openNewestResult runs at once. openNewestResult asks Firestore for the latest document
 * of that session and launches the PDF viewer with its pdf_url. The options menu opens the store
 * listing, a share sheet and a privacy page.
 */
package com.ixnemex.resultdearlottery.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.Query;
import com.google.firebase.firestore.QueryDocumentSnapshot;
import com.google.firebase.firestore.QuerySnapshot;
import com.rajat.pdfviewer.PdfViewerActivity;
import com.ixnemex.resultdearlottery.R;
import com.ixnemex.resultdearlottery.util.AppConstant;
import com.ixnemex.resultdearlottery.util.Utils;

public class MainActivity extends AppCompatActivity {

    /**
     * Views looked up from activity_main in initUI. The four session cards start the
     * ad-then-result flow; cardOld goes straight to OldResultActivity without an ad.
     */
    CardView cardMornig, cardBumper, cardDay, cardNight, cardOld;
    Activity activity = MainActivity.this;
    FirebaseFirestore db;
    /**
     * Session of the last clicked card. openNewestResult reads it either right away or later from
     * onAdClosed, so each click must set it before the ad is shown.
     */
    String strSession;

    /**
     * Created in googleAds, which onCreate calls after clickEvents. The listeners still find it
     * set, because clicks are delivered only after onCreate returns.
     */
    private InterstitialAd Admob_InterstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Must run first: clickEvents attaches listeners to the cards that initUI looks up.
        initUI();
        clickEvents();
        googleAds();
    }

    private void initUI() {
        db = FirebaseFirestore.getInstance();
        cardMornig = findViewById(R.id.mornig);
        cardBumper = findViewById(R.id.bumper);
        cardDay = findViewById(R.id.day);
        cardNight = findViewById(R.id.night);
        cardOld = findViewById(R.id.old);
    }

    private void clickEvents() {
        cardOld.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), OldResultActivity.class);
                startActivity(intent);
            }
        });

        cardNight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Set before the ad check so that onAdClosed opens this card's session when the ad
                // is shown.
                strSession = AppConstant.night_result;
                // A loaded ad replaces the immediate result, and the result opens from onAdClosed
                // instead. With no loaded ad, for example before the first load finishes, the
                // result opens directly.
                if (Admob_InterstitialAd.isLoaded()) {
                    Admob_InterstitialAd.show();
                } else {
                    if (strSession != null) {
                        openNewestResult();
                    } else {
                        Toast.makeText(activity, "No result found", Toast.LENGTH_LONG).show();
                    }
                }

            }
        });

        cardDay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                strSession = AppConstant.day_result;
                if (Admob_InterstitialAd.isLoaded()) {
                    Admob_InterstitialAd.show();
                } else {
                    if (strSession != null) {
                        openNewestResult();
                    } else {
                        Toast.makeText(activity, "No result found", Toast.LENGTH_LONG).show();
                    }
                }
            }
        });

        cardBumper.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                strSession = AppConstant.bumper_result;
                if (Admob_InterstitialAd.isLoaded()) {
                    Admob_InterstitialAd.show();
                } else {
                    if (strSession != null) {
                        openNewestResult();
                    } else {
                        Toast.makeText(activity, "No result found", Toast.LENGTH_LONG).show();
                    }
                }
            }
        });

        cardMornig.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                strSession = AppConstant.morning_result;
                if (Admob_InterstitialAd.isLoaded()) {
                    Admob_InterstitialAd.show();
                } else {
                    if (strSession != null) {
                        openNewestResult();
                    } else {
                        Toast.makeText(activity, "No result found", Toast.LENGTH_LONG).show();
                    }
                }
            }
        });
    }

    /**
     * Fetches at most one document. It filters results by session equal to strSession, sorts them
     * by timestamp newest first and keeps only the first one.
     */
    private void openNewestResult() {
        // Hidden only in the completion listener, which runs whether the query succeeds or fails.
        Utils.showProgress(activity);
        // On failure, both this listener and the completion listener below run.
        db.collection("results").whereEqualTo("session", strSession).orderBy("timestamp", Query.Direction.DESCENDING).limit(1).get().addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {
                Toast.makeText(activity, "No result found", Toast.LENGTH_LONG).show();
            }
        }).addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
            @Override
            public void onComplete(@NonNull Task<QuerySnapshot> task) {
                if (task.isSuccessful()) {
                    // The limit of 1 means at most one viewer is launched. An empty result opens
                    // nothing and shows no message; only the progress is hidden.
                    for (QueryDocumentSnapshot document : task.getResult()) {
                        Log.d("TAG", document.getId() + " => " + document.getData());
                        // Opens the PDF at the document's pdf_url field in the viewer activity
                        // with the title Result.
                        startActivity(PdfViewerActivity.Companion.launchPdfFromUrl(activity,
                                document.getString("pdf_url"),
                                "Result",
                                "pdf directory to save", false));
                    }
                } else {
                    Log.d("TAG", "Error getting documents: ", task.getException());
                    Toast.makeText(activity, "No result found", Toast.LENGTH_LONG).show();
                }
                Utils.hideProgress();
            }
        });
    }


    /**
     * Loads the banner, then creates the interstitial. Its close callback carries on with the card
     * action that was waiting behind the ad.
     */
    private void googleAds() {
        AdView mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        Admob_InterstitialAd = new InterstitialAd(this);
        Admob_InterstitialAd.setAdUnitId(getString(R.string.ads_admob_inter_id));
        Admob_InterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
            }

            // Runs when the user dismisses the ad. It opens the newest result for the session the
            // triggering card stored.
            @Override
            public void onAdClosed() {
                if (strSession != null) {
                    openNewestResult();
                } else {
                    Toast.makeText(activity, "No result found", Toast.LENGTH_LONG).show();
                }
                // A shown interstitial cannot be shown again, so a new one is requested after each
                // close for the next card click.
                Admob_requestNewInterstitial();
            }
        });
        // First load. Until it completes, isLoaded is false, so card clicks open results without
        // an ad.
        Admob_requestNewInterstitial();
    }

    private void Admob_requestNewInterstitial() {
        @SuppressWarnings("deprecation") AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("SEE_YOUR_LOGCAT_TO_GET_YOUR_DEVICE_ID")
                .build();
        Admob_InterstitialAd.loadAd(adRequest);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.more_option, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Opens this app's store page through the market scheme, then finishes the activity so
            // the home screen closes.
            case R.id.updateapp:
                Intent update = new Intent(Intent.ACTION_VIEW);
                update.setData(Uri.parse("market://details?id=" + getPackageName()));
                startActivity(update);
                finish();
                return true;
            // Same store page as updateapp, but this activity stays open.
            case R.id.rateus:
                Intent rateus = new Intent(Intent.ACTION_VIEW);
                rateus.setData(Uri.parse("market://details?id=" + getPackageName()));
                startActivity(rateus);
                return true;
            case R.id.share:
                // The share text carries the store link for the fixed package name. Any exception
                // from building or starting the chooser is caught and dropped, and the item still
                // counts as handled.
                try {
                    Intent share = new Intent(Intent.ACTION_SEND);
                    share.setType("text/plain");
                    share.putExtra(Intent.EXTRA_SUBJECT, "My application name");
                    String sAux = "\nLet me recommend you this application\n\n";
                    sAux = sAux + "https://play.google.com/store/apps/details?id=" + "com.ixnemex.resultdearlottery" + "\n\n";
                    share.putExtra(Intent.EXTRA_TEXT, sAux);
                    startActivity(Intent.createChooser(share, "choose one"));
                } catch (Exception e) {
                    e.toString();
                }
                return true;
            case R.id.privacypolicy:
                Intent webIntent = new Intent(Intent.ACTION_VIEW);
                webIntent.setData(Uri.parse("https://lottery-results.example/privacy-policy.html"));
                startActivity(webIntent);
                return true;

            default:
                // Items not matched above, such as system items, go to the default handling.
                return super.onOptionsItemSelected(item);
        }
    }


}
