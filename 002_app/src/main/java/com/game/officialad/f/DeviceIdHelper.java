/*
 * Supplies a device identifier that stays the same across launches. The value is cached in a
 * static field and in a file under the app's files directory. getDeviceId reads the file on first
 * use. If the file is missing, it calls generateDeviceId, which prefers the Android ID and falls
 * back to DeviceIdStore. Both need AdSettings to already hold a context.
 */
package com.game.officialad.f;

import android.annotation.SuppressLint;
import android.os.Build;

import androidx.annotation.RequiresApi;

import com.game.officialad.c.AdSettings;
import com.game.officialad.utils.AndroidIdUtil;
import com.game.officialad.utils.GCFileUtil;
import com.game.officialad.utils.GCLogUtil;
import com.game.officialad.utils.PathUtil;
import com.game.officialad.utils.DeviceIdStore;
import com.game.officialad.utils.FileIoUtil;

public class DeviceIdHelper {
  /**
   * An empty string means the id has not been loaded yet, and getDeviceId fills it once per
   * process.
   */
  public static String deviceId = "";

  @RequiresApi(api = Build.VERSION_CODES.KITKAT)
  public static String generateDeviceId() {
    String androidId = AndroidIdUtil.getAndroidId();
    // Use the Android ID unless it is missing or the known shared value
    if (!"9774d56d682e549c".equals(androidId) && androidId != null) {
      return androidId;
    } else {
      // DeviceIdStore is initialized with the app context before its id is read.
      DeviceIdStore.getInstance(AdSettings.getInstance().getContext()).init();
      return DeviceIdStore.getDeviceId();
    }
  }

  @SuppressLint("MissingPermission")
  @RequiresApi(api = Build.VERSION_CODES.KITKAT)
  public static String getDeviceId() {
    if ("".equals(deviceId)) {
      // The id is cached in a file so it stays the same across launches
      String path = AdSettings.getInstance().getContext().getFilesDir().toString() + "/data/.d";
      if (GCFileUtil.isFileExists(path)) {
        // Whatever the file holds is taken as the id without checking it.
        deviceId = FileIoUtil.read(path);
      } else {
        deviceId = generateDeviceId();
        // If the path can't be written, the id is still returned but not saved, so the next launch
        // generates it again.
        if (PathUtil.canWrite(path)) {
          FileIoUtil.write(path, deviceId);
        }
      }

      GCLogUtil.debug(new Object[]{deviceId});
      return deviceId;
    } else {
      return deviceId;
    }
  }
}
