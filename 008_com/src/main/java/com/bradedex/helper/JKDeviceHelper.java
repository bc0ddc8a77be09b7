/*
 * Provides device utilities for a Cocos2d-x host, each reading the static Context
 * JKHelperPort.m_context: network type, total memory, permissions, vibration, URL and group
 * intents, gallery saving and event callbacks. Image picking runs as a chain. openCamera or
 * openPhoto records the destination path and funName, and the host activity must forward its
 * results to onActivityResult. That method sends the image to the system crop screen, then decodes
 * the cropped file, saves it as PNG to the recorded path and reports that path through
 * JKHelperPort.callbackByMethodName using className and funName. These steps share the static
 * imgPath, two fixed files in external storage and the request codes, so a second pick started
 * early overwrites the first.
 */
package com.bradedex.helper;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Vibrator;
import android.provider.MediaStore;
import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.bradedex.sdk.JKPortBase;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.util.UUID;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.json.JSONException;
import org.json.JSONObject;

public class JKDeviceHelper {
    public static JKDeviceHelper instance = null;

    /**
     * Lazily creates the instance without synchronization and sets className, the callback target
     * used when a cropped image is reported.
     */
    public static JKDeviceHelper getInstance() {
        if (instance == null) {
            instance = new JKDeviceHelper();
            instance.className = "com/bradedex/helper/JKHelperPort";
        }
        return instance;
    }

    private boolean deug = true;

    private void setDeug(boolean f) {
        deug = f;
    }

    private void SDKLog(String msg) {
        if (deug) {
            Log.v("JKDeviceHelper", msg);
        }
    }

    /**
     * Returns "noNet", "wifi", "2G", "3G", "4G" or "5G". Connected types other than Wi-Fi and
     * mobile stay "noNet"; mobile subtypes other than the known 2G, 3G and LTE ones are reported as "5G".
     */
    public String getNetType() {
        String strNetworkType = "noNet";

        ConnectivityManager connMgr = (ConnectivityManager) JKHelperPort.m_context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
        // No active network leaves the result at "noNet".
        if (networkInfo != null) {
            int networkType = networkInfo.getType();
            if (networkType == ConnectivityManager.TYPE_WIFI) {
                strNetworkType = "wifi";
            } else if (networkType == ConnectivityManager.TYPE_MOBILE) {
                int nSubType = networkInfo.getSubtype();
                TelephonyManager telephonyManager = (TelephonyManager) JKHelperPort.m_context.getSystemService(Context.TELEPHONY_SERVICE);
                // Example: an EDGE subtype yields "2G", HSPA yields "3G" and LTE yields "4G".
                if (nSubType == TelephonyManager.NETWORK_TYPE_IDEN || nSubType == TelephonyManager.NETWORK_TYPE_GPRS
                        || nSubType == TelephonyManager.NETWORK_TYPE_EDGE || nSubType == TelephonyManager.NETWORK_TYPE_CDMA
                        || nSubType == TelephonyManager.NETWORK_TYPE_1xRTT) {
                    strNetworkType = "2G";
                } else if (nSubType == TelephonyManager.NETWORK_TYPE_HSPAP || nSubType == TelephonyManager.NETWORK_TYPE_UMTS
                        || nSubType == TelephonyManager.NETWORK_TYPE_EVDO_0 || nSubType == TelephonyManager.NETWORK_TYPE_EVDO_A
                        || nSubType == TelephonyManager.NETWORK_TYPE_EVDO_B || nSubType == TelephonyManager.NETWORK_TYPE_HSDPA
                        || nSubType == TelephonyManager.NETWORK_TYPE_HSUPA || nSubType == TelephonyManager.NETWORK_TYPE_HSPA
                        || nSubType == TelephonyManager.NETWORK_TYPE_EHRPD) {
                    strNetworkType = "3G";
                } else if (nSubType == TelephonyManager.NETWORK_TYPE_LTE) {
                    strNetworkType = "4G";
                } else {
                    strNetworkType = "5G";
                }
            }
        }

        return strNetworkType;
    }

    public String joinQQGroup(String group)//qq加群功能
    {
        Intent intent = new Intent();
        // The group argument is appended unencoded to the end of a fixed URI.
        intent.setData(Uri.parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3D" + group));
        // The cast sits inside the try, so a non-Cocos2dxActivity context also returns "fail", as
        // does an activity launch that throws.
        try {
            ((Cocos2dxActivity) JKHelperPort.m_context).startActivity(intent);
        } catch (Exception e) {
            return "fail";
        }
        return "success";
    }

    /**
     * Wraps the event name and data into a JSON object with keys "eventName" and "data", then
     * passes its string form to JKPortBase.
     */
    public static void callbackByEventName(String name, String data) {
        JSONObject sdkJson = new JSONObject();
        try {
            sdkJson.put("eventName", name);
            sdkJson.put("data", data);
            String sJson = sdkJson.toString();
            JKPortBase.sdkCallBaclMethodByPassport(sJson);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * The argument is ignored; each call returns a new random UUID string.
     */
    public static String getUUID(String msg) {
        return UUID.randomUUID().toString();
    }

    /**
     * Reads only the first line of /proc/meminfo and returns its second whitespace-separated
     * token. For example, "MemTotal:  3809864 kB" splits into ["MemTotal:", "3809864", "kB"],
     * giving "3809864" in kB. An IOException leaves the result at "0".
     */
    public String getTotalMemory() {
        String path = "/proc/meminfo";// 系统内存信息文件
        String firstLine = null;

        long intStr = 0;
        try {
            FileReader fileReader = new FileReader(path);
            BufferedReader br = new BufferedReader(fileReader, 8192);
            firstLine = br.readLine();

            String[] arrayOfString = firstLine.split("\\s+");

            for (String num : arrayOfString) {
                // Logs each token, using the whole first line as the log tag.
                Log.i(firstLine, num + "\t");
            }

            //total Memory
            intStr = Integer.valueOf(arrayOfString[1]).intValue();

            br.close();
        } catch (IOException e) {
        }

        return Long.toString(intStr);
    }

    public String getPhotoPath() {
        return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath();
    }

    /**
     * Returns "1" when granted and "0" otherwise; the context must be an Activity for the cast.
     */
    public String checkPermissionGranted(String permission) {
        int hasPermission = ActivityCompat.checkSelfPermission((Activity) JKHelperPort.m_context, permission);
        if (hasPermission == PackageManager.PERMISSION_GRANTED) {
            return "1";
        }
        return "0";
    }

    public void requestPermission(String permission) {
        int hasPermission = ActivityCompat.checkSelfPermission((Activity) JKHelperPort.m_context, permission);
        // Asks only when the permission is not yet granted; the answer arrives in the activity's
        // permission-result callback under request code 101.
        if (hasPermission != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions((Activity) JKHelperPort.m_context, new String[]{permission}, 101);
        }
    }

    /**
     * A missing key or a failed read yields "", so callers never receive null.
     */
    private String getJsonString(JSONObject json, String key) {
        if (json.has(key)) {
            try {
                return json.getString(key);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return "";
    }

    /**
     * Expects JSON with "path" and "fileName"; invalid JSON leaves both as "".
     */
    public void saveToPhotoPath(String msg) {
        String path = "";
        String fileName = "";
        try {
            JSONObject jsonObject = new JSONObject(msg);
            path = getJsonString(jsonObject, "path");
            fileName = getJsonString(jsonObject, "fileName");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        File file = new File(path);
        try {
            // Copies the file into the media store's images with fileName as its title.
            MediaStore.Images.Media.insertImage(((Cocos2dxActivity) JKHelperPort.m_context).getContentResolver(), file.getAbsolutePath(), fileName, null);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }

        // From KitKat on, the file is scanned and a scan broadcast is sent with the resulting URI;
        // older releases broadcast a media-mounted intent for the file's parent directory instead.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            MediaScannerConnection.scanFile((Cocos2dxActivity) JKHelperPort.m_context, new String[]{file.getAbsolutePath()}, null,
                    new MediaScannerConnection.OnScanCompletedListener() {
                        @Override
                        public void onScanCompleted(String path, Uri uri) {
                            Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                            mediaScanIntent.setData(uri);
                            ((Cocos2dxActivity) JKHelperPort.m_context).sendBroadcast(mediaScanIntent);
                        }
                    });
        } else {
            String relationDir = file.getParent();
            File file1 = new File(relationDir);
            ((Cocos2dxActivity) JKHelperPort.m_context).sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.fromFile(file1.getAbsoluteFile())));
        }
    }

    public void vibrate(String msg) {
        Vibrator vibrator = (Vibrator) ((Cocos2dxActivity) JKHelperPort.m_context).getSystemService(Context.VIBRATOR_SERVICE);
        // msg is a duration in milliseconds, so "200" vibrates for 200 ms; text that is not an
        // integer makes parseInt throw.
        vibrator.vibrate(Integer.parseInt(msg));
    }

    public void openUrl(String msg) {
        SDKLog("openUrl:" + msg);
        // Failures such as no app able to open the URI are caught and only printed.
        try {
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setData(Uri.parse(msg));
            ((Activity) JKHelperPort.m_context).startActivity(i);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 使用照相机拍照获取图片
     */
    public static final int PHOTOHRAPH = 40001;
    /**
     * 图片类型
     */
    public static final String IMAGE_UNSPECIFIED = "image/*";
    /**
     * 使用相册中的图片
     */
    public static final int PHOTOZOOM = 40002;
    /**
     * 获取到的图片路径
     */
    private static String imgPath = "";
    /**
     * 裁剪图片
     */
    public static final int PHOTORESOULT = 40003;

    /**
     * Together with className, funName names the method that receives the image callback;
     * openCamera or openPhoto sets it.
     */
    private String funName = "";
    private String className = "";

    /**
     * Fixed file where the camera writes its photo; each call returns the same path.
     */
    private File getTempDirectoryFile() {
        String temp_ddtPhotoImg = Environment.getExternalStorageDirectory() + File.separator + "temp_ddtPhotoImg.png";
        return new File(temp_ddtPhotoImg);
    }

    /**
     * Fixed file where the crop screen writes its result, later decoded in onActivityResult.
     */
    private File getCopyFile() {
        String temp_ddtCopyImg = Environment.getExternalStorageDirectory() + File.separator + "temp_ddtCopyImg.png";
        return new File(temp_ddtCopyImg);
    }

    /**
     * Requests CAMERA when it is missing and returns false, so openCamera stops; nothing here
     * retries after the user grants it.
     */
    private boolean checkPermission() {
        int hasPermission = ActivityCompat.checkSelfPermission((Activity) JKHelperPort.m_context, Manifest.permission.CAMERA);
        if (hasPermission != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions((Activity) JKHelperPort.m_context, new String[]{Manifest.permission.CAMERA}, 101);
            return false;
        }
        return true;
    }

    public void openCamera(String msg) {
        SDKLog("openCamera:" + msg);
        if (!checkPermission()) return;

        funName = "openCamera";
        imgPath = msg;

        // 启动自带照相机
        Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");

        Uri imgUrl;
        File imgFile = getTempDirectoryFile();
        // From API 24 on, file URIs passed to other apps are rejected, so a FileProvider content
        // URI is used; its authority must match a provider declared with package name +
        // ".bradedex.fileprovider".
        if (Build.VERSION.SDK_INT >= 24) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            imgUrl = FileProvider.getUriForFile(JKHelperPort.m_context, JKHelperPort.m_context.getPackageName() + ".bradedex.fileprovider", imgFile);
        } else {
            imgUrl = Uri.fromFile(imgFile);
        }
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imgUrl);
        try {
            ((Activity) JKHelperPort.m_context).startActivityForResult(intent, PHOTOHRAPH);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void openPhoto(String msg) {
        SDKLog("openPhoto:" + msg);
        funName = "openPhoto";
        // imgPath is the path the final cropped PNG is saved to.
        imgPath = msg;
        // 启动系统图库获取图片
        Intent intent = new Intent(Intent.ACTION_PICK, null);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, IMAGE_UNSPECIFIED);
        ((Activity) JKHelperPort.m_context).startActivityForResult(intent, PHOTOZOOM);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        SDKLog("onActivityResult:" + requestCode + "---" + resultCode);
        //如果取消了相机或相册，则直接返回不执行任何操作
        if (resultCode != Cocos2dxActivity.RESULT_CANCELED)
        {

            //相机回调
            if (requestCode == PHOTOHRAPH) {
                // Does not read data: the camera wrote to the temp file, whose URI is rebuilt
                // exactly as in openCamera.
                File imgFile = getTempDirectoryFile();
                Uri imgUrl;
                if (Build.VERSION.SDK_INT >= 24) {
                    imgUrl = FileProvider.getUriForFile(JKHelperPort.m_context, JKHelperPort.m_context.getPackageName() + ".bradedex.fileprovider", imgFile);
                } else {
                    imgUrl = Uri.fromFile(imgFile);
                }
                //发送图片到裁剪处
                startPhotoZoom(imgUrl);
            }

            //选取相册回调
            if (data != null) {
                // The gallery returns the chosen image's URI in data, which goes straight to the
                // crop screen.
                if (requestCode == PHOTOZOOM) {
                    startPhotoZoom(data.getData());
                }

                if (requestCode == PHOTORESOULT) {
                    File cropFile = getCopyFile();
                    Uri cropUri = Uri.fromFile(cropFile);
                    Bitmap photo = null;
                    // Decodes the crop output file; an IOException leaves photo null, which ends
                    // the flow without a callback.
                    try (InputStream in = JKHelperPort.m_context.getContentResolver().openInputStream(cropUri)) {
                        photo = BitmapFactory.decodeStream(in); // 解析返回图片
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    //保存到本地
                    String path = imgPath;
                    // Stops without reporting if decoding or saving fails.
                    if (photo == null || !saveMyBitmap(path, photo)) {
                        return;
                    }
                    SDKLog("saveMyBitmap2");
                    //返回给客户端
                    JSONObject json = new JSONObject();
                    try {
                        json.put("imgPath", imgPath);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    SDKLog("saveMyBitmap3");
                    // Reports {"imgPath": path} to the method named by className and funName.
                    JKHelperPort.callbackByMethodName(className, funName, json);
                }
            }
        }
    }

    /**
     * 保存图片到指定路径
     */
    public boolean saveMyBitmap(String bitName, Bitmap mBitmap) {
        SDKLog("saveMyBitmap:" + bitName);

        // An existing file is deleted and rewritten. A failed write removes the file and returns
        // false.
        File file = new File(bitName);
        if (file.exists()) {
            file.delete();
            SDKLog("saveMyBitmap file exists");
        } else {
            SDKLog("saveMyBitmap file NO exists");
        }
        try (FileOutputStream fOut = new FileOutputStream(file)) {
            // The PNG format is lossless, so the quality value 80 has no effect; true is returned
            // only when compress succeeds.
            if (mBitmap.compress(Bitmap.CompressFormat.PNG, 80, fOut)) {
                fOut.flush();
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        file.delete();
        return false;
    }

    /**
     * 裁剪图片
     */
    private void startPhotoZoom(Uri uri) {
        // Deleting the old crop file first ensures a later decode cannot pick up an earlier crop's
        // result.
        File cropFile = getCopyFile();
        //判断如果裁剪的图片已存在，则先把原始图片删除掉
        try {
            if (cropFile.exists()) {
                cropFile.delete();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        Uri cropUri = Uri.fromFile(cropFile);
        Intent intent = new Intent("com.android.camera.action.CROP");
        if (Build.VERSION.SDK_INT >= 24) {
        }
        intent.setDataAndType(uri, "image/*");
        // Read and write grants let the crop app open a FileProvider URI from the camera step.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        //com.android.camera.action.CROP这个action是开启系统裁剪功能
        intent.putExtra("crop", "true");
        //X方向上的比例
        intent.putExtra("aspectX", 1);
        //Y方向上的比例
        intent.putExtra("aspectY", 1);
        //裁剪区的宽
        intent.putExtra("outputX", 512);
        //裁剪区的高
        intent.putExtra("outputY", 512);
        // With scale and scaleUpIfNeeded, a source smaller than 512 px is scaled up to fill the
        // square output.
        intent.putExtra("scale", true);
        //不在结果中返回bitmap，裁剪结果写入文件
        intent.putExtra("return-data", false);
        intent.putExtra("scaleUpIfNeeded", true);
        //指定文件的写入路径
        intent.putExtra(MediaStore.EXTRA_OUTPUT, cropUri);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.PNG.toString());//图片格式
        intent.putExtra("noFaceDetection", true);//是否取消人脸识别功能
        ((Activity) JKHelperPort.m_context).startActivityForResult(intent, PHOTORESOULT);
    }
}
