/*
 * Shows a screen that can only be left while the device is online: both the refresh button and the
 * Back key call closeIfOnline, which finishes the activity when ApplicationModel.deviceIsOnline()
 * is true and otherwise shows a short toast. When the activity is destroyed, it asks its
 * OfflineModel to call petAgain on the shared application model.
 */
package com.oblalia.pettogive.activities.offline;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.oblalia.pettogive.R;
import com.oblalia.pettogive.abstraction.AbstractActivity;
import com.oblalia.pettogive.model.ApplicationModel;

public class OfflineActivity extends AbstractActivity<OfflineModel> implements OfflineModelListener {

    @BindView(R.id.buttonRefresh)
    Button buttonRefresh;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_offline);
        viewModel = new OfflineModel(this, getPreferences(MODE_PRIVATE));
        viewModel.subscribe(this);

        // Binding runs after setContentView so that the layout's views exist; buttonRefresh stays
        // null until this call, so the listener below must follow it.
        ButterKnife.bind(this);

        buttonRefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                closeIfOnline();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        viewModel.petAgain();
    }

    private void closeIfOnline() {
        if (ApplicationModel.deviceIsOnline()) {
            finish();
        } else {
            Toast.makeText(this, "No internet connection", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            closeIfOnline();

            // Returning true consumes Back in every case, so the default handling never closes the
            // screen while the device is offline.
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
}
