package com.braletor.ads.util;

import com.braletor.lib_billing.common.util.SPUtils;

/**
 * The ads side of the shared "UserCenterShare" preferences: the same file and methods as SPUtils,
 * so the splash event stored here is what the game activity reads.
 */
public class SharedPreferencesUtils extends SPUtils {
}
