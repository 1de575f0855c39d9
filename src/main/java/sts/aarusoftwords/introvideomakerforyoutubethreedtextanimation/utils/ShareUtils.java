/*
 * Builds intents that share or view a finished file. Sharing uses one ACTION_SEND intent wrapped
 * in a chooser, either started at once from an Activity or wrapped in an immutable PendingIntent.
 */
package sts.aarusoftwords.introvideomakerforyoutubethreedtextanimation.utils;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class ShareUtils {

    public static void startShareIntent(Activity activity, Uri uri, String mimeType, String title) {
        activity.startActivity(Intent.createChooser(getShareIntent(uri, mimeType), title));
    }

    public static PendingIntent getSharePendingIntent(Context context, Uri uri, String mimeType, String title) {
        return PendingIntent.getActivity(context, 0, Intent.createChooser(getShareIntent(uri, mimeType), title), PendingIntent.FLAG_IMMUTABLE);
    }

    public static PendingIntent getViewPendingIntent(Context context, Uri uri, String mimeType) {
        // Opens the file in an app that can show mimeType; the read grant gives that app access to
        // the Uri, as in sharing.
        Intent intent = new Intent(Intent.ACTION_VIEW)
                .setDataAndType(uri, mimeType)
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // FLAG_IMMUTABLE stops the receiver from filling in or changing the wrapped intent;
        // Android 12 and later require a mutability flag.
        return PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_IMMUTABLE);
    }

    /**
     * The read grant lets the receiving app open a FileProvider Uri.
     */
    private static Intent getShareIntent(Uri uri, String mimeType) {
        return new Intent(Intent.ACTION_SEND)
                .setType(mimeType)
                .putExtra(Intent.EXTRA_STREAM, uri)
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
    }
}
