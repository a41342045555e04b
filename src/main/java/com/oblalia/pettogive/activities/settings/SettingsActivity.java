/*
 * Settings screen that links to animal preferences, the user's pet photos and an explanation
 * screen, and shows the current animal preference. It subscribes to a SettingsModel and reacts to
 * its callbacks: onUpdateAnimalPreferences refreshes the preference label. The pet-photos entry
 * opens PetsActivity only after the model reports the email as verified; otherwise it asks for an
 * email through EmailDialog and waits for onEmailVerificationEnd. On destroy it calls petAgain
 * only if the model reports a changed preference.
 */
package com.oblalia.pettogive.activities.settings;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.oblalia.pettogive.R;
import com.oblalia.pettogive.abstraction.AbstractActivity;
import com.oblalia.pettogive.activities.animalpreferences.AnimalPreferencesActivity;
import com.oblalia.pettogive.activities.howitworks.HowItWorksActivity;
import com.oblalia.pettogive.activities.userpets.list.PetsActivity;
import com.oblalia.pettogive.custom.EmailDialog;
import com.oblalia.pettogive.model.Application;

public class SettingsActivity extends AbstractActivity<SettingsModel> implements SettingsModelListener {

    @BindView(R.id.itemAnimalPreferences)
    TextView itemAnimalPreferences;
    @BindView(R.id.itemMyPetPhotos)
    TextView itemMyPetPhotos;
    @BindView(R.id.itemAppInfo)
    TextView itemAppInfo;
    @BindView(R.id.layoutBack)
    ImageView layoutBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        // The model must exist and be subscribed before updateAnimalPreference, at the end of
        // onCreate, reads from it.
        viewModel = new SettingsModel(this, getPreferences(MODE_PRIVATE));
        viewModel.subscribe(this);
        ButterKnife.bind(this);

        layoutBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // One listener serves the three menu rows and picks the target by view id; layoutBack has
        // its own listener above.
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.itemAnimalPreferences: {
                        Intent intent = new Intent(SettingsActivity.this, AnimalPreferencesActivity.class);
                        startActivity(intent);
                        break;
                    }
                    case R.id.itemMyPetPhotos: {
                        // Opens the pets screen right away only when the email is already
                        // verified; otherwise the model fires onEmailVerificationStart, and the
                        // screen opens later from onEmailVerificationEnd on success.
                        if (viewModel.checkEmailVerificationAndVerify()) {
                            showPetsActivity();
                        }
                        break;
                    }
                    case R.id.itemAppInfo: {
                        Intent intent = new Intent(SettingsActivity.this, HowItWorksActivity.class);
                        startActivity(intent);
                        break;
                    }
                }
            }
        };

        itemMyPetPhotos.setText(Application.getResString(R.string.my_pets_photos));
        itemAppInfo.setText(Application.getResString(R.string.how_pet_to_give_works));

        itemAnimalPreferences.setOnClickListener(onClickListener);
        itemMyPetPhotos.setOnClickListener(onClickListener);
        itemAppInfo.setOnClickListener(onClickListener);

        updateAnimalPreference();
    }

    private void showPetsActivity() {
        Intent intent = new Intent(this, PetsActivity.class);
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (viewModel.isAnimalPreferenceChanged()) {
            viewModel.petAgain();
        }
    }

    private void updateAnimalPreference() {
        String pet = Application.getResString(R.string.let_me_pet);
        // Appends a space and the preferences' toString() to the let_me_pet text; the label is
        // rebuilt whenever onUpdateAnimalPreferences arrives.
        pet += (" " + viewModel.getAnimalPreferences().toString());

        itemAnimalPreferences.setText(pet);
    }

    @Override
    public void onUpdateAnimalPreferences() {
        updateAnimalPreference();
    }

    @Override
    public void onEmailVerificationStart() {
        EmailDialog.showDialog(this, new EmailDialog.Callback() {
            @Override
            public void onEnter(String email) {
                viewModel.sendEmail(email);
            }
        });
    }

    @Override
    public void onEmailVerificationEnd(boolean success, final String errorString) {
        if (success) {
            showPetsActivity();
        } else {
            // The failure can come from the worker thread in SettingsModel.sendEmail, so the toast
            // is posted to the UI thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(SettingsActivity.this, errorString, Toast.LENGTH_LONG).show();
                }
            });
        }
    }
}
