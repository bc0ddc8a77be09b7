// Stand-in for the sign-in SDK shell's guest helpers (outside SDK): the stored row of a guest login, and login reports to the Android log.
package base.util;

import android.content.ContentValues;
import android.text.TextUtils;
import android.util.Log;

import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.user.UserLoginRet;

public class GuestUtils {
    public static ContentValues toContentValues(UserLoginRet ret) {
        long now = System.currentTimeMillis();
        ContentValues cv = new ContentValues();
        cv.put("open_id", ret.open_id);
        cv.put("pf", ret.pf);
        cv.put("pf_key", ret.pf_key);
        cv.put("regc", ret.getRegChannel());
        cv.put("is_active", 1);
        cv.put("create_at", ret.create_timestamp > 0 ? ret.create_timestamp : now);
        cv.put("update_at", now);
        return cv;
    }

    public static boolean isEmpty(String value) {
        return TextUtils.isEmpty(value);
    }

    public static void reportLoginEvent(int ret, String step, ePlatform platform) {
        Log.i("YSDK_STAT", "login " + platform + " step " + step + " ret=" + ret);
    }
}
