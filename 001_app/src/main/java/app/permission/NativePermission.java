/*
 * Maps permission names used by the engine, such as "Camera", to Android permission strings.
 * fromDisplayName scans every constant for an exact, case-sensitive match and returns null with a
 * logged warning when none matches.
 */
package app.permission;

import app.util2.DebugLog;

public enum NativePermission {
    MICROPHONE("Microphone", "android.permission.RECORD_AUDIO"),
    WRITE_EXTERNAL_STORAGE("Storage", "android.permission.WRITE_EXTERNAL_STORAGE"),
    CAMERA("Camera", "android.permission.CAMERA"),
    BLUETOOTH_CONNECT("BluetoothConnect", "android.permission.BLUETOOTH_CONNECT");

    public final String displayName;
    public final String androidName;

    NativePermission(String displayName, String androidName) {
        this.displayName = displayName;
        this.androidName = androidName;
    }

    /**
     * A null name matches no constant, so it also returns null.
     */
    public static NativePermission fromDisplayName(String name) {
        for (NativePermission value : values()) {
            if (value.displayName.equals(name)) {
                return value;
            }
        }

        DebugLog.warnFormat("Permission", "No native permission found for engine permission: %s", name);
        return null;
    }
}
