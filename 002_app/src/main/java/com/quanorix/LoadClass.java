/*
 * Forwards host-app calls into a plugin loaded at runtime, reaching its classes only by
 * reflection. getObject asks PluginManager for the plugin named in Constants and loads two classes
 * through its class loader. It then runs the track class's static init with the context and
 * Initialization.mainHandler, and caches the static sInstance field. Most other methods return at
 * once, or return an empty string, while mTrackClass is null; otherwise they pass their arguments
 * by method name through ReflectInvoker and log failures instead of rethrowing them. Event helpers
 * copy varargs into a LinkedList and funnel into onEvent under fixed codes, and a few early calls
 * set flags on Initialization instead.
 */
package com.quanorix;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Handler;
import android.util.Log;

import com.quanorix.internal.LoadedPlugin;
import com.quanorix.utils.Constants;
import com.quanorix.utils.ReflectInvoker;

import app.text.MessageFormatter;

import dalvik.system.DexClassLoader;

import java.lang.reflect.Method;
import java.util.LinkedList;

/**
 * Every member is static, so the loaded plugin state is shared by whichever code calls in, and the
 * four public fields below are the whole of that state and can be read or replaced from outside.
 */
public class LoadClass {

    /**
     * Class loader of the most recently loaded plugin, replaced on each getObject call that gets
     * past the plugin check; setDebuggable uses it both as its readiness check and as the loader
     * it asks for classes.
     */
    public static DexClassLoader dexClassLoader;
    /**
     * Class loaded from Constants.trackSdkClassName. Most forwarding methods treat null here as
     * not ready and return without calling anything; it is set at the end of getObject, after init
     * has run without throwing.
     */
    public static Class mTrackClass;
    /**
     * Value of the plugin class's static sInstance field, read right after init. It is the target
     * passed to the instance-method forwards; methods that pass null as the target do not use it.
     */
    public static Object mTrackObject;

    /**
     * Class loaded from Constants.trackGaClassName. onPageStart and onPageEnd check this field
     * rather than mTrackClass, so they can reach the plugin once it is loaded even if the track
     * class init failed afterwards.
     */
    public static Class mTrackGAClass;

    /**
     * Must run, and succeed, before the forwarding methods do anything. A repeat call keeps the
     * classes and instance already cached and skips loading or initialising them again, so after a
     * partial failure only the missing steps are retried. Exceptions from plugin loading, class
     * lookup or init propagate to the caller.
     */
    public static void getObject(Context context) throws Exception {
        // Nothing is assigned when the plugin named by Constants.trackSdkJarFileName cannot be
        // loaded. The exception leaves every field as it was.
        LoadedPlugin lp = PluginManager.getInstance(context).loadPlugin(Constants.trackSdkJarFileName);
        if(lp == null){
            throw new Exception(MessageFormatter.builder ("load plugin fail for:").append (Constants.trackSdkJarFileName).toString ());
        }
        // The cast requires the plugin's loader to be a DexClassLoader; otherwise a
        // ClassCastException propagates before this assignment, and no field has been changed.
        dexClassLoader = (DexClassLoader) lp.getClassLoader();
        // The loader class and method name come from Constants. The method must be public
        // and take a single String, and its result is cast to Class.
        Class dexLoaderClass = Class.forName (Constants.dexClassLoaderName);
        // getMethod finds public methods only, inherited ones included. m_loadClass is later
        // invoked on dexClassLoader, so that loader must be an instance of the class named by
        // Constants.dexClassLoaderName, or Method.invoke throws IllegalArgumentException.
        final Method m_loadClass = dexLoaderClass.getMethod (Constants.loadClassMethodName, String.class);
        // Lifts Java access checks for the invoke calls below, which matters if the class
        // declaring the method is not itself public.
        m_loadClass.setAccessible (true);
        // The track class is only published once its instance has been set up
        Class trackClass;
        // On a repeat call the cached class is reused, so the freshly assigned dexClassLoader is
        // not asked for it again.
        if (mTrackClass == null) {
            trackClass = (Class)m_loadClass.invoke (dexClassLoader,  Constants.trackSdkClassName);
        } else {
            trackClass = mTrackClass;
        }
        // The GA class is loaded and published before init runs, so it stays set even when init or
        // the sInstance read below throws.
        if (mTrackGAClass == null) {
            mTrackGAClass = (Class)m_loadClass.invoke (dexClassLoader,  Constants.trackGaClassName);
        }
        // Init runs while mTrackObject is still null; if sInstance reads back as null, the next
        // getObject call runs init again.
        if (mTrackObject == null) {
            // Static call with a null target; the type array and the value array line up by
            // position, Context with context and Handler with Initialization.mainHandler.
            ReflectInvoker.invoke (trackClass, null, Constants.initMethodName, new Class[] { Context.class, Handler.class },
                    new Object[] { context, Initialization.mainHandler });
            // Read with a null target, so sInstance is taken as a static field of the track class
            // rather than from an instance.
            mTrackObject = ReflectInvoker.getField (trackClass, null, "sInstance");
        }
        mTrackClass = trackClass;
    }

    /**
     * No-op until mTrackGAClass is loaded; failures are logged through MessageFormatter and
     * swallowed, so a page-tracking error does not reach the activity.
     */
    public static void onPageStart(Activity context, String pageName){
        if (mTrackGAClass == null) {
            return;
        }
        try {
            // Passes the application context rather than the activity itself, and because
            // getApplicationContext runs inside the try, a null activity ends up logged instead of
            // thrown.
            ReflectInvoker.invoke (mTrackGAClass, null, "onPageStart", new Class[] { Context.class, String.class },
                    new Object[] { context.getApplicationContext(), pageName });
        } catch (Exception e) {
            MessageFormatter.logException (e, MessageFormatter.builder ("onPageStart error : "), "LogUtils");
        }
    }

    /**
     * Static, no-argument call on the GA class; no page name is passed, so nothing here ties it to
     * a particular earlier onPageStart call.
     */
    public static void onPageEnd(){
        if (mTrackGAClass == null) {
            return;
        }
        try {
            ReflectInvoker.invoke (mTrackGAClass, null, "onPageEnd", new Object[0]);
        } catch (Exception e) {
            MessageFormatter.logException (e, MessageFormatter.builder ("onPageEnd error : "), "LogUtils");
        }
    }

    //活动第一时间回调
    public static void onActivityCreate(Activity activity) {
        // If the plugin is not ready, only Initialization.isRunOnCreate is set; the activity is
        // not kept here.
        if (mTrackClass == null) {
            Initialization.isRunOnCreate = true;
            return;
        }
        try {
            // Instance call on mTrackObject; mTrackObject is null while mTrackClass is set when
            // sInstance read back null after init.
            ReflectInvoker.invoke (mTrackClass, mTrackObject, "onActivityCreate", new Class[] { Activity.class },
                    new Object[] { activity });
        } catch (Exception e) {
            MessageFormatter.logException (e, MessageFormatter.builder ("onActivityCreate error : "), "LogUtils");
        }
    }

    //权限回调
    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Log.d ("LogUtils", "LoadClass--onActivityResult");
        // Unlike onActivityCreate and onActivityResume, an early permission result is dropped
        // without setting any flag.
        if (mTrackClass == null) {
            return;
        }
        try {
            // requestCode is autoboxed to Integer in the value array while the type array says
            // int.class; the arrays must keep the same length and order.
            ReflectInvoker.invoke (mTrackClass, mTrackObject, "onRequestPermissionsResult",
                    new Class[] { int.class, String[].class, int[].class },
                    new Object[] { requestCode, permissions, grantResults });
        } catch (Exception e) {
            MessageFormatter.logException (e, MessageFormatter.builder ("onRequestPermissionsResult error : "), "LogUtils");
        }
    }

    /**
     * Forwards requestCode, resultCode and the Intent as given; a null data Intent is passed
     * through unchanged.
     */
    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d ("LogUtils", "LoadClass--onActivityResult");
        if (mTrackClass == null) {
            return;
        }
        try {
            ReflectInvoker.invoke (mTrackClass, mTrackObject, "onActivityResult",
                    new Class[] { int.class, int.class, Intent.class },
                    new Object[] { requestCode, resultCode, data });
        } catch (Exception e) {
            MessageFormatter.logException (e, MessageFormatter.builder ("onActivityResult error : "), "LogUtils");
        }
    }

    /**
     * Forwards with no arguments; before the plugin is ready the call is dropped with no flag and
     * no log.
     */
    public static void onActivityRestart() {
        if (mTrackClass == null) {
            return;
        }
        try {
            ReflectInvoker.invoke (mTrackClass, mTrackObject, "onActivityRestart", new Object[0]);
        } catch (Exception e) {
            MessageFormatter.logException (e, MessageFormatter.builder ("onActivityRestart error : "), "LogUtils");
        }
    }

    public static void onActivityResume() {
        if (mTrackClass == null) {
            // An early resume is remembered by flag, as with onActivityCreate; restart, pause,
            // stop and destroy have no such flag.
            Initialization.isRunOnResume = true;
            return;
        }
        try {
            ReflectInvoker.invoke (mTrackClass, mTrackObject, "onActivityResume", new Object[0]);
        } catch (Exception e) {
            // This catch prints the stack trace and logs only e.getCause(), so the exception's own
            // message is not in the log line.
            e.printStackTrace();
            Log.i ("LogUtils", "onActivityResume error : " + e.getCause());
        }
    }

    /**
     * Dropped while the plugin is not ready; a plugin failure is logged and swallowed, so no
     * exception reaches the calling activity.
     */
    public static void onActivityPause() {
        if (mTrackClass == null) {
            return;
        }
        try {
            ReflectInvoker.invoke (mTrackClass, mTrackObject, "onActivityPause", new Object[0]);
        } catch (Exception e) {
            MessageFormatter.logException (e, MessageFormatter.builder ("onActivityPause error : "), "LogUtils");
        }
    }

    /**
     * No-argument instance call, using the ReflectInvoker.invoke form that takes only an empty
     * value array.
     */
    public static void onActivityStop() {
        if (mTrackClass == null) {
            return;
        }
        try {
            ReflectInvoker.invoke (mTrackClass, mTrackObject, "onActivityStop", new Object[0]);
        } catch (Exception e) {
            MessageFormatter.logException (e, MessageFormatter.builder ("onActivityStop error : "), "LogUtils");
        }
    }

    /**
     * Skipped while mTrackClass is null, so a destroy that arrives before init succeeds is not
     * seen by the plugin.
     */
    public static void onActivityDestroy() {
        if (mTrackClass == null) {
            return;
        }
        try {
            ReflectInvoker.invoke (mTrackClass, mTrackObject, "onActivityDestroy", new Object[0]);
        } catch (Exception e) {
            MessageFormatter.logException (e, MessageFormatter.builder ("onActivityDestroy error : "), "LogUtils");
        }
    }

    /**
     * Passes the new Configuration unchanged to the plugin's single-argument method.
     */
    public static void onConfigurationChanged(Configuration newConfig) {
        if (mTrackClass == null) {
            return;
        }
        try {
            ReflectInvoker.invoke (mTrackClass, mTrackObject, "onConfigurationChanged", new Class[] { Configuration.class },
                    new Object[] { newConfig });
        } catch (Exception e) {
            MessageFormatter.logException (e, MessageFormatter.builder ("onConfigurationChanged error : "), "LogUtils");
        }
    }

    /**
     * Central event path used by the code-based helpers below. The varargs are copied into a new
     * LinkedList in their original order, matching the LinkedList.class entry in the type array.
     * Example: onEvent(115, "r1", 6) sends code 115 with the list ["r1", 6].
     */
    public static void onEvent(int code, Object... obj) {
        if (mTrackClass == null) {
            return;
        }
        LinkedList<Object> linkedList = new LinkedList<Object> ();
        // Calling with no extra arguments yields an empty list; an explicitly null array makes
        // this loop throw NullPointerException, which is outside the try and reaches the caller.
        for (Object o : obj) {
            linkedList.add (o);
        }
        try {
            // The list is new on each call, so the plugin can keep or change it without touching
            // the caller's array, though the elements are the caller's own objects.
            ReflectInvoker.invoke (mTrackClass, mTrackObject, "onEvent", new Class[] { int.class, LinkedList.class },
                    new Object[] { code, linkedList });
        } catch (Exception e) {
            MessageFormatter.logException (e, MessageFormatter.builder ("onEvent error : "), "LogUtils");
        }
    }

    /**
     * Forwards the three strings in declared order with no checks for null or empty values; the
     * log line above names the call but not its arguments.
     */
    public static void initAliyunParameter(String accessKeyId, String accessKeySecret, String region) {
        Log.d ("LogUtils", "LoadClass initAliyunParameter");
        if (mTrackClass == null) {
            return;
        }
        try {
            ReflectInvoker.invoke (mTrackClass, mTrackObject, "initAliyunParameter",
                    new Class[]{String.class, String.class, String.class},
                    new Object[]{accessKeyId, accessKeySecret, region});
        } catch (Exception e) {
            MessageFormatter.logException (e, MessageFormatter.builder ("initAliyunParameter error : "), "LogUtils");
        }
    }

    /**
     * Whatever the plugin method returns is discarded, as this wrapper is void.
     */
    public static void getABTestVersion() {
        Log.d ("LogUtils", "LoadClass getABTestVersion");
        if (mTrackClass == null) {
            return;
        }
        try {
            ReflectInvoker.invoke (mTrackClass, mTrackObject, "getABTestVersion", new Object[0]);
        } catch (Exception e) {
            MessageFormatter.logException (e, MessageFormatter.builder ("getABTestVersion error : "), "LogUtils");
        }
    }

    /**
     * Same copying as onEvent, but the list is the plugin method's only parameter and no code is
     * sent. Example: ("k", 1) becomes ["k", 1].
     */
    public static void customizeEventToALiYun(Object... obj) {
        Log.d ("LogUtils", "LoadClass customizeEventToALiYun");
        if (mTrackClass == null) {
            return;
        }
        LinkedList<Object> linkedList = new LinkedList<Object> ();
        for (Object o : obj) {
            linkedList.add (o);
        }
        try {
            ReflectInvoker.invoke (mTrackClass, mTrackObject, "customizeEventToALiYun", new Class[] { LinkedList.class },
                    new Object[] { linkedList });
        } catch (Exception e) {
            MessageFormatter.logException (e, MessageFormatter.builder ("customizeEventToALiYun error : "), "LogUtils");
        }
    }

    /**
     * Shares its plugin target method with adCustomizeEvent; the two differ only in the trailing
     * element that adCustomizeEvent adds.
     */
    public static void customizeEvent(Object... obj) {
        Log.d ("LogUtils", "LoadClass customizeEvent");
        if (mTrackClass == null) {
            return;
        }
        LinkedList<Object> linkedList = new LinkedList<Object> ();
        for (Object o : obj) {
            linkedList.add (o);
        }
        try {
            ReflectInvoker.invoke (mTrackClass, mTrackObject, "customizeEvent", new Class[] { LinkedList.class },
                    new Object[] { linkedList });
        } catch (Exception e) {
            MessageFormatter.logException (e, MessageFormatter.builder ("customizeEvent error : "), "LogUtils");
        }
    }

    /**
     * Builds the same list as customizeEvent and calls the same plugin method.
     */
    public static void adCustomizeEvent(Object... obj) {
        Log.d ("LogUtils", "LoadClass adCustomizeEvent");
        if (mTrackClass == null) {
            return;
        }
        LinkedList<Object> linkedList = new LinkedList<Object> ();
        for (Object o : obj) {
            linkedList.add (o);
        }
        // Appended after the caller's values. Example: adCustomizeEvent("click", 3) sends
        // ["click", 3, "ad"].
        linkedList.add ("ad");
        try {
            ReflectInvoker.invoke (mTrackClass, mTrackObject, "customizeEvent", new Class[] { LinkedList.class },
                    new Object[] { linkedList });
        } catch (Exception e) {
            MessageFormatter.logException (e, MessageFormatter.builder ("customizeEvent error : "), "LogUtils");
        }
    }

    /**
     * Returns "" both when the plugin is not ready and when the call fails, so callers cannot tell
     * those cases from an empty answer; the call is static, with a null target.
     */
    public static String getPhoneNotchInfo() {
        if (mTrackClass == null) {
            return "";
        }
        try {
            // The cast runs inside the try, so a non-String result becomes a ClassCastException
            // that is logged and turned into ""; a null result is returned as null.
            return (String) ReflectInvoker.invoke (mTrackClass, null, "getPhoneNotchInfo", new Object[0]);
        } catch (Exception e) {
            MessageFormatter.logException (e, MessageFormatter.builder ("getPhoneNotchInfo error : "), "LogUtils");
            return "";
        }
    }

    /**
     * Five strings forwarded in order: method, logstore, topic, source, content.
     */
    public static void sendAliyun(String method, String logstore, String topic, String source, String content) {
        Log.d ("LogUtils", "LoadClass sendAliyun");
        if (mTrackClass == null) {
            return;
        }
        try {
            ReflectInvoker.invoke (mTrackClass, mTrackObject, "sendAliyun",
                    new Class[]{String.class, String.class, String.class, String.class, String.class},
                    new Object[]{method, logstore, topic, source, content});
        } catch (Exception e) {
            MessageFormatter.logException (e, MessageFormatter.builder ("customizeEventToALiYunX8 error : "), "LogUtils");
        }
    }

    /**
     * url and isNeedFull are forwarded as given; isNeedFull is an int flag boxed for the
     * reflective call, with no range check here.
     */
    public static void goToWeb(String url, int isNeedFull) {
        Log.d ("LogUtils", "LoadClass goToWeb");
        if (mTrackClass == null) {
            return;
        }
        try {
            ReflectInvoker.invoke (mTrackClass, mTrackObject, "goToWeb", new Class[] { String.class, int.class },
                    new Object[] { url, isNeedFull });
        } catch (Exception e) {
            MessageFormatter.logException (e, MessageFormatter.builder ("goToWeb error : "), "LogUtils");
        }
    }

    /**
     * Takes the same arguments as goToWeb but targets the plugin's goToWebDialog method.
     */
    public static void goToWebDialog(String url, int isNeedFull) {
        Log.d ("LogUtils", "LoadClass goToWebDialog");
        if (mTrackClass == null) {
            return;
        }
        try {
            ReflectInvoker.invoke (mTrackClass, mTrackObject, "goToWebDialog", new Class[] { String.class, int.class },
                    new Object[] { url, isNeedFull });
        } catch (Exception e) {
            MessageFormatter.logException (e, MessageFormatter.builder ("goToWeb error : "), "LogUtils");
        }
    }

    /**
     * Single-String overload. Java picks among the four launchPurchase overloads by argument count
     * and types, and each asks the plugin for a launchPurchase method with the matching type
     * array.
     */
    public static void launchPurchase(String orderInfo) {
        Log.d ("LogUtils", "LoadClass launchPurchase");
        if (mTrackClass == null) {
            return;
        }
        try {
            ReflectInvoker.invoke (mTrackClass, mTrackObject, "launchPurchase", new Class[] { String.class }, new Object[] { orderInfo });
        } catch (Exception e) {
            MessageFormatter.logException (e, MessageFormatter.builder ("launchPurchase error : "), "LogUtils");
        }
    }

    /**
     * Its fourteen parameters follow the same String/int pattern as the fourteen-argument
     * launchPurchase further down, but this one targets the plugin method
     * launchPurchaseWithNotifyUrl.
     */
    public static void launchPurchaseWithNotifyUrl(String roleId, String roleName, String serverId, int carrency,
                                      String subject, int count, String price, String productId,
                                      String notifyUrl, int isUnionPay, int screenOrientation, int maxPayCount, String ordinal, String pay) {
        Log.d ("LogUtils", "LoadClass launchPurchaseWithNotifyUrl");
        if (mTrackClass == null) {
            return;
        }
        try {
            // The two arrays must stay aligned by position; carrency, count, isUnionPay,
            // screenOrientation and maxPayCount fill the int.class slots.
            ReflectInvoker.invoke (mTrackClass, mTrackObject, "launchPurchaseWithNotifyUrl", new Class[] { String.class, String.class,
                            String.class, int.class, String.class, int.class, String.class, String.class, String.class,int.class, int.class,
                            int.class, String.class, String.class },
                    new Object[] { roleId, roleName, serverId, carrency, subject, count, price, productId,
                            notifyUrl, isUnionPay, screenOrientation, maxPayCount, ordinal, pay });
        } catch (Exception e) {
            MessageFormatter.logException (e, MessageFormatter.builder ("launchPurchaseWithNotifyUrl error : "), "LogUtils");
        }
    }

    /**
     * Returns "" when the plugin is not ready and the plugin's String on success. On failure it
     * returns the exception's message, which can be null, so error text reaches callers through
     * the same channel as a real result.
     */
    public static String queryRawOrder(String fixedPayFlag) {
        Log.d ("LogUtils", "LoadClass queryRAWOrder");
        if (mTrackClass == null) {
            return "";
        }
        try {
            return (String) ReflectInvoker.invoke (mTrackClass, mTrackObject, "queryRawOrder", new Class[] { String.class },
                    new Object[] { fixedPayFlag });
        } catch (Exception e) {
            Log.i ("LogUtils", "queryRawOrder error : ", e);
            e.printStackTrace ();
            return e.getMessage ();
        }
    }

    /**
     * The order id is forwarded and no result comes back through this wrapper.
     */
    public static void queryOrder(String orderId) {
        Log.d ("LogUtils", "LoadClass queryOrder");
        if (mTrackClass == null) {
            return;
        }
        try {
            ReflectInvoker.invoke (mTrackClass, mTrackObject, "queryOrder", new Class[] { String.class }, new Object[] { orderId });
        } catch (Exception e) {
            MessageFormatter.logException (e, MessageFormatter.builder ("queryOrder error : "), "LogUtils");
        }
    }

    /**
     * No-argument call whose result, if any, is discarded; failures are logged at info level with
     * the exception attached and the stack trace printed.
     */
    public static void getPayRecord() {
        Log.d ("LogUtils", "LoadClass getPayRecord");
        if (mTrackClass == null) {
            return;
        }
        try {
            ReflectInvoker.invoke (mTrackClass, mTrackObject, "getPayRecord", new Object[0]);
        } catch (Exception e) {
            Log.i ("LogUtils", "getPayRecord error : ", e);
            e.printStackTrace ();
        }
    }

    /**
     * Eight arguments; productPrice is the only int and sits second, matching int.class in the
     * type array.
     */
    public static void addPayRecord(String gOrderId, int productPrice, String productName, String productId,
                                    String noticeurl, String acid, String serverinfo, String cpinfo) {
        // productPrice is logged before the readiness check, so this line appears even when the
        // call is then dropped.
        Log.i ("LogUtils", "LoadClass addPayRecord " + productPrice);
        if (mTrackClass == null) {
            return;
        }
        try {
            ReflectInvoker.invoke (mTrackClass, mTrackObject, "addPayRecord", new Class[] { String.class, int.class, String.class,
                            String.class, String.class, String.class, String.class, String.class },
                    new Object[] { gOrderId, productPrice, productName, productId, noticeurl, acid, serverinfo, cpinfo });
        } catch (Exception e) {
            Log.e ("LogUtils", "addPayRecord error : ", e);
            e.printStackTrace ();
        }
    }

    /**
     * Forwards the user id as given; an error is logged at info level with the exception attached.
     */
    public static void bindO7UID(String userId) {
        Log.d ("LogUtils", "LoadClass bindO7UID");
        if (mTrackClass == null) {
            return;
        }
        try {
            ReflectInvoker.invoke (mTrackClass, mTrackObject, "bindO7UID", new Class[] { String.class }, new Object[] { userId });
        } catch (Exception e) {
            Log.i ("LogUtils", "bindO7UID error : ", e);
            e.printStackTrace ();
        }
    }

    /**
     * Its thirteen parameters follow the same type pattern as the thirteen-argument
     * launchPurchase, but the call goes to the plugin method toPay.
     */
    public static void toPay(String roleId, String roleName, String serverId, int currency, String subject, int count,
                             String price, String productId, String extraInfo, int isUnionPay, int screenOrientation,
                             int maxPayCount, String ordinal) {
        Log.d ("LogUtils", "LoadClass toPay");
        if (mTrackClass == null) {
            return;
        }
        try {
            ReflectInvoker.invoke (mTrackClass, mTrackObject, "toPay", new Class[] { String.class, String.class, String.class, int.class,
                    String.class, int.class, String.class, String.class, String.class, int.class, int.class, int.class, String.class }, new Object[] { roleId, roleName,
                    serverId, currency, subject, count, price, productId, extraInfo, isUnionPay, screenOrientation, maxPayCount, ordinal });
        } catch (Exception e) {
            Log.e ("LogUtils", "toPay error : ", e);
            e.printStackTrace ();
        }
    }

    /**
     * Forwards the given string without validation; null is passed through as null.
     */
    public static void setOAID(String oaid) {
        Log.d ("LogUtils", "LoadClass set OAID");
        if (mTrackClass == null) {
            return;
        }
        try {
            ReflectInvoker.invoke (mTrackClass, mTrackObject, "setOAID", new Class[] { String.class }, new Object[] { oaid });
        } catch (Exception e) {
            Log.i ("LogUtils", "oaid error : ", e);
            e.printStackTrace ();
        }
    }

    /**
     * Returns "" when not ready or when the call or the String cast fails; a null from the plugin
     * is returned as null.
     */
    public static String tomGetOrderId() {
        if (mTrackClass == null) {
            return "";
        }
        try {
            return (String) ReflectInvoker.invoke (mTrackClass, mTrackObject, "tomGetOrderId", new Object[0]);
        } catch (Exception e) {
            MessageFormatter.logException (e, MessageFormatter.builder ("tomGetOrderId error : "), "LogUtils");
            return "";
        }
    }

    /**
     * Forwards the pay type string as given; nothing is returned.
     */
    public static void tomSelectPay(String payType) {
        Log.d ("LogUtils", "LoadClass tomSelectPay");
        if (mTrackClass == null) {
            return;
        }
        try {
            ReflectInvoker.invoke (mTrackClass, mTrackObject, "tomSelectPay", new Class[] { String.class }, new Object[] { payType });
        } catch (Exception e) {
            MessageFormatter.logException (e, MessageFormatter.builder ("tomSelectPay error : "), "LogUtils");
        }
    }

    /**
     * obj is already an Object[], so Java passes it to onEvent as the varargs array itself rather
     * than wrapping it. Example: startTask("t1") reaches the plugin as code 136 with ["t1"].
     */
    public static void startTask(Object... obj) {
        Log.i ("LogUtils", "LoadClass startTask");
        onEvent (136, obj);
    }

    public static void processingTask(Object... obj) {
        Log.i ("LogUtils", "LoadClass processingTask");
        onEvent (137, obj);
    }

    public static void finishTask(Object... obj) {
        Log.i ("LogUtils", "LoadClass finishTask");
        onEvent (138, obj);
    }

    /**
     * Crash reports take the same onEvent path under code 123, so they are also dropped while the
     * plugin is not ready.
     */
    public static void postCrashLog(Object... obj) {
        Log.i ("LogUtils", "LoadClass postCrashLog");
        onEvent (123, obj);
    }

    public static void postErrorLog(Object... obj) {
        Log.i ("LogUtils", "LoadClass postErrorLog");
        onEvent (141, obj);
    }

    public static void startStep(Object... obj) {
        Log.i ("LogUtils", "LoadClass startStep");
        onEvent (134, obj);
    }

    public static void finishStep(Object... obj) {
        Log.i ("LogUtils", "LoadClass finishStep");
        onEvent (135, obj);
    }

    public static void operateFinal(Object... obj) {
        Log.i ("LogUtils", "LoadClass operateFinal");
        onEvent (144, obj);
    }

    public static void roleLogin(Object... obj) {
        Log.i ("LogUtils", "LoadClass roleLogin");
        onEvent (113, obj);
    }

    /**
     * paySuccess, payFail, payCancel and payRequest use the consecutive codes 115, 116, 117 and
     * 118.
     */
    public static void paySuccess(Object... obj) {
        Log.i ("LogUtils", "LoadClass paySuccess");
        onEvent (115, obj);
    }

    public static void payFail(Object... obj) {
        Log.i ("LogUtils", "LoadClass payFail");
        onEvent (116, obj);
    }

    public static void payCancel(Object... obj) {
        Log.i ("LogUtils", "LoadClass payCancel");
        onEvent (117, obj);
    }

    public static void payRequest(Object... obj) {
        Log.i ("LogUtils", "LoadClass payRequest");
        onEvent (118, obj);
    }

    public static void roleLogout(Object... obj) {
    }

    /**
     * Code 112; as with the other helpers, the log line is written even when onEvent then drops
     * the call.
     */
    public static void roleRegister(Object... obj) {
        Log.i ("LogUtils", "LoadClass roleRegister");
        onEvent (112, obj);
    }

    // The first argument is the event code
    public synchronized static void alterCurrency(Object... obj) {
        // The whole array, code included, is forwarded. Example: alterCurrency(150, "gold", 10)
        // calls onEvent(150, ...) and the plugin gets the list [150, "gold", 10].
        Log.i ("LogUtils", "LoadClass alterCurrency");
        // This list is used only to read the first element; onEvent builds its own list from obj.
        LinkedList<Object> linkedList = new LinkedList<Object> ();
        for (Object o : obj) {
            linkedList.add (o);
        }
        // There is no try here: with no arguments getFirst throws NoSuchElementException, and a
        // first argument that is not an Integer throws ClassCastException, both reaching the
        // caller. The method is synchronized, so these calls are serialised on the class lock.
        onEvent (((Integer) linkedList.getFirst ()).intValue (), obj);
    }

    /**
     * carrierCode is the only int and comes first; the seven strings follow in declared order.
     */
    public static void addThirdUser(int carrierCode, String carrierName, String levelNickName, String carrierLevel,
                                    String carrierRoleId, String roleName, String ageGroup, String parentQq) {
        Log.d ("LogUtils", "LoadClass addThirdUser");
        if (mTrackClass == null) {
            return;
        }
        try {
            ReflectInvoker.invoke (mTrackClass, mTrackObject, "addThirdUser", new Class[] { int.class, String.class,
                            String.class, String.class, String.class, String.class,
                            String.class, String.class },
                    new Object[] { carrierCode, carrierName, levelNickName, carrierLevel,
                            carrierRoleId, roleName, ageGroup, parentQq });
        } catch (Exception e) {
            MessageFormatter.logException (e, MessageFormatter.builder ("addThirdUser error : "), "LogUtils");
        }
    }

    /**
     * The single int is boxed for the reflective call and matched with int.class.
     */
    public static void thirdVerificationInfo(int carrierCode) {
        Log.d ("LogUtils", "LoadClass thirdVerificationInfo");
        if (mTrackClass == null) {
            return;
        }
        try {
            ReflectInvoker.invoke (mTrackClass, mTrackObject, "thirdVerificationInfo", new Class[] { int.class },
                    new Object[] { carrierCode });
        } catch (Exception e) {
            MessageFormatter.logException (e, MessageFormatter.builder ("thirdVerificationInfo error : "), "LogUtils");
        }
    }

    /**
     * Forwards the string theld unchanged to the plugin method of the same name.
     */
    public static void thirdVerificationPi(String theld) {
        Log.d ("LogUtils", "LoadClass thirdVerificationPi");
        if (mTrackClass == null) {
            return;
        }
        try {
            ReflectInvoker.invoke (mTrackClass, mTrackObject, "thirdVerificationPi", new Class[] { String.class }, new Object[] { theld });
        } catch (Exception e) {
            MessageFormatter.logException (e, MessageFormatter.builder ("thirdVerificationPi error : "), "LogUtils");
        }
    }

    /**
     * Two-argument overload; it and the three-argument one below look up different plugin
     * signatures under the same name.
     */
    public static void IdCardVerification(String name, String idCard) {
        Log.d ("LogUtils", "LoadClass IdCardVerification");
        if (mTrackClass == null) {
            return;
        }
        try {
            ReflectInvoker.invoke (mTrackClass, mTrackObject, "IdCardVerification", new Class[] { String.class, String.class },
                    new Object[] { name, idCard });
        } catch (Exception e) {
            MessageFormatter.logException (e, MessageFormatter.builder ("IdCardVerification error : "), "LogUtils");
        }
    }

    /**
     * type adds an int.class slot, so this overload reaches the plugin only through a matching
     * (String, String, int) method.
     */
    public static void IdCardVerification(String name, String idCard, int type) {
        Log.d ("LogUtils", "LoadClass IdCardVerification 2");
        if (mTrackClass == null) {
            return;
        }
        try {
            ReflectInvoker.invoke (mTrackClass, mTrackObject, "IdCardVerification", new Class[] { String.class, String.class, int.class },
                    new Object[] { name, idCard, type });
        } catch (Exception e) {
            MessageFormatter.logException (e, MessageFormatter.builder ("IdCardVerification 2 error : "), "LogUtils");
        }
    }

    /**
     * On failure only e.getCause() is appended to the log line, then the stack trace is printed.
     */
    public static void cancelAccountData() {
        Log.d ("LogUtils", "LoadClass cancelAccountData");
        if (mTrackClass == null) {
            return;
        }
        try {
            ReflectInvoker.invoke (mTrackClass, mTrackObject, "cancelAccountData", new Object[0]);
        } catch (Exception e) {
            Log.e ("LogUtils", MessageFormatter.builder ("cancelAcountData error : ").append (e.getCause ()).toString ());
            e.printStackTrace ();
        }
    }

    /**
     * Forwards the payment data string unchanged.
     */
    public static void commonPayVerify(String payData) {
        Log.d ("LogUtils", "LoadClass commonPayVerify");
        if (mTrackClass == null) {
            return;
        }
        try {
            ReflectInvoker.invoke (mTrackClass, mTrackObject, "commonPayVerify", new Class[] { String.class }, new Object[] { payData });
        } catch (Exception e) {
            MessageFormatter.logException (e, MessageFormatter.builder ("commonPayVerify error : "), "LogUtils");
        }
    }

    /**
     * Same single-String form as commonPayVerify, aimed at renewPostCommonPayVerify.
     */
    public static void renewPostCommonPayVerify(String payData) {
        Log.d ("LogUtils", "LoadClass renewPostCommonPayVerify");
        if (mTrackClass == null) {
            return;
        }
        try {
            ReflectInvoker.invoke (mTrackClass, mTrackObject, "renewPostCommonPayVerify", new Class[] { String.class }, new Object[] { payData });
        } catch (Exception e) {
            MessageFormatter.logException (e, MessageFormatter.builder ("renewPostCommonPayVerify error : "), "LogUtils");
        }
    }

    /**
     * Forwards the account info string unchanged; the log line above omits it.
     */
    public static void loginThirdAccount(String accountInfo) {
        Log.d ("LogUtils", "LoadClass loginThirdAccount");
        if (mTrackClass == null) {
            return;
        }
        try {
            ReflectInvoker.invoke (mTrackClass, mTrackObject, "loginThirdAccount", new Class[] { String.class }, new Object[] { accountInfo });
        } catch (Exception e) {
            MessageFormatter.logException (e, MessageFormatter.builder ("loginThirdAccount error : "), "LogUtils");
        }
    }

    /**
     * Whatever the plugin returns is discarded by this void wrapper.
     */
    public static void getVerificationInfo() {
        Log.d ("LogUtils", "LoadClass getVerificationInfo");
        if (mTrackClass == null) {
            return;
        }
        try {
            ReflectInvoker.invoke (mTrackClass, mTrackObject, "getVerificationInfo", new Object[0]);
        } catch (Exception e) {
            MessageFormatter.logException (e, MessageFormatter.builder ("getVerificationInfo error : "), "LogUtils");
        }
    }

    /**
     * returnCall is forwarded as an int with no check here.
     */
    public static void getHotUpdateConfig(int returnCall) {
        Log.d ("LogUtils", "LoadClass getHotUpdateConfig");
        if (mTrackClass == null) {
            return;
        }
        try {
            ReflectInvoker.invoke (mTrackClass, mTrackObject, "getHotUpdateConfig", new Class[] { int.class }, new Object[] { returnCall });
        } catch (Exception e) {
            MessageFormatter.logException (e, MessageFormatter.builder ("getHotUpdateConfig error : "), "LogUtils");
        }
    }

    /**
     * Like queryRawOrder: "" before the plugin is ready, the plugin's String on success, and the
     * exception message, possibly null, on failure.
     */
    public static String getConfigUrl(int index) {
        Log.d ("LogUtils", "LoadClass getConfigUrl");
        if (mTrackClass == null) {
            return "";
        }
        try {
            return (String) ReflectInvoker.invoke (mTrackClass, mTrackObject, "getConfigUrl", new Class[] { int.class }, new Object[] { index });
        } catch (Exception e) {
            Log.i ("LogUtils", "getConfigUrl error : ", e);
            e.printStackTrace ();
            return e.getMessage ();
        }
    }

    /**
     * Static call. phoneInfo starts as "" and is replaced only by a call that returns, so a
     * failure also yields ""; a null result is returned as null.
     */
    public static String getPhoneMessages() {
        String phoneInfo = "";
        if (mTrackClass == null) {
            return phoneInfo;
        }
        try {
            phoneInfo = (String) ReflectInvoker.invoke (mTrackClass, null, "getPhoneMessages", new Object[0]);
        } catch (Exception e) {
            MessageFormatter.logException (e, MessageFormatter.builder ("getPhoneMessages error : "), "LogUtils");
        }
        return phoneInfo;
    }

    /**
     * Forwards the string unchanged; failures are logged at error level.
     */
    public static void setO7Uid(String o7Uid) {
        Log.d ("LogUtils", "LoadClass setO7Uid");
        if (mTrackClass == null) {
            return;
        }
        try {
            ReflectInvoker.invoke (mTrackClass, mTrackObject, "setO7Uid", new Class[] { String.class }, new Object[] { o7Uid });
        } catch (Exception e) {
            Log.e ("LogUtils", "set o7 uid", e);
            e.printStackTrace ();
        }
    }

    /**
     * arg is a long matched with long.class; an int from a caller widens to long before boxing, so
     * the plugin receives a Long.
     */
    public static void startVibrate(long arg) {
        Log.d ("LogUtils", "LoadClass startVibrate");
        if (mTrackClass == null) {
            return;
        }
        try {
            ReflectInvoker.invoke (mTrackClass, mTrackObject, "startVibrate", new Class[] { long.class }, new Object[] { arg });
        } catch (Exception e) {
            MessageFormatter.logException (e, MessageFormatter.builder ("startVibrate error : "), "LogUtils");
        }
    }

    /**
     * Static call with a null target; startGyroscopeSensor, startLocation and gotoMarket below
     * follow the same form, and their catch blocks log only e.getCause().
     */
    public static void startGravitySensor() {
        Log.d ("LogUtils", "LoadClass startGravitySensor");
        if (mTrackClass == null) {
            return;
        }
        try {
            ReflectInvoker.invoke (mTrackClass, null, "startGravitySensor", new Object[0]);
        } catch (Exception e) {
            e.printStackTrace ();
            Log.i ("LogUtils", "startGravitySensor error : " + e.getCause ());
        }
    }

    public static void startGyroscopeSensor() {
        Log.d ("LogUtils", "LoadClass startGyroscopeSensor");
        if (mTrackClass == null) {
            return;
        }
        try {
            ReflectInvoker.invoke (mTrackClass, null, "startGyroscopeSensor", new Object[0]);
        } catch (Exception e) {
            e.printStackTrace ();
            Log.i ("LogUtils", "startGyroscopeSensor error : " + e.getCause ());
        }
    }

    public static void startLocation() {
        Log.d ("LogUtils", "LoadClass startLocation");
        if (mTrackClass == null) {
            return;
        }
        try {
            ReflectInvoker.invoke (mTrackClass, null, "startLocation", new Object[0]);
        } catch (Exception e) {
            e.printStackTrace ();
            Log.i ("LogUtils", "startLocation error : " + e.getCause ());
        }
    }

    /**
     * showFloatView and hiddenFloatView are separate plugin calls; no visibility state is kept
     * here.
     */
    public static void showFloatView() {
        Log.d ("LogUtils", "LoadClass showFloatView");
        if (mTrackClass == null) {
            return;
        }
        try {
            ReflectInvoker.invoke (mTrackClass, mTrackObject, "showFloatView", new Object[0]);
        } catch (Exception e) {
            MessageFormatter.logException (e, MessageFormatter.builder ("showFloatView error : "), "LogUtils");
        }
    }

    public static void hiddenFloatView() {
        Log.d ("LogUtils", "LoadClass hiddenFloatView");
        if (mTrackClass == null) {
            return;
        }
        try {
            ReflectInvoker.invoke (mTrackClass, mTrackObject, "hiddenFloatView", new Object[0]);
        } catch (Exception e) {
            MessageFormatter.logException (e, MessageFormatter.builder ("hiddenFloatView error : "), "LogUtils");
        }
    }

    public static void startUserCenter() {
        Log.d ("LogUtils", "LoadClass startUserCenter");
        if (mTrackClass == null) {
            return;
        }
        try {
            ReflectInvoker.invoke (mTrackClass, mTrackObject, "startUserCenter", new Object[0]);
        } catch (Exception e) {
            MessageFormatter.logException (e, MessageFormatter.builder ("startUserCenter error : "), "LogUtils");
        }
    }

    public static void jumpPhotoAlbum() {
        Log.d ("LogUtils", "LoadClass jumpPhotoAlbum");
        if (mTrackClass == null) {
            return;
        }
        try {
            ReflectInvoker.invoke (mTrackClass, mTrackObject, "jumpPhotoAlbum", new Object[0]);
        } catch (Exception e) {
            MessageFormatter.logException (e, MessageFormatter.builder ("jumpPhotoAlbum error : "), "LogUtils");
        }
    }

    /**
     * A failure logs only its cause, then prints the stack trace.
     */
    public static void getBehaviourJump() {
        Log.d ("LogUtils", "LoadClass getBehaviourJump");
        if (mTrackClass == null) {
            return;
        }
        try {
            ReflectInvoker.invoke (mTrackClass, mTrackObject, "getBehaviourJump", new Object[0]);
        } catch (Exception e) {
            Log.e ("LogUtils", MessageFormatter.builder ("getBehaviourJump error : ").append (e.getCause ()).toString ());
            e.printStackTrace ();
        }
    }

    /**
     * Gated on dexClassLoader rather than mTrackClass, so it works once a plugin is loaded even if
     * init never succeeded.
     */
    public static void setDebuggable(boolean arg) {
        if(dexClassLoader == null){
            return;
        }
        try {
            // Repeats the loader-method lookup from getObject on each call instead of keeping the
            // Method.
            Class dexLoaderClass = Class.forName (Constants.dexClassLoaderName);
            final Method m_loadClass = dexLoaderClass.getMethod (Constants.loadClassMethodName, String.class);
            m_loadClass.setAccessible (true);

            // The class name is fixed here rather than taken from Constants.
            Class logUtilsClass =  (Class)m_loadClass.invoke (dexClassLoader, "com.evlato.sdk.utils.LogUtils");

            // getDeclaredMethod finds only methods declared on that class, not inherited ones;
            // invoking with a null target needs a static method, or Method.invoke throws
            // NullPointerException, which the catch below handles.
            Method setDebuggable = logUtilsClass.getDeclaredMethod ("setDebuggable", boolean.class);
            setDebuggable.invoke (null, arg);
        } catch (Exception e) {
            e.printStackTrace ();
            Log.i ("LogUtils", "error : " + e.getCause ());
        }
    }

    /**
     * enable and level are boxed; the type array names boolean.class then int.class.
     */
    public static void setLogFileEnable(boolean enable, int level) {
        Log.d ("LogUtils", "LoadClass setLogFileEnable");
        if (mTrackClass == null) {
            return;
        }
        try {
            ReflectInvoker.invoke (mTrackClass, mTrackObject, "setLogFileEnable", new Class[] { boolean.class, int.class },
                    new Object[] { enable, level });
        } catch (Exception e) {
            Log.i ("LogUtils", "setLogFileEnable error : ", e);
            e.printStackTrace ();
        }
    }

    public static void gotoMarket() {
        Log.d ("LogUtils", "LoadClass gotoMarket");
        if (mTrackClass == null) {
            return;
        }
        try {
            ReflectInvoker.invoke (mTrackClass, null, "gotoMarket", new Object[0]);
        } catch (Exception e) {
            e.printStackTrace ();
            Log.i ("LogUtils", "gotoMarket error : " + e.getCause ());
        }
    }

    /**
     * Instance call; a failure is logged with only e.getCause().
     */
    public static void logout() {
        if (mTrackClass == null) {
            return;
        }
        try {
            ReflectInvoker.invoke (mTrackClass, mTrackObject, "logout", new Object[0]);
        } catch (Exception e) {
            e.printStackTrace ();
            Log.i ("LogUtils", "logout error : " + e.getCause ());
        }
    }

    public static void accountAuth() {
        if (mTrackClass == null) {
            return;
        }
        try {
            // Calls the plugin method accountAuthEnd, whose name differs from this wrapper's.
            ReflectInvoker.invoke (mTrackClass, mTrackObject, "accountAuthEnd", new Object[0]);
        } catch (Exception e) {
            e.printStackTrace ();
            Log.i ("LogUtils", "accountAuthEnd error : " + e.getCause ());
        }
    }

    /**
     * No-argument instance call; the plugin's method runs on the calling thread inside invoke, and
     * failures are logged and swallowed.
     */
    public static void restartApp() {
        if (mTrackClass == null) {
            return;
        }
        try {
            ReflectInvoker.invoke (mTrackClass, mTrackObject, "restartApp", new Object[0]);
        } catch (Exception e) {
            MessageFormatter.logException (e, MessageFormatter.builder ("restart error : "), "LogUtils");
        }
    }

    /**
     * token then uId, both Strings, forwarded in that order.
     */
    public static void obtainSign(String token, String uId) {
        Log.d ("LogUtils", "LoadClass obtainSign");
        if (mTrackClass == null) {
            return;
        }
        try {
            ReflectInvoker.invoke (mTrackClass, mTrackObject, "obtainSign", new Class[] { String.class, String.class }, new Object[] { token, uId });
        } catch (Exception e) {
            MessageFormatter.logException (e, MessageFormatter.builder ("obtainSign error : "), "LogUtils");
        }
    }

    /**
     * Twelve-parameter overload; ammount, channelPlatform, isUnionpay, limitPayYear and returnType
     * fill the int.class slots.
     */
    public static void launchPurchase(String carrierRole, String gameType, String cpCustomId, int ammount,
                                      String extraData, int channelPlatform, String goodsId, String signature, int isUnionpay,
                                      int limitPayYear, int returnType, String purchaseInfo) {
        Log.d ("LogUtils", "LoadClass launchPurchase");
        if (mTrackClass == null) {
            return;
        }
        try {
            ReflectInvoker.invoke (mTrackClass, mTrackObject, "launchPurchase", new Class[] { String.class, String.class, String.class,
                            int.class, String.class, int.class, String.class, String.class,int.class, int.class,
                            int.class, String.class },
                    new Object[] { carrierRole, gameType, cpCustomId, ammount, extraData,
                            channelPlatform, goodsId, signature, isUnionpay, limitPayYear, returnType, purchaseInfo });
        } catch (Exception e) {
            MessageFormatter.logException (e, MessageFormatter.builder ("launchPurchase error : "), "LogUtils");
        }
    }

    public static void showLogin(Activity activity) {
        Log.d ("LogUtils", "LoadClass-showLogin");
        if (mTrackClass == null) {
            // An early call sets Initialization.isShowLogin without keeping the activity.
            Initialization.isShowLogin = true;
            return;
        }
        try {
            // Static call with the activity as its only argument.
            ReflectInvoker.invoke (mTrackClass, null, "showLogin", new Class[] { Activity.class }, new Object[] { activity });
        } catch (Exception e) {
            MessageFormatter.logException (e, MessageFormatter.builder ("showLogin1 error : "), "LogUtils");
        }
    }

    public static void showPermissions(Activity context) {
        if (mTrackClass == null) {
            Initialization.isShowPermissions = true;
            return;
        }
        try {
            // Targets the plugin method requestPermissions, not showPermissions, as a static call.
            ReflectInvoker.invoke (mTrackClass, null, "requestPermissions", new Class[] { Activity.class }, new Object[] { context });
        } catch (Exception e) {
            MessageFormatter.logException (e, MessageFormatter.builder ("requestPermissions error : "), "LogUtils");
        }
    }

    public static void setFloatViewLocation(int arg) {
        Log.i ("LogUtils", "LoadClass--setFloatViewLocation");
        if (mTrackClass == null) {
            // The one-int overload sets isSetFloatViewLocation when early, while the three-int
            // overload below sets isSetFloatViewLocationXY, so the two are flagged separately; arg
            // is not kept.
            Initialization.isSetFloatViewLocation = true;
            return;
        }
        try {
            ReflectInvoker.invoke (mTrackClass, mTrackObject, "setFloatViewLocation", new Class[] { int.class }, new Object[] { arg });
        } catch (Exception e) {
            MessageFormatter.logException (e, MessageFormatter.builder ("setFloatViewLocation error : "), "LogUtils");
        }
    }

    /**
     * position, x and y are forwarded as three ints in that order.
     */
    public static void setFloatViewLocation(int position, int x, int y) {
        Log.i ("LogUtils", "LoadClass--setFloatViewLocation");
        if (mTrackClass == null) {
            Initialization.isSetFloatViewLocationXY = true;
            return;
        }
        try {
            ReflectInvoker.invoke (mTrackClass, mTrackObject, "setFloatViewLocation", new Class[] { int.class, int.class, int.class }, new Object[] { position, x, y });
        } catch (Exception e) {
            MessageFormatter.logException (e, MessageFormatter.builder ("setFloatViewLocation error : "), "LogUtils");
        }
    }

    /**
     * The boolean is boxed and matched with boolean.class.
     */
    public static void isSingleGame(boolean isSingle) {
        Log.d ("LogUtils", "LoadClass isSingleGame");
        if (mTrackClass == null) {
            return;
        }
        try {
            ReflectInvoker.invoke (mTrackClass, mTrackObject, "isSingleGame", new Class[] { boolean.class }, new Object[] { isSingle });
        } catch (Exception e) {
            MessageFormatter.logException (e, MessageFormatter.builder ("isSingleGame error : "), "LogUtils");
        }
    }

    /**
     * Forwards with no arguments; a failure is logged and the caller gets no indication.
     */
    public static void startVerifyActivity() {
        Log.d ("LogUtils", "LoadClass startVerifyActivity");
        if (mTrackClass == null) {
            return;
        }
        try {
            ReflectInvoker.invoke (mTrackClass, mTrackObject, "startVerifyActivity", new Object[0]);
        } catch (Exception e) {
            MessageFormatter.logException (e, MessageFormatter.builder ("startVerifyActivity error : "), "LogUtils");
        }
    }

    /**
     * Forwards the user id; failures are logged at info level with the exception attached.
     */
    public static void getThirdVerifyAge(String userId) {
        Log.d ("LogUtils", "LoadClass getThirdVerifyAge");
        if (mTrackClass == null) {
            return;
        }
        try {
            ReflectInvoker.invoke (mTrackClass, mTrackObject, "getThirdVerifyAge", new Class[] { String.class }, new Object[] { userId });
        } catch (Exception e) {
            Log.i ("LogUtils", "getThirdVerifyAge error : ", e);
            e.printStackTrace ();
        }
    }

    /**
     * Void wrapper; any value the plugin returns is discarded.
     */
    public static void getGameMandatoryUpdateConfig() {
        Log.d ("LogUtils", "LoadClass getGameMandatoryUpdateConfig");
        if (mTrackClass == null) {
            return;
        }
        try {
            ReflectInvoker.invoke (mTrackClass, mTrackObject, "getGameMandatoryUpdateConfig", new Object[0]);
        } catch (Exception e) {
            Log.i ("LogUtils", "getGameMandatoryUpdateConfig error : ", e);
            e.printStackTrace ();
        }
    }

    /**
     * The plugin's return value, if any, is discarded, as this wrapper returns void.
     */
    public static void isRealNameVerification() {
        Log.d ("LogUtils", "LoadClass isRealNameVerification");
        if (mTrackClass == null) {
            return;
        }
        try {
            ReflectInvoker.invoke (mTrackClass, mTrackObject, "isRealNameVerification", new Object[0]);
        } catch (Exception e) {
            MessageFormatter.logException (e, MessageFormatter.builder ("isRealNameVerification error : "), "LogUtils");
        }
    }

    /**
     * Thirteen-parameter overload; currency_ammount, product_count, isUnionCard, isPay and mount
     * fill the int.class slots.
     */
    public static void launchPurchase(String role_id, String role_name, String server_id, int currency_ammount,
                                      String product_name, int product_count, String products_set_id, String priceName,
                                      String extra_info,
                                      int isUnionCard, int isPay, int mount, String cust_data) {
        Log.d ("LogUtils", "LoadClass launchPurchase");
        if (mTrackClass == null) {
            return;
        }
        try {
            ReflectInvoker.invoke (mTrackClass, mTrackObject, "launchPurchase", new Class[] { String.class, String.class, String.class,
                            int.class, String.class, int.class,
                            String.class, String.class, String.class, int.class, int.class,
                            int.class, String.class },
                    new Object[] { role_id, role_name, server_id, currency_ammount, product_name, product_count,
                            products_set_id, priceName, extra_info, isUnionCard, isPay, mount, cust_data});
        } catch (Exception e) {
            MessageFormatter.logException (e, MessageFormatter.builder ("launchPurchase error : "), "LogUtils");
        }
    }

    /**
     * Same as the thirteen-parameter overload with leSe appended as a fourteenth String, so the
     * plugin needs a separate launchPurchase with that extra parameter.
     */
    public static void launchPurchase(String role_id, String role_name, String server_id, int currency_ammount,
                                      String product_name, int product_count, String products_set_id, String priceName,
                                      String extra_info,
                                      int isUnionCard, int isPay, int mount, String cust_data, String leSe) {
        Log.d ("LogUtils", "LoadClass launchPurchase");
        if (mTrackClass == null) {
            return;
        }
        try {
            ReflectInvoker.invoke (mTrackClass, mTrackObject, "launchPurchase", new Class[] { String.class, String.class, String.class,
                            int.class, String.class, int.class,
                            String.class, String.class, String.class, int.class, int.class,
                            int.class, String.class, String.class },
                    new Object[] { role_id, role_name, server_id, currency_ammount, product_name, product_count,
                            products_set_id, priceName, extra_info, isUnionCard, isPay, mount, cust_data, leSe });
        } catch (Exception e) {
            MessageFormatter.logException (e, MessageFormatter.builder ("launchPurchase error : "), "LogUtils");
        }
    }

}
