/*
 * Delivers image results to one Listener on the thread whose Looper created the Handler. The
 * listener is held through a WeakReference, so a collected listener is skipped, not kept alive.
 * Each notify method posts a Runnable that reads the reference when it runs.
 */
package sts.aarusoftwords.introvideomakerforyoutubethreedtextanimation.helpers;

import android.graphics.Bitmap;
import android.os.Handler;

import java.io.File;
import java.lang.ref.WeakReference;

public class DownloadImageHelper {

    private final Handler handler = new Handler();
    public WeakReference<Listener> weakListener;

    public void registerListener(Listener listener) {
        // Replaces any earlier listener; only the newest registered one receives later results.
        weakListener = new WeakReference<>(listener);
    }

    public void clearListener() {
        weakListener.clear();
    }

    private void notifySuccess(final File file) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                Listener listener = weakListener.get();
                if (listener != null) {
                    listener.onDLImageSuccess(file);
                }
            }
        });
    }

    public void saveBitmapOnDisk(Bitmap bitmap, String name, String path) {
    }

    public void notifyError(final String error) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                Listener listener = weakListener.get();
                if (listener != null) {
                    listener.onDLImageError(error);
                }
            }
        });
    }

    public interface Listener {
        void onDLImageSuccess(File imageFile);

        void onDLImageError(String message);
    }
}
