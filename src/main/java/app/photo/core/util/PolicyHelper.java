/*
 * Opens the photo editor's privacy policy or user agreement URL with an ACTION_VIEW intent.
 * FLAG_ACTIVITY_NEW_TASK lets callers pass any Context, not only an Activity. If no app handles
 * the intent, startActivity throws.
 */
package app.photo.core.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import app.config.AppConstants;

/**
 * Opens the photo editor's policy pages in the browser.
 */
public final class PolicyHelper {

    private PolicyHelper() {
    }

    public static void openPrivacy(Context context) {
        open(context, AppConstants.PRIVACY_URL_PHOTO);
    }

    public static void openService(Context context) {
        open(context, AppConstants.USER_AGREEMENT_URL_PHOTO);
    }

    private static void open(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
