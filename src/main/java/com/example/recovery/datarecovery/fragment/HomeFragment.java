/*
 * Shows a six-cell grid of file categories and opens a screen for the tapped category, where an
 * online setting that is fetched in the background picks which screen that is. onCreateView starts
 * the fetch and wires up the grid and the floating button. When the fetch answers, its callback
 * stores a prepared Intent in the shared intent field, and for any value other than "true" it also
 * loads a banner and an interstitial ad. gridViewItemClick reads that field: while it is null, a
 * tap shows a toast and restarts the fetch; otherwise the tap adds the category extra and starts
 * the activity. MyHomeAdapter fills each cell from four parallel arrays indexed by position.
 */
package com.example.recovery.datarecovery.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.recovery.datarecovery.Data;
import com.example.recovery.datarecovery.Logger;
import com.example.recovery.datarecovery.Main4Activity;
import com.example.recovery.datarecovery.R;
import com.example.recovery.datarecovery.RecoveryActivity;
import com.example.recovery.datarecovery.SearchActivity;
import com.example.recovery.datarecovery.SlideMenu.ResideMenu;
import com.qq.e.ads.banner.ADSize;
import com.qq.e.ads.banner.AbstractBannerADListener;
import com.qq.e.ads.banner.BannerView;
import com.qq.e.ads.interstitial.AbstractInterstitialADListener;
import com.qq.e.ads.interstitial.InterstitialAD;
import com.qq.e.comm.util.AdError;

import vc.se.ae.AdManager;
import vc.se.ae.onlineconfig.OnlineConfigCallBack;

public class HomeFragment extends Fragment {

    /**
     * Number of grid cells. getCount returns it, and getView indexes title, detail, resImage and
     * resImageParent with positions below it, so each of those arrays needs at least this many
     * entries; all four hold six.
     */
    private final int itemCount = 6;
    private MyHomeAdapter myHomeAdapter;
    private GridView gridView;
    /**
     * Target of grid taps, shared by the config callbacks and gridViewItemClick. It is null until
     * a fetch succeeds and is set back to null when a fetch fails. One instance serves every tap,
     * so each tap overwrites the RecoveryFrom extra left by the previous one.
     */
    private Intent intent;
    private View parentView;
    private ResideMenu resideMenu;

    public HomeFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        parentView = inflater.inflate(R.layout.fragment_home, container, false);
        // 根据在线参数选择跳转页面，并决定是否展示广告
        AdManager.getInstance(getContext()).asyncGetOnlineConfig(Data.myPublishKey, new OnlineConfigCallBack() {
            @Override
            public void onGetOnlineConfigSuccessful(String key, String value) {
                Logger.log("获取在线参数", "成功" + value);
                // An answer that arrives after the fragment has left its activity is dropped.
                if (getActivity() == null)
                    return;
                // Only the exact string "true" selects SearchActivity and skips the ads. Any other
                // value selects RecoveryActivity and loads both the banner and the interstitial.
                if (value.equals("true")) {
                    intent = new Intent(getActivity(), SearchActivity.class);
                } else {
                    // Each addADs call appends a new banner to the container. This callback is
                    // registered once per onCreateView, so a new banner is added each time the
                    // view is created.
                    addADs(parentView);
                    showInsertAD();
                    intent = new Intent(getActivity(), RecoveryActivity.class);
                }
            }

            @Override
            public void onGetOnlineConfigFailed(String key) {
                Logger.log("获取在线参数", "失败");
                // With intent cleared, the next tap goes through showToast, which starts the fetch
                // again.
                intent = null;
            }
        });
        gridView = parentView.findViewById(R.id.home_gridView);
        myHomeAdapter = new MyHomeAdapter(getContext());
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Logger.log("home_gridView", "" + position);
                // Positions 0 to 5 match the category order of the title array; gridViewItemClick
                // turns each one into a RecoveryFrom extra.
                gridViewItemClick(position);
            }
        });
        gridView.setAdapter(myHomeAdapter);

        FloatingActionButton fab = parentView.findViewById(R.id.open_slide);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The cast requires the host activity to be a Main4Activity; any other host throws
                // ClassCastException on click. The menu is looked up on each click instead of
                // being kept from creation.
                Main4Activity parentActivity = (Main4Activity) getActivity();
                resideMenu = parentActivity.getResideMenu();
                resideMenu.openMenu(0);
            }
        });

        return parentView;
    }

    /**
     * Creates a new interstitial on each call and registers a listener before loadAD. The listener
     * shows the ad only once it has been received; when none is available, it just logs the error
     * code and message.
     */
    private void showInsertAD() {
        Logger.log("腾讯广告", "插屏");
        final InterstitialAD iad = new InterstitialAD(getActivity(), "YOUR_APP_ID", "YOUR_INTERSTITIAL_POS_ID");
        iad.setADListener(new AbstractInterstitialADListener() {

            @Override
            public void onADReceive() {
                Logger.log("插屏", "成功");
                iad.show();
            }

            @Override
            public void onNoAD(AdError error) {
                Log.i(
                        "AD_DEMO",
                        String.format("LoadInterstitialAd Fail, error code: %d, error msg: %s",
                                error.getErrorCode(), error.getErrorMsg()));
                Logger.log("插屏", "无差评广告");
            }
        });
        iad.loadAD();
    }

    /**
     * Builds a banner for this page's placement, adds it to bannerContainerHome in the given root
     * view and starts loading it. The listener only logs whether an ad arrived.
     */
    private void addADs(View view) {
        Logger.log("homefragment", "展示banner");
        ViewGroup bannerContainer = view.findViewById(R.id.bannerContainerHome);
        BannerView banner = new BannerView(getActivity(), ADSize.BANNER, "YOUR_APP_ID", "YOUR_HOME_BANNER_POS_ID");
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


    /**
     * Example: with intent aimed at RecoveryActivity, tapping cell 2 puts RecoveryFromImage under
     * the RecoveryFrom key and starts that activity. A position outside 0 to 5 leaves the extra
     * unchanged, so the activity starts with whatever the previous tap set.
     */
    private void gridViewItemClick(int position) {
        if (intent == null) {
            showToast();
        } else {
            switch (position) {
                case 0:
                    intent.putExtra(Data.RecoveryFrom, Data.RecoveryFromMusic);
                    break;
                case 1:
                    intent.putExtra(Data.RecoveryFrom, Data.RecoveryFromVideo);
                    break;
                case 2:
                    intent.putExtra(Data.RecoveryFrom, Data.RecoveryFromImage);
                    break;
                case 3:
                    intent.putExtra(Data.RecoveryFrom, Data.RecoveryFromDocument);
                    break;
                case 4:
                    intent.putExtra(Data.RecoveryFrom, Data.RecoveryFromRar);
                    break;
                case 5:
                    intent.putExtra(Data.RecoveryFrom, Data.RecoveryFromApk);
                    break;
                default:
                    break;
            }
            startActivity(intent);
        }
    }

    /**
     * Takes the menu from the host Main4Activity, opens it from btn_open_menu and passes
     * ignored_view to addIgnoredView. Like the floating button, it requires a Main4Activity host.
     */
    private void setUpViews() {
        Main4Activity parentActivity = (Main4Activity) getActivity();
        resideMenu = parentActivity.getResideMenu();

        parentView.findViewById(R.id.btn_open_menu).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resideMenu.openMenu(0);
            }
        });

        // create an ignored view.
        FrameLayout ignored_view = parentView.findViewById(R.id.ignored_view);
        resideMenu.addIgnoredView(ignored_view);

    }

    /**
     * Grid adapter over positions 0 to itemCount minus 1. Items and ids are the position itself,
     * and the cell contents come from the fragment's arrays.
     */
    public class MyHomeAdapter extends BaseAdapter {
        private LayoutInflater inflater = null;

        public MyHomeAdapter(Context context) {
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return itemCount;
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder = null;
            // A recycled cell carries its ViewHolder in its tag, so findViewById runs only when a
            // cell is first inflated.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.home_gridview_item, null);
                viewHolder = new ViewHolder();
                viewHolder.image = convertView.findViewById(R.id.home_icon);
                viewHolder.imageParent = convertView.findViewById(R.id.home_icon_parent);
                viewHolder.titleName = convertView.findViewById(R.id.title_info);
                viewHolder.detailInfo = convertView.findViewById(R.id.detail_info);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            // All four views are set again on every call, because a recycled cell still shows the
            // content of the position it last held.
            viewHolder.image.setBackgroundResource(resImage[position]);
            viewHolder.imageParent.setBackgroundResource(resImageParent[position]);
            viewHolder.titleName.setText(title[position]);
            viewHolder.detailInfo.setText(detail[position]);

            return convertView;
        }

        private class ViewHolder {
            private TextView titleName = null;
            private ImageView image = null;
            private RelativeLayout imageParent = null;
            private TextView detailInfo = null;
        }

    }

    /**
     * Along with the toast, starts the config fetch again so that a later tap can open a screen.
     * Unlike the callback in onCreateView, a successful answer here only sets intent and loads no
     * ads.
     */
    private void showToast() {
        Toast.makeText(getContext(), "请检查网络连接", Toast.LENGTH_LONG).show();
        AdManager.getInstance(getContext()).asyncGetOnlineConfig(Data.myPublishKey, new OnlineConfigCallBack() {
            @Override
            public void onGetOnlineConfigSuccessful(String key, String value) {
                Logger.log("获取在线参数", "成功" + value);
                if (getActivity() == null)
                    return;
                if (value.equals("true")) {
                    intent = new Intent(getActivity(), SearchActivity.class);
                } else {
                    intent = new Intent(getActivity(), RecoveryActivity.class);
                }
            }

            @Override
            public void onGetOnlineConfigFailed(String key) {
                Logger.log("获取在线参数", "失败");
                intent = null;
            }
        });
    }

    /**
     * Parallel arrays indexed by grid position: 0 audio, 1 video, 2 images, 3 documents, 4
     * archives, 5 install packages, the same order gridViewItemClick uses for the RecoveryFrom
     * extras.
     */
    private String[] title = {"音频文件", "视频文件", "图片", "文档", "压缩文件", "安装包"};
    private String[] detail = {"可恢复mp3，wav等音频文件", "可恢复mp4，flv等视频文件", "可恢复jpg，png等格式图片", "可恢复txt，doc等格式文档", "可恢复zip，rar等格式压缩文件", "可恢复apk格式安装包"};
    private int[] resImage = {R.drawable.ic_music_video_black_24dp, R.drawable.ic_movie_black_24dp, R.drawable.ic_wallpaper_black_24dp, R.drawable.ic_document_black_24dp, R.drawable.ic_rar_file_24dp, R.drawable.ic_apk_black_24dp};
    private int[] resImageParent = {R.drawable.music_bg, R.drawable.video_bg, R.drawable.photo_bg, R.drawable.document_bg, R.drawable.rar_bg, R.drawable.apk_bg};

}
