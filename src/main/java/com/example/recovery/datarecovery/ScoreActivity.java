package com.example.recovery.datarecovery;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import vc.se.ae.listener.Interface_ActivityListener;
import vc.se.ae.os.EarnPointsOrderList;
import vc.se.ae.os.OffersManager;
import vc.se.ae.os.PointsEarnNotify;
import vc.se.ae.os.PointsManager;

public class ScoreActivity extends AppCompatActivity implements PointsEarnNotify {
    private Context mContext;
    private float pointsBalance;
    private PointsEarnNotify pointsEarnNotify;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_score);
        mContext =this;
        initAd();
        getIntent();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }


    private void initAd() {
        OffersManager.getInstance(mContext).onAppLaunch();
        OffersManager.getInstance(mContext).showOffersWall(new Interface_ActivityListener() {
            @Override
            public void onActivityDestroy(Context context) {
                finish();
            }
        });
        //获取用户积分
        float pointsBalance = PointsManager.getInstance(mContext).queryPoints();
        Logger.log("积分", "用户积分 " + pointsBalance);


        //注册积分到账通知
        pointsEarnNotify = new PointsEarnNotify() {
            @Override
            public void onPointEarn(Context context, EarnPointsOrderList orderList) {
                Logger.log("积分墙",  "积分到账 " + orderList.size());
            }
        };
        PointsManager.getInstance(mContext).registerPointsEarnNotify(pointsEarnNotify);
    }

    @Override
    public void onPointEarn(Context context, EarnPointsOrderList orderList) {

    }



    @Override
    protected void onDestroy() {
        super.onDestroy();
        OffersManager.getInstance(mContext).onAppExit();
        PointsManager.getInstance(mContext).unregisterPointsEarnNotify(pointsEarnNotify);
    }



}
