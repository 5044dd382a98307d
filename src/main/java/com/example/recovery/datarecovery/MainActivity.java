/*
 * Full-screen menu of six recovery categories plus an about button. An asynchronous online config
 * lookup for the key in mykey decides which screen the categories open: SearchActivity when the
 * value is "true", RecoveryActivity for any other value, and nothing when the lookup fails. That
 * choice is kept in the shared intent field. Each category click adds its own Data.RecoveryFrom
 * value to that intent and starts it; while the intent is still null, the click repeats the lookup
 * and asks the user to check the network. The class also holds a permission check that initialises
 * AdManager and an interstitial ad request that shows a slideable spot once loaded.
 */
package com.example.recovery.datarecovery;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.Toast;

import vc.se.ae.AdManager;
import vc.se.ae.nm.sp.SpotListener;
import vc.se.ae.nm.sp.SpotManager;
import vc.se.ae.nm.sp.SpotRequestListener;
import vc.se.ae.onlineconfig.OnlineConfigCallBack;

public class MainActivity extends AppCompatActivity{
    private String TAG = "MainActivity";

    private Context mContext;

    private Button recoveryVideo, recoveryMusic, recoveryDocument, recoveryImage, recoveryRar, recoveryApk, about;

    /**
     * Null until the config callback arrives, and again after a failed lookup; one instance is
     * reused by all six category buttons.
     */
    private Intent intent;
    private String mykey= "IsCheck";
    private SpotManager spotManager;

    /**
     * 记录权限管理
     */
    private PermissionHelper mPermissionHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //全屏显示
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The title removal above must come before setContentView, or requestWindowFeature throws;
        // this flag then hides the status bar.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_main);
        mContext = this;
        findView();
        setClick();

        // The answer arrives later, so a click before the callback still sees intent as null and
        // falls into showToast.
        AdManager.getInstance(mContext).asyncGetOnlineConfig(mykey, new OnlineConfigCallBack() {
            @Override
            public void onGetOnlineConfigSuccessful(String key, String value) {
                Logger.log("获取在线参数", "成功"+value);
                if(value.equals("true")){
                    intent = new Intent(MainActivity.this, SearchActivity.class);
                }else{
                    intent = new Intent(MainActivity.this, RecoveryActivity.class);
                }
            }

            @Override
            public void onGetOnlineConfigFailed(String key) {
                Logger.log("获取在线参数", "失败");
                // Clearing intent sends every category click through showToast until a later
                // lookup succeeds.
                intent = null;
            }
        });
    }

    /**
     * Retries the same lookup as onCreate so a later click can succeed, and shows the network
     * toast at once without waiting for the answer.
     */
    private void showToast(){
        AdManager.getInstance(mContext).asyncGetOnlineConfig(mykey, new OnlineConfigCallBack() {
            @Override
            public void onGetOnlineConfigSuccessful(String key, String value) {
                Logger.log("获取在线参数", "成功"+value);
                if(value.equals("true")){
                    intent = new Intent(MainActivity.this, SearchActivity.class);
                }else{
                    intent = new Intent(MainActivity.this, RecoveryActivity.class);
                }
            }

            @Override
            public void onGetOnlineConfigFailed(String key) {
                Logger.log("获取在线参数", "失败");
                intent = null;
            }
        });
        Toast.makeText(mContext, "请检查网络连接", Toast.LENGTH_LONG).show();
    }

    private void setClick(){
        recoveryVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Null means no answer yet or a failed lookup; this click only triggers a retry,
                // and the user must tap again once it succeeds.
                if(intent == null)
                    showToast();
                else {
                    // putExtra on the shared intent replaces the previous Data.RecoveryFrom value,
                    // so after tapping video then music the target receives only the music value.
                    intent.putExtra(Data.RecoveryFrom, Data.RecoveryFromVideo);
                    startActivity(intent);
                }
            }
        });
        recoveryMusic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(intent == null)
                    showToast();
                else {
                    intent.putExtra(Data.RecoveryFrom, Data.RecoveryFromMusic);
                    startActivity(intent);
                }
            }
        });
        recoveryDocument.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(intent == null)
                    showToast();
                else {
                    intent.putExtra(Data.RecoveryFrom, Data.RecoveryFromDocument);
                    startActivity(intent);
                }
            }
        });
        recoveryImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(intent == null)
                    showToast();
                else {
                    intent.putExtra(Data.RecoveryFrom, Data.RecoveryFromImage);
                    startActivity(intent);
                }
            }
        });
        recoveryRar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(intent == null)
                    showToast();
                else {
                    intent.putExtra(Data.RecoveryFrom, Data.RecoveryFromRar);
                    startActivity(intent);
                }
            }
        });
        recoveryApk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(intent == null)
                    showToast();
                else {
                    intent.putExtra(Data.RecoveryFrom, Data.RecoveryFromApk);
                    startActivity(intent);
                }
            }
        });
        about.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A local Intent shadows the field, leaving the shared category intent untouched.
                Intent intent = new Intent(MainActivity.this, AboutActivity.class);
                startActivity(intent);
            }
        });
    }

    private void findView(){
        recoveryVideo = findViewById(R.id.recoveryVideo);
        recoveryMusic = findViewById(R.id.recoveryMusic);
        recoveryDocument = findViewById(R.id.recoveryDocument);
        recoveryImage = findViewById(R.id.recoveryPhoto);
        recoveryRar = findViewById(R.id.recoveryRar);
        recoveryApk = findViewById(R.id.recoveryApk);
        about = findViewById(R.id.about);
    }

    /**
     * Same permission flow as in Main2Activity: runApp runs at once below API 23 or when
     * everything is granted; otherwise it waits for the listener after applyPermissions.
     */
    private void initPermession() {
        /*
         * 实例化PermissionHelper
         */
        mPermissionHelper = new PermissionHelper(this);

        /*
         * 设置OnApplyPermissionListener监听，以获知已申请权限已经被授权的事件。
         */
        mPermissionHelper.setOnApplyPermissionListener(new PermissionHelper.OnApplyPermissionListener() {
            @Override
            public void onAfterApplyAllPermission() {
                Log.i(TAG, "All of requested permissions has been granted, so run app logic.");
                runApp();
            }
        });

        /* 检测是否所有的权限都已经授权，如果是，执行某某操作。
         */
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            Log.d(TAG, "The api level of system is lower than 23, so run app logic directly.");
            runApp();
        } else if (mPermissionHelper.isAllRequestedPermissionGranted()) {
            Log.d(TAG, "All of requested permissions has been granted, so run app logic directly.");
            runApp();
        } else {
            Log.i(TAG, "Some of requested permissions hasn't been granted, so apply permissions first.");
            //如果权限没有授予，就去提示用户请求
            mPermissionHelper.applyPermissions();
        }
    }

    private void runApp() {
        AdManager.getInstance(mContext).init("YOUR_APP_ID", "YOUR_APP_SECRET", false);
    }

     private void addInsertAd() {
        // 配置插屏
        spotManager = SpotManager.getInstance(mContext);
        spotManager.setImageType(2);
        spotManager.setAnimationType(3);
        // 展示前先请求插屏广告
        spotManager.requestSpot(new SpotRequestListener() {
            @Override
            public void onRequestSuccess() {
                // Showing is tried only after the request reports success; a failed request
                // reaches the empty onRequestFailed and nothing is shown.
                spotManager.showSlideableSpot(mContext, new SpotListener() {
                    @Override
                    public void onShowSuccess() {
                        Logger.log("广告", "展示成功");
                    }

                    @Override
                    public void onShowFailed(int errorCode) {
                        // The error code only picks the log text: 0 network error, 1 no ad
                        // available, 2 resources not ready, 3 shown too often, 4 spot must be
                        // visible, and any other value a generic try-later message.
                        switch (errorCode) {
                            case 0:
                                Logger.log("有米", "网络异常");
                                break;
                            case 1:
                                Logger.log("有米", "暂无插屏广告");
                                break;
                            case 2:
                                Logger.log("有米", "插屏资源还没准备好");
                                break;
                            case 3:
                                Logger.log("有米", "请勿频繁展示");
                                break;
                            case 4:
                                Logger.log("有米", "请设置插屏为可见状态");
                                break;
                            default:
                                Logger.log("有米", "请稍后再试");
                                break;
                        }
                    }

                    @Override
                    public void onSpotClosed() {
                    }

                    @Override
                    public void onSpotClicked(boolean clicked) {
                    }

                });
            }
            @Override
            public void onRequestFailed(int i){}
        });
    }

    @Override
    protected void onDestroy(){
        super.onDestroy();
    }
}
