/*
 * Requests whichever entries of RecoveryActivity.permissionArray are still denied. When a result
 * carrying this class's request code arrives and every entry is granted, it calls the listener.
 * The caller sets the listener, calls applyPermissions, and forwards its activity's
 * onRequestPermissionsResult here.
 */
package com.example.recovery.datarecovery;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks for the permissions of RecoveryActivity.permissionArray and tells the listener once all of
 * them are granted.
 */
public class PermissionHelper {
    /**
     * Tags the request, so results that arrive with any other code are ignored.
     */
    private static final int REQUEST_CODE = 1;

    private Activity mActivity;
    private OnApplyPermissionListener mOnApplyPermissionListener;

    public interface OnApplyPermissionListener {
        void onAfterApplyAllPermission();
    }

    public PermissionHelper(Activity activity) {
        mActivity = activity;
    }

    public void setOnApplyPermissionListener(OnApplyPermissionListener onApplyPermissionListener) {
        mOnApplyPermissionListener = onApplyPermissionListener;
    }

    /**
     * Checks the live permission state each time instead of reading a stored result.
     */
    public boolean isAllRequestedPermissionGranted() {
        return getDeniedPermissions().isEmpty();
    }

    /**
     * 申请尚未授予的权限
     */
    public void applyPermissions() {
        // Only the permissions that are still denied are requested, in array order.
        ActivityCompat.requestPermissions(mActivity, getDeniedPermissions().toArray(new String[0]), REQUEST_CODE);
    }

    /**
     * 处理权限申请的结果，全部授予时通知监听者
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // grantResults is never read; the grant is checked again live. A partial grant, another
        // request code or an unset listener leads to no callback.
        if (requestCode == REQUEST_CODE && mOnApplyPermissionListener != null && isAllRequestedPermissionGranted())
            mOnApplyPermissionListener.onAfterApplyAllPermission();
    }

    private List<String> getDeniedPermissions() {
        List<String> denied = new ArrayList<>();
        // Keeps the array order, so the request lists permissions in the same order as
        // permissionArray.
        for (String permission : RecoveryActivity.permissionArray) {
            if (ContextCompat.checkSelfPermission(mActivity, permission) != PackageManager.PERMISSION_GRANTED)
                denied.add(permission);
        }
        return denied;
    }
}
