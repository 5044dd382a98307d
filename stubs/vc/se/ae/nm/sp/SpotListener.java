package vc.se.ae.nm.sp;

/** Stand-in for the ad SDK's spot display listener. */
public interface SpotListener {
    void onShowSuccess();

    void onShowFailed(int errorCode);

    void onSpotClosed();

    void onSpotClicked(boolean clicked);
}
