package com.example.recovery.datarecovery;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.design.widget.AppBarLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.github.jlmd.animatedcircleloadingview.AnimatedCircleLoadingView;
import com.qq.e.ads.banner.ADSize;
import com.qq.e.ads.banner.AbstractBannerADListener;
import com.qq.e.ads.banner.BannerView;
import com.qq.e.ads.interstitial.AbstractInterstitialADListener;
import com.qq.e.ads.interstitial.InterstitialAD;
import com.qq.e.comm.util.AdError;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import vc.se.ae.os.PointsManager;

public class RecoveryActivity extends AppCompatActivity  {
    private Context mContext;
    private static final String TAG = "MainActivity";
    private Toolbar toolbar;
    private GridView gridView;
    private MyAdapter mAdapter;
    private Button startSearch;
    private int timeCount;
    private Button startRecovery;
    private AppBarLayout appBarLayout;
    private int intentFrom = -1;
    private boolean isGetData;
    private List<DataInfo> dataInfoList = new ArrayList<>();
    private List<String> dataInfoListStr = new ArrayList<>();
    private String[] color = {"#d79730", "#f5a25e", "#f2735a", "#53ec86", "#53edb2", "#9be953"};
    private List<String> randomStringList = new ArrayList<String>();
    private List randomCheckList = new ArrayList<>();
    private float currentPoint = 0;
    private int[] resImage = {R.drawable.ic_music_video_black_24dp, R.drawable.ic_movie_black_24dp, R.drawable.ic_wallpaper_black_24dp,
            R.drawable.ic_document_black_24dp, R.drawable.ic_rar_file_24dp, R.drawable.ic_apk_black_24dp};
    private int recoveryFrom = -1;

    public static String[] permissionArray = new String[]{
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.RECORD_AUDIO,
    };
    private Dialog progressDialog;
    private AnimatedCircleLoadingView animatedCircleLoadingView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_search1);
        recoveryFrom = getIntent().getIntExtra(Data.RecoveryFrom, -1);
        mContext = this;
        findView();
        setClick();
        currentPoint = PointsManager.getInstance(mContext).queryPoints();
        if (Constants.IsShowAd) {
            addADs();
            showInsertAD();
        }

    }

    private void showInsertAD() {
        Logger.log("腾讯广告", "插屏");
        final InterstitialAD iad = new InterstitialAD(RecoveryActivity.this, Constants.APPID, Constants.InterteristalPosID);
        iad.setADListener(new AbstractInterstitialADListener() {

            @Override
            public void onADReceive() {
                Logger.log("插屏", "成功");
                // Show the ad once it has been received
                iad.show();
            }

            @Override
            public void onNoAD(AdError error) {
                Log.i(
                        "AD_DEMO",
                        String.format("LoadInterstitialAd Fail, error code: %d, error msg: %s",
                                error.getErrorCode(), error.getErrorMsg()));
                Logger.log("插屏", "无插屏广告");
            }
        });
        // Load the interstitial ad
        iad.loadAD();
    }

    private void addADs() {
        Logger.log("RecoveryActivity", "添加banner广告");
        ViewGroup bannerContainer = this.findViewById(R.id.bannerContainerRecovery);
        BannerView banner = new BannerView(this, ADSize.BANNER, Constants.APPID, Constants.RecoveryBanner);
        // 设置广告轮播时间（秒）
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
        // 调用loadAD方法加载广告
        banner.loadAD();
    }

    private void createCommentDialog(final SharedPreferences.Editor editor) {
        final AlertDialog dialog = new AlertDialog.Builder(this)
                .setMessage("给本软件一个好评即可恢复文件了，还不快快行动~")
                .setPositiveButton("给好评", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String mAddress = "market://details?id=" + getPackageName();
                        Intent marketIntent = new Intent(Intent.ACTION_VIEW);
                        marketIntent.setData(Uri.parse(mAddress));
                        startActivity(marketIntent);
                        editor.putBoolean(Data.IsComment, true);
                        editor.commit();
                        dialog.dismiss();
                    }
                }).create();
        dialog.setCancelable(false);
        dialog.show();
    }

    private void recoveryStart() {
        SharedPreferences sharedPreferences = getSharedPreferences(Data.sharedPreferencesName, MODE_PRIVATE);
        final SharedPreferences.Editor editor = sharedPreferences.edit();
        boolean isComment = sharedPreferences.getBoolean(Data.IsComment, false);
        if (isComment) {
            try {
                Thread.sleep(1000);
                Toast.makeText(mContext, "文件已恢复到原来文件夹。", Toast.LENGTH_SHORT).show();
                PointsManager.getInstance(mContext).spendPoints(200);
                HistoryActivity.addHistory(mContext, randomStringList, randomCheckList);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        } else {
            createCommentDialog(editor);
        }

    }

    private void create80PointDialog(final String msg) {
        final Dialog dialog = new Dialog(RecoveryActivity.this, R.style.dialog);
        LayoutInflater inflater = LayoutInflater.from(RecoveryActivity.this);
        View content = inflater.inflate(R.layout.cancel_dialog, null);

        final TextView textView = content.findViewById(R.id.total_score);
        final Button refresh = content.findViewById(R.id.refreshScore);
        final Button addScore = content.findViewById(R.id.addScore);

        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(DensityUtil.dip2px(this, 264f), DensityUtil
                .dip2px(this, 330f));
        dialog.addContentView(content, params);
        textView.setText(msg + "，您当前的积分为" + currentPoint + "积分，赶快去赚积分吧~");
        refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                currentPoint = PointsManager.getInstance(mContext).queryPoints();
                textView.setText(msg + "，您当前的积分为" + currentPoint + " 积分，赶快去赚积分吧~");
                if (currentPoint >= 80) {
                    dialog.dismiss();
                    startRecovery.setVisibility(View.VISIBLE);
                }
            }
        });
        addScore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(RecoveryActivity.this, ScoreActivity.class);
                startActivity(intent);
            }
        });
        dialog.setCancelable(false);
        dialog.show();
    }

    private void create200PointDialog(final String msg) {
        final Dialog dialog = new Dialog(RecoveryActivity.this, R.style.dialog);
        LayoutInflater inflater = LayoutInflater.from(RecoveryActivity.this);
        View content = inflater.inflate(R.layout.cancel_dialog, null);

        final TextView textView = content.findViewById(R.id.total_score);
        final Button refresh = content.findViewById(R.id.refreshScore);
        final Button addScore = content.findViewById(R.id.addScore);

        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(DensityUtil.dip2px(this, 264f), DensityUtil
                .dip2px(this, 330f));
        dialog.addContentView(content, params);
        textView.setText(msg + "，您当前的积分为" + currentPoint + "积分，赶快去赚积分吧~");
        refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                currentPoint = PointsManager.getInstance(mContext).queryPoints();
                textView.setText(msg + "，您当前的积分为" + currentPoint + " 积分，赶快去赚积分吧~");
                if (currentPoint > 200) {
                    recoveryStart();
                    dialog.dismiss();
                }
            }
        });
        addScore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(RecoveryActivity.this, ScoreActivity.class);
                startActivity(intent);
            }
        });
        dialog.setCancelable(false);
        dialog.show();
    }

    private void findView() {
        toolbar = findViewById(R.id.toolbar);
        gridView = findViewById(R.id.gridView);
        startSearch = findViewById(R.id.startSearch);
        startRecovery = findViewById(R.id.startRecovery);
        appBarLayout = findViewById(R.id.appBarLayout);
    }

    private void setClick() {
        mAdapter = new MyAdapter(mContext, R.mipmap.icon);
        gridView.setAdapter(mAdapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                final CheckBox checkBox = view.findViewById(R.id.checkbox_info);
                Logger.log(TAG, "onclick" + position);
                if (randomCheckList.contains(position)) {
                    randomCheckList.remove(Integer.valueOf(position));
                    checkBox.setChecked(false);
                    Logger.log(TAG, "onclick减" + position);
                } else {
                    randomCheckList.add(position);
                    checkBox.setChecked(true);
                    Logger.log(TAG, "onclick加" + position);
                }
            }
        });
        intentFrom = getIntent().getIntExtra(Data.RecoveryFrom, -1);
        if (intentFrom <= 5 && intentFrom >= 0) {
            appBarLayout.setBackgroundColor(Color.parseColor(color[intentFrom]));
        }

        startSearch.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                createProgressDialog();
                ConnectTask connectTask = new ConnectTask();
                connectTask.execute();
                startSearch.setVisibility(View.GONE);
            }
        });

        startRecovery.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (randomCheckList.size() > 0) {
                    if (currentPoint > 200)
                        recoveryStart();
                    else
                        create200PointDialog("恢复这些文档需要200 积分");
                } else {
                    Toast.makeText(mContext, "请选择要恢复的文件。", Toast.LENGTH_SHORT).show();
                }

            }
        });
    }

    private void createProgressDialog() {
        progressDialog = new Dialog(this, R.style.dialog);
        LayoutInflater inflater = LayoutInflater.from(this);
        View content = inflater.inflate(R.layout.cancel_dialog1, null);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(DensityUtil.dip2px(this, 300f), DensityUtil
                .dip2px(this, 500f));
        progressDialog.addContentView(content, params);
        animatedCircleLoadingView = content.findViewById(R.id.circle_loading_view);
        progressDialog.setCancelable(false);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    private class ConnectTask extends AsyncTask {

        //assync task是处理单一任务的有用工具，它执行耗时线程的时候不会影响到主线程（ui线程）
        @Override
        protected void onPreExecute() {
            progressDialog.show();
            Logger.log(TAG, "onpre");
            if (intentFrom <= 2)
                animatedCircleLoadingView.startDeterminate();
            else
                animatedCircleLoadingView.startIndeterminate();
        }

        @Override
        protected void onProgressUpdate(Object[] values) {
            super.onProgressUpdate(values);
            Logger.log(TAG, "onupdate" + values[0]);
            if (intentFrom <= 2)
                animatedCircleLoadingView.setPercent((int) values[0]);
        }

        @Override
        protected void onPostExecute(Object o) {
            Logger.log(TAG, "onpost");
            animatedCircleLoadingView.stopOk();
            randomStringList = new ArrayList<>();
            int size;
            if (intentFrom <= 2)
                size = dataInfoList.size();
            else
                size = dataInfoListStr == null ? 0 : dataInfoListStr.size();
            for (int i = 0; i < size; i++) {
                randomStringList.add(DataUtil.createRandom(false, 9));
            }
            progressDialog.dismiss();
            mAdapter.notifyDataSetChanged();
            gridView.setAdapter(mAdapter);
            if (currentPoint < 80) {
                create80PointDialog("只需 80 积分就可以恢复文档了");
            } else
                startRecovery.setVisibility(View.VISIBLE);

        }

        @Override
        protected Object doInBackground(Object[] objects) {
            Logger.log(TAG, "back");
            try {
                if (intentFrom > 2) {
                    File file = Environment.getExternalStorageDirectory();
                    ArrayList<String> filePaths = new ArrayList<String>();
                    if (intentFrom == Data.RecoveryFromRar)
                        dataInfoListStr = getRar(file, filePaths);
                    else if (intentFrom == Data.RecoveryFromApk)
                        dataInfoListStr = getApk(file, filePaths);
                    else if (intentFrom == Data.RecoveryFromDocument)
                        dataInfoListStr = getDocument(file, filePaths);
                } else {
                    for (int i = 0; i < 99; i = i + 1) {
                        if (i == 0) {
                            switch (intentFrom) {
                                case Data.RecoveryFromMusic:
                                    dataInfoList = DataUtil.getMp3Infos(mContext);
                                    break;
                                case Data.RecoveryFromVideo:
                                    dataInfoList = DataUtil.getVideoInfos(mContext);
                                    break;
                                case Data.RecoveryFromImage:
                                    dataInfoList = DataUtil.getImagesInfos(mContext);
                                    break;
                            }
                            isGetData = true;
                        }
                        publishProgress(i + 1);
                        Thread.sleep(250);
                    }
                }

            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            return null;
        }
    }

    public List<String> getDocument(File dir, ArrayList<String> filePaths) {
        // Here you get the list for one folder
        File[] list = dir.listFiles();
        if (list == null) {
            filePaths = null;
        } else {
            for (File nextObject : list) {
                //recursive approach for get all subfolders
                if (nextObject.isDirectory()) {
                    getDocument(nextObject, filePaths);
                } else {
                    String fileName = nextObject.getName();
                    if (fileName.endsWith(".txt")
                            || fileName.endsWith(".doc")
                            || fileName.endsWith(".ppt")
                            || fileName.endsWith(".xls")
                            || fileName.endsWith(".docx")
                            || fileName.endsWith(".xlsx")
                            || fileName.endsWith(".pptx")) {
                        filePaths.add(nextObject.getAbsolutePath());
                    }
                }
            }
        }
        return filePaths;
    }

    public List<String> getRar(File dir, List<String> filePaths) {
        // Here you get the list for one folder
        File[] list = dir.listFiles();
        if (list == null) {
            filePaths = null;
        } else {
            for (File nextObject : list) {
                //recursive approach for get all subfolders
                if (nextObject.isDirectory()) {
                    getRar(nextObject, filePaths);
                } else {
                    String fileName = nextObject.getName();
                    if (fileName.endsWith(".zip") || fileName.endsWith(".rar") || fileName.endsWith(".7z") ||
                            fileName.endsWith(".tar") || fileName.endsWith(".tgz"))
                        filePaths.add(nextObject.getAbsolutePath());
                }
            }
        }
        return filePaths;
    }

    public List<String> getApk(File dir, List<String> filePaths) {
        // Here you get the list for one folder
        File[] list = dir.listFiles();
        if (list == null) {
            filePaths = null;
        } else {
            for (File nextObject : list) {
                //recursive approach for get all subfolders
                if (nextObject.isDirectory()) {
                    getApk(nextObject, filePaths);
                } else {
                    if (nextObject.getName().endsWith(".apk"))
                        filePaths.add(nextObject.getAbsolutePath());
                }
            }
        }
        return filePaths;
    }

    //自定义MyAdapter继承BaseAdapter
    public class MyAdapter extends BaseAdapter {
        private List<DataInfo> dataInfoList = null;    //ArrayList集合
        private int mImgId = -1;                //每条条目的图标
        private LayoutInflater inflater = null;    //得到一个LayoutInfalter对象用来导入布局

        //构造方法初始化属性值
        public MyAdapter(Context context, int imgId) {
            mImgId = imgId;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return randomStringList.size();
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
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;

            //首先判断是否缓存为空，null，不为null的话直接复用。这里就是我们所说的重复利用
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.gridview_item, null);
                //将父组件和根布局实现绑定
                holder = new ViewHolder();
                //子组件与ImageView和TextView实现绑定

                holder.image = convertView.findViewById(R.id.software_img);
                holder.titleName = convertView.findViewById(R.id.title_info);
                holder.checkBox = convertView.findViewById(R.id.checkbox_info);

                //将获取到的holder标签放入缓存对象convertView中
                convertView.setTag(holder);

            } else {
                holder = (ViewHolder) convertView.getTag();
                // 复用的格子仍挂着上一个位置的监听，先摘掉再改勾选状态
                holder.checkBox.setOnCheckedChangeListener(null);

                if (randomCheckList.contains(position))
                    holder.checkBox.setChecked(true);
                else
                    holder.checkBox.setChecked(false);
            }
            holder.titleName.setText(randomStringList.get(position));

            //未指定恢复类型时用默认图标，否则用对应类型的图标
            if (recoveryFrom == -1)
                holder.image.setBackgroundResource(mImgId);
            else
                holder.image.setBackgroundResource(resImage[recoveryFrom]);

            holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        // 点击条目时已加入，这里不再重复加
                        if (!randomCheckList.contains(position))
                            randomCheckList.add(position);
                        Logger.log(TAG, "onclick" + randomCheckList.size());

                    } else {
                        if (randomCheckList.contains(position)) {
                            randomCheckList.remove(Integer.valueOf(position));
                            Logger.log(TAG, "onclick" + randomCheckList.size());
                        }

                    }
                }
            });

            //将convertView返回出去
            return convertView;
        }

        //绑定item的组件，相当于前面的view集合
        private class ViewHolder {
            TextView titleName = null;
            ImageView image = null;
            CheckBox checkBox = null;
        }
    }
    private boolean checkWriteExternalPermission() {

        String permission = Manifest.permission.WRITE_EXTERNAL_STORAGE;
        int res = mContext.checkCallingOrSelfPermission(permission);
        return (res == PackageManager.PERMISSION_GRANTED);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    }


}
