package com.example.recovery.datarecovery;

import android.util.Log;

public class Logger {

    private static final boolean isOpenLog = false;

    public static void log(String tag, String msg) {

        if (isOpenLog)
            Log.e(tag, msg);

    }

}
