/*
 * Posts export progress and result notifications through one cached NotificationCompat builder
 * shared by all the static methods. getBuilder creates it on first use, registering a
 * low-importance channel on Android O and later. Every later call reuses and changes that builder,
 * so settings from a finished or error notice carry into later notices until cancel() clears the
 * cache. Progress is posted under one id and the result under another. The static exportFor value,
 * set beforehand, decides whether the finished notice opens the video or shares it.
 */
package sts.aarusoftwords.introvideomakerforyoutubethreedtextanimation.notifications;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;

import androidx.annotation.IntDef;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import sts.aarusoftwords.introvideomakerforyoutubethreedtextanimation.R;
import sts.aarusoftwords.introvideomakerforyoutubethreedtextanimation.utils.CommonUtils;
import sts.aarusoftwords.introvideomakerforyoutubethreedtextanimation.utils.ShareUtils;

public class ExportNotification {

    @IntDef({EXPORT_FOR_SAVE, EXPORT_FOR_SHARE})
    @Retention(RetentionPolicy.SOURCE)
    public @interface ExportFor {
    }

    /**
     * Progress updates replace each other under NOTIFICATION_ID. Finished and error notices use
     * FINISHED_NOTIFICATION_ID, so they post as a separate notification rather than replacing the
     * progress one.
     */
    public static final int NOTIFICATION_ID = 8529;
    public static final int FINISHED_NOTIFICATION_ID = 8220;

    public static final int EXPORT_FOR_SAVE = 0;
    public static final int EXPORT_FOR_SHARE = 1;

    /**
     * Read only when the export finishes; any value other than the two constants leaves the
     * finished notice with null text and no new tap action.
     */
    public static  int exportFor = EXPORT_FOR_SAVE;

    private static NotificationCompat.Builder notificationBuilder;




    /**
     * Starts a determinate bar at 0 of 100, replacing the indeterminate bar the builder is created
     * with.
     */
    public static void notifyExportStarted(@NonNull Context context) {
        notifyExportProgress(context, 0);
    }

    public static Notification getNotification(@NonNull Context context){
        return getBuilder(context).getNotification();
    }

    /**
     * Progress is out of 100, so 45 shows the bar 45 percent full. Posting again under the same id
     * updates the existing notification in place.
     */
    public static void notifyExportProgress(@NonNull Context context, int progress) {
        notify(context, NOTIFICATION_ID, getBuilder(context).setProgress(100, progress, false));
    }


    /**
     * Setting progress to 0 of 0 with indeterminate false removes the bar, and auto-cancel
     * dismisses the notice when it is tapped.
     */
    public static void notifyExportFinished(@NonNull Context context, @NonNull Uri exportedVideoUri, @Nullable String extraData) {
        NotificationCompat.Builder builder = getBuilder(context)
                .setProgress(0, 0, false)
                .setAutoCancel(true);
        updateBuilderForSharing(context, builder, exportedVideoUri, extraData);

        notify(context, FINISHED_NOTIFICATION_ID, builder);
    }


    /**
     * Reuses the shared builder, so the title, icon and previous content intent stay and only the
     * text, ticker and bar change.
     */
    public static void notifyExportError(@NonNull Context context) {
        String errorMessage = context.getResources().getString(R.string.notif_export_failed);
        notify(context, FINISHED_NOTIFICATION_ID, getBuilder(context)
                .setContentText(errorMessage)
                .setProgress(0, 0, false)
                .setAutoCancel(true)
                .setTicker(errorMessage));
    }

    /**
     * Chooses text and tap action from exportFor. The tap action is set only when the share
     * utility returns one; otherwise the builder keeps its earlier intent.
     */
    private static void updateBuilderForSharing(@NonNull Context context,
                                                @NonNull NotificationCompat.Builder builder,
                                                @NonNull Uri exportedVideoUri,
                                                @Nullable String extraData) {
        Resources resources = context.getResources();
        PendingIntent intent = null;
        String contentText = null;
        switch (exportFor) {
            case EXPORT_FOR_SHARE:
                contentText = resources.getString(R.string.notif_export_finished_share);
                intent = ShareUtils.getSharePendingIntent(context, exportedVideoUri, extraData,
                        resources.getString(R.string.share_legend));
                break;
            case EXPORT_FOR_SAVE:
                contentText = resources.getString(R.string.notif_export_finished_view);
                intent = ShareUtils.getViewPendingIntent(context, exportedVideoUri, extraData);
        }
        if (intent != null) {
            builder.setContentIntent(intent);
        }
        builder.setContentText(contentText)
                .setTicker(contentText);
    }

    @SuppressLint("WrongConstant")
    private static void notify(@NonNull Context context, int id, NotificationCompat.Builder builder) {
        NotificationManager notificationManager = (NotificationManager)
                context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify(id, builder.getNotification());
    }

    /**
     * Created once and cached, so the context passed on that first call supplies the title, color
     * and open-app intent used from then on.
     */
    @SuppressLint("WrongConstant")
    private static NotificationCompat.Builder getBuilder(@NonNull Context context) {
        if (notificationBuilder == null) {
            Resources resources = context.getResources();
            // Notification channels exist only from Android O. The same channel id string is
            // passed to the builder below, so the notices post on this channel.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                //creating a notification channel
                String CHANNEL_ID = "com.example.simpleapp";
                String CHANNEL_NAME = "My Background Service";
               NotificationChannel notificationChannel = new NotificationChannel(CHANNEL_ID, CHANNEL_NAME,NotificationManager.IMPORTANCE_LOW);
                notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
                notificationChannel.setLightColor(Color.BLUE);
                NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                notificationManager.createNotificationChannel(notificationChannel);
            }

            String title = resources.getString(R.string.notif_export_title);
            // Starts with an indeterminate bar and auto-cancel off, so the in-progress notice
            // stays until it is replaced or cancelled.
            notificationBuilder =
                    new NotificationCompat.Builder(context,"com.example.simpleapp")
                            .setContentTitle(title)
                            .setContentText(resources.getString(R.string.notif_export_progress))
                            .setSmallIcon(R.drawable.ic_stat_l)
                            .setProgress(0, 0, true)
                            .setAutoCancel(false)
                            .setColor(ContextCompat.getColor(context, R.color.style_color_primary))
                            .setContentIntent(CommonUtils.getOpenAppPendingIntent(context));
        }
        return notificationBuilder;
    }

    /**
     * Removes the notification with the given id and drops the cached builder, so the next notice
     * is built from fresh defaults; cancelling either id clears the cache.
     */
    @SuppressLint("WrongConstant")
    public static void cancel(@NonNull Context context, int id) {
        NotificationManager notificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancel(id);
        notificationBuilder = null;
    }
}
