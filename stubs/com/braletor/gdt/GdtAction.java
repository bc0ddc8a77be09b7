// Stand-in for the GDT (Tencent ads) action-report SDK wrapper: keeps the reported actions in a list; sends nothing.
package com.braletor.gdt;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class GdtAction {
    public static final List<String> actions = new ArrayList<>();

    public static void init(Context context) {
        actions.add("init");
    }

    public static void startApp(Activity activity) {
        actions.add("start_app");
    }

    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    public static void register() {
        actions.add("register");
    }

    public static void clickViewContext() {
        actions.add("view_content");
    }

    public static void click() {
        actions.add("click");
    }

    public static void purchase(String json) {
        actions.add("purchase:" + json);
    }
}
