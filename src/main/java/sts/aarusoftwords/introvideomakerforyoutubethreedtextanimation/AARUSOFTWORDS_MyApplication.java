/*
 * Application class whose startup deletes a temp directory under the external config path on a
 * background thread. It also has routines that record native library locations in the internal
 * files folder in public static fields, copy each library out of the APK assets, and mark it
 * executable. initSXLibrary sets every path and then calls loadFile once per library, and loadFile
 * uses inputStreamToFile for the copy.
 */
package sts.aarusoftwords.introvideomakerforyoutubethreedtextanimation;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import nl.bravobit.ffmpeg.CpuArch;
import nl.bravobit.ffmpeg.CpuArchHelper;

import sts.aarusoftwords.introvideomakerforyoutubethreedtextanimation.utils.FileUtils;

public class AARUSOFTWORDS_MyApplication extends Application {

    private static final String TAG = "APPLICATIONCLASS";
    Context context;
    /**
     * Absolute paths under getFilesDir(), filled in by initSXLibrary; they stay null until it
     * runs.
     */
    public static String sxLibPath;
    public static String fribidiPath;
    public static String libavcodec;
    public static String libavdevice;
    public static String libavfilter;
    public static String libavformat;
    public static String libavutil;
    public static String libswresample;
    public static String libswscale;
    public static String libucrop;
    @Override
    public void onCreate() {
        super.onCreate();
        // Kept so the helper methods can reach the assets and the files folder.
        context = this;
        removeLegacyCache();
    }


    private void removeLegacyCache() {
        // The recursive delete runs on its own thread so application startup does not wait for it.
        new Thread(new Runnable() {
            @Override
            public void run() {
                FileUtils.deleteRecursive(new File(AARUSOFTWORDS_LegendConfig.EXTERNAL_DIRECTORY_PATH + File.separator + "temp"));
            }
        }).start();
    }

    private void initSXLibrary() {
        File files = context.getFilesDir();
        fribidiPath = files.getAbsolutePath() + "/libfribidi.so";
        sxLibPath = files.getAbsolutePath() + "/libsx-jni.so";
        libavcodec = files.getAbsolutePath() + "/libavcodec.so";
        libavdevice = files.getAbsolutePath() + "/libavdevice.so";
        libavfilter = files.getAbsolutePath() + "/libavfilter.so";
        libavformat = files.getAbsolutePath() + "/libavformat.so";
        libavutil = files.getAbsolutePath() + "/libavutil.so";
        libswresample = files.getAbsolutePath() + "/libswresample.so";
        libswscale = files.getAbsolutePath() + "/libswscale.so";
        libucrop = files.getAbsolutePath() + "/libucrop.so";

        // Each loadFile call is independent, so one failed copy or chmod does not stop the others.
        loadFile("libsx-jni.so");
        loadFile("libfribidi.so");
        loadFile("libavcodec.so");
        loadFile("libavdevice.so");
        loadFile("libavfilter.so");
        loadFile("libavformat.so");
        loadFile("libavutil.so");
        loadFile("libswresample.so");
        loadFile("libswscale.so");
        loadFile("libucrop.so");

        Log.d(TAG, "ffmpeg is ready!");
    }

    void loadFile(String name) {

        // On an unsupported CPU nothing is copied or changed.
        CpuArch cpuArch = CpuArchHelper.getCpuArch();
        Log.i(TAG, "cpuArch: " + cpuArch.name());
        if (cpuArch == CpuArch.NONE) {
            Log.e(TAG, "arch not supported");
            return;
        }

        File filesDirectory = context.getFilesDir();
        File file = new File(filesDirectory, name);

        // An existing file is kept as it is; only missing ones are copied from the asset with the
        // same name.
        if (!file.exists()) {
            Log.d(TAG, "file does not exist, creating it...");
            try {
                if (!inputStreamToFile(context.getAssets().open(name), file)) {
                    return;
                }
                Log.d(TAG, "successfully wrote ffmpeg file!");
            } catch (IOException e) {
                Log.e(TAG, "error while opening assets", e);
                return;
            }
        }

        if (!file.canExecute()) {
            try {
                try {
                    // waitFor blocks until chmod exits, so the canExecute check below sees its
                    // effect.
                    Runtime.getRuntime().exec("chmod -R 777 " + file.getAbsolutePath()).waitFor();
                    Log.i(TAG, "loadFile: executable " + file.getName());
                } catch (InterruptedException e) {
                    Log.e(TAG, "interrupted exception", e);
                    return;
                } catch (IOException e) {
                    Log.e(TAG, "io exception", e);
                    return;
                }

                // If chmod did not take effect, File.setExecutable is tried as a second route.
                if (!file.canExecute()) {
                    if (!file.setExecutable(true)) {
                        Log.e(TAG, "unable to make executable " + file.getName());
                        return;
                    }
                }
                Log.i(TAG, "loadFile: exectuable done " + file.getName());

            } catch (SecurityException e) {
                Log.e(TAG, "security exception " + file.getName(), e);
                return;
            }
        }
    }

    static boolean inputStreamToFile(InputStream in, File file) {
        // Try-with-resources closes both streams on success and on failure.
        try (InputStream bufferedIn = new BufferedInputStream(in); OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[1024];
            int length = 0;
            // read returns -1 at end of stream, so a 2500-byte asset is written as 1024, 1024 and
            // 452 bytes.
            while ((length = bufferedIn.read(buffer, 0, buffer.length)) >= 0) {
                out.write(buffer, 0, length);
            }
            out.flush();
            return true;
        } catch (IOException e) {
            Log.e(TAG, "error while writing ff binary file", e);
            // Any IOException while copying yields false, which makes loadFile stop for that file.
            // The partial copy is removed, so the next start copies it again.
            file.delete();
            return false;
        }
    }
}
