/*
 * Builds a white, centered, vertical menu of four buttons, one per AnimalPreferences value, and
 * passes the value of a tapped button to one listener. show and hide switch it between VISIBLE and
 * GONE, so a hidden menu takes no layout space.
 */
package com.oblalia.pettogive.custom;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.oblalia.pettogive.data.AnimalPreferences;

/**
 * Menu over the main screen with one item each for cats, dogs, both and my pets.
 */
public class AnimalPreferencesMenu extends LinearLayout {

    public interface OnSelectListener {
        void onSelect(AnimalPreferences preferences);
    }

    private OnSelectListener onSelectListener;

    public AnimalPreferencesMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        setBackgroundColor(Color.WHITE);
        // Being clickable makes the menu itself take taps that land between its buttons, so they
        // do not fall through to views beneath it.
        setClickable(true);

        // This order fixes child indexes 0 to 3, and the tests pick items by those indexes.
        // Reordering changes which kind each index selects.
        for (final AnimalPreferences preferences : new AnimalPreferences[]{
                AnimalPreferences.Cat, AnimalPreferences.Dog, AnimalPreferences.Animal, AnimalPreferences.MyPets}) {
            Button item = new Button(context);
            item.setText(preferences.toUIString());
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is read at click time, so one set after construction still gets
                    // clicks. With none set, a tap does nothing.
                    if (onSelectListener != null) {
                        onSelectListener.onSelect(preferences);
                    }
                }
            });
            addView(item);
        }
    }

    /**
     * Only one listener is kept: a later call replaces it, and null silences the menu.
     */
    public void setOnSelectListener(OnSelectListener listener) {
        this.onSelectListener = listener;
    }

    public void show() {
        setVisibility(View.VISIBLE);
    }

    public void hide() {
        setVisibility(View.GONE);
    }
}
