/*
 * Reads one external media-store table (audio, video or images) into a list of DataInfo, and
 * builds random strings. The three public getters differ only in the table URI they pass to
 * getInfos. getInfos queries that table with the fixed projection and copies each cursor row into
 * a new DataInfo.
 */
package com.example.recovery.datarecovery;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class DataUtil {
    /**
     * The column order fixes the indexes getInfos reads: 0 is the id, 1 the display name and 2 the
     * data path.
     */
    private static final String[] projection = {MediaStore.MediaColumns._ID,
            MediaStore.MediaColumns.DISPLAY_NAME, MediaStore.MediaColumns.DATA};

    /**
     * 生成指定长度的随机字符串，numberFlag 为 true 时只含数字
     */
    public static String createRandom(boolean numberFlag, int length) {
        String chars = numberFlag ? "1234567890" : "1234567890abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ";
        // A new Random is made on each call. A length of zero or less skips the loop and returns
        // an empty string.
        Random random = new Random();
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < length; i++) {
            // nextInt(n) returns 0 to n-1, so every index is in range. For example, length 9 with
            // numberFlag false gives nine characters drawn from the 62-character set.
            builder.append(chars.charAt(random.nextInt(chars.length())));
        }
        return builder.toString();
    }

    public static List<DataInfo> getMp3Infos(Context context) {
        return getInfos(context, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI);
    }

    public static List<DataInfo> getVideoInfos(Context context) {
        return getInfos(context, MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
    }

    public static List<DataInfo> getImagesInfos(Context context) {
        return getInfos(context, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
    }

    private static List<DataInfo> getInfos(Context context, Uri uri) {
        List<DataInfo> infos = new ArrayList<>();
        // There is no selection and no sort order, so every row of the table comes back in the
        // provider's order.
        Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null);
        // A null cursor gives an empty list instead of an error.
        if (cursor == null)
            return infos;
        while (cursor.moveToNext()) {
            DataInfo info = new DataInfo();
            info.id = cursor.getLong(0);
            info.displayName = cursor.getString(1);
            info.path = cursor.getString(2);
            infos.add(info);
        }
        cursor.close();
        return infos;
    }
}
