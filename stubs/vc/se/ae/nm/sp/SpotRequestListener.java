package vc.se.ae.nm.sp;

/** Stand-in for the ad SDK's spot request listener. */
public interface SpotRequestListener {
    void onRequestSuccess();

    void onRequestFailed(int errorCode);
}
