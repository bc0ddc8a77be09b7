/*
 * Runs the full-screen update dialog: it reads an UpdateInfo extra, picks a view state, and drives
 * downloads through the downloader held by the shared UpdateManager. The activity adds itself to
 * the manager's listener list in onCreate and removes itself in onDestroy. Its download callbacks
 * post to the main looper before touching views. Taps on the embedded DownloadProgressBar come
 * back through progressListener to pause, resume or install. When only mobile data is available,
 * the NoWifiTipActivity prompt (request and result code 10) must be accepted before a download
 * starts or resumes.
 */
package com.bradedex.updateapplib.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentActivity;

import app.common.io.file.FileChecker;
import app.update.lib.IdRes;
import app.update.lib.LayoutRes;
import app.update.UpdateManager;
import app.lifecycle.AppExitListener;
import app.lifecycle.UpdateAdapter;
import app.download.task.DownloadListener;
import app.download.task.Downloader;
import app.download.model.UpdateInfo;
import app.update.lib.utils.AppUtils;

import base.lib.core.app.util.AppContext;

import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bradedex.updateapplib.view.DownloadProgressBar;

import java.io.File;

public class UpdateActivity extends FragmentActivity implements View.OnClickListener, DownloadListener {


    /**
     * Set by onComplete; onInstall reads it to build the install intent.
     */
    public File apkFile;
    public UpdateInfo updateInfo;
    public DownloadProgressBar progressBar;

    /**
     * Download callbacks post here so view updates run on the UI thread whichever thread calls
     * them; onDestroy clears its queue.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public TextView titleText;
    public TextView contentText;
    public View cancelLayout;
    public View noLinkLayout;

    /**
     * Becomes true once the user accepts the no-Wi-Fi prompt and stays true for this activity
     * instance, so later Wi-Fi checks let the download go ahead.
     */
    public boolean allowMobileData;
    /**
     * Last state passed to updateViewState; onError reads it to decide whether the bar may switch
     * to CONTINUE.
     */
    public UpdateState state = UpdateState.NORMAL;
    public final DownloadProgressBar.BarListener progressListener = new DownloadProgressBar.BarListener() {
        @Override
        public void onInstall() {
            File file = apkFile;
            if (file != null && file.exists()) {
                Intent intent = null;
                if (FileChecker.isFileExists(file)) {
                    Uri uri;
                    // Below API 24 a file URI is used directly; from 24 on, a FileProvider content
                    // URI is built, and its authority must match a provider declared for this
                    // package.
                    if (Build.VERSION.SDK_INT < 24) {
                        uri = Uri.fromFile(file);
                    } else {
                        String authority = AppContext.getApp().getPackageName() + ".utilcode.provider";
                        uri = FileProvider.getUriForFile(AppContext.getApp(), authority, file);
                    }
                    if (uri != null) {
                        Intent installIntent = new Intent(Intent.ACTION_VIEW);
                        installIntent.setDataAndType(uri, "application/vnd.android.package-archive");
                        if (Build.VERSION.SDK_INT >= 24) {
                            // Grants the package installer read access to the content URI, which
                            // it could not open otherwise.
                            installIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        }
                        // NEW_TASK is required because the intent is started from the application
                        // context rather than from an activity.
                        intent = installIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    }
                }
                if (intent != null) {
                    AppContext.getApp().startActivity(intent);
                }
            } else {
                // If the file is gone, the bar is reset to PAUSE and the download is started again
                // through startUpdate.
                ToastUtils.showShort("文件不存在，重新下载");
                progressBar.setStatus(DownloadProgressBar.BarState.PAUSE);
                startUpdate();
            }
        }

        @Override
        public void onPause() {
            //停止下载
            Downloader downloader = UpdateManager.getInstance().downloader;
            // With no downloader in the manager, a pause tap only changes the bar's icon.
            if (downloader != null) {
                downloader.stop();
            }
        }

        @Override
        public void onCont() {
            if (NetworkUtils.isConnected()) {
                // Same Wi-Fi gate as startUpdate: until mobile data is accepted, the prompt is
                // shown and resuming waits for onActivityResult.
                if (!allowMobileData && !NetworkUtils.isWifiConnected()) {
                    NoWifiTipActivity.start(UpdateActivity.this, 10);
                } else {
                    progressBar.setStatus(DownloadProgressBar.BarState.PAUSE);
                    Downloader downloader = UpdateManager.getInstance().downloader;
                    if (downloader != null) {
                        AppUtils.log("继续下载");
                        // Resumes with the downloader's own stored url and filePath, so nothing
                        // from updateInfo is needed here.
                        downloader.start(downloader.url, downloader.filePath);
                    }
                }
            } else {
                ToastUtils.showShort("请检查网络设置");
            }
        }
    };

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        //全屏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(LayoutRes.dialog_update);
        getWindow().setLayout(-1,-1);
        titleText = findViewById(IdRes.tv_update_title);
        contentText = findViewById(IdRes.tv_update_content);
        ImageView cancelOpenApp = findViewById(IdRes.iv_update_cancel);
        ImageView updateOpenApp = findViewById(IdRes.iv_update_update);
        ImageView closeApp = findViewById(IdRes.iv_update_ok);
        cancelLayout = findViewById(IdRes.layout_cancel_update);
        noLinkLayout = findViewById(IdRes.layout_no_link);
        progressBar = findViewById(IdRes.download_progressbar);

        cancelOpenApp.setOnClickListener(this);
        updateOpenApp.setOnClickListener(this);
        closeApp.setOnClickListener(this);
        //注册下载回调
        UpdateManager manager = UpdateManager.getInstance();
        // The contains check keeps a single entry for this activity in the shared list, so each
        // callback reaches it once.
        if (!manager.listeners.contains(this)) {
            manager.listeners.add(this);
        }
        progressBar.setOnBarListener(progressListener);
        Intent intent = getIntent();
        UpdateInfo info = (UpdateInfo) intent.getSerializableExtra("updateInfo");
        if (info != null) {
            updateInfo = info;
            String title = TextUtils.isEmpty(null) ? "版本更新" : null;
            String content = TextUtils.isEmpty(null) ? "更新版本" : null;
            String url = null;
            UpdateInfo.UpdateStatus status = updateInfo.status;
            if (!TextUtils.isEmpty(title)) {
                titleText.setText(title);
            }
            if (!TextUtils.isEmpty(content)) {
                contentText.setText(content);
            }
            // Without a URL the NO_LINK layout is shown; otherwise NO_NEED and IGNORE map to
            // NORMAL, OPTIONAL and COMPULSORY to DOWNLOAD, and DOWNLOADED to INSTALL.
            if (TextUtils.isEmpty(url)) {
                updateViewState(UpdateState.NO_LINK);
            } else if (status != null) {
                UpdateState viewState = null;
                // A status outside the listed cases leaves viewState null, and updateViewState
                // then hides all three layouts.
                switch (status) {
                    case NO_NEED:
                    case IGNORE:
                        viewState = UpdateState.NORMAL;
                        break;
                    case OPTIONAL:
                    case COMPULSORY:
                        viewState = UpdateState.DOWNLOAD;
                        break;
                    case DOWNLOADED:
                        viewState = UpdateState.INSTALL;
                        break;
                }
                updateViewState(viewState);
            }
        }
    }

    @Override
    public void onDestroy() {
        // Drops posted callbacks so none of them runs against views after the activity is
        // destroyed.
        mainHandler.removeCallbacksAndMessages(null);
        // Unregisters from the shared list so the manager stops calling into this destroyed
        // activity.
        UpdateManager.getInstance().listeners.remove(this);
        super.onDestroy();
    }

    /**
     * The back key is ignored, so the dialog can only be left through its buttons.
     */
    @Override
    public void onBackPressed() {
        //点击返回键，不为任何操作
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The cancel and OK icons both lead to closeAndExit; only the update icon starts a
        // download.
        if (id == IdRes.iv_update_cancel) {
            closeAndExit();
        } else if (id == IdRes.iv_update_update) {
            startUpdate();
        } else if (id == IdRes.iv_update_ok) {
            closeAndExit();
        }
    }

    /**
     * 结束 UpdateActivity页面
     */
    public final void closeAndExit() {
        // Finishes first, then asks the app to exit through the AppExitListener held by the
        // registered callback, then stops any running download.
        finish();
        UpdateManager manager = UpdateManager.getInstance();
        UpdateManager.UpdateCallback callback = manager.updateCallback;
        if (callback != null) {
            // The callback is cast to UpdateAdapter, so this path expects the registered callback
            // to be of that type.
            AppExitListener exitListener = ((UpdateAdapter) callback).callback;
            if (exitListener != null) {
                exitListener.exitApp();
            }
        }
        //停止下载
        Downloader downloader = manager.downloader;
        if (downloader != null) {
            downloader.stop();
        }
    }

    @Override public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a continue tap in NoWifiTipActivity yields result 10; its cancel leaves the default
        // cancelled result, so no download starts.
        if (requestCode == 10 && resultCode == 10) {
            allowMobileData = true;
            // The bar is set to PAUSE, the state that shows the pause icon while downloading,
            // before startUpdate runs again with allowMobileData now true.
            progressBar.setStatus(DownloadProgressBar.BarState.PAUSE);
            startUpdate();
        }
    }

    /**
     * 开始更新
     */
    public final void startUpdate() {
        if (!NetworkUtils.isConnected()) { //判断网络是否可用
            ToastUtils.showShort("请检查网络设置");
            return;
        }

        //判断是否为wifi
        if (!allowMobileData && !NetworkUtils.isWifiConnected()) {
            NoWifiTipActivity.start(this, 10);
        } else {
            UpdateInfo info = updateInfo;
            if (info != null) {
                // urlType 2 selects the in-app downloader; any other value hands the link to a
                // browser.
                boolean browseUrl = info.urlType != 2;   //是否跳转浏览器下载
                String url = null;
                if (browseUrl) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url));
                    startActivity(intent);
                } else {
                    Downloader downloader = UpdateManager.getInstance().downloader;
                    if (downloader != null) {
                        TextUtils.isEmpty(AppUtils.getFileName(url));
                        new StringBuilder().append(AppUtils.downloadDir).append("/");
                        throw null;
                    }
                }
            }
        }
    }

    @Override public void onContentLength(final long length) {
        // Adds the growth since the previous call, so bytesSinceLastReset counts bytes reported
        // since the last UI post. Example: at 300 KiB (307200) nothing is posted; at 700 KiB the
        // delta 409600 brings the sum to 716800, above 512000, so the counter resets and the
        // update is posted.
        bytesSinceLastReset += (length - bytesSinceStart);
        if (bytesSinceLastReset > RESET_PROGRESS_THRESHOLD_BYTES) {
            bytesSinceLastReset = 0L;
             mainHandler.post(() -> {
                updateViewState(UpdateState.DOWNLOAD);
                progressBar.setProgress(length);
            });
        }
        // Stored after the check so the next call's delta is measured from this length.
        bytesSinceStart = length;
    }

    @Override public void onProgress(final long downloaded, final long total) {
         // Unlike onContentLength, every progress event is posted. setProgress runs before
         // setTotalProgress, so the first refresh inside each post uses the previous total.
         mainHandler.post(() -> {
            updateViewState(UpdateState.DOWNLOAD);
            progressBar.setProgress(downloaded);
            progressBar.setTotalProgress(total);
        });
    }

    @Override public void onError(final Throwable throwable) {
         mainHandler.post(() -> {
            String message = throwable.getMessage();
            if (!TextUtils.isEmpty(message)) {
                ToastUtils.showShort(message);
            }
            // The bar switches to CONTINUE only while it is shown and in PAUSE, that is, while a
            // download is running, which gives the user a resume button.
            if (state == UpdateState.DOWNLOAD || state == UpdateState.INSTALL) {
                if (progressBar.getStatus() == DownloadProgressBar.BarState.PAUSE) {
                    progressBar.setStatus(DownloadProgressBar.BarState.CONTINUE);
                }
            }
        });
    }

    @Override public void onComplete(final File apkFile) {
        // Assigned outside the posted block so onInstall can find the file as soon as this method
        // returns.
        this.apkFile = apkFile;
         mainHandler.post(() -> {
            updateViewState(UpdateState.INSTALL);
            // Setting both values to the file length makes the bar show 100%; the explicit INSTALL
            // status then shows the install icon.
            progressBar.setProgress(apkFile.length());
            progressBar.setTotalProgress(apkFile.length());
            progressBar.setStatus(DownloadProgressBar.BarState.INSTALL);
            // The counters are reset so throttling for a later download starts from zero.
            bytesSinceStart = 0L;
            bytesSinceLastReset = 0L;
        });
    }

    /**
     * 更新视图状态
     */
    public final void updateViewState(UpdateState state) {
        // Each layout is visible only in its own state, and the progress bar in both DOWNLOAD and
        // INSTALL; the null checks allow calls before the views are found.
        this.state = state;
        if (cancelLayout != null) {
            cancelLayout.setVisibility(state == UpdateState.NORMAL ? View.VISIBLE : View.INVISIBLE);
        }
        if (noLinkLayout != null) {
            noLinkLayout.setVisibility(state == UpdateState.NO_LINK ? View.VISIBLE : View.INVISIBLE);
        }
        if (progressBar != null) {
            progressBar.setVisibility((state == UpdateState.DOWNLOAD || state == UpdateState.INSTALL) ? View.VISIBLE : View.INVISIBLE);
        }
    }

    public enum UpdateState {
        NO_LINK, NORMAL, DOWNLOAD, INSTALL
    }

    /**
     * Last length passed to onContentLength.
     */
    public long bytesSinceStart = 0L;
    /**
     * Bytes reported since the last posted UI update, compared with the 500 KiB threshold (512000
     * bytes).
     */
    public long bytesSinceLastReset = 0L;
    private static final long RESET_PROGRESS_THRESHOLD_BYTES = 500L * 1024L;
}
