package com.oblalia.pettogive.abstraction;

import android.support.v4.app.FragmentActivity;

/**
 * Activity base class, the twin of AbstractFragment: it owns a typed model and releases it when
 * the activity is destroyed.
 */

public abstract class AbstractActivity<T extends AbstractModel> extends FragmentActivity {

    protected T viewModel;

    private boolean active = false;

    /**
     * True between onResume and onPause.
     */
    public boolean isActive() {
        return active;
    }

    @Override
    protected void onResume() {
        super.onResume();
        active = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        active = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        viewModel.destroy();
    }
}
