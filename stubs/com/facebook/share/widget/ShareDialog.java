/*
 * Stand-in for the social sharing SDK's dialog: it hands the link, hashtag and quote to Android's
 * own share sheet (an ACTION_SEND chooser).
 */
package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;

import com.facebook.share.model.ShareLinkContent;

public class ShareDialog {

    public static void show(Activity activity, ShareLinkContent content) {
        StringBuilder text = new StringBuilder();
        if (content.getShareHashtag() != null) {
            text.append(content.getShareHashtag().getHashtag()).append('\n');
        }
        if (content.getQuote() != null) {
            text.append(content.getQuote()).append('\n');
        }
        text.append(content.getContentUrl());

        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_TEXT, text.toString());
        activity.startActivity(Intent.createChooser(send, null));
    }
}
