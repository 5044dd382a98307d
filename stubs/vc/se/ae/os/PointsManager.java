package vc.se.ae.os;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the points wall's balance. Unpaid: the balance, kept in the app's shared
 * preferences, starts at 0, and only a test's own call to awardPoints adds to it.
 */
public class PointsManager {
    private static PointsManager instance;
    private final Context context;
    private final List<PointsEarnNotify> notifies = new ArrayList<>();

    private PointsManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized PointsManager getInstance(Context context) {
        if (instance == null || instance.context != context.getApplicationContext())
            instance = new PointsManager(context);
        return instance;
    }

    private SharedPreferences preferences() {
        return context.getSharedPreferences("vc.se.ae.points", Context.MODE_PRIVATE);
    }

    public float queryPoints() {
        return preferences().getFloat("balance", 0);
    }

    public boolean spendPoints(float points) {
        float balance = queryPoints();
        if (points > balance)
            return false;
        preferences().edit().putFloat("balance", balance - points).commit();
        return true;
    }

    public void registerPointsEarnNotify(PointsEarnNotify notify) {
        notifies.add(notify);
    }

    public void unregisterPointsEarnNotify(PointsEarnNotify notify) {
        notifies.remove(notify);
    }

    /** For tests only: adds one order of points and tells every registered notifier. */
    public void awardPoints(float points) {
        preferences().edit().putFloat("balance", queryPoints() + points).commit();
        EarnPointsOrderList orders = new EarnPointsOrderList();
        orders.add(points);
        for (PointsEarnNotify notify : notifies)
            notify.onPointEarn(context, orders);
    }
}
