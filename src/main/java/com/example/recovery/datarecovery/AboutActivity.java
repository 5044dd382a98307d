/*
 * Shows the about screen with three buttons: one opens an info dialog, one composes a support
 * email through a mail-app chooser, and one opens ScoreActivity. That last button starts hidden.
 * It becomes visible only if the asynchronous online config lookup for the key in mykey succeeds
 * with a value other than "true"; a failure or "true" keeps it hidden. The button and the dialog
 * both call contact(), so the mail content is built in one place.
 */
package com.example.recovery.datarecovery;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import vc.se.ae.AdManager;
import vc.se.ae.onlineconfig.OnlineConfigCallBack;

public class AboutActivity extends AppCompatActivity{
    Button about,contact,share;
    /**
     * Key looked up in the online config; MainActivity queries the same key, so one remote value
     * drives both screens.
     */
    private String mykey= "IsCheck";
    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        about=findViewById(R.id.about);
        contact=findViewById(R.id.contact_me);
        share=findViewById(R.id.shareButton);
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AboutActivity.this,ScoreActivity.class);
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
        // Hidden before the lookup starts so the button stays out of sight while the answer is
        // pending.
        share.setVisibility(View.GONE);
        AdManager.getInstance(this).asyncGetOnlineConfig(mykey, new OnlineConfigCallBack() {
            @Override
            public void onGetOnlineConfigSuccessful(String key, String value) {
                Logger.log("获取在线参数", "成功"+value);
                // Compared with the exact text "true", so values such as "TRUE" or "yes" make the
                // button visible.
                if(value.equals("true")){
                    share.setVisibility(View.GONE);
                }else{
                    share.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onGetOnlineConfigFailed(String key) {
                Logger.log("获取在线参数", "失败");
                share.setVisibility(View.GONE);
            }
        });
    }
    private void contact() {
        String[] TO = {"support@mail.example"};
        Intent emailIntent = new Intent(Intent.ACTION_SEND);
        // The message/rfc822 type narrows the chooser to apps that handle email; the same
        // one-entry array is passed as both To and CC.
        emailIntent.setType("message/rfc822");
        emailIntent.putExtra(Intent.EXTRA_EMAIL, TO);
        emailIntent.putExtra(Intent.EXTRA_CC, TO);
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, "这是邮件的主题部分");
        emailIntent.putExtra(Intent.EXTRA_TEXT, "这是邮件的正文部分");
        startActivity(Intent.createChooser(emailIntent, "请选择邮件类应用"));
    }

    private void createDialog(){
        final Dialog dialog = new Dialog(this,R.style.dialog);
        View view = LayoutInflater.from(this).inflate(R.layout.about_dialog,null);
        Button contact_me = view.findViewById(R.id.contact_me);
        // Width and height are 250 and 300 dp passed through DensityUtil.dip2px before being used
        // as the content size.
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(DensityUtil.dip2px(this, 250), DensityUtil.dip2px(this, 300));
        dialog.addContentView(view,layoutParams);
        contact_me.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                contact();
                // Dismissed right after the chooser starts, so returning from the mail app lands
                // on the about screen without the dialog.
                dialog.dismiss();
            }
        });

        // Lets the back key close the dialog as well.
        dialog.setCancelable(true);
        dialog.show();
    }
}
