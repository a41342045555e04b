/*
 * Information screen that binds its views, lets the back button finish it and fills a version
 * label. The label is built from the package info that the package manager returns for the app's
 * package name. That lookup also asks for signatures, and each signature is hashed and encoded. If
 * the package lookup or the digest algorithm fails, the label is set to an empty string.
 */
package com.oblalia.pettogive.activities.howitworks;

import android.annotation.SuppressLint;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.oblalia.pettogive.R;
import com.oblalia.pettogive.model.Application;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * HowItWorksActivity
 * Displays instructions to the user on how to use the app
 */

public class HowItWorksActivity extends FragmentActivity {

    @BindView(R.id.textVersion)
    TextView textVersion;
    @BindView(R.id.layoutBack)
    ImageView layoutBack;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_how_it_works);

        ButterKnife.bind(this);

        layoutBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // Must run after binding, because it writes to textVersion.
        printKeyHash();
    }

    @SuppressLint("PackageManagerGetSignatures")
    private void printKeyHash() {
        try {
            // The package name is a literal, so the lookup depends on it matching the installed
            // package.
            PackageInfo info = this.getPackageManager().getPackageInfo("com.oblalia.pettogive", PackageManager.GET_SIGNATURES);
            for (Signature signature : info.signatures) {
                // A new digest is created for each signature, so hashes from different signatures
                // are never mixed.
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                Base64.encodeToString(md.digest(), Base64.DEFAULT);
                // The label is the string resource followed by a space and versionName, and it is
                // the same on every pass, so the last signature's pass sets the final text.
                String version = Application.getResString(R.string.info_version) + " " + info.versionName;

                textVersion.setText(version);
            }
        } catch (PackageManager.NameNotFoundException | NoSuchAlgorithmException e) {
            textVersion.setText("");
        }
    }
}
