package vc.se.ae.os;

import java.util.ArrayList;

/** Stand-in for the points wall's list of earning orders: the points of each order. */
public class EarnPointsOrderList extends ArrayList<Float> {
}
