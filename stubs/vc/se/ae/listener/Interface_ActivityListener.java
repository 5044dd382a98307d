package vc.se.ae.listener;

import android.content.Context;

/** Stand-in for the ad SDK's listener told when the offers wall closes. */
public interface Interface_ActivityListener {
    void onActivityDestroy(Context context);
}
