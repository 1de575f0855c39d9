/*
 * Builds output names from a time stamp and joins folder, name and extension; it also forwards
 * Uri-to-path lookups to ImageFilePath.
 */
package sts.aarusoftwords.introvideomakerforyoutubethreedtextanimation.utils;

import android.content.Context;
import android.net.Uri;

import java.io.File;

public class AppUtil {

    public static String getRealPath(Context context, Uri uri) {
        return ImageFilePath.getPath(context, uri);
    }

    public static String createVideoNameByTime() {
        return FileUtils.getDateStringForFileName();
    }

    public static String getFullOutputVideoPath(String folder, String name, VideoEncode encode) {
        // Example: folder "out", name "clip" and MP4 give "out/clip.mp4".
        return folder + File.separator + name + encode.getExtension();
    }
}
