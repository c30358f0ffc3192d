/*
 * Lists the dates of past results for one session, passed in through the session extra, and opens
 * the chosen date's PDF. initUI builds a Firestore query on results, filtered by that session and
 * ordered newest first. fetchFirestoreData wraps the query in a paging adapter that fills the
 * RecyclerView page by page. The swipe spinner follows the adapter's loading state, and pulling to
 * refresh builds a new adapter. A date click stores its pdf_url in strPdf; if the interstitial is
 * loaded it is shown and the PDF opens from onAdClosed, otherwise the PDF opens at once.
 */
package com.ixnemex.resultdearlottery.activity;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.paging.PagedList;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.firebase.ui.firestore.paging.FirestorePagingAdapter;
import com.firebase.ui.firestore.paging.FirestorePagingOptions;
import com.firebase.ui.firestore.paging.LoadingState;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.Query;
import com.rajat.pdfviewer.PdfViewerActivity;
import com.ixnemex.resultdearlottery.R;
import com.ixnemex.resultdearlottery.model.Result;

public class OldDateListactivity extends AppCompatActivity {

    RecyclerView recyclerView;
    SwipeRefreshLayout mSwipeRefreshLayout;
    LinearLayoutManager manager;
    Activity activity = OldDateListactivity.this;
    FirebaseFirestore db;
    /**
     * Built once in initUI and reused by every fetchFirestoreData call, so a refresh repeats the
     * same session filter and order.
     */
    Query query;
    /**
     * Replaced on each fetchFirestoreData call; onStart and onStop act on whichever adapter is
     * current.
     */
    FirestorePagingAdapter<Result, AllBidViewHolder> mAdapter;
    PagedList.Config config;
    String strSession;
    /**
     * pdf_url of the last clicked date, kept so onAdClosed can open it after the ad.
     */
    String strPdf;
    private InterstitialAd Admob_InterstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_old_date_list);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle("Date wise list");
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
        // initUI creates mAdapter. onCreate finishes before onStart runs, so onStart finds the
        // adapter set.
        initUI();
        clickEvents();
        googleAds();
    }

    private void initUI() {
        // When the extra is missing, a toast is shown but setup continues, and the query is built
        // with a null session.
        if (getIntent().getStringExtra("session") != null) {
            strSession = getIntent().getStringExtra("session");
        } else {
            Toast.makeText(activity, "No details found", Toast.LENGTH_LONG).show();
        }
        recyclerView = findViewById(R.id.recycler_datelist);
        mSwipeRefreshLayout = findViewById(R.id.swipe_history);

        db = FirebaseFirestore.getInstance();
        manager = new LinearLayoutManager(activity);

        //pagination
        config = new PagedList.Config.Builder().setEnablePlaceholders(false)
                .setPrefetchDistance(2 * 8).setPageSize(16).build();

        // Sorting by timestamp descending puts the newest date at the top of the list.
        query = db.collection("results").whereEqualTo("session", strSession).orderBy("timestamp", Query.Direction.DESCENDING);
        fetchFirestoreData();
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    private void fetchFirestoreData() {
        // Each call wraps the shared query with config: pages of 16 documents, the next page
        // fetched when 16 (2 * 8) rows remain, and no placeholders, so the list counts only loaded
        // rows. Each document is mapped to Result.
        FirestorePagingOptions<Result> options = new FirestorePagingOptions.Builder<Result>().setQuery(query, config, Result.class).build();

        mAdapter = new FirestorePagingAdapter<Result, AllBidViewHolder>(options) {
            @NonNull
            @Override
            public AllBidViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.raw_datelist, parent, false);
                return new AllBidViewHolder(view);
            }


            @Override
            protected void onError(@NonNull Exception e) {
                super.onError(e);
                Log.e("MainActivity", e.getMessage());

            }

            @Override
            protected void onLoadingStateChanged(@NonNull LoadingState state) {
                // Keeps the swipe spinner in step with paging. It is on while the first page or
                // later pages load, and off once a page has loaded, paging has finished or an
                // error has occurred.
                switch (state) {
                    case LOADING_INITIAL:
                        // There is no break here, so this case falls through to LOADING_MORE,
                        // which sets the same state and breaks.
                        mSwipeRefreshLayout.setRefreshing(true);

                    case LOADING_MORE:
                        mSwipeRefreshLayout.setRefreshing(true);
                        break;
                    case LOADED:
                        mSwipeRefreshLayout.setRefreshing(false);
                        break;
                    case ERROR:
                        Toast.makeText(activity, "Error Occurred!", Toast.LENGTH_SHORT).show();
                        mSwipeRefreshLayout.setRefreshing(false);
                        break;
                    case FINISHED:
                        mSwipeRefreshLayout.setRefreshing(false);
                        break;
                }

            }

            @Override
            protected void onBindViewHolder(@NonNull AllBidViewHolder holder, int position, @NonNull Result model) {

                // The row shows the Result's date. The click listener below reads the same model's
                // pdf_url.
                holder.tvDate.setText(model.getDate());

                holder.cardDate.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Stored before the ad check because onAdClosed opens strPdf, not the
                        // model.
                        strPdf = model.getPdf_url();
                        // With a loaded ad, the PDF opens only after the ad closes; otherwise it
                        // opens directly from the model.
                        if (Admob_InterstitialAd.isLoaded()) {
                            Admob_InterstitialAd.show();
                        } else {
                            startActivity(PdfViewerActivity.Companion.launchPdfFromUrl(activity,
                                    model.getPdf_url(),
                                    "Result",
                                    "pdf directory to save", false));
                        }

                    }
                });


            }
        };
        recyclerView.setLayoutManager(manager);
        // Tells RecyclerView that changes to the rows do not change its own size.
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(mAdapter);
        // Starts loading the first page. On the first launch onStart calls startListening again on
        // this same adapter.
        mAdapter.startListening();

    }

    @Override
    public void onStart() {
        super.onStart();
        mAdapter.startListening();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Pauses the current adapter while the activity is hidden; onStart resumes it.
        mAdapter.stopListening();

    }

    private void clickEvents() {
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh stops the old adapter, then builds a new one from the same query to
                // replace it, reloading from the first page.
                mAdapter.stopListening();
                fetchFirestoreData();
            }
        });
    }


    private void googleAds() {
        AdView mAdView = findViewById(R.id.adView2);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);


        Admob_InterstitialAd = new InterstitialAd(this);
        Admob_InterstitialAd.setAdUnitId(getString(R.string.ads_admob_inter_id));
        Admob_InterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdClosed() {
                // strPdf is null if no date has been clicked yet or if the clicked Result had no
                // pdf_url.
                if (strPdf != null) {
                    startActivity(PdfViewerActivity.Companion.launchPdfFromUrl(activity,
                            strPdf,
                            "Result",
                            "pdf directory to save", false));
                } else {
                    Toast.makeText(activity, "No result found", Toast.LENGTH_SHORT).show();
                }
                // A shown interstitial is used up, so a new one is loaded for the next date click.
                Admob_requestNewInterstitial();
            }
        });
        Admob_requestNewInterstitial();
    }

    private void Admob_requestNewInterstitial() {
        @SuppressWarnings("deprecation") AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("SEE_YOUR_LOGCAT_TO_GET_YOUR_DEVICE_ID")
                .build();
        Admob_InterstitialAd.loadAd(adRequest);
    }

    /**
     * Holds the date text and the clickable card of one raw_datelist row. It is created in
     * onCreateViewHolder and filled in onBindViewHolder.
     */
    private class AllBidViewHolder extends RecyclerView.ViewHolder {
        TextView tvDate;
        CardView cardDate;

        public AllBidViewHolder(@NonNull View itemView) {
            super(itemView);
            tvDate = itemView.findViewById(R.id.textView13);
            cardDate = itemView.findViewById(R.id.cardDate);
        }
    }
}
