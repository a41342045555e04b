/*
 * Shows a screen where the back image and the model's onFinish both close it, one image opens a
 * web page, a settings button opens SettingsActivity, a share button hands sharing to the model,
 * and three banner ads load. onCreate builds the model on this activity's private preferences and
 * subscribes to it before binding views, then wires the clicks. Each onResume reports the screen
 * for tracking.
 */
package com.oblalia.pettogive.activities.moreways;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.oblalia.pettogive.R;
import com.oblalia.pettogive.abstraction.AbstractActivity;
import com.oblalia.pettogive.activities.settings.SettingsActivity;
import com.oblalia.pettogive.data.GAScreen;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class MoreWaysActivity extends AbstractActivity<MoreWaysModel> implements MoreWaysModelListener {
    @BindView(R.id.layoutBack) ImageView layoutBack;
    @BindView(R.id.buttonSettings) ImageButton buttonSettings;
    @BindView(R.id.imageARS) ImageView imageARS;
    @BindView(R.id.buttonShare) Button buttonShare;
    @BindView(R.id.shopAdView) AdView shopAdView;
    @BindView(R.id.signAdView) AdView signAdView;
    @BindView(R.id.articleAdView) AdView articleAdView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more_ways);

        // getPreferences gives a preferences file private to this activity, not the app-wide
        // default one.
        viewModel = new MoreWaysModel(this, getPreferences(MODE_PRIVATE));
        viewModel.subscribe(this);

        // Must follow setContentView, since views are looked up in the inflated layout; the
        // listener setup below relies on the bound fields.
        ButterKnife.bind(this);

        layoutBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        imageARS.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An implicit ACTION_VIEW intent in the browsable category, so the system hands
                // the address to an app that opens web links.
                Intent i = new Intent();
                i.setAction(Intent.ACTION_VIEW);
                i.addCategory(Intent.CATEGORY_BROWSABLE);
                i.setData(Uri.parse("https://charity-site.example/clickToGive/ars/home"));
                startActivity(i);
            }
        });

        buttonSettings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getApplicationContext(), SettingsActivity.class);
                startActivity(intent);
            }
        });

        // Each ad view gets its own new request; nothing here checks the load result.
        shopAdView.loadAd(new AdRequest.Builder().build());
        signAdView.loadAd(new AdRequest.Builder().build());
        articleAdView.loadAd(new AdRequest.Builder().build());

        buttonShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes the activity itself, not the application context, to the model's share.
                viewModel.share(MoreWaysActivity.this);
            }
        });
    }

    @Override
    public void onFinish() {
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Runs on every resume, including a return from SettingsActivity, so the screen is
        // reported each time it reappears.
        viewModel.trackScreen(GAScreen.More_Ways_Screen);
    }
}
