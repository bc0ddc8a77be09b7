/*
 * Builds JSON text step by step through chained calls that all write into one shared JSONObject,
 * and copies public fields marked with SerializedName to and from JSON by reflection in the static
 * methods. The no-argument constructor starts with an empty object. The string constructor parses
 * its input and leaves the object null if parsing fails. Every method catches its own exceptions,
 * so callers get a partial result, null or a default string instead of an exception.
 */
package com.braletor.lib_billing.common.util;

import android.util.Log;

import com.braletor.lib_billing.common.bean.Order;
import com.braletor.lib_billing.common.bean.SerializedName;
import com.braletor.lib_billing.common.bean.UserInfo;

import java.lang.reflect.Field;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtils {

  /**
   * Shared by every chained builder call and null only after a failed parse. toJson(key, value)
   * then recreates it, while toPlatformJson and toPayInfoJson only log and add nothing.
   */
  private JSONObject mJsonObject;

  public JsonUtils() {
    mJsonObject = new JSONObject();
  }

  public JsonUtils(String jsonStr) {
    try {
      mJsonObject = new JSONObject(jsonStr);
    } catch (JSONException e) {
      e.printStackTrace();
    }
  }

  public JsonUtils toJson(String key, Object value) {
    try {
      if (mJsonObject == null) {
        mJsonObject = new JSONObject();
      }
      mJsonObject.put(key, value);
    } catch (Exception e) {
      e.printStackTrace();
    }

    return this;
  }

  public JsonUtils toPlatformJson(UserInfo userInfo) {
    try {
      if (mJsonObject == null) {
        Log.i("LogUtils", "Please initialize toBaseJson");
      } else {
        JSONObject jsonObject = new JSONObject();
        // A missing user or extra string gives an empty nested object; extra text that does not
        // parse throws, so the key is left unset.
        if (userInfo != null && userInfo.getExtraStr() != null) {
          jsonObject = new JSONObject(userInfo.getExtraStr());
        }
        mJsonObject.put("platform_login_info", jsonObject);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }

    return this;
  }

  public JsonUtils toPayInfoJson(Order order) {
    try {
      if (mJsonObject == null) {
        Log.i("LogUtils", "Please initialize toBaseJson");
      } else {
        // The puts run in order, so a null order or a failing put keeps the earlier keys and skips
        // the later ones; JSONObject.put with a null value removes the key instead of storing it.
        mJsonObject.put("iap_id", order.getIapId());
        mJsonObject.put("cp_order_id", order.getCpOrderId());
        mJsonObject.put("extra_params", order.getExtraParams());
        mJsonObject.put("real_currency_amount", order.getRealCurrencyAmount());
        mJsonObject.put("real_currency_type", order.getRealCurrencyType());
        mJsonObject.put("server_id", order.getServerId());
        mJsonObject.put("role_id", order.getRoleId());
        mJsonObject.put("cp_open_id", order.getCpOpenId());
        mJsonObject.put("role_name", order.getRoleName());
        mJsonObject.put("role_level", order.getRoleLevel());
        mJsonObject.put("vip_level", order.getVipLevel());
        mJsonObject.put("payment_type", order.getPaymentType());
      }
    } catch (Exception e) {
      e.printStackTrace();
    }

    return this;
  }

  public JsonUtils toPayResultJson(String msg, int code, String orderId, String platformorderId) {
    try {
      // There is no null check here, so with no object the first put throws and the catch only
      // logs it.
      mJsonObject.put("code", code);
      mJsonObject.put("message", msg);
      mJsonObject.put("platform_order_id", platformorderId);
      mJsonObject.put("order_id", orderId);
    } catch (Exception e) {
      e.printStackTrace();
    }

    return this;
  }

  @Override
  public String toString() {
    // Gives an empty string, not "{}", when there is no object.
    String dataJson = "";
    try {
      if (mJsonObject != null) {
        dataJson = mJsonObject.toString();
      }
    } catch (Exception e) {
      e.printStackTrace();
    }

    return dataJson;
  }

  public static <T> T fromJson(String result, Class<T> clazz) {
    T t = null;
    try {
      JSONObject jsonObject = new JSONObject(result);
      t = clazz.newInstance();
      // getFields lists only public fields, inherited ones included, and only those with
      // SerializedName are filled.
      Field[] fields = clazz.getFields();//获取所有属性
      for (Field f : fields) {
        SerializedName annotation = f.getAnnotation(SerializedName.class);
        if (annotation != null) {
          f.setAccessible(true);
          // opt gives null for absent keys, so those fields keep their defaults; a nested object
          // is stored as its JSON text, and any other value must already match the field type, or
          // set throws and the remaining fields stay unset.
          Object value = jsonObject.opt(annotation.value().toString());
          if (value != null) {
            if (value instanceof JSONObject) {
              value = value.toString();
            }
            f.set(t, value);
          }
        }
      }
    } catch (Exception e) {
      Log.d("LogUtils", "JsonUtils--fromJson fail : " + e.getCause());
      e.printStackTrace();
    }
    // Null only when parsing or creating the instance failed; otherwise the instance may be only
    // partly filled.
    return t;
  }

  public static String toJson(Object obj) {
    String result = "{}";
    try {
      JSONObject jsonObject = new JSONObject();
      Field[] fields = obj.getClass().getFields();//获取所有属性
      for (Field f : fields) {
        SerializedName annotation = f.getAnnotation(SerializedName.class);
        if (annotation != null && f.get(obj) != null) {
          String key = annotation.value().toString();
          Object value = f.get(obj);
          // Reverses the flattening in fromJson by parsing the stored text back into a nested
          // object, so it is written as an object and not as a quoted string.
          if ("platform_login_info".equals(key)) {
            JSONObject json = new JSONObject(value.toString());
            value = json;
          }
          jsonObject.put(key, value);
        }
      }
      // Indents by one space; any failure above leaves the "{}" result.
      result = jsonObject.toString(1);
    } catch (Exception e) {
      Log.i("LogUtils", "JsonUtils--toJson fail : " + e.getCause());
      e.printStackTrace();
    }
    return result;
  }
}
