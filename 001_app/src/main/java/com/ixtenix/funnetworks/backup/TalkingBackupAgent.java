package com.ixtenix.funnetworks.backup;

import android.app.backup.BackupAgentHelper;
import android.app.backup.BackupManager;
import android.app.backup.SharedPreferencesBackupHelper;
import android.content.Context;

/**
 * The program's backup agent: backs up its shared preferences. The engine helper asks for a
 * backup each time the game is paused.
 */
public class TalkingBackupAgent extends BackupAgentHelper {

    @Override
    public void onCreate() {
        addHelper("prefs", new SharedPreferencesBackupHelper(this, getPackageName() + "_preferences", "prefs"));
    }

    /**
     * Tells the backup manager that the data changed; it calls the agent at a time of its choosing.
     */
    public static void requestBackup(Context context) {
        new BackupManager(context).dataChanged();
    }
}
