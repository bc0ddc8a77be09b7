/*
 * Holds the server endpoint strings the ad module calls. There is a primary set and a matching
 * fallback set on a second host and port, one pair each for the medium, backup-medium, device and
 * total endpoints. The fields are public, static and not final, so any code can replace them at
 * runtime.
 */
package com.game.officialad.f;

import android.os.Build;

import androidx.annotation.RequiresApi;

@RequiresApi(api = Build.VERSION_CODES.KITKAT)
public class ApiUrls {
  public static String mediumApiUrl = "https://primary.example:8091/api/V5_Medium";
  public static String deviceApiUrl = "https://primary.example:8091/api/Device";
  public static String mediumBackupApiUrl = "https://primary.example:8091/api/V5_Medium";
  public static String totalApiUrl = "https://primary.example:8091/api/Total";

  public static String mediumBackupApiUrlFallback = "https://backup.example:8092/api/V5_Medium";
  public static String mediumApiUrlFallback = "https://backup.example:8092/api/V5_Medium";
  public static String deviceApiUrlFallback = "https://backup.example:8092/api/Device";
  public static String totalApiUrlFallback = "https://backup.example:8092/api/Total";
}
