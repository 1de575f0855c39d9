/*
 * Stores export quality and aspect ratio in the private export_pref SharedPreferences file, with
 * static fields caching both across instances. Setters write the cache and the file, where apply
 * saves to disk asynchronously. Getters read the file only while the cache is unset, and clear
 * resets both.
 */
package sts.aarusoftwords.introvideomakerforyoutubethreedtextanimation.helpers;

import android.content.Context;
import android.content.SharedPreferences;

public class ExportPreferencesHelper {
    private SharedPreferences sharedPref;
    public static final String PREFERENCE_KEY = "export_pref";
    public static final String QUALITY_KEY = "export_quality";
    public static final String ASPECT_RATIO_KEY = "export_aspect_ratio";
    /**
     * Static cache shared by all instances. A quality of 0 or a null aspect ratio means it has not
     * been loaded yet.
     */
    private static int quality;
    private static String aspectRatio;

    public ExportPreferencesHelper(Context context) {
        sharedPref = context.getSharedPreferences(
                PREFERENCE_KEY, Context.MODE_PRIVATE);
    }

    public void setQuality(int quality) {
        ExportPreferencesHelper.quality = quality;
        sharedPref.edit().putInt(QUALITY_KEY, quality).apply();
    }

    public int getQuality() {
        if (quality == 0) {
            // Defaults to 512 when nothing is stored. Since 0 marks the cache unset, a stored 0 is
            // reread from the file on every call.
            quality = sharedPref.getInt(QUALITY_KEY, 512);
        }
        return quality;
    }

    public void setAspectRatio(String aspectRatio) {
        ExportPreferencesHelper.aspectRatio = aspectRatio;
        sharedPref.edit().putString(ASPECT_RATIO_KEY, aspectRatio).apply();
    }

    public String getAspectRatio() {
        if (aspectRatio == null) {
            // Stays null when nothing has been stored.
            aspectRatio = sharedPref.getString(ASPECT_RATIO_KEY, null);
        }
        return aspectRatio;
    }

    public void clear() {
        // Resetting the cache makes the next getters reread the emptied file and fall back to
        // their defaults.
        quality = 0;
        aspectRatio = null;
        sharedPref.edit().clear().apply();
    }
}
