/*
 * Every spot request and show fails at once with code 1; setters are ignored.
 */
package vc.se.ae.nm.sp;

import android.content.Context;

/** Stand-in for the ad SDK's interstitial spots: a request finds no ad. */
public class SpotManager {
    private static SpotManager instance;

    public static synchronized SpotManager getInstance(Context context) {
        if (instance == null)
            instance = new SpotManager();
        return instance;
    }

    public void setImageType(int imageType) {
    }

    public void setAnimationType(int animationType) {
    }

    public void requestSpot(SpotRequestListener listener) {
        listener.onRequestFailed(1);
    }

    public void showSlideableSpot(Context context, SpotListener listener) {
        listener.onShowFailed(1);
    }
}
