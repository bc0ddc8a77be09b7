/*
 * Adds nothing of its own; startup runs in ChinaAdApplication.onCreate.
 */
package com.bradedex.mao.application;

public class MainApplication extends ChinaAdApplication {

    @Override
    public void onCreate() {
        super.onCreate();

    }

}
