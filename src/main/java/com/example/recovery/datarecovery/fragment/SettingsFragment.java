/*
 * Builds a settings page with three buttons: share opens ScoreActivity, about opens a dialog and
 * contact opens an email chooser. The share button starts hidden; an online setting fetched in the
 * background then decides whether it appears and whether a banner ad is added. Both the contact
 * button and the one inside the dialog lead to contact(), which builds the email intent.
 */
package com.example.recovery.datarecovery.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.example.recovery.datarecovery.Data;
import com.example.recovery.datarecovery.DensityUtil;
import com.example.recovery.datarecovery.Logger;
import com.example.recovery.datarecovery.R;
import com.example.recovery.datarecovery.ScoreActivity;
import com.qq.e.ads.banner.ADSize;
import com.qq.e.ads.banner.AbstractBannerADListener;
import com.qq.e.ads.banner.BannerView;
import com.qq.e.comm.util.AdError;

import vc.se.ae.AdManager;
import vc.se.ae.onlineconfig.OnlineConfigCallBack;

public class SettingsFragment extends Fragment {
    /**
     * Kept as fields because the config callback changes share's visibility after onCreateView has
     * returned.
     */
    Button about;
    Button contact;
    Button share;

    public SettingsFragment() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        final View view = inflater.inflate(R.layout.activity_about, container, false);
        about = view.findViewById(R.id.about);
        contact = view.findViewById(R.id.contact_me);
        share = view.findViewById(R.id.shareButton);

        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), ScoreActivity.class);
                startActivity(intent);
            }
        });


        about.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                createDialog();
            }
        });

        contact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                contact();
            }
        });

        // Hidden before the fetch starts, so the button stays hidden if the answer fails or never
        // arrives.
        share.setVisibility(View.GONE);
        AdManager.getInstance(getContext()).asyncGetOnlineConfig(Data.myPublishKey, new OnlineConfigCallBack() {
            @Override
            public void onGetOnlineConfigSuccessful(String key, String value) {
                Logger.log("获取在线参数", "成功" + value);
                // An answer that arrives after the fragment has left its activity is dropped.
                if (getActivity() == null)
                    return;
                // Only the exact string "true" keeps the button hidden and skips the banner. Any
                // other value shows the button and adds a banner.
                if (value.equals("true")) {
                    share.setVisibility(View.GONE);
                } else {
                    share.setVisibility(View.VISIBLE);
                    addADs(view);
                }
            }

            @Override
            public void onGetOnlineConfigFailed(String key) {
                Logger.log("获取在线参数", "失败");
                share.setVisibility(View.GONE);
            }
        });

        return view;
    }

    /**
     * Adds a banner for this page's placement to bannerContainer_about and starts loading it. The
     * listener only logs the result, and each call appends another banner.
     */
    private void addADs(View view){
        ViewGroup bannerContainer = view.findViewById(R.id.bannerContainer_about);
        BannerView banner = new BannerView(getActivity(), ADSize.BANNER, "YOUR_APP_ID", "YOUR_ABOUT_BANNER_POS_ID");
        // 设置广告轮播时间，单位为s
        banner.setRefresh(30);
        banner.setADListener(new AbstractBannerADListener() {

            @Override
            public void onNoAD(AdError error) {
                Log.i("AD_DEMO", "BannerNoAD，eCode=" + error.getErrorCode());
            }

            @Override
            public void onADReceiv() {
                Log.i("AD_DEMO", "ONBannerReceive");
            }
        });
        bannerContainer.addView(banner);
        banner.loadAD();
    }

    private void contact() {
        String[] email = {"contact@mail.example"};
        // The message/rfc822 type targets mail apps in the chooser. The same address array fills
        // both the recipient and the copy field, and the subject and body are preset.
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("message/rfc822");
        intent.putExtra(Intent.EXTRA_EMAIL, email);   // 收件人
        intent.putExtra(Intent.EXTRA_CC, email);  // 抄送
        intent.putExtra(Intent.EXTRA_SUBJECT, "这是邮件的主题部分"); // 主题
        intent.putExtra(Intent.EXTRA_TEXT, "这是邮件的正文部分");    // 正文
        startActivity(Intent.createChooser(intent, "请选择邮件类应用"));
    }

    /**
     * Builds a cancelable dialog whose content width and height come from passing 250 and 300
     * through DensityUtil.dip2px. The dialog's own contact button sends the email intent first and
     * then closes the dialog.
     */
    private void createDialog() {
        final Dialog dialog = new Dialog(getContext(), R.style.dialog);
        View view = LayoutInflater.from(getContext()).inflate(R.layout.about_dialog, null);
        final Button contact_me = view.findViewById(R.id.contact_me);

        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(DensityUtil.dip2px(getContext(), 250),
                DensityUtil.dip2px(getContext(), 300));
        dialog.addContentView(view, params);
        contact_me.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                contact();
                dialog.dismiss();
            }
        });

        dialog.setCancelable(true);
        dialog.show();

    }

}
