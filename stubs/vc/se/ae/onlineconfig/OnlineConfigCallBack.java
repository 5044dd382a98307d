package vc.se.ae.onlineconfig;

/** Stand-in for the ad SDK's online parameter callback. */
public interface OnlineConfigCallBack {
    void onGetOnlineConfigSuccessful(String key, String value);

    void onGetOnlineConfigFailed(String key);
}
