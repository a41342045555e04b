/*
 * Shows one pet at a time and turns a stroking gesture on its photo into a stream of animated
 * hearts; once 30 hearts have appeared, a big heart bursts and the thank-you screen opens.
 * MainModel holds the data and state, and the activity subscribes as its listener, reacting to
 * each callback by refreshing views through updateUI. Touches on imagePetPhoto reach a
 * GestureDetector whose onScroll throttles, plays a sound and calls addHeart, which chains eight
 * movement segments through animateHeart. heartCounter, FINISHED and lastEventTime are shared by
 * the gesture handler and the heart code, and onPetAgain resets them for the next round. When the
 * model reports the download limit reached, updateUI swaps the pet views for a countdown and a
 * "more ways" button, and scrolling adds no hearts.
 */
package com.oblalia.pettogive.activities.main;

import android.Manifest;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.oblalia.pettogive.R;
import com.oblalia.pettogive.abstraction.AbstractActivity;
import com.oblalia.pettogive.activities.moreways.MoreWaysActivity;
import com.oblalia.pettogive.activities.offline.OfflineActivity;
import com.oblalia.pettogive.activities.settings.SettingsActivity;
import com.oblalia.pettogive.activities.thankyou.ThankYouActivity;
import com.oblalia.pettogive.activities.userpets.list.PetsActivity;
import com.oblalia.pettogive.custom.AnimalPreferencesMenu;
import com.oblalia.pettogive.custom.EmailDialog;
import com.oblalia.pettogive.custom.ProgressView;
import com.oblalia.pettogive.data.AnimalPreferences;
import com.oblalia.pettogive.data.GAScreen;
import com.oblalia.pettogive.data.Pet;
import com.oblalia.pettogive.model.Application;
import com.google.android.gms.ads.MobileAds;

public class MainActivity extends AbstractActivity<MainModel> implements MainModelListener
{
    /**
     * Sets both the lower bound and the width of the random swing in animateHeart, and is also
     * added as a fixed sideways shift on each segment.
     */
    private static final int    LOOP_OFFSET  = 20;
    /**
     * Event time of the last scroll that produced a heart; onScroll adds a new heart only when
     * more than HEART_DELAY_MS has passed since then.
     */
    public long lastEventTime = 0;
    private ImageView bigHeartView;
    private GestureDetector gestureDetector;
    private View.OnTouchListener gestureListener;
    /**
     * Starts at 0 and is raised by addHeart before each heart is drawn, so it doubles as the heart
     * view id and as the left/right parity. onPetAgain resets it to 0.
     */
    private int heartCounter = 0;
    /**
     * Base duration of one heart segment; the fade in addHeart lasts LOOP_COUNT times this (8 ×
     * 750 = 6000 ms), so a heart fades out over roughly its whole eight-segment path.
     */
    private int ANIM_STEP_MS = 750;
    /**
     * Set once the 30th heart triggers the burst, and checked by onScroll to stop further hearts
     * until onPetAgain clears it.
     */
    private boolean FINISHED = false;

    /**
     * Drawable names resolved at runtime in addHeart; one is picked at random for each heart.
     */
    private String[] heartImageNames = {"heart1","heart2","heart3","heart4","star1","star2"};
    /**
     * Horizontal start offsets for a heart; addHeart uses the value as given on odd counts and
     * negates it on even counts.
     */
    private int[] heartStartPositions = {5,10,90,65,33};
    private static final int LOOP_COUNT = 8;
    private static final int HEART_DELAY_MS = 50;
    /**
     * Base of the per-segment timing jitter: (int)(2 + 2·random) is always 2 or 3 ms.
     */
    private static final int MS_OFFSET = 2;

    @BindView(R.id.buttonSettings) ImageButton buttonSettings;
    @BindView(R.id.buttonShare) Button buttonShare;
    @BindView(R.id.buttonMoreWays) Button buttonMoreWays;
    @BindView(R.id.imageLogo) ImageView imageLogo;
    @BindView(R.id.imagePetPhoto) ImageView imagePetPhoto;
    @BindView(R.id.imagePetMe) ImageView imagePetMe;
    @BindView(R.id.textHeadLine) TextView textHeadLine;
    @BindView(R.id.textPetName) TextView textPetName;
    @BindView(R.id.textPetStory) TextView textPetStory;
    @BindView(R.id.textInactive) TextView textInactive;
    @BindView(R.id.textInactiveTime) TextView textInactiveTime;
    @BindView(R.id.layoutBio) LinearLayout layoutBio;
    @BindView(R.id.layoutAnimationInterstitial) RelativeLayout layoutAnimationInterstitial;
    @BindView(R.id.layoutAnimation) RelativeLayout layoutAnimation;
    @BindView(R.id.viewProgress) ProgressView viewProgress;
    @BindView(R.id.viewAnimalPreferencesMenu) AnimalPreferencesMenu viewAnimalPreferencesMenu;

    public Animation mBigHeartAnim;

    /**
     * Request code passed with the storage permission request.
     */
    private static final int PERMISSION_ALL = 10001;
    private static String[] PERMISSIONS_STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // The model must exist before ButterKnife.bind and before any listener below, because the
        // click handlers and updateUI all go through viewModel.
        viewModel = new MainModel(this, getPreferences(Context.MODE_PRIVATE));
        viewModel.subscribe(this);
        // Binding fills the @BindView fields; every listener set after this line depends on those
        // fields being non-null.
        ButterKnife.bind(this);

        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_NOTIFICATION_POLICY) != PackageManager.PERMISSION_GRANTED)
        {
            ActivityCompat.requestPermissions(MainActivity.this, PERMISSIONS_STORAGE, PERMISSION_ALL );
        }

        MobileAds.initialize(this,"ca-app-pub-0000000000000000~0000000000");

        buttonSettings.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                final Intent intent = new Intent(getApplicationContext(), SettingsActivity.class);
                startActivity(intent);
            }
        });

        buttonShare.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                viewModel.sharePet(MainActivity.this);
            }
        });

        buttonMoreWays.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                final Intent intent = new Intent(getApplicationContext(), MoreWaysActivity.class);
                startActivity(intent);
            }
        });

        viewAnimalPreferencesMenu.setOnSelectListener(new AnimalPreferencesMenu.OnSelectListener()
        {
            @Override
            public void onSelect(final AnimalPreferences preferences)
            {
                // For "my pets", an unverified email opens the email dialog first. A verified user
                // with no custom images goes to PetsActivity. A verified user who has images gets
                // the preference stored, which loads the first of their pets.
                if (preferences.isMyPets())
                {
                    if (!viewModel.isEmailVerified())
                    {
                        final EmailDialog.Callback callback = new EmailDialog.Callback()
                        {
                            @Override
                            public void onEnter(final String email)
                            {
                                viewModel.sendEmail(email);
                            }
                        };
                        EmailDialog.showDialog(MainActivity.this, callback);
                    }
                    else if (!viewModel.hasCustomImages())
                    {
                        showPetsActivity();
                    }
                    else
                    {
                        viewModel.setAnimalPreferences(preferences);
                    }
                }
                else
                {
                    // Any choice other than "my pets" refreshes the screen first, then stores the
                    // choice in the model.
                    updateUI();
                    viewModel.setAnimalPreferences(preferences);
                }
            }
        });

        // The big heart and the touch handler must exist before the model starts, since pet-loaded
        // and finish callbacks lead to updateUI and to later touches on the photo.
        setupExplodingHeart();
        updateUI();

        // Started last, so every callback from the model finds bound views and a ready animation.
        viewModel.startInitialization();
    }

    /**
     * Installs the touch handling on the pet photo and adds a hidden, centred 40×40 burst heart
     * whose animation ends a round. The detector and touch listener are created only on the first
     * call, but each call adds a new burst view to layoutAnimation.
     */
    @SuppressLint("ClickableViewAccessibility")
    public void setupExplodingHeart()
    {
        if (gestureDetector == null)
        {
            gestureDetector = new GestureDetector(this, new MyGestureDetector());
            gestureListener = new View.OnTouchListener()
            {
                @SuppressLint("ClickableViewAccessibility")
                @Override
                public boolean onTouch(View v, MotionEvent event)
                {
                    // Every event is fed to the detector, and returning true consumes the whole
                    // stream, so the detector sees the down event that onScroll needs.
                    gestureDetector.onTouchEvent(event);
                    return true;
                }
            };

        }
        imagePetPhoto.setOnTouchListener(gestureListener);

        RelativeLayout.LayoutParams bigHeartParams = new RelativeLayout.LayoutParams(40, 40);
        bigHeartParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        bigHeartView = new ImageView(getApplicationContext());

        bigHeartView.setLayoutParams(bigHeartParams);

        bigHeartView.setImageResource(R.drawable.exploding_heart);
        bigHeartView.setVisibility(View.GONE);

        mBigHeartAnim = AnimationUtils.loadAnimation(MainActivity.this, R.anim.big_heart_animation);

        mBigHeartAnim.setAnimationListener(new Animation.AnimationListener()
        {
            @Override
            public void onAnimationStart(Animation arg0)
            {
                viewModel.playFinal();
            }

            @Override
            public void onAnimationRepeat(Animation arg0)
            {

            }

            @Override
            public void onAnimationEnd(Animation arg0)
            {
                // When the burst ends, it hides itself, shows the interstitial layer, bumps the
                // model's kibble and session counts and opens the thank-you screen.
                bigHeartView.setVisibility(View.GONE);
                layoutAnimationInterstitial.setVisibility(View.VISIBLE);
                viewModel.incrementKibbles();
                viewModel.incrementSessions();

                showThankYouActivity();
            }
        });

        layoutAnimation.addView(bigHeartView);

    }

    private void showThankYouActivity()
    {
        final Intent intent = new Intent(getApplicationContext(), ThankYouActivity.class);
        startActivity(intent);
    }

    private void showPetsActivity()
    {
        final Intent petsIntent = new Intent(this, PetsActivity.class);
        startActivity(petsIntent);
    }

    @Override
    public void onSelectAnimalPreferences()
    {
        viewAnimalPreferencesMenu.show();
        viewProgress.hide();
    }

    @Override
    public void onLoadNextPet()
    {
        viewAnimalPreferencesMenu.hide();
        viewProgress.show();
    }

    @Override
    public void onPetLoaded(final boolean loadingPassed)
    {
        // Posted through runOnUiThread so the view updates run on the UI thread, whichever thread
        // the model calls from.
        runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                updateUI();

                if (loadingPassed)
                {
                    AnimalPreferences preferences = viewModel.getAnimalPreferences();
                    final Pet pet = viewModel.getPet();
                    // "My pets" shows the user's own image; every other preference shows the pet's
                    // downloaded image.
                    final Bitmap bitmap = AnimalPreferences.MyPets.equals(preferences)
                            ? pet.getCustomImage()
                            : pet.getImage();
                    imagePetPhoto.setImageBitmap(bitmap);
                    textPetName.setText(pet.getName());
                    textPetStory.setText(pet.getDescription());
                    viewProgress.hide();
                }
                else
                {
                    // A failed load leaves the screen for the offline activity instead of showing
                    // a pet.
                    startOfflineActivity();
                }
            }
        });
    }

    @Override
    public void onPetAgain()
    {
        updateUI();

        // No new pet is requested once the download limit is reached; updateUI above has already
        // switched to the countdown views.
        if (!viewModel.isDownloadLimitReached())
        {
            viewModel.getNextPet();
        }

        FINISHED = false;
        // Back to the initial 0, so every round spawns MAX_HEARTS hearts.
        heartCounter = 0;
    }

    @Override
    public void onFinish()
    {
        updateUI();

        // A round is restarted only while isActive() reports true; otherwise only the views are
        // refreshed.
        if (isActive())
        {
            onPetAgain();
        }
    }

    @Override
    public void onTick(long millisUntilFinished)
    {
        textInactiveTime.setText(viewModel.getFormattedRemainingTimeForNextPetting(millisUntilFinished));
    }

    private void startOfflineActivity()
    {
        final Intent intent = new Intent(this, OfflineActivity.class);
        // The launch goes through the object from Application.getApplication rather than this
        // activity, and the NEW_TASK flag allows starting an activity from a context that is not
        // an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        final Application application = Application.getApplication();
        application.startActivity(intent);
    }

    @Override
    public void onEmailVerificationEnd(boolean success, final String errorString)
    {
        if (success)
        {
            // On success the pets list opens directly; a failure posts a long toast with the
            // model's error text on the UI thread.
            showPetsActivity();
        }
        else
        {
            runOnUiThread(new Runnable()
            {
                @Override
                public void run()
                {
                    Toast.makeText(MainActivity.this, errorString, Toast.LENGTH_LONG).show();
                }
            });

        }
    }

    @Override
    protected void onResume()
    {
        super.onResume();

        viewModel.trackScreen(GAScreen.Pet_Action_Screen);
    }

    @Override
    protected void onDestroy()
    {
        // The model is released before the activity's own teardown.
        viewModel.release();
        super.onDestroy();
    }

    /**
     * Resets the screen to match the model: it shows the inactive background, hides the
     * interstitial, clears the countdown text and restores the default headline. Each visibility
     * follows the download-limit flag, so either the pet views (share, bio, "pet me") or the limit
     * views (more ways, inactive text and time) are shown, never both.
     */
    public void updateUI()
    {
        boolean downloadLimitReached = viewModel.isDownloadLimitReached();

        imagePetPhoto.setImageBitmap(viewModel.getInactiveBackgroundImage());
        viewModel.initSounds();
        buttonShare.setVisibility(downloadLimitReached ? View.GONE : View.VISIBLE);
        layoutBio.setVisibility(downloadLimitReached ? View.GONE : View.VISIBLE);
        layoutAnimationInterstitial.setVisibility(View.GONE);
        buttonMoreWays.setVisibility(downloadLimitReached ? View.VISIBLE : View.GONE);
        imagePetMe.setVisibility(downloadLimitReached ? View.GONE : View.VISIBLE);
        textInactive.setVisibility(downloadLimitReached ? View.VISIBLE : View.GONE);
        textInactiveTime.setVisibility(downloadLimitReached ? View.VISIBLE : View.GONE);
        textInactiveTime.setText("");

        // The menu stays open when no preference is chosen, or when "my pets" is chosen but the
        // user either has no custom images or is unverified.
        if (viewModel.getAnimalPreferences().isNone() || (viewModel.getAnimalPreferences().isMyPets() && (!viewModel.hasCustomImages() || !viewModel.isEmailVerified())))
        {
            viewAnimalPreferencesMenu.show();
        }
        else
        {
            viewAnimalPreferencesMenu.hide();
        }

        setInstruction();
    }

    /**
     * Called once per round from onScroll on the 30th heart; it starts the burst, whose listener
     * then completes the round.
     */
    public void pettingFinished()
    {
        explodeHeart();
        viewModel.trackPetting();
    }


    public void explodeHeart()
    {
        bigHeartView.setVisibility(View.VISIBLE);
        bigHeartView.startAnimation(mBigHeartAnim);
    }

    private void promptPetting()
    {
        textHeadLine.setText(R.string.prompt_petting);
    }

    private void calculateKibble()
    {
        textHeadLine.setText(R.string.calculate_kibble);
    }

    private void setInstruction()
    {
        textHeadLine.setText(R.string.pet_action_headline);
    }

    /**
     * Creates one heart and sends it on a randomised zig-zag. Trace: on the first heart the
     * counter goes to 1 (odd), so it starts on the left. With start offset 5 and Y 70, the first
     * segment moves it left and up, then direction flips for each of the eight segments, each
     * segment starting when the last ends.
     */
    public void addHeart()
    {
        // Hides the "pet me" hint as soon as the first heart appears.
        imagePetMe.setVisibility(View.GONE);
        int heartImgIndex;
        int heartImgCount;
        int heartPosIndex;
        float LoopPosX;
        float LoopPosY;
        int heartImgResId;
        int heartStartPos;
        boolean Left;

        ImageView mHearts = new ImageView(this);
        heartImgCount = heartImageNames.length;// number of heart styles
        heartImgIndex = (int) (Math.random() * heartImgCount);// pick a heart style index for use
        String HeartDrawableVar = "com.oblalia.pettogive:drawable/" + heartImageNames[heartImgIndex];
        // The full "package:drawable/name" form carries both type and package, so the type and
        // package arguments are null.
        heartImgResId = getResources().getIdentifier(HeartDrawableVar,null,null);

        mHearts.setImageDrawable(getResources().getDrawable(heartImgResId));
        heartCounter += 1;
        // The 100 offset gives the hearts ids 101, 102 and so on.
        mHearts.setId(heartCounter + 100);//heartCounter is used for heart id

        // Layout params for the ImageView inside the RelativeLayout
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);// ImageView centered in its parent
        mHearts.setLayoutParams(params);

        layoutAnimation.addView(mHearts);

        ObjectAnimator alphaAnimation = ObjectAnimator.ofFloat(mHearts, "alpha", 1f, 0f);
        alphaAnimation.setDuration((LOOP_COUNT * ANIM_STEP_MS));
        alphaAnimation.start();

        heartPosIndex = (int) ((Math.random() * heartStartPositions.length));
        // Start Y is an integer from 50 to 99.
        LoopPosY = (int) (50 * (Math.random())) + 50;
        heartStartPos = heartStartPositions[heartPosIndex];
        //%50 both left and right
        if (heartCounter % 2 == 0)
        {
            LoopPosX = (heartStartPos * -1);
            Left = false;
        }
        else
        {
            LoopPosX = heartStartPos;
            Left = true;
        }
        float[] CurrentVelocityVector;//[X1,Y1,TIME]
        int ms_start = 0;
        int segment = 0;// increments with each loop
        while (segment < LOOP_COUNT)
        {
            CurrentVelocityVector = animateHeart(LoopPosX, LoopPosY, Left, mHearts, ms_start);
            LoopPosY = CurrentVelocityVector[1];
            LoopPosX = CurrentVelocityVector[0];
            // The returned end time becomes the next segment's start delay, so the eight segments
            // run back to back rather than all at once.
            ms_start = (int) CurrentVelocityVector[2];
            segment +=1;
            Left = !Left;
        }

    }
    /**
     * Animates one segment from the given point and returns {endX, endY, end time in ms} for the
     * next segment. Example: randomX = 25 gives swing 95 and endY = 70 − 25 − 30 = 15; moving left
     * from X 5 gives endX = 5 − 20 − 95 = −110 and endY = 15 − 95 = −80; moving right would give
     * endX = 20 + 5 + 95 = 120 with endY 15. Every segment therefore moves up, and left segments
     * rise further.
     */
    public float[] animateHeart(float loopStartX, float loopStartY, boolean Left, ImageView heartView, int ms_start)
    {
        AnimatorSet heartAnimSet = new AnimatorSet();
        ObjectAnimator heartTranslateX;
        ObjectAnimator heartTranslateY;

        // An integer from 20 to 39, since Math.random is below 1.
        int randomX = (int) (((LOOP_OFFSET) * Math.random()) + LOOP_OFFSET);
        float endX;
        float endY = (loopStartY - randomX - 30);
        int swingRND = randomX + 70;

        if (Left)
        {
            endX = loopStartX - LOOP_OFFSET - swingRND;
            endY = endY - swingRND;
        }
        else
        {
            endX = LOOP_OFFSET + loopStartX + swingRND;
        }

        heartTranslateX = ObjectAnimator.ofFloat(heartView, "translationX", loopStartX, endX);
        heartTranslateY = ObjectAnimator.ofFloat(heartView, "translationY", loopStartY, endY);
        heartAnimSet.playTogether(heartTranslateX, heartTranslateY);
        int var_ms = (int) (MS_OFFSET  + (MS_OFFSET *  Math.random()));
        // Each segment lasts 752 or 753 ms, and the returned time adds the same amount to the
        // start delay.
        heartAnimSet.setDuration(ANIM_STEP_MS + var_ms);
        heartAnimSet.setStartDelay(ms_start);
        heartAnimSet.start();

        return new float[]{endX, endY, ms_start + ANIM_STEP_MS + var_ms};
    }

    /**
     * Turns scroll gestures on the pet photo into hearts and ends the round at the cap.
     */
    class MyGestureDetector extends GestureDetector.SimpleOnGestureListener
    {
        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY)
        {
            if (viewModel.isDownloadLimitReached())
                return true;

            // Movement is the sum of the absolute x and y deltas, so the scroll (−10, 9) gives 19,
            // which passes the "> 18" test below.
            int scrollMoved = (int) (Math.abs(distanceX) + Math.abs(distanceY));
            int gestureDiff = (int) (e2.getEventTime() - lastEventTime);

            int SCROLL_MIN = 15;
            int MAX_HEARTS = 30;
            // Reached only once per round: the increment to 31 afterwards keeps both branches
            // false until onPetAgain resets the counter.
            if (heartCounter == MAX_HEARTS)
            {
                FINISHED = true;

                calculateKibble();

                pettingFinished();
                heartCounter += 1;
            }
            else if (scrollMoved > (SCROLL_MIN + 3) && !FINISHED && heartCounter < MAX_HEARTS && gestureDiff > HEART_DELAY_MS)
            {
                viewModel.playSound();

                // The petting prompt replaces the headline only while the counter is 0 to 4, that
                // is for the first five hearts.
                if (heartCounter < 5)
                {
                    promptPetting();
                }

                addHeart();
                // Stored only when a heart is actually added, so the 50 ms throttle counts from
                // the last heart, not the last scroll event.
                lastEventTime = e2.getEventTime();
            }
            return true;
        }
    }
}
