/*
 * Shows four session cards for past results. Each click opens OldDateListactivity with that
 * session's AppConstant value in the session extra, which the list screen uses to filter its
 * Firestore query. The action bar's up arrow acts as the back button.
 */
package com.ixnemex.resultdearlottery.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.ixnemex.resultdearlottery.R;
import com.ixnemex.resultdearlottery.util.AppConstant;

public class OldResultActivity extends AppCompatActivity {

    Activity activity = OldResultActivity.this;
    CardView cardMornig, cardBumper, cardDay, cardNight;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_old_result);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle("Old Results");
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        // initUI must come before clickEvents, which sets listeners on the cards that initUI
        // finds.
        initUI();
        clickEvents();

    }

    private void initUI() {
        cardMornig = findViewById(R.id.old_mornig);
        cardBumper = findViewById(R.id.old_bumper);
        cardDay = findViewById(R.id.old_day);
        cardNight = findViewById(R.id.old_night);
    }

    private void clickEvents() {
        cardBumper.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openDateList(AppConstant.bumper_result);
            }
        });
        cardDay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openDateList(AppConstant.day_result);
            }
        });
        cardMornig.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openDateList(AppConstant.morning_result);
            }
        });
        cardNight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openDateList(AppConstant.night_result);
            }
        });
    }

    /**
     * Up navigation simply goes back to whichever screen opened this one.
     */
    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    /**
     * The extra key must match the session key that OldDateListactivity reads in initUI. With a
     * different key, that screen shows No details found and queries with a null session.
     */
    private void openDateList(String session) {
        Intent intent = new Intent(activity, OldDateListactivity.class);
        intent.putExtra("session", session);
        startActivity(intent);
    }
}
