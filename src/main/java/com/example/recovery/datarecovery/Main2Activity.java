/*
 * Home menu with three buttons on a RelativeLayout that rotates in 120-degree steps to bring a
 * tapped button into focus, then opens the recovery, history or about screen for it.
 * currentFocusButton is the shared state: each click handler compares it with the other two
 * buttons to pick a clockwise or anticlockwise turn, or opens the screen right away when the
 * tapped button already has focus. At creation the activity also checks runtime permissions
 * through PermissionHelper and initialises AdManager once they are granted, or at once before API
 * 23.
 */
package com.example.recovery.datarecovery;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import vc.se.ae.AdManager;

public class Main2Activity extends AppCompatActivity {
    private Context mContext;
    private final String TAG = "Main2Activity";
    /**
     * 记录权限管理
     */
    private PermissionHelper mPermissionHelper;

    /**
     * Starts as recoveryButton (set in findView) and is reassigned by the rotate methods before
     * their animations finish.
     */
    Button currentFocusButton;//当前选中button
    Button recoveryButton, historyButton, aboutButton;
    RelativeLayout relativeLayout;

    private ObjectAnimator clockWiseAnimator, clockWiseAnimatorAbout, clockWiseAnimatorRecovery, clockWiseAnimatorHistory,
            antiClockWiseAnimator, antiClockWiseAnimatorRecovery, antiClockWiseAnimatorHistory, antiClockWiseAnimatorAbout;
    private static final double pi = 3.14159265358979323;
    /**
     * Length in milliseconds of every rotation, shared by the layout and button animators so all
     * four finish together.
     */
    private long animDuration = 500;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main2);
        mContext = this;
        findView();
        setClick();
        // Called last because runApp may run at once and needs mContext, which is set above.
        initPermession();
    }

    private void findView(){
        recoveryButton = findViewById(R.id.dataRecovery);
        historyButton = findViewById(R.id.dataHistory);
        aboutButton = findViewById(R.id.dataAbout);
        currentFocusButton = recoveryButton;
        relativeLayout = findViewById(R.id.relativeLayout);
    }

    private void setClick(){
        recoveryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger.log("click", "recovery");
                // Clockwise order is recovery, history, about, then back to recovery;
                // anticlockwise goes the other way. Tapping recovery while history has focus is
                // one step back, so anticlockwise; from about it is one step forward, so
                // clockwise.
                if(currentFocusButton.equals(historyButton)) {
                    rotateAntiClockWise(recoveryButton);
                }else if(currentFocusButton.equals(aboutButton)){
                    rotateClockWise(recoveryButton);
                }else {
                    startRecoveryActivity();
                }
            }
        });

        historyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger.log("click", "history");
                // From recovery, history is the next step clockwise; from about it is one step
                // back, so anticlockwise.
                if(currentFocusButton.equals(recoveryButton)) {
                    rotateClockWise(historyButton);
                }else if (currentFocusButton.equals(aboutButton)){
                    rotateAntiClockWise(historyButton);
                }else {
                    startHistoryActivity();
                }
            }
        });

        aboutButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger.log("click", "about");
                // From history, about is the next step clockwise; from recovery it is one step
                // back, so anticlockwise.
                if(currentFocusButton.equals(historyButton)){
                    rotateClockWise(aboutButton);
                }else if(currentFocusButton.equals(recoveryButton)){
                    rotateAntiClockWise(aboutButton);
                }else{
                    startAboutActivity();
                }
            }
        });
    }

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
            // Runtime permissions only exist from API 23 (M), so older systems go straight to
            // runApp.
            Log.d(TAG, "The api level of system is lower than 23, so run app logic directly.");
            runApp();
        } else if (mPermissionHelper.isAllRequestedPermissionGranted()) {
            Log.d(TAG, "All of requested permissions has been granted, so run app logic directly.");
            runApp();
        } else {
            // With something still missing, runApp is left to the listener registered above
            // instead of being called here.
            Log.i(TAG, "Some of requested permissions hasn't been granted, so apply permissions first.");
            //如果权限没有授予，就去提示用户请求
            mPermissionHelper.applyPermissions();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the system's answer to the helper so it can process the permission request it
        // started.
        mPermissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    private void runApp() {
        // Initialises the ad SDK with the app id and secret; reached from any of the three paths
        // in initPermession.
        AdManager.getInstance(mContext).init("YOUR_APP_ID", "YOUR_APP_SECRET", false);
    }


    private void startRecoveryActivity(){
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
    }

    private void startAboutActivity(){
        Intent intent = new Intent(this, AboutActivity.class);
        startActivity(intent);
    }

    private void startHistoryActivity(){
        Intent intent = new Intent(this, HistoryActivity.class);
        startActivity(intent);
    }

    /**
     * 顺时针旋转
     */
    private void rotateClockWise(Button button){
        // Every rotation here animates all three buttons between the same two angles, so the old
        // focus button's rotation stands for all of them.
        float buttonFrom = currentFocusButton.getRotation();
        // Buttons turn opposite to the layout so their content stays upright: from 0, the layout
        // goes to 120 while each button goes to -120, netting 0 on screen.
        float buttonTo = buttonFrom - 120;
        float layoutFrom = relativeLayout.getRotation();
        float layoutTo = layoutFrom + 120;
        // Focus moves before the animation so the end listener opens the screen of the newly
        // tapped button.
        currentFocusButton = button;
        clockWiseAnimator = ObjectAnimator.ofFloat(relativeLayout, "rotation", layoutFrom, layoutTo).setDuration(animDuration);
        clockWiseAnimatorRecovery = ObjectAnimator.ofFloat(recoveryButton, "rotation", buttonFrom, buttonTo).setDuration(animDuration);
        clockWiseAnimatorAbout = ObjectAnimator.ofFloat(aboutButton, "rotation", buttonFrom, buttonTo).setDuration(animDuration);
        clockWiseAnimatorHistory = ObjectAnimator.ofFloat(historyButton, "rotation", buttonFrom, buttonTo).setDuration(animDuration);

        clockWiseAnimator.start();
        clockWiseAnimatorRecovery.start();
        clockWiseAnimatorHistory.start();
        clockWiseAnimatorAbout.start();

        // Attached after start() yet still receives the end, which arrives on a later frame; only
        // the layout animator gets a listener since all four share animDuration.
        clockWiseAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Reference comparison works because currentFocusButton only ever holds one of the
                // three button fields.
                if(currentFocusButton == historyButton) {
                    startHistoryActivity();
                }else if(currentFocusButton == recoveryButton){
                    startRecoveryActivity();
                }else{
                    startAboutActivity();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    /**
     * 逆时针旋转
     */
    private void rotateAntiClockWise(Button button){
        // Focus is set first here; the rotation read next is still the shared button angle, as all
        // three were last animated to the same value.
        currentFocusButton = button;
        float buttonFrom = currentFocusButton.getRotation();
        float buttonTo = buttonFrom + 120;
        float layoutFrom = relativeLayout.getRotation();
        // Mirror of the clockwise case: from 0 the layout goes to -120 and the buttons to 120.
        float layoutTo = layoutFrom - 120;
        antiClockWiseAnimator = ObjectAnimator.ofFloat(relativeLayout, "rotation", layoutFrom, layoutTo).setDuration(animDuration);
        antiClockWiseAnimatorRecovery = ObjectAnimator.ofFloat(recoveryButton, "rotation", buttonFrom, buttonTo).setDuration(animDuration);
        antiClockWiseAnimatorHistory = ObjectAnimator.ofFloat(historyButton, "rotation", buttonFrom, buttonTo).setDuration(animDuration);
        antiClockWiseAnimatorAbout = ObjectAnimator.ofFloat(aboutButton, "rotation", buttonFrom, buttonTo).setDuration(animDuration);

        antiClockWiseAnimator.start();
        antiClockWiseAnimatorRecovery.start();
        antiClockWiseAnimatorHistory.start();
        antiClockWiseAnimatorAbout.start();

        // Same end handling as the clockwise listener: opens the screen of the focus button chosen
        // by the click.
        antiClockWiseAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if(currentFocusButton == historyButton){
                    startHistoryActivity();
                }else if(currentFocusButton == recoveryButton){
                    startRecoveryActivity();
                }else{
                    startAboutActivity();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }
}
