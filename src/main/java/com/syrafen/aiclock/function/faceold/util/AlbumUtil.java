/*
 * Covers both steps of picking a picture: openAlbum launches the system picker under a request
 * code, and getSelectPicFromAlbum turns the Intent handed back to onActivityResult into a file
 * path. The caller checks the same request code in onActivityResult and passes the second method a
 * non-null data Intent.
 */
package com.syrafen.aiclock.function.faceold.util;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * 相册工具类
 */
public class AlbumUtil {

    /**
     * 打开系统相册选择一张图片，结果回到 activity 的 onActivityResult(requestCode)
     */
    public static void openAlbum(Activity activity, int requestCode) {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * 取得相册返回图片的本地路径。A file Uri gives its path; a content Uri is looked up in its
     * DATA column. Returns null when the result holds no picture or no path is known.
     */
    public static String getSelectPicFromAlbum(Activity activity, Intent data) {
        // data itself must not be null, because getData is called on it without a check.
        Uri uri = data.getData();
        if (uri == null) {
            return null;
        }
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        String path = null;
        Cursor cursor = activity.getContentResolver().query(uri,
                new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                path = cursor.getString(0);
            }
            // Closed whether or not a row was found; a cursor with no rows leaves path null.
            cursor.close();
        }
        return path;
    }
}
