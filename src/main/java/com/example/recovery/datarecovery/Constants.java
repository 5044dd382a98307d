package com.example.recovery.datarecovery;

public class Constants {
    public static final boolean IsShowAd = true;

    public static final float totalPointBalance = 300;
    public static final String APPID = "YOUR_GDT_APP_ID";
    public static final String SettingBanner = "YOUR_SETTING_BANNER_POS_ID";
    public static final String CONTENT_AD_POS_ID = "YOUR_CONTENT_AD_POS_ID";
    public static final String RecoveryBanner = "YOUR_RECOVERY_BANNER_POS_ID";
    public static final String NativeVideoPosID = "YOUR_NATIVE_VIDEO_POS_ID";
    public static final String InterteristalPosID = "YOUR_INTERSTITIAL_POS_ID";
    public static final String NativeExpressPosID = "YOUR_NATIVE_EXPRESS_POS_ID";
    public static final String NativePosID = "YOUR_NATIVE_POS_ID";
    public static final String BannerPosID = "YOUR_BANNER_POS_ID";
    public static final String SplashPosID = "YOUR_SPLASH_POS_ID";
}
