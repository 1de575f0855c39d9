package sts.aarusoftwords.introvideomakerforyoutubethreedtextanimation.utils;

import android.content.Context;
import android.net.Uri;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class FileUtils {

    public static void deleteRecursive(File fileOrDirectory) {
        File[] children = fileOrDirectory.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteRecursive(child);
            }
        }
        fileOrDirectory.delete();
    }

    /**
     * Makes the folder and any missing parents, and returns its path.
     */
    public static String getDirectory(String path) {
        File directory = new File(path);
        directory.mkdirs();
        return directory.getAbsolutePath();
    }

    /**
     * Milliseconds are included, so two exports in the same second still get different names.
     */
    public static String getDateStringForFileName() {
        return new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.US).format(new Date());
    }

    /**
     * A file Uri in the app cache for a file that does not exist yet, such as the crop's output.
     */
    public static Uri getRandomCachedFile(Context context) {
        return Uri.fromFile(new File(context.getCacheDir(), "crop_" + getDateStringForFileName() + ".jpg"));
    }
}
