package com.example.recovery.datarecovery;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.design.widget.AppBarLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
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

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import vc.se.ae.os.PointsManager;

public class SearchActivity extends AppCompatActivity {
    private static final String TAG = "MainActivity";
    private Toolbar toolbar;
    private GridView gridView;
    private MyAdapter mAdapter;
    public static String[] permissionArray = new String[]{Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.RECORD_AUDIO};
    private int intentFrom = -1;
    private Dialog progressDialog;
    private List<DataInfo> dataInfoList = new ArrayList<>();
    private List<String> dataInfoListStr = new ArrayList<>();
    private String[] color = new String[]{"#d79730", "#f5a25e", "#f2735a", "#53ec86", "#53edb2", "#9be953"};
    private Button startSearch;
    private Button startRecovery;
    private Context mContext;
    private AppBarLayout appBarLayout;
    private boolean isGetData;
    private int timeCount;
    private AnimatedCircleLoadingView animatedCircleLoadingView;
    private List<String> randomStringList = new ArrayList<>();
    private List randomCheckList = new ArrayList();
    private float currentPoint = 0;
    private int recoveryFrom = -1;
    private int[] resImage = {R.drawable.ic_music_video_black_24dp, R.drawable.ic_movie_black_24dp, R.drawable.ic_wallpaper_black_24dp,
    R.drawable.ic_document_black_24dp, R.drawable.ic_rar_file_24dp, R.drawable.ic_apk_black_24dp};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_search1);
        recoveryFrom = getIntent().getIntExtra(Data.RecoveryFrom, -1);
        mContext = this;
        findView();
        setClick();
        currentPoint = PointsManager.getInstance(mContext).queryPoints();

    }

    private void createCommentDialog(final SharedPreferences.Editor editor) {
        AlertDialog startDialog = new AlertDialog.Builder(this)
                .setMessage("给本软件一个好评即可恢复文件了，还不快快行动~")
                .setPositiveButton("给好评", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String mAddress = "market://details?id=" + getPackageName();
                        Intent marketIntent = new Intent(Intent.ACTION_VIEW);
                        marketIntent.setData(Uri.parse(mAddress));
                        startActivity(marketIntent);
                        editor.putBoolean(Data.IsComment,true);
                        editor.commit();
                        dialog.dismiss();
                    }
                }).create();
        startDialog.setCancelable(false);
        startDialog.show();
    }

    private void recoveryStart() {
        SharedPreferences mSharedPreferences = getSharedPreferences(Data.sharedPreferencesName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = mSharedPreferences.edit();

        boolean isComment = mSharedPreferences.getBoolean(Data.IsComment,false);
        if (isComment) {
            try {
                Thread.sleep(1000);
                Toast.makeText(mContext, "文件已恢复到原来文件夹。", Toast.LENGTH_SHORT).show();
                PointsManager.getInstance(mContext).spendPoints(200);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        } else {
            createCommentDialog(editor);
        }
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
                CheckBox checkBox = view.findViewById(R.id.checkbox_info);
                Logger.log(TAG, "onclick" + position);
                if (randomCheckList.contains(position)) {
                    randomCheckList.remove((Integer) position);
                    checkBox.setChecked(false);
                    Logger.log(TAG, "onclick" + "减" + position);
                } else {
                    randomCheckList.add(position);
                    checkBox.setChecked(true);
                    Logger.log(TAG, "onclick" + "加" + position);
                }

            }
        });

        intentFrom = getIntent().getIntExtra(Data.RecoveryFrom, -1);
        if (intentFrom <= 5 && intentFrom >= 0) {
            appBarLayout.setBackgroundColor(Color.parseColor(color[intentFrom]));
        }
        startSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                createProgressDialog();
                ConnectTask connectTask = new ConnectTask();
                connectTask.execute();
                startSearch.setVisibility(View.GONE);

            }
        });
        startRecovery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(randomCheckList.size()>0) {
                    try {
                        Thread.sleep(1000);
                        Toast.makeText(mContext, "恭喜您，文件已恢复到原来文件夹，请到放置文件的文件夹查看。", Toast.LENGTH_SHORT).show();
                        HistoryActivity.addHistory(mContext, randomStringList, randomCheckList);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }else {
                    Toast.makeText(mContext, "请选择要恢复的文件。", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private void createProgressDialog() {

        progressDialog = new Dialog(this, R.style.dialog);
        LayoutInflater inflater = LayoutInflater.from(this);
        View view = inflater.inflate(R.layout.cancel_dialog1, null);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(DensityUtil.dip2px(this, 300f), DensityUtil.dip2px(this, 500f));
        progressDialog.addContentView(view, layoutParams);
        animatedCircleLoadingView = view.findViewById(R.id.circle_loading_view);
        progressDialog.setCancelable(false);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }


    private class ConnectTask extends AsyncTask {


        @Override
        protected void onPostExecute(Object o) {
            Logger.log(TAG, "onpost");
            animatedCircleLoadingView.stopOk();
            randomStringList = new ArrayList<>();
            int count=0;
            if(intentFrom<=2){
                count =dataInfoList.size();
            }else{
                // the scan yields null when the storage root cannot be listed
                count =dataInfoListStr == null ? 0 : dataInfoListStr.size();
            }
            for (int i = 0; i <count ; i++) {
                randomStringList.add(DataUtil.createRandom(false, 9));
            }
            progressDialog.dismiss();
            mAdapter.notifyDataSetChanged();
            gridView.setAdapter(mAdapter);
            startRecovery.setVisibility(View.VISIBLE);
        }

        @Override
        protected void onPreExecute() {
            progressDialog.show();
           Logger.log(TAG, "onpre");
          if(intentFrom<=2){
              animatedCircleLoadingView.startDeterminate();
          }else {
              animatedCircleLoadingView.startIndeterminate();
          }
        }

        @Override
        protected void onProgressUpdate(Object[] values) {
            super.onProgressUpdate(values);
            Logger.log(TAG, "onupdate" + values[0]);
         if(intentFrom<=2){
             animatedCircleLoadingView.setPercent((Integer) values[0]);
         }
        }


        @Override
        protected Object doInBackground(Object[] params) {
            Logger.log(TAG, "back");
            try {

                if(intentFrom>2){
                    File sourceFile=Environment.getExternalStorageDirectory();
                    ArrayList<String> filePaths=new ArrayList<>();
                    if(intentFrom == Data.RecoveryFromRar) {
                        dataInfoListStr =getRar(sourceFile, filePaths);
                    }else if(intentFrom == Data.RecoveryFromApk) {
                        dataInfoListStr =getApk(sourceFile, filePaths);
                    }else if(intentFrom == Data.RecoveryFromDocument) {
                        dataInfoListStr =getDocument(sourceFile, filePaths);
                    }

                }else{
                    // step the progress once per iteration, loading the data on the first pass
                    for (int i = 0; i <99 ; ) {
                        if(i==0) {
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
                        publishProgress(++i);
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
        File[] files = dir.listFiles();
        if (files == null)
            return null;
        for (File file : files) {
            if (file.isDirectory())
                getDocument(file, filePaths);
            else {
                String fileName = file.getName();
                if (fileName.endsWith(".txt") || fileName.endsWith(".doc")
                        || fileName.endsWith(".ppt") || fileName.endsWith(".xls")
                        || fileName.endsWith(".docx") || fileName.endsWith(".xlsx")
                        || fileName.endsWith(".pptx"))


                    filePaths.add(file.getAbsolutePath());
            }
        }
        return filePaths;
    }

    public List<String> getRar(File dir, List<String> filePaths) {
        File[] files = dir.listFiles();
        if (files == null)
            return null;
        for (File file : files) {
            if (file.isDirectory())
                getRar(file, filePaths);
            else {
                String fileName = file.getName();
                if (fileName.endsWith(".zip") || fileName.endsWith(".rar")
                        || fileName.endsWith(".7z") || fileName.endsWith(".tar")
                        || fileName.endsWith(".tgz")) {
                    filePaths.add(file.getAbsolutePath());
                }
            }
        }
        return filePaths;
    }

    public List<String> getApk(File dir, List<String> filePaths) {
        File[] files = dir.listFiles();
        if (files == null)
            return null;
        for (File file : files) {
            if (file.isDirectory())
                getApk(file, filePaths);
            else {
                String fileName = file.getName();
                if (fileName.endsWith(".apk"))
                    filePaths.add(file.getAbsolutePath());
            }
        }
        return filePaths;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public class MyAdapter extends BaseAdapter {
        private int mImgId = -1;
        private List<DataInfo> dataInfoList = null;
        private LayoutInflater inflater = null;

        public MyAdapter(Context context, int imgId) {
            mImgId = imgId;
            inflater = LayoutInflater.from(context);
        }
        @Override
        public int getCount() {
            return randomStringList.size();//元素个数.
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
            ViewHolder mViewHolder = null;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.gridview_item, null);
                mViewHolder = new ViewHolder();
                mViewHolder.image = convertView.findViewById(R.id.software_img);
                //获取该布局内的文本视图
                mViewHolder.titleName = convertView.findViewById(R.id.title_info);
                mViewHolder.checkBox = convertView.findViewById(R.id.checkbox_info);
                convertView.setTag(mViewHolder);
            } else {
                mViewHolder = (ViewHolder) convertView.getTag();
                // 复用的格子仍挂着上一个位置的监听，先摘掉再改勾选状态
                mViewHolder.checkBox.setOnCheckedChangeListener(null);
                if (randomCheckList.contains(position)) {
                    mViewHolder.checkBox.setChecked(true);
                } else {
                    mViewHolder.checkBox.setChecked(false);
                }
            }
            mViewHolder.titleName.setText(randomStringList.get(position));

            if(recoveryFrom==-1){
                mViewHolder.image.setBackgroundResource(mImgId);
            }else{
                mViewHolder.image.setBackgroundResource(resImage[recoveryFrom]);
            }
            mViewHolder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        // 点击条目时已加入，这里不再重复加
                        if (!randomCheckList.contains(position))
                            randomCheckList.add(position);
                        Logger.log(TAG, "onclick" + randomCheckList.size());
                    } else {
                        if (randomCheckList.contains(position)) {
                            randomCheckList.remove((Integer) position);
                            Logger.log(TAG, "onclick" + randomCheckList.size());
                        }
                    }
                }
            });
            return convertView;
        }


        private class ViewHolder {
            //文本视图
            TextView titleName = null;
            //该项将呈现的图像
            ImageView image = null;
            CheckBox checkBox = null;
        }

    }

}
