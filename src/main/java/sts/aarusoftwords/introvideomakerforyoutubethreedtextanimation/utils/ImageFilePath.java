package sts.aarusoftwords.introvideomakerforyoutubethreedtextanimation.utils;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

public class ImageFilePath {

    /**
     * The file path behind a file: or content: Uri. A content Uri of another provider that has
     * no data column, such as a document, is copied into the cache, and the copy's path is
     * returned. Returns null when the content cannot be read.
     */
    public static String getPath(Context context, Uri uri) {
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        if ((context.getPackageName() + ".provider").equals(uri.getAuthority())) {
            // The first segment names a root of res/xml/provider_paths.xml.
            List<String> segments = uri.getPathSegments();
            File root = "cache".equals(segments.get(0)) ? context.getCacheDir() : Environment.getExternalStorageDirectory();
            return new File(root, TextUtils.join(File.separator, segments.subList(1, segments.size()))).getAbsolutePath();
        }
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                int column = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
                if (column >= 0 && cursor.getString(column) != null) {
                    return cursor.getString(column);
                }
            }
        }
        File copy = new File(context.getCacheDir(), FileUtils.getDateStringForFileName() + "_" + uri.getLastPathSegment());
        try (InputStream in = context.getContentResolver().openInputStream(uri); OutputStream out = new FileOutputStream(copy)) {
            byte[] buffer = new byte[8192];
            int length;
            while ((length = in.read(buffer)) > 0) {
                out.write(buffer, 0, length);
            }
        } catch (Exception e) {
            return null;
        }
        return copy.getAbsolutePath();
    }
}
