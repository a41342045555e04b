/*
 * Launches the main activity under HostRunner and checks the first screen. The manifest's
 * Application class must be installed with a model, and the menu must be visible with four
 * buttons, "Cats" first and "My pets" last, in the order AnimalPreferencesMenu builds them.
 */
package com.oblalia.pettogive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.oblalia.pettogive.activities.main.MainActivity;
import com.oblalia.pettogive.model.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

@RunWith(HostRunner.class)
public class LaunchTest {

    @Test
    public void firstLaunchShowsTheAnimalMenu() {
        // setup takes the activity through create, start and resume, so the checks see the screen
        // as it is after a normal launch.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        assertTrue(RuntimeEnvironment.getApplication() instanceof Application);
        assertNotNull(Application.getApplicationModel());
        ViewGroup menu = activity.findViewById(R.id.viewAnimalPreferencesMenu);
        assertEquals(View.VISIBLE, menu.getVisibility());
        assertEquals(4, menu.getChildCount());
        assertEquals("Cats", ((Button) menu.getChildAt(0)).getText().toString());
        assertEquals("My pets", ((Button) menu.getChildAt(3)).getText().toString());
    }
}
