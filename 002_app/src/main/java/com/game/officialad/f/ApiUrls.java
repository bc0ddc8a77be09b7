package com.game.officialad.f;

import android.os.Build;

import androidx.annotation.RequiresApi;

@RequiresApi(api = Build.VERSION_CODES.KITKAT)
public class ApiUrls {
  /**
   * Primary endpoints. Login, Coin and Pay each have a Fallback entry below with the same path on
   * the backup host.
   */
  public static String LoginApiUrl = "https://primary.example:8091/api/V5_Medium";
  public static String CoinApiUrl = "https://primary.example:8091/api/Device";
  public static String ShareApiUrl = "https://primary.example:8091/api/V5_Medium";
  public static String PayApiUrl = "https://primary.example:8091/api/Total";

  public static String LoginApiUrlFallback2 = "https://backup.example:8092/api/V5_Medium";
  public static String LoginApiUrlFallback = "https://backup.example:8092/api/V5_Medium";
  public static String CoinApiUrlFallback = "https://backup.example:8092/api/Device";
  public static String PayApiUrlFallback = "https://backup.example:8092/api/Total";
}
