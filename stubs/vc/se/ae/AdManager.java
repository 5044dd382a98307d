package vc.se.ae;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import vc.se.ae.onlineconfig.OnlineConfigCallBack;

/**
 * Stand-in for the ad SDK's AdManager. Online parameters come from the Java system property
 * "onlineconfig." + key; the answer arrives later on the main thread, and a key with no such
 * property fails.
 */
public class AdManager {
    private static AdManager instance;

    public static synchronized AdManager getInstance(Context context) {
        if (instance == null)
            instance = new AdManager();
        return instance;
    }

    public void init(String appId, String appSecret, boolean isTestModel) {
    }

    public void asyncGetOnlineConfig(final String key, final OnlineConfigCallBack callBack) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                String value = System.getProperty("onlineconfig." + key);
                if (value == null)
                    callBack.onGetOnlineConfigFailed(key);
                else
                    callBack.onGetOnlineConfigSuccessful(key, value);
            }
        });
    }
}
