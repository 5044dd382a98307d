package vc.se.ae.os;

import android.content.Context;

import vc.se.ae.listener.Interface_ActivityListener;

/** Stand-in for the offers wall: there is no wall to show, so it closes at once. */
public class OffersManager {
    private static OffersManager instance;
    private final Context context;

    private OffersManager(Context context) {
        this.context = context;
    }

    public static synchronized OffersManager getInstance(Context context) {
        if (instance == null)
            instance = new OffersManager(context.getApplicationContext());
        return instance;
    }

    public void onAppLaunch() {
    }

    public void onAppExit() {
    }

    public void showOffersWall(Interface_ActivityListener listener) {
        listener.onActivityDestroy(context);
    }
}
