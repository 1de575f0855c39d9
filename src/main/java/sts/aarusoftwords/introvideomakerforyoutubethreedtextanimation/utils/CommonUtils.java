package sts.aarusoftwords.introvideomakerforyoutubethreedtextanimation.utils;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

public class CommonUtils {

    /**
     * Asks the media scanner to add the file behind the Uri, so gallery apps list it.
     */
    public static void addFileToMediaStore(Context context, Uri uri) {
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(ImageFilePath.getPath(context, uri)))));
    }

    public static PendingIntent getOpenAppPendingIntent(Context context) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        return PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_IMMUTABLE);
    }
}
