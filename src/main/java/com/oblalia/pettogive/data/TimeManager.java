/*
 * Counts down to the next daily petting time and reports each second to a callback. Subclasses
 * decide where the first and second dates are stored. The constructor fills in the dates if none
 * are stored. start then runs a CountDownTimer from now until the first date. When it finishes,
 * the next slot is computed and stored before the callback's onFinish runs. Each finish ends the
 * countdown, so the next one needs another call to start.
 */
package com.oblalia.pettogive.data;

import android.os.CountDownTimer;

import com.oblalia.pettogive.utils.Constants;

import java.util.Calendar;
import java.util.Date;

public abstract class TimeManager {

    private static final long TIMER_INTERVAL = 1000;

    private TimeManagerCallback timeManagerCallback;
    private CountDownTimer timer;

    /**
     * This runs before the subclass constructor body, so getFirstPetDate and the setters must not
     * depend on fields that the subclass sets in its constructor.
     */
    public TimeManager(TimeManagerCallback timeManagerCallback) {
        super();
        this.timeManagerCallback = timeManagerCallback;
        
        if(getFirstPetDate() == null)
            updateValidDates();
    }


    abstract public Date getFirstPetDate();

    abstract public Date getSecondPetDate();

    abstract public void setFirstPetDate(Date date);

    abstract public void setSecondPetDate(Date date);

    public interface TimeManagerCallback {
        public void onFinish();
        public void onTick(long millisUntilFinished);
    }

    /**
     * Breaks milliseconds into parts. For example, 3,723,000 ms gives "1h 2m 3s". Hours are taken
     * modulo 24, so whole days are dropped, and zero or negative input gives "0h 0m 0s".
     */
    private String formatString(long l) {

        long seconds = 0;
        long minutes = 0;
        long hours = 0;
        if (l > 0) {
            seconds = (l / 1000) % 60;
            minutes = (l / (60 * 1000)) % 60;
            hours = (l / (60 * 60 * 1000)) % 24;
        }

        return "Pet again in: " +
        				hours +
                        "h " +
                        minutes +
                        "m " +
                        seconds + 
                        "s";
    }


    /**
     * Returns 0 once the first date has passed, so the timer started with it finishes at once and
     * moves on to the next slot. The first date must not be null.
     */
    private long getRemainingMillis() {

        Date firstDate = getFirstPetDate();
        Date currentDate = new Date();
        
        long result = 0;

        if (firstDate.getTime() > currentDate.getTime()) {
            result = firstDate.getTime() - currentDate.getTime();
        }

        return result;
    }

    public String getFormattedRemainingTimeForNextPetting(long millisUntilFinished) {

        return formatString(millisUntilFinished);
    }

    /**
     * Picks the next slot after now. Before today's first hour it uses today's two times. Before
     * today's second hour it uses today's second time and tomorrow's first. Otherwise it uses
     * tomorrow's two times.
     */
    private void updateValidDates() {

        Calendar calNow = Calendar.getInstance();
        Date currentDate = calNow.getTime();

        Calendar calPetDate1 = Calendar.getInstance();
        calPetDate1.set(Calendar.HOUR_OF_DAY, Constants.FIRST_PET_HOUR);
        calPetDate1.set(Calendar.MINUTE, Constants.NOTIFICATION_MINUTE);
        calPetDate1.set(Calendar.SECOND, 0);

        Date petdate_1 = calPetDate1.getTime();

        Calendar calPetDate2 = Calendar.getInstance();
        calPetDate2.set(Calendar.HOUR_OF_DAY, Constants.SECOND_PET_HOUR);
        calPetDate2.set(Calendar.MINUTE, Constants.NOTIFICATION_MINUTE);
        calPetDate2.set(Calendar.SECOND, 0);

        Date petdate_2 = calPetDate2.getTime();

        Calendar calPetDate3 = Calendar.getInstance();
        calPetDate3.add(Calendar.DATE, 1);
        calPetDate3.set(Calendar.HOUR_OF_DAY, Constants.FIRST_PET_HOUR);
        calPetDate3.set(Calendar.MINUTE, Constants.NOTIFICATION_MINUTE);
        calPetDate3.set(Calendar.SECOND, 0);

        Date petdate_3 = calPetDate3.getTime();

        Calendar calPetDate4 = Calendar.getInstance();
        calPetDate4.add(Calendar.DATE, 1);
        calPetDate4.set(Calendar.HOUR_OF_DAY, Constants.SECOND_PET_HOUR);
        calPetDate4.set(Calendar.MINUTE, Constants.NOTIFICATION_MINUTE);
        calPetDate4.set(Calendar.SECOND, 0);

        Date petdate_4 = calPetDate4.getTime();
        
        
        Date[] dates = new Date[2];
        if(currentDate.before(petdate_1)) {

            dates[0] = petdate_1;
            dates[1] = petdate_2;        
        }
        else if(currentDate.before(petdate_2)) {

            dates[0] = petdate_2;
            dates[1] = petdate_3;
        }
        else {

            dates[0] = petdate_3;
            dates[1] = petdate_4;
        }
        
        //we store only first date
        setFirstPetDate(dates[0]);
        setSecondPetDate(dates[0]);
    }

    /**
     * Cancels any running timer first so that two timers never drive the callback at the same
     * time.
     */
    public void start() {

        clearTimer();
        
        timer = new CountDownTimer(getRemainingMillis(), TIMER_INTERVAL) {

            @Override
            public void onTick(long millisUntilFinished) {

                timeManagerCallback.onTick(millisUntilFinished);
            }

            @Override
            public void onFinish() {

                // The new dates are stored before the callback runs, so onFinish sees the next
                // slot.
                updateValidDates();
                timeManagerCallback.onFinish();
            }
        };

        timer.start();
    }

    private void clearTimer() {

        if(timer != null) {

            timer.cancel();
            timer = null;
        }
    }

    /**
     * Builds a new array on each call.
     */
    public Date[] getDates() {
        
        return new Date[] {getFirstPetDate(), getSecondPetDate()};
    }
}
