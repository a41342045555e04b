/*
 * Thank-you screen with a banner ad, the kibbles per pet and the running kibble total, and buttons
 * to pet again, share, open more ways or open settings. The ThankYouModel forwards countdown ticks
 * and finish events to onTick and onFinish. Each of these calls updateUI, which either shows the
 * pet-again button with the remaining sessions or hides it and shows the time until the next
 * petting. The AdView follows the activity through resume, pause and destroy, and destroy of the
 * finishing screen also triggers petAgain on the model.
 */
package com.oblalia.pettogive.activities.thankyou;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.oblalia.pettogive.R;
import com.oblalia.pettogive.abstraction.AbstractActivity;
import com.oblalia.pettogive.activities.moreways.MoreWaysActivity;
import com.oblalia.pettogive.activities.settings.SettingsActivity;
import com.oblalia.pettogive.data.GAScreen;
import com.oblalia.pettogive.model.Application;
import com.oblalia.pettogive.model.ApplicationModel;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class ThankYouActivity extends AbstractActivity<ThankYouModel> implements ThankYouModelListener {

    @BindView(R.id.textPetAgain)
    TextView textPetAgain;
    @BindView(R.id.textConversion)
    TextView textConversion;
    @BindView(R.id.textConversionYTD)
    TextView textConversionYTD;
    @BindView(R.id.buttonPetAgain)
    Button buttonPetAgain;
    @BindView(R.id.buttonSettings)
    ImageButton buttonSettings;
    @BindView(R.id.buttonMoreWays)
    Button buttonMoreWays;
    @BindView(R.id.buttonShare)
    Button buttonShare;
    @BindView(R.id.adView)
    AdView adView;
    @BindView(R.id.layoutBack)
    ImageView layoutBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_thank_you);
        viewModel = new ThankYouModel(this, getPreferences(MODE_PRIVATE));
        // viewModel is set and subscribed first so that the kibble text and updateUI further down
        // can read from it.
        viewModel.subscribe(this);
        ButterKnife.bind(this);

        AdRequest adRequest = new AdRequest.Builder()
                .build();

        adView.loadAd(adRequest);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
            }

            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
                // A failure to load an ad is reported to the user as a long toast that carries the
                // ad error code.
                Toast.makeText(ThankYouActivity.this, "Failed error code: " + i, Toast.LENGTH_LONG)
                        .show();
            }

            @Override
            public void onAdLeftApplication() {
                super.onAdLeftApplication();
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
            }

            @Override
            public void onAdClicked() {
                super.onAdClicked();
            }

            @Override
            public void onAdImpression() {
                super.onAdImpression();
            }
        });

        // Pet again only closes this screen; petAgain on the model then runs from onDestroy.
        buttonPetAgain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        buttonMoreWays.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), MoreWaysActivity.class);
                startActivity(intent);
            }
        });

        buttonShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sharing is delegated to the model, with this activity passed as the context.
                viewModel.share(ThankYouActivity.this);
            }
        });

        buttonSettings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), SettingsActivity.class);
                startActivity(intent);
            }
        });

        textConversion.setText(String.format(Application.getResString(R.string.thank_you_conversion),
                ApplicationModel.getKibblesPerPet()));
        textConversionYTD.setText(String.format(Application.getResString(R.string.thank_you_conversion_ytd),
                viewModel.getKibbles()));

        // Fills the button or countdown text once before any tick arrives, using 0 as the
        // remaining time.
        updateUI(0);

        layoutBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void onFinish() {
        updateUI(0);
    }

    @Override
    public void onTick(long remainingTime) {
        updateUI(remainingTime);
    }

    private void updateUI(long remainingTime) {
        // The button and the countdown text are mutually exclusive: when
        // isDownloadLimitReached() is true the button is GONE and the text is visible, and the
        // reverse holds otherwise.
        buttonPetAgain.setVisibility(viewModel.isDownloadLimitReached() ? View.GONE : View.VISIBLE);
        textPetAgain.setVisibility(viewModel.isDownloadLimitReached() ? View.VISIBLE : View.GONE);

        if (viewModel.isDownloadLimitReached()) {
            textPetAgain.setText(viewModel.getFormattedRemainingTimeForNextPetting(remainingTime));
        } else {
            // Sessions left are the maximum minus those used; for example, a maximum of 5 with 2
            // used shows 3 in the button title.
            int remainingSessions = ApplicationModel.getMaxSessions() - viewModel.getSessions();
            buttonPetAgain.setText(String.format(Application.getResString(R.string.pet_again_button_title),
                    remainingSessions));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Frees the ad view when the screen goes away; resume and pause below keep it in step with
        // the activity.
        if (adView != null) {
            adView.destroy();
        }
        // A screen rebuilt for a configuration change is not finishing: no pet again then.
        if (isFinishing()) {
            viewModel.petAgain();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (adView != null) {
            adView.resume();
        }

        // The screen view is tracked on every resume, so returning from settings or more ways
        // counts again.
        viewModel.trackScreen(GAScreen.Thank_You_Screen);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (adView != null) {
            adView.pause();
        }
    }
}
