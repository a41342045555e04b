/*
 * Collects app-wide constants, namely a log tag, two hours of the day with a shared minute, and
 * server endpoints, and adds an email format check.
 */
package com.oblalia.pettogive.utils;

import android.util.Patterns;

public class Constants {
    public static final String TAG = "PET TO GIVE";
    public static final int FIRST_PET_HOUR = 10;
    public static final int SECOND_PET_HOUR = 19;
    public static final int NOTIFICATION_MINUTE = 0;
    public static final String URL_ARS = "https://donate.example/clickToGive/ars/home";
    public static final String REMOTE_SERVER = "http://backend.example:8080/api/v1/pets/";
    public static final String EMAIL_POST_URL = "https://backend.example:8443/api/v1/mobile_users/find_or_create.json";

    public static boolean isEmailValid(String email) {
        // matches() requires the whole string to fit the platform email pattern, so leading or
        // trailing spaces make it fail.
        return Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }
}
