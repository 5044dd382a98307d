package vc.se.ae.os;

import android.content.Context;

/** Stand-in for the points wall's notice of points earned. */
public interface PointsEarnNotify {
    void onPointEarn(Context context, EarnPointsOrderList orderList);
}
