/*
 * Stand-in for the crash reporting SDK's entry point: the service is not rebuilt here. It takes the
 * kits it is handed and does nothing, so that the app's start runs.
 */
package io.fabric.sdk.android;

import android.content.Context;

public class Fabric {

    public static void with(Context context, Object... kits) {
    }
}
