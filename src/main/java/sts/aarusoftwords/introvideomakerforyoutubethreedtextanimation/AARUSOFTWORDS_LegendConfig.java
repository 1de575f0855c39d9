/*
 * Builds the storage paths used for saved videos: an "appcache" folder inside the app's internal
 * cache directory, a Video subfolder beneath it, and timestamped file names. The resolved cache
 * folder is memoized in a static field, so the first call creates the directory and later calls
 * reuse the stored path.
 */
package sts.aarusoftwords.introvideomakerforyoutubethreedtextanimation;

import android.content.Context;
import android.os.Environment;

import java.io.File;

import sts.aarusoftwords.introvideomakerforyoutubethreedtextanimation.utils.FileUtils;

public class AARUSOFTWORDS_LegendConfig {
    public static final String FILE_PROVIDER_PATH = "SampleLegendIntroMaker";
    public static final String APP_CACHE_DIR_NAME = "appcache";
    private static String cachePath;
    /**
     * Computed once at class load: the external storage root, then SampleLegendIntroMaker, then
     * Video.
     */
    public static final String EXTERNAL_DIRECTORY_PATH = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + FILE_PROVIDER_PATH + File.separator + "Video";

    public static String getLegendsStorage(Context context) {
        // Gives, for example, <cache>/appcache/SampleLegendIntroMaker/Video/. The trailing
        // separator lets callers append a file name directly.
        return FileUtils.getDirectory(AARUSOFTWORDS_LegendConfig.getAppCache(context, true) + File.separator + AARUSOFTWORDS_LegendConfig.FILE_PROVIDER_PATH + File.separator + "Video") + File.separator;
    }

    public static String getLegendUniqueName() {
        // "Video" is prefixed to the date string from FileUtils, so names differ only by
        // timestamp.
        return "Video"+FileUtils.getDateStringForFileName();
    }

    /* generate app folder*/
    public static String getAppCache(Context context) {
        return getAppCache(context, false);
    }

    public static String getAppCache(Context context, boolean onSdCard) {
        Context appContext = context.getApplicationContext();
        // After the first resolution, the cached path is returned whatever context is passed.
        if (cachePath == null) {
            File f = new File(retrieveInternalCachePath(appContext), APP_CACHE_DIR_NAME);
            if (!f.exists())
                f.mkdirs();

            cachePath = f.getAbsolutePath();
        }
        return cachePath;
    }

    private static String retrieveInternalCachePath(Context context) {
        return context.getCacheDir().getAbsolutePath();
    }


    /**
     * Falls back to EXTERNAL_DIRECTORY_PATH when getExternalCacheDir returns null, such as when
     * shared storage is unavailable.
     */
    private static String retrieveExternalCachePath(Context context) {
        File externalCacheDir = context.getExternalCacheDir();
        if (externalCacheDir != null) {
            return externalCacheDir.getAbsolutePath();
        }
        return EXTERNAL_DIRECTORY_PATH;
    }

}
