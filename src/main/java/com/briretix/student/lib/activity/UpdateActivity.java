/*
 * Shows an update prompt for the Version passed in the "version" extra, then downloads and hands
 * off the new APK for installation. onCreate compares the version's minVer with the running app
 * version; a positive result makes the update forced, which hides the cancel button and consumes
 * the back key. Pressing OK downloads the URL to new.apk on a worker thread. Each progress value
 * goes through the handler, which updates the text and, at 100, starts the package installer. Back
 * presses never close this screen, because onBackPressed is empty.
 */
package com.briretix.student.lib.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.briretix.student.lib.AppLike;
import com.briretix.student.lib.R;
import com.briretix.student.lib.util.ToastUtil;
import com.briretix.student.lib.util.Version;
import com.briretix.util.Http;
import com.briretix.util.BriretixProp;

import java.io.File;

import org.apache.log4j.Logger;

public class UpdateActivity extends Activity implements View.OnClickListener, View.OnTouchListener {

    Version updateResponse;
    TextView ok, cancel;
    Logger logger = Logger.getLogger(UpdateActivity.class);
    /**
     * True when the update is mandatory, and also set once a download starts, so that onKeyDown
     * consumes the back key from then on.
     */
    boolean force = false;
    /**
     * While true, OK starts the download; when false, OK instead sends the task to the background
     * and ends the process.
     */
    boolean canUpdate = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);

        if (AppLike.getAppLike().isPad())
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        else
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        this.setContentView(R.layout.activity_update);

        // The APK always goes to new.apk inside the downloads directory, so each download
        // overwrites the previous file.
        File file = getLocalApkDir();
        filePath = file.getAbsolutePath() + "/new.apk";
        dirPath = file.toString();

        updateResponse = (Version) getIntent().getParcelableExtra("version");

        // Without version data there is nothing to show, so the activity closes before any views
        // are wired.
        if (updateResponse == null) {
            logger.debug("onCreate updateResponse is null");
            this.finish();
            return;
        }

        ok = (TextView) findViewById(R.id.u_ok);
        cancel = (TextView) findViewById(R.id.u_cancel);

        ok.setOnClickListener(this);
        cancel.setOnClickListener(this);

        ok.setOnTouchListener(this);
        cancel.setOnTouchListener(this);

        // Only a strictly positive comparison result forces the update; zero or negative leaves
        // cancel available.
        int res = com.briretix.util.Version.versionCompare(updateResponse.minVer, BriretixProp.getApp_ver());
        force = res > 0 ? true : false;

        if (force) {
            this.findViewById(R.id.u_cancel).setVisibility(View.GONE);
            this.findViewById(R.id.u_divider_c).setVisibility(View.GONE);
        }
        String content = updateResponse.note;
        TextView contentView = (TextView) findViewById(R.id.u_content);
        contentView.setText(content);
    }

    /**
     * 下载保存路径
     */
    String filePath;
    /**
     * 本地文件root路径
     */
    String dirPath;


    /**
     * 获取下载包保存路径
     */
    private File getLocalApkDir() {
        File file = null;
        // The app-specific external downloads directory is used only while external storage is
        // mounted; getExternalFilesDir can still return null, which falls through to the internal
        // files/Download directory.
        if (TextUtils.equals(Environment.getExternalStorageState(), Environment.MEDIA_MOUNTED)) {
            file = getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        }

        if (file == null) {
            file = new File(getFilesDir(), Environment.DIRECTORY_DOWNLOADS);
        }

        // The directory is created here so that filePath points into an existing folder.
        if (!file.exists()) {
            file.mkdirs();
        }
        return file;
    }

    @Override
    public void onBackPressed() {
        // 禁止回退
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // A forced update consumes back key-down. Otherwise default handling routes back to
        // onBackPressed, which does nothing, so back never closes this screen either way.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                return force;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.u_cancel) {
            finish();
            return;
        } else if (v.getId() == R.id.u_ok) {

            if (!canUpdate) {
                moveTaskToBack(true);
                android.os.Process.killProcess(android.os.Process.myPid());
                System.exit(1);
                return;
            }

            // The directory is checked again just before downloading in case it was removed after
            // onCreate.
            File file = new File(dirPath);
            if (!file.exists()) {
                file.mkdirs();
            }
            new Thread(new Runnable() {

                @Override
                public void run() {
                    // Progress values are posted as the message's what field, so the handler,
                    // created on the main thread with this activity, can update views and react
                    // when the value reaches 100.
                    Http.downloadWithProgress(updateResponse.URL, filePath, new Http.DownloadProgress() {

                        @Override
                        public void success() {
                        }

                        @Override
                        public void progress(final int p) {
                            handler.sendEmptyMessage(p);
                        }

                        @Override
                        public void error() {
                            // Only the toast is posted to the UI thread; the activity is then
                            // closed without installing anything.
                            runOnUiThread(new Runnable() {

                                @Override
                                public void run() {
                                    ToastUtil.showShort(UpdateActivity.this, R.string.updata_error);
                                }
                            });
                            finish();
                        }
                    });
                }
            }).start();

            ((TextView) findViewById(R.id.u_content)).setText(R.string.update_wait);
            // Once the download starts, back is locked and the buttons are hidden so that OK
            // cannot start a second download.
            force = true;
            this.findViewById(R.id.ll_bt).setVisibility(View.GONE);
            this.findViewById(R.id.u_divider_b).setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Any action other than ACTION_UP paints the pressed colors and ACTION_UP restores them.
        // Returning false lets the click listener still receive the tap.
        if (v.getId() == R.id.u_ok) {
            if (event.getAction() != MotionEvent.ACTION_UP) {
                ok.setBackgroundColor(Color.parseColor("#02c8f2"));
                ok.setTextColor(Color.parseColor("#ffffff"));
            } else {
                ok.setBackgroundColor(Color.parseColor("#ffffff"));
                ok.setTextColor(Color.parseColor("#333333"));
            }
        } else if (v.getId() == R.id.u_cancel) {
            if (event.getAction() != MotionEvent.ACTION_UP) {
                cancel.setBackgroundColor(Color.parseColor("#02c8f2"));
                cancel.setTextColor(Color.parseColor("#ffffff"));
            } else {
                cancel.setBackgroundColor(Color.parseColor("#ffffff"));
                cancel.setTextColor(Color.parseColor("#333333"));
            }
        }
        return false;
    }

    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            ((TextView) findViewById(R.id.u_content)).setText(getString(R.string.update_wait) + msg.what + "%");
            // The installer is launched only when the reported progress is exactly 100; lower
            // values just update the percentage text.
            if (msg.what == 100) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                File file = new File(filePath);
                Uri uri = null;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    uri = FileProvider.getUriForFile(UpdateActivity.this, "com.briretix." + getResources().getString(R.string.provider), file);
                } else {
                    uri = Uri.fromFile(file);
                }
                intent.setDataAndType(uri, "application/vnd.android.package-archive");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // Grants the installer read access to the content URI; NEW_TASK starts it in its
                // own task.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                startActivity(intent);
            }

        }
    };

}
