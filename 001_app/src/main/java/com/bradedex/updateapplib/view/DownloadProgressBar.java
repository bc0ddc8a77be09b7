/*
 * Shows download size, percentage and one of three action icons (pause, continue, install) in an
 * inflated layout. setProgress and setTotalProgress store byte counts and each calls
 * refreshProgress. That method recomputes the size text and the 0–100 bar and can change the
 * status. setStatus makes only the icon for the current BarState visible. Icon taps go to the
 * BarListener set by setOnBarListener, gated on the current status.
 */
package com.bradedex.updateapplib.view;

import android.app.Application;
import android.content.Context;
import android.text.format.Formatter;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.update.lib.IdRes;
import app.update.lib.LayoutRes;
import app.update.lib.utils.AppUtils;

public class DownloadProgressBar extends FrameLayout implements View.OnClickListener {

    public TextView sizeText;
    public TextView percentText;
    public ProgressBar progressBar;
    public ImageView pauseButton;
    public ImageView continueButton;
    public ImageView installButton;

    public long downloadedBytes = 0L;
    public long totalBytes = 0L;
    /**
     * Starts at PAUSE, the state that shows the pause icon while a download is running.
     */
    public BarState status = BarState.PAUSE;
    public BarListener barListener;

    public DownloadProgressBar(@NonNull Context context, @Nullable AttributeSet attrs){
        super(context, attrs, 0);
        LayoutInflater.from(context).inflate(LayoutRes.layout_download_progressbar, this, true);
        sizeText = findViewById(IdRes.tv_download_size);
        percentText = findViewById(IdRes.tv_download_precent);
        progressBar = findViewById(IdRes.progress_bar);
        pauseButton = findViewById(IdRes.iv_download_pause);
        continueButton = findViewById(IdRes.iv_download_continue);
        installButton = findViewById(IdRes.iv_download_install);

        pauseButton.setOnClickListener(this);
        continueButton.setOnClickListener(this);
        installButton.setOnClickListener(this);
        // Max 100 so the progress value is the whole-number percentage computed in
        // refreshProgress.
        progressBar.setMax(100);
        setStatus(status);
    }

    public final void refreshProgress() {
        // Negative counts are clamped to zero before formatting and division.
        if (downloadedBytes < 0) {
            downloadedBytes = 0;
        }
        if (totalBytes < 0) {
            totalBytes = 0;
        }
        Application context = AppUtils.getApp();
        String currentBytes = Formatter.formatFileSize(context, downloadedBytes);
        String sizeBytes = Formatter.formatFileSize(context, totalBytes);
        sizeText.setText(currentBytes + "/" + sizeBytes);
        // With no known total the bar shows 0% and falls back to PAUSE, which happens whenever
        // setProgress runs before any total is set.
        if (totalBytes == 0) {
            percentText.setText("0%");
            progressBar.setProgress(0);
            setStatus(BarState.PAUSE);
        } else {
            int precent = 100;
            if (downloadedBytes < totalBytes) {
                // Float math avoids integer truncation; for example, 256 of 1024 bytes gives 0.25
                // * 100 = 25%.
                precent = (int) ( downloadedBytes * 1f / totalBytes * 100 );
            } else {
                // Downloaded bytes reaching or past the total show 100% and switch to INSTALL.
                setStatus(BarState.INSTALL);
            }
            // When downloaded reaches or passes the total, the initial 100 is shown unchanged.
            percentText.setText(precent + "%");
            progressBar.setProgress(precent);
        }
    }

    public void setStatus(BarState status) {
        this.status = status;
        pauseButton.setVisibility(status == BarState.PAUSE ? VISIBLE : INVISIBLE);
        continueButton.setVisibility(status == BarState.CONTINUE ? VISIBLE : INVISIBLE);
        installButton.setVisibility(status == BarState.INSTALL ? VISIBLE : INVISIBLE);
    }

    public BarState getStatus() {
        return status;
    }

    @Override public void onClick(View v) {
        int id = v.getId();
        if (id == IdRes.iv_download_install) {
            if (barListener != null) {
                barListener.onInstall();
            }
        } else if (id == IdRes.iv_download_pause) {
            // The tap acts only in PAUSE: the bar moves to CONTINUE and the listener stops the
            // download.
            if (status == BarState.PAUSE) {
                setStatus(BarState.CONTINUE);
                if (barListener != null) {
                    barListener.onPause();
                }
            }
        } else if (id == IdRes.iv_download_continue) {
            // Continue only notifies the listener; the listener itself switches the bar back to
            // PAUSE once it can resume.
            if (status == BarState.CONTINUE) {
                if (barListener != null) {
                    barListener.onCont();
                }
            }
        }
    }

    /**
     * Holds a single listener; setting another replaces it, and null makes all three taps do
     * nothing.
     */
    public void setOnBarListener(BarListener listener) {
        barListener = listener;
    }

    public interface BarListener {
        void onInstall();

        void onPause();

        void onCont();
    }

    /**
     * 更新进度
     * @param downloadBytes 已下载字节数
     */
    public void setProgress(long downloadBytes) {
        this.downloadedBytes = downloadBytes;
        refreshProgress();
    }

    /**
     * 更新进度总长度
     * @param totalSizeBytes 字节长度
     */
    public void setTotalProgress(long totalSizeBytes) {
        this.totalBytes = totalSizeBytes;
        refreshProgress();
    }

    public enum BarState {
        PAUSE, CONTINUE, INSTALL
    }
}
