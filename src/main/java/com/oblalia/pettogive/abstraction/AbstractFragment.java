/*
 * Base fragment that owns a typed model and releases it when the fragment is destroyed. onDestroy
 * destroys the model, which unsubscribes it from the shared application model; onDestroyView hides
 * the soft keyboard while the view is still there. closeFragment runs the overridable
 * clearOnCloseFragment hook before the subclass's onBackPressed.
 */
package com.oblalia.pettogive.abstraction;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

/**
 * Fragment base class.
 * Combines common functionality into a shared place.
 */

public abstract class AbstractFragment<T extends AbstractModel> extends Fragment {

    /**
     * Subclasses must assign this before onDestroy runs, because onDestroy calls destroy on it
     * without a null check.
     */
    protected T viewModel;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }


    @Override
    public void onDestroyView() {
        hideSoftKeyboard();
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        viewModel.destroy();
    }

    /**
     * Hides keyboard if any is shown.
     */
    protected void hideSoftKeyboard() {
        // With no view there is no window token to pass to the input method manager, so the
        // keyboard is left alone.
        if (getView() != null) {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);
            }
        }
    }

    /**
     * The order matters: the hook runs first so it can save state while the screen still exists,
     * and only then does the subclass finish or switch screens.
     */
    public void closeFragment() {
        //save anything not saved and
        clearOnCloseFragment();
        //finish or switch screen
        onBackPressed();
    }

    protected abstract void onBackPressed();

    /**
     * Called when the fragment is being closed.
     * Default functionality ignores this event. Please, override the function to get the event.
     */
    protected void clearOnCloseFragment() {

    }
}
