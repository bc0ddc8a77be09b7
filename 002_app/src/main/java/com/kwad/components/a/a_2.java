/*
 * Downloads a package described by a PackageInfoBean through the com.kwai.filedownloader builder
 * chain and passes the result to an optional listener. A report is sent first. A file name is then
 * taken from packageInfo.d() through urlModel, and without one nothing is downloaded.
 * packageInfo.d is set true before the task starts and false in both callbacks.
 */
package com.kwad.components.a;

import android.content.Context;

import com.kwad.components.a.a.b;
import com.kwad.sdk.hybrid.bean.PackageInfoBean;
import com.kwai.filedownloader.m;
import com.kwai.filedownloader.r;

public class a_2 implements b {
    private final Context context;

    public a_2(Context context) {
        this.context = context;
    }

    @Override
    public void a(PackageInfoBean packageInfo, b.a listener) {
        com.kwad.components.a.b.b.a(packageInfo, 1);

        com.kwad.sdk.core.b.a.a("HybridDownloaderImpl", "reportHybrid: download+++url " + packageInfo.e);
        String baseUrl = packageInfo.d();
        com.kwad.components.a.kwai.b urlModel = new com.kwad.components.a.kwai.b(baseUrl);
        String filename = urlModel.c();
        if (filename != null) {
            packageInfo.d.set(true);
            // The name is cut before the first ".zip", so "pkg.zip" gives "pkg"; without ".zip",
            // indexOf returns -1 and substring throws StringIndexOutOfBoundsException.
            packageInfo.d(filename.substring(0, filename.indexOf(".zip")));
            String savePath = com.kwad.components.a.b.a.b(context, packageInfo.f());
            packageInfo.c(savePath);

            r.a().a(baseUrl).a(packageInfo).a(savePath).a(new m() {
                @Override
                protected void a(com.kwai.filedownloader.a_2 task, Throwable th) {
                    super.a(task, th);
                    packageInfo.d.set(false);

                    //上报
                    com.kwad.components.a.b.b.a(packageInfo, 1, th.getMessage());
                    if (listener != null) {
                        listener.b((PackageInfoBean) task.z());
                    }
                }

                @Override
                protected void c(com.kwai.filedownloader.a_2 task) {
                    super.c(task);
                    packageInfo.d.set(false);
                    // Only status -3 reaches listener.a. Any other final status goes to listener.b
                    // and is reported with its value, for example "task.getStatus()=-1".
                    if (listener != null && task.v() == -3) {
                        listener.a((PackageInfoBean) task.z());
                    } else if (listener != null) {
                        listener.b((PackageInfoBean) task.z());
                        // 上报
                        com.kwad.components.a.b.b.a(packageInfo, 1, "task.getStatus()=" + (int) task.v());
                    }
                }
            }).e();
        }

    }
}
