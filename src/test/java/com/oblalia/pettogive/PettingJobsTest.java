/*
 * Runs whole user journeys against the local backend, which is started before each test and
 * stopped after it. Choosing a kind downloads and shows a pet; stroking the photo leads to the
 * thank-you screen; petting again or the end of a cooldown loads the next pet; a failed download
 * goes through the offline screen. All tests read results from the shared model returned by
 * Application.getApplicationModel. Downloads finish on worker threads, so the tests pump the main
 * looper with awaitUi instead of expecting results right after a click.
 */
package com.oblalia.pettogive;

import static com.oblalia.pettogive.Screens.awaitUi;
import static com.oblalia.pettogive.Screens.launchMain;
import static com.oblalia.pettogive.Screens.mainWithPet;
import static com.oblalia.pettogive.Screens.opened;
import static com.oblalia.pettogive.Screens.petUntilThankYou;
import static com.oblalia.pettogive.Screens.select;
import static com.oblalia.pettogive.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.oblalia.pettogive.abstraction.AbstractActivity;
import com.oblalia.pettogive.activities.main.MainActivity;
import com.oblalia.pettogive.activities.moreways.MoreWaysActivity;
import com.oblalia.pettogive.activities.offline.OfflineActivity;
import com.oblalia.pettogive.activities.thankyou.ThankYouActivity;
import com.oblalia.pettogive.data.AnimalPreferences;
import com.oblalia.pettogive.model.Application;
import com.oblalia.pettogive.model.ApplicationModel;
import com.oblalia.pettogive.model.ApplicationModelAdapter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.stream.Collectors;

import backend.PetsBackend;

@RunWith(HostRunner.class)
public class PettingJobsTest {

    private PetsBackend backend;

    @Before
    public void startBackend() throws Exception {
        backend = Screens.startBackend();
    }

    @After
    public void stopBackend() {
        if (backend != null) {
            backend.stop();
        }
    }

    @Test
    public void choosingCatsShowsTheBackendsFirstCat() throws Exception {
        MainActivity main = launchMain().get();
        select(main, 0);
        // Right after the click, before any looper work has run, loading is already shown and the
        // menu already hidden.
        assertEquals(View.VISIBLE, main.findViewById(R.id.viewProgress).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.viewAnimalPreferencesMenu).getVisibility());
        // Waits until the name is filled in, which happens only after the download has finished
        // and its result has been posted to the main looper.
        awaitUi(() -> !text(main, R.id.textPetName).isEmpty());

        assertEquals(View.GONE, main.findViewById(R.id.viewProgress).getVisibility());
        ApplicationModel model = Application.getApplicationModel();
        assertEquals(AnimalPreferences.Cat, model.getAnimalPreferences());
        assertEquals("Mittens", text(main, R.id.textPetName));
        assertEquals("A calm tabby who loves a sunny window.", text(main, R.id.textPetStory));
        // The backend's photo is 64 px wide; the placeholder behind it is 96.
        assertEquals(64, ((BitmapDrawable) ((ImageView) main.findViewById(R.id.imagePetPhoto)).getDrawable()).getBitmap().getWidth());
        // After one cat, the test expects the cat position to have moved to 1 while the dog
        // position stays 0: only the chosen kind advances.
        assertEquals(Long.valueOf(1), model.getPetID(AnimalPreferences.Cat));
        assertEquals(Long.valueOf(0), model.getPetID(AnimalPreferences.Dog));
    }

    @Test
    public void pettingToTheBurstCountsKibblesAndOpensThankYou() throws Exception {
        MainActivity main = mainWithPet(0);

        ViewGroup layoutAnimation = main.findViewById(R.id.layoutAnimation);
        // Counting children first isolates the views that petting adds from those the layout
        // already had.
        int viewsBefore = layoutAnimation.getChildCount();
        Intent thankYou = petUntilThankYou(main);

        // The burst must add exactly 30 views. petUntilThankYou gives up after 40 strokes, so a
        // slower heart makes the intent null instead.
        assertEquals(30, layoutAnimation.getChildCount() - viewsBefore);
        assertNotNull(thankYou);
        assertEquals(ThankYouActivity.class.getName(), thankYou.getComponent().getClassName());
        ApplicationModel model = Application.getApplicationModel();
        // One finished petting is worth 10 kibbles and counts one session.
        assertEquals(10, model.getKibbles());
        assertEquals(1, model.getSessions());
    }

    @Test
    public void thankYouCountsKibblesAndPetAgainLoadsTheNextPet() throws Exception {
        MainActivity main = mainWithPet(0);
        // A one-element array because the anonymous listener may capture only effectively final
        // locals. The array reference stays fixed while its count changes.
        int[] petAgains = {0};
        Application.getApplicationModel().subscribe(new ApplicationModelAdapter() {
            @Override
            public void onPetAgain() {
                petAgains[0]++;
            }
        });
        // Starting the thank-you screen from the intent the main screen sent gives it the same
        // extras a real navigation would.
        ActivityController<ThankYouActivity> thankYou =
                Robolectric.buildActivity(ThankYouActivity.class, petUntilThankYou(main)).setup();

        assertEquals("10 kibbles for this petting", text(thankYou.get(), R.id.textConversion));
        assertEquals("10 kibbles given in total", text(thankYou.get(), R.id.textConversionYTD));
        // With one session used, two are left, which fits the third petting starting the cooldown
        // in a later test.
        assertEquals("Pet again (2 left)", text(thankYou.get(), R.id.buttonPetAgain));
        // A turn of the screen builds it anew: that is no pet again.
        thankYou.recreate();
        // Recreating the screen must not have fired the pet-again event.
        assertEquals(0, petAgains[0]);

        thankYou.get().findViewById(R.id.buttonPetAgain).performClick();
        // The click finishes the screen; it does not destroy it.
        assertTrue(thankYou.get().isFinishing());
        thankYou.pause().stop().destroy();
        // By the time the finished screen is destroyed, the listener has fired once for the one
        // click.
        assertEquals(1, petAgains[0]);
        // Smokey is the backend's next cat after Mittens.
        awaitUi(() -> text(main, R.id.textPetName).equals("Smokey"));
    }

    /**
     * Reads a sound player through reflection: first the protected viewModel field of
     * AbstractActivity, then a field of the model's own class by name. getDeclaredField sees only
     * fields declared on that exact class, not inherited ones, so renaming the field or moving it
     * to a superclass breaks this helper.
     */
    private static MediaPlayer player(MainActivity main, String name) throws Exception {
        Field model = AbstractActivity.class.getDeclaredField("viewModel");
        model.setAccessible(true);
        Field player = model.get(main).getClass().getDeclaredField(name);
        player.setAccessible(true);
        return (MediaPlayer) player.get(model.get(main));
    }

    @Test
    public void soundsAreReleasedWhenTheNextPetComesAndWhenMainCloses() throws Exception {
        ActivityController<MainActivity> controller = launchMain();
        MainActivity main = controller.get();
        select(main, 0);
        awaitUi(() -> text(main, R.id.textPetName).equals("Mittens"));
        // Both players are taken before pet again, so the old instances can be checked after the
        // model has moved on.
        MediaPlayer purr = player(main, "playerSound");
        MediaPlayer meow = player(main, "playerFinal");

        Application.getApplicationModel().petAgain();
        awaitUi(() -> text(main, R.id.textPetName).equals("Smokey"));
        // END is the state a MediaPlayer reaches after release. The next pet must have released
        // both of the previous pet's players.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(purr).getState());
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(meow).getState());

        // The player is fetched again because purr now refers to the released instance.
        MediaPlayer nextPurr = player(main, "playerSound");
        // Destroying the activity reaches viewModel.destroy through AbstractActivity.onDestroy.
        // The current player must be released by then.
        controller.pause().stop().destroy();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(nextPurr).getState());
    }

    @Test
    public void thirdPettingStartsTheCooldownAndItsEndLoadsTheNextPet() throws Exception {
        // Item 1 is Dog, and the backend's first dog is Buddy.
        MainActivity main = mainWithPet(1);
        assertEquals("Buddy", text(main, R.id.textPetName));
        ApplicationModel model = Application.getApplicationModel();
        // Two sessions added by hand make the petting below the third, the last one allowed before
        // the cooldown.
        model.incrementSessions();
        model.incrementSessions();

        ActivityController<ThankYouActivity> thankYou =
                Robolectric.buildActivity(ThankYouActivity.class, petUntilThankYou(main)).setup();
        // Moves the looper clock 2 seconds, so work posted with delays up to then runs before the
        // checks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        assertEquals(3, model.getSessions());
        assertEquals(View.GONE, thankYou.get().findViewById(R.id.buttonPetAgain).getVisibility());
        // The pattern accepts any digit counts, in the same shape RulesTest checks for 3,723,000
        // ms: "Pet again in: 1h 2m 3s".
        assertTrue(text(thankYou.get(), R.id.textPetAgain).matches("Pet again in: \\d+h \\d+m \\d+s"));
        thankYou.get().findViewById(R.id.layoutBack).performClick();
        thankYou.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(View.VISIBLE, main.findViewById(R.id.buttonMoreWays).getVisibility());
        assertTrue(text(main, R.id.textInactiveTime).matches("Pet again in: \\d+h \\d+m \\d+s"));
        // The dog position has advanced to 2 even though, during the cooldown, no new dog is shown
        // yet.
        assertEquals(Long.valueOf(2), model.getPetID(AnimalPreferences.Dog));

        MoreWaysActivity moreWays = Robolectric.setupActivity(MoreWaysActivity.class);
        // Moves the looper clock 25 hours. The test expects the cooldown to be over by then:
        // sessions reset to 0, the more-ways screen finishes, and the main screen loads Daisy.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofHours(25));

        assertEquals(0, model.getSessions());
        assertTrue(moreWays.isFinishing());
        awaitUi(() -> text(main, R.id.textPetName).equals("Daisy"));
    }

    @Test
    public void shareOnMainSharesTheCurrentPet() throws Exception {
        MainActivity main = mainWithPet(0);

        main.findViewById(R.id.buttonShare).performClick();

        // opened skips permission requests. The send intent is the EXTRA_INTENT of the started
        // intent, the shape Intent.createChooser produces.
        Intent send = opened(main).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The shared text is a hashtag of the name, the name, the story and a link, one per line.
        assertEquals("#Mittens\nMittens\nA calm tabby who loves a sunny window.\nhttps://pets.example/share",
                send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void donationPictureOpensTheBrowser() {
        MoreWaysActivity moreWays = Robolectric.setupActivity(MoreWaysActivity.class);

        moreWays.findViewById(R.id.imageARS).performClick();

        Intent browser = opened(moreWays);
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        // The browser intent must be VIEW with the BROWSABLE category, so only apps that can open
        // links handle it.
        assertTrue(browser.hasCategory(Intent.CATEGORY_BROWSABLE));
        assertEquals("https://charity-site.example/clickToGive/ars/home", browser.getDataString());
    }

    @Test
    public void failedDownloadOpensOfflineWhichClosesOnlyWhenOnline() throws Exception {
        // With the backend stopped before launch, the download fails. Setting the field to null
        // keeps @After from stopping it twice.
        backend.stop();
        backend = null;
        MainActivity main = launchMain().get();
        select(main, 0);
        Intent[] opened = new Intent[1];
        // The intent is stored inside the condition because getNextStartedActivity removes it from
        // the queue. A second call after the wait would miss it.
        awaitUi(() -> (opened[0] = opened(main)) != null);
        assertEquals(OfflineActivity.class.getName(), opened[0].getComponent().getClassName());
        ActivityController<OfflineActivity> offline = Robolectric.buildActivity(OfflineActivity.class, opened[0]).setup();
        ConnectivityManager connectivity = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Keeps the current network info so it can be restored after going offline.
        NetworkInfo online = connectivity.getActiveNetworkInfo();

        // With no active network, refresh must show the toast and leave the screen open.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        offline.get().findViewById(R.id.buttonRefresh).performClick();
        assertEquals("No internet connection", ShadowToast.getTextOfLatestToast());
        assertFalse(offline.get().isFinishing());

        // The backend is restarted before the device goes back online, so the retried download
        // that follows can succeed.
        backend = Screens.startBackend();
        shadowOf(connectivity).setActiveNetworkInfo(online);
        // Back while online finishes the offline screen. Once it is destroyed, the main screen
        // retries and shows Mittens.
        offline.get().onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(offline.get().isFinishing());
        offline.pause().stop().destroy();
        awaitUi(() -> text(main, R.id.textPetName).equals("Mittens"));
    }

    @Test
    public void screenViewsAndPettingReachTheTracker() throws Exception {
        MainActivity main = mainWithPet(0);
        Robolectric.buildActivity(ThankYouActivity.class, petUntilThankYou(main)).setup();
        Robolectric.setupActivity(MoreWaysActivity.class);

        // Joins every message logged under the "Tracker" tag into one string. It is also passed as
        // each assertion's message, so a failure prints all hits.
        String hits = ShadowLog.getLogsForTag("Tracker").stream().map(log -> log.msg).collect(Collectors.joining("\n"));
        assertTrue(hits, hits.contains("screen=Pet Action Screen {type=screenview}"));
        // The label is the text of the chosen menu item, "Cats".
        assertTrue(hits, hits.contains("{type=event, category=PetToGive, action=Pet, label=Cats}"));
        assertTrue(hits, hits.contains("screen=Thank You Screen {type=screenview}"));
        assertTrue(hits, hits.contains("screen=More Ways Screen {type=screenview}"));
    }
}
