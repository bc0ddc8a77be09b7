/*
 * Resolves one screen-notch rectangle for a few device vendors, chosen by an exact manufacturer
 * string. The public entry first runs a vendor check that asks the device whether it reports a
 * notch, and only then calls a matching reader. The readers get the notch through reflection on
 * hidden system classes, a system property, framework dimension resources or fixed sizes. Four of
 * the five pass a height and width to calculateCoordinate, which centres the notch on the edge
 * that fits the orientation; the other parses an absolute rectangle. A separate public method
 * returns fixed rectangles with no device checks.
 */
package com.ixtenix.funnetworks.ui.obstructions;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.Display;

import com.ixtenix.funnetworks.util.Logger;
import com.ixtenix.funnetworks.util.ScreenUtils;
import com.ixtenix.funnetworks.util.Util;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ManufacturerDisplayObstructionsUtils {

	private static final String TAG = ManufacturerDisplayObstructionsUtils.class.getSimpleName();
	
	/**
	 * Matched by exact, case-sensitive string equality in both switches, so a manufacturer string
	 * in other capitalisation counts as unsupported.
	 */
	private static final String HUAWEI = "HUAWEI";
	private static final String HONOR = "HONOR";
	private static final String VIVO = "vivo";
	private static final String OPPO = "OPPO";
	private static final String XIAOMI = "Xiaomi";
	private static final String SMARTISAN = "smartisan";

	/**
	 * Used as raw pixel sizes, with no density conversion.
	 */
	private static final int SMARTISAN_NOTCH_WIDTH = 104;
	private static final int SMARTISAN_NOTCH_HEIGHT = 82;

	/**
	 * Given in dp and turned into pixels with the activity's display metrics before use.
	 */
	private static final int VIVO_NOTCH_HEIGHT = 27;
	private static final int VIVO_NOTCH_WIDTH = 100;


	/**
	 * Returns the obstruction-rects based on the orientation
	 *
	 * @param orientation Display orientation (PORTRAIT, PORTRAIT_UPSIDE_DOWN, LANDSCAPE_LEFT, LANDSCAPE_RIGHT)
	 * @param activity Current activity
	 * @return A DisplayObstructionsInfo object containing the orientation and a List of notch rectangles (the list always has 1 item)
	 */
	public static DisplayObstructionsInfo getManufacturerDisplayObstructions(Activity activity, DisplayObstructionsInfo.Orientation orientation, String deviceManufacturer, String deviceModel) {
		// Stays null when the device is unsupported, when a reader throws, or when a reader finds
		// no usable size, so callers must handle a null result.
		DisplayObstructionsInfo displayObstructionsInfo = null;
		// The support check runs outside the try block below, so only the size readers' exceptions
		// are caught here.
		if (!isDeviceSupported(activity, deviceManufacturer)) {
			Logger.info(TAG, "Manufacturer not supported by this API: %s", deviceManufacturer);
		} else {
			DisplayObstruction obstruction = null;
			try {
				// The two constants in the first case group share one reader. There is no default,
				// but isDeviceSupported has already returned false for any unlisted string.
				switch (deviceManufacturer) {
					case HONOR:
					case HUAWEI:
						obstruction = getHuaweiDisplayObstruction(orientation, activity);
						break;
					case VIVO:
						obstruction = getVivoDisplayObstruction(orientation, activity);
						break;
					case OPPO:
						obstruction = getOppoDisplayObstruction();
						break;
					case XIAOMI:
						obstruction = getXiaomiDisplayObstruction(orientation, activity, deviceModel);
						break;
					case SMARTISAN:
						obstruction = getSmartisanDisplayObstruction(orientation, activity);
						break;
				}
			} catch (Exception e) {
				// Any exception from a reader is logged here and leaves obstruction null, so it
				// never reaches the caller.
				Logger.warning(TAG, "Failed resolving display obstructions using manufacturer API", e);
			}
			// The rectangle is wrapped in a one-element immutable list together with the requested
			// orientation.
			if (obstruction != null) {
				displayObstructionsInfo = new DisplayObstructionsInfo(orientation, Collections.singletonList(obstruction));
			}
		}
		return displayObstructionsInfo;
	}


	/**
	 * Loads a hidden vendor utility class through the activity's class loader and reads its notch
	 * size as an int array.
	 */
	private static DisplayObstruction getHuaweiDisplayObstruction(DisplayObstructionsInfo.Orientation orientation, Activity activity) {
		DisplayObstruction displayObstruction = null;
		try {
			ClassLoader cl = activity.getClassLoader();
			Class HwNotchSizeUtil = cl.loadClass("com.huawei.android.util.HwNotchSizeUtil");
			Method get = HwNotchSizeUtil.getMethod("getNotchSize");
			// getNotchSize is invoked as a static method, so the receiver argument is ignored.
			// Element 0 is treated as the width and element 1 as the height.
			int[] ret = (int[]) get.invoke(HwNotchSizeUtil);
			// A zero in either element makes calculateCoordinate return null, and the method then
			// returns null.
			Rect rect = calculateCoordinate(orientation, ret[1], ret[0], activity);
			if (rect != null) {
				displayObstruction = new DisplayObstruction(rect, false);
			}
		} catch (ClassNotFoundException e) {
			Logger.error(TAG, "Failed get classLoader for Huawei display obstruction", e);
		} catch (NoSuchMethodException e) {
			Logger.error(TAG, "Failed get Huawei display obstruction method", e);
		} catch (IllegalAccessException e) {
			Logger.error(TAG, "Failed invoke Huawei display obstruction method", e);
		} catch (InvocationTargetException e) {
			Logger.error(TAG, "Invoke Huawei display obstruction method exception", e);
		} catch (Exception e) {
			Logger.error(TAG, "Unexpected Exception while trying to get Huawei display obstruction", e);
		}
		return displayObstruction;
	}


	/**
	 * Fixed dp sizes are converted to pixels and centred on the edge for the orientation. No
	 * reflection is used, so the support check is the only device query.
	 */
	private static DisplayObstruction getVivoDisplayObstruction(DisplayObstructionsInfo.Orientation orientation, Activity activity) {
			int notchHeight = Util.convertDpToPx(activity.getResources().getDisplayMetrics(), VIVO_NOTCH_HEIGHT);
			int notchWidth = Util.convertDpToPx(activity.getResources().getDisplayMetrics(), VIVO_NOTCH_WIDTH);
			Rect rect = calculateCoordinate(orientation, notchHeight, notchWidth, activity);
			return new DisplayObstruction(rect, false);
	}


	/**
	 * NOTE: Oppo display obstruction supports PORTRAIT ONLY
	 */
	private static DisplayObstruction getOppoDisplayObstruction() {
		// Ignores orientation and returns the absolute rectangle stored in a system property.
		DisplayObstruction displayObstruction = null;
		try {
			Class SystemProperties = Class.forName("android.os.SystemProperties");
			Method get = SystemProperties.getMethod("get", String.class);
			// SystemProperties.get is static, so the created instance only acts as the ignored
			// receiver for invoke.
			Object object = SystemProperties.newInstance();
			String ret = (String) get.invoke(object, new Object[]{"ro.oppo.screen" +
					".heteromorphism"});
			// Splits on commas and colons. For example, "378,0:702,80" yields 378, 0, 702 and 80,
			// which become left, top, right and bottom.
			String[] value = ret.split("[,:]");
			int[] valuesArr = new int[4];
			int i = 0;
			for (String r : value) {
				// Empty tokens, such as those left by adjacent separators, are skipped without
				// advancing the index. More than four numbers run past the array, and the generic
				// catch then returns null.
				if (!r.equalsIgnoreCase("")) {
					valuesArr[i] = Integer.parseInt(r);
					i++;
				}
			}
			// Fewer than four numbers leave the remaining coordinates at 0.
			displayObstruction = new DisplayObstruction(new Rect(valuesArr[0], valuesArr[1], valuesArr[2], valuesArr[3]), false);
		} catch (ClassNotFoundException e) {
			Logger.error(TAG, "Failed get classLoader for OPPO display obstruction", e);
		} catch (NoSuchMethodException e) {
			Logger.error(TAG, "Failed get Oppo display obstruction method", e);
		} catch (IllegalAccessException e) {
			Logger.error(TAG, "Failed invoke Oppo display obstruction method", e);
		} catch (InstantiationException e) {
			Logger.error(TAG, "Failed create instance for OPPO display obstruction method", e);
		} catch (InvocationTargetException e) {
			Logger.error(TAG, "Invoke Oppo display obstruction method exception", e);
		} catch (Exception e) {
			Logger.error(TAG, "Unexpected Exception while get Oppo display obstruction", e);
		}
		return displayObstruction;
	}


	/**
	 * Prefers notch dimensions published as framework resources and falls back to a per-model
	 * table of pixel sizes.
	 */
	private static DisplayObstruction getXiaomiDisplayObstruction(DisplayObstructionsInfo.Orientation orientation, Activity activity, String deviceModel) {
		int notchHeight = 0;
		int notchWidth = 0;
		// getIdentifier returns 0 when no such resource exists, so both ids must be positive
		// before they are read.
		int resourceID = activity.getResources().getIdentifier("notch_height", "dimen", "android");
		int resourceID2 = activity.getResources().getIdentifier("notch_width", "dimen", "android");
		if (resourceID > 0 && resourceID2 > 0) {
			notchHeight = activity.getResources().getDimensionPixelSize(resourceID);
			notchWidth = activity.getResources().getDimensionPixelSize(resourceID2);
		} else {
			// A model missing from this table keeps both sizes at 0, which leads to a null result
			// below.
			switch (deviceModel) {
				case "Redmi 6 Pro":
					notchHeight = 89;
					notchWidth = 352;
					break;
				case "MI8Lite":
					notchHeight = 82;
					notchWidth = 296;
					break;
				case "Mi 8":
				case "MI 8 Explorer Edition":
				case "MI 8 UD":
					notchHeight = 89;
					notchWidth = 560;
					break;
				case "MI 8 SE":
					notchHeight = 85;
					notchWidth = 540;
					break;
				case "POCO F1":
					notchHeight = 86;
					notchWidth = 588;
					break;
			}
		}
		// Returns null when no size was found, instead of wrapping a null rectangle.
		Rect rect = calculateCoordinate(orientation, notchHeight, notchWidth, activity);
		return rect != null ? new DisplayObstruction(rect, false) : null;
	}


	/**
	 * Centres fixed pixel dimensions with no density scaling, so the rectangle keeps its size in
	 * pixels on any screen.
	 */
	private static DisplayObstruction getSmartisanDisplayObstruction(DisplayObstructionsInfo.Orientation orientation, Activity activity) {
		Rect rect = calculateCoordinate(orientation, SMARTISAN_NOTCH_HEIGHT, SMARTISAN_NOTCH_WIDTH, activity);
		return rect != null ? new DisplayObstruction(rect, false) : null;
	}


	/**
	 * NOTE: Current display obstruction values are valid for 1080p screen.
	 *
	 * @param orientation Display orientation (PORTRAIT, PORTRAIT_UPSIDE_DOWN, LANDSCAPE_LEFT, LANDSCAPE_RIGHT)
	 * @return A List of notch rectangles (at most 1 item), empty if unknown device orientation.
	 */
	public static List<DisplayObstruction> getOnePlusDisplayObstruction(DisplayObstructionsInfo.Orientation orientation) {
		// Takes no display or device input: each case is a hard-coded pixel rectangle of the same
		// 356×80 band, rotated to the top, bottom, left or right edge.
		List<DisplayObstruction> obstructionRects = new ArrayList<>();
		switch (orientation) {
			case PORTRAIT:
				obstructionRects.add(new DisplayObstruction(new Rect(362, 0, 718, 80), false));
				break;
			case PORTRAIT_UPSIDE_DOWN:
				// Positioned so its bottom edge sits at y = 2280, matching the portrait band
				// flipped to the bottom.
				obstructionRects.add(new DisplayObstruction(new Rect(362, 2200, 718, 2280), false));
				break;
			case LANDSCAPE_LEFT:
				obstructionRects.add(new DisplayObstruction(new Rect(0, 362, 80, 718), false));
				break;
			case LANDSCAPE_RIGHT:
				obstructionRects.add(new DisplayObstruction(new Rect(2200, 362, 2280, 718), false));
				break;
		}
		return obstructionRects;
	}


	private static boolean isDeviceSupported(Activity activity, String deviceManufacturer) {
		boolean isSupported = false;
		// An unlisted manufacturer falls through with isSupported still false.
		switch (deviceManufacturer) {
			case HONOR:
			case HUAWEI:
				isSupported = isHuaweiDisplayObstructionEnabled(activity);
				break;
			case VIVO:
				isSupported = isVivoDisplayObstructionEnabled(activity);
				break;
			case OPPO:
				isSupported = isOppoDisplayObstructionEnabled(activity);
				break;
			case XIAOMI:
				isSupported = isXiaomiDisplayObstructionEnabled();
				break;
			case SMARTISAN:
				isSupported = isSmartisanDisplayObstructionEnabled(activity);
				break;
		}
		return isSupported;
	}


	/**
	 * Asks the same hidden utility class used by getHuaweiDisplayObstruction. If the class or
	 * method is absent, the exception is logged and false is returned.
	 */
	private static boolean isHuaweiDisplayObstructionEnabled(Activity activity) {
		boolean isDisplayObstructionEnabled = false;
		try {
			ClassLoader cl = activity.getClassLoader();
			Class HwNotchSizeUtil = cl.loadClass("com.huawei.android.util.HwNotchSizeUtil");
			Method get = HwNotchSizeUtil.getMethod("hasNotchInScreen");
			// The static method is invoked reflectively and its Boolean result is unboxed.
			isDisplayObstructionEnabled = (boolean) get.invoke(HwNotchSizeUtil);
		} catch (ClassNotFoundException e) {
			Logger.error(TAG, "Failed get classLoader for Huawei display obstruction", e);
		} catch (NoSuchMethodException e) {
			Logger.error(TAG, "Failed get Huawei display obstruction method", e);
		} catch (IllegalAccessException e) {
			Logger.error(TAG, "Failed invoke Huawei display obstruction method", e);
		} catch (InvocationTargetException e) {
			Logger.error(TAG, "Failed invoke Huawei display obstruction method", e);
		} catch (Exception e) {
			Logger.error(TAG, "Unexpected exception while check Huawei display obstruction enable status", e);
		}
		return isDisplayObstructionEnabled;
	}


	/**
	 * Queries a hidden feature class through the application's class loader and returns false if
	 * it cannot be found or called.
	 */
	private static boolean isVivoDisplayObstructionEnabled(Activity activity) {
		boolean isDisplayObstructionEnabled = false;
		try {
			ClassLoader classLoader = activity.getApplicationContext().getClassLoader();
			Class ftFeature = classLoader.loadClass("android.util.FtFeature");
			Method get;
			get = ftFeature.getMethod("isFeatureSupport", int.class);
			// Two feature flags are checked with a short-circuit OR, so the second call runs only
			// when the first returns false.
			isDisplayObstructionEnabled = (boolean) get.invoke(ftFeature, 8) || (boolean) get.invoke(ftFeature, 32);
		} catch (ClassNotFoundException e) {
			Logger.error(TAG, "Failed get Vivo display obstruction class", e);
		} catch (NoSuchMethodException e) {
			Logger.error(TAG, "Failed get Vivo display obstruction method", e);
		} catch (Exception e) {
			Logger.error(TAG, "Unexpected exception while check vivo display obstruction enable status", e);
		}
		return isDisplayObstructionEnabled;
	}


	/**
	 * Not wrapped in a try block: it depends only on PackageManager.hasSystemFeature, which
	 * returns false when the feature is not declared.
	 */
	private static boolean isOppoDisplayObstructionEnabled(Activity activity) {
		PackageManager pm = activity.getApplicationContext().getPackageManager();
		return pm.hasSystemFeature("com.oppo.feature.screen.heteromorphism");
	}


	/**
	 * Reads an integer system property through reflection on the static getInt. Missing property
	 * is read as 0, and only the value 1 counts as a notch.
	 */
	private static boolean isXiaomiDisplayObstructionEnabled() {
		boolean isDisplayObstructionEnabled = false;
		try {
			Class<?> systemPropers = Class.forName("android.os.SystemProperties");
			Method get = systemPropers.getDeclaredMethod("getInt", String.class, int.class);
			get.setAccessible(true);
			// Passing null as the receiver is valid because getInt is static.
			int notchStatus = (int) get.invoke(null, "ro.miui.notch", 0);
			isDisplayObstructionEnabled = notchStatus == 1;
		} catch (Exception e) {
			Logger.error(TAG, "Failed get Xiaomi display obstruction enable status", e);
		}
		return isDisplayObstructionEnabled;
	}


	/**
	 * Calls a feature check on a hidden vendor class with a single flag, and returns false on any
	 * failure.
	 */
	private static boolean isSmartisanDisplayObstructionEnabled(Activity activity) {
		boolean isDisplayObstructionEnabled = false;
		try {
			ClassLoader classLoader = activity.getApplicationContext().getClassLoader();
			Class ftFeature = classLoader.loadClass("smartisanos.api.DisplayUtilsSmt");
			Method get;
			get = ftFeature.getMethod("isFeatureSupport", int.class);
			isDisplayObstructionEnabled = (boolean) get.invoke(ftFeature, 1);
		} catch (ClassNotFoundException e) {
			Logger.error(TAG, "Failed get smartisan display obstruction class", e);
		} catch (NoSuchMethodException e) {
			Logger.error(TAG, "Failed get smartisan display obstruction method", e);
		} catch (Exception e) {
			Logger.error(TAG, "Unknow exception happen while check smartisan display obstruction status", e);
		}
		return isDisplayObstructionEnabled;
	}


	/**
	 * Centres a notch of the given height and width on the display edge for the orientation, using
	 * the full display size. Returns null if either size is 0.
	 */
	private static Rect calculateCoordinate(DisplayObstructionsInfo.Orientation orientation, int notchHeight, int notchWidth, Activity activity) {
		Rect rect = null;
		if (notchHeight != 0 && notchWidth != 0) {
			Display display = activity.getWindowManager().getDefaultDisplay();
			Point displaySize = ScreenUtils.getFullDisplaySize(display);
			switch (orientation) {
				case PORTRAIT:
					// Worked example: for a 1080-pixel-wide display with a notch 296 wide and 82
					// high, the result is (392, 0, 688, 82).
					rect = new Rect((displaySize.x - notchWidth) / 2, 0, (displaySize.x + notchWidth) / 2, notchHeight);
					break;
				case PORTRAIT_UPSIDE_DOWN:
					rect = new Rect((displaySize.x - notchWidth) / 2, displaySize.y - notchHeight, (displaySize.x + notchWidth) / 2, displaySize.y);
					break;
				case LANDSCAPE_LEFT:
					// Landscape cases swap the roles: the height spans along x and the width is
					// centred along y. With y = 1080, the same notch gives (0, 392, 82, 688).
					rect = new Rect(0, (displaySize.y - notchWidth) / 2, notchHeight, (displaySize.y + notchWidth) / 2);
					break;
				case LANDSCAPE_RIGHT:
					// Hugs the right edge: with x = 2340 and a height of 82, left is 2258 and
					// right is 2340.
					rect = new Rect(displaySize.x - notchHeight, (displaySize.y - notchWidth) / 2, displaySize.x, (displaySize.y + notchWidth) / 2);
					break;
				// Any other orientation value falls back to the portrait top-edge placement.
				default:
					rect = new Rect((displaySize.x - notchWidth) / 2, 0, (displaySize.x + notchWidth) / 2, notchHeight);
					break;
			}
		}
		return rect;
	}
}
