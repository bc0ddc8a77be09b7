/*
 * Runs a pick-then-crop flow for a gallery image through one shared instance. getInstance keeps
 * the calling Activity only weakly. jumpPhotoAlbum starts the system document picker, and the host
 * Activity must forward its onActivityResult here. A picked image is turned into a file path and
 * sent to ImageCropActivity with the size and circle settings; the returned path goes to the
 * CropResultListener. Set the listener before starting, since failure branches call it directly.
 */
package com.braletor.imagecroplib;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.braletor.imagecroplib.listener.CropResultListener;
import com.braletor.imagecroplib.util.BitmapUtils;
import com.braletor.maplib.utils.ManiUtils;

import java.lang.ref.WeakReference;

public class ImageCrop {

    /**
     * onActivityResult switches on REQUEST_PICK_IMAGE and REQUEST_CROP_IMAGE, so the host Activity
     * must not use the same values for its own requests.
     */
    private static final int PERMISSION_REQUEST_CADE = 100;
    private static final int REQUEST_PICK_IMAGE = 10001;
    private static final int REQUEST_CROP_IMAGE = 10002;
    //相册
    private static final String IMAGE = "image/*";
    private static String[] sPermissionList = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE
    };
    private static ImageCrop imageCrop = null;
    /**
     * These defaults (800 by 800, radius 400) are the same fallbacks ImageCropActivity uses when
     * an extra is missing.
     */
    private int mWidth = 800;
    private int mHeight = 800;
    private int mRadius = 400;
    private boolean isDrawCircle = false;
    private static WeakReference<Activity> weakReference;
    private static final String TAG = "LogUtils";

    private CropResultListener cropResultListener;

    private ImageCrop(){
    }

    public static ImageCrop getInstance(Activity activity){
        // Every call replaces the static weak reference, even when the instance already exists, so
        // the most recently passed Activity launches the picker and the crop screen.
        weakReference = new WeakReference(activity);
        if (imageCrop == null){
            synchronized (ImageCrop.class){
                // Second null check inside the lock, so two threads racing past the first check
                // still create only one instance.
                if (imageCrop==null){
                    imageCrop = new ImageCrop();
                }
            }
        }
         return imageCrop;
    }

    /**
     * 根据高宽为头像赋值
     * @param width
     * @param height
     */
    public void jumpPhotoAlbum(int width,int height){
        // Width, height, circle flag and radius persist in the shared instance, so a later plain
        // jumpPhotoAlbum() reuses whatever an earlier overload stored.
        this.mWidth = width;
        this.mHeight = height;
        jumpPhotoAlbum();
    }

    public void jumpPhotoAlbum(boolean isDrawCircle,int radius){
        this.isDrawCircle = isDrawCircle;
        this.mRadius = radius;
        jumpPhotoAlbum();
    }

    /**
     * 直接跳转相册
     */
    public void jumpPhotoAlbum(){
        Log.d(TAG,"ImageCrop--jumpPhotoAlbum");
        if (weakReference.get()!=null){
            // The picker intent is started in the same call, right after the permission request is
            // issued.
            ManiUtils.checkRequestPermissions(weakReference.get(), sPermissionList, PERMISSION_REQUEST_CADE);
            Intent intentPhoto = new Intent(Intent.ACTION_OPEN_DOCUMENT);
            //如果 API level 是大于19（4.4）的话
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT){
                intentPhoto.addCategory(Intent.CATEGORY_OPENABLE);
            }
            intentPhoto.setType(IMAGE);
            weakReference.get().startActivityForResult(intentPhoto, REQUEST_PICK_IMAGE);

        }else {
            // Reached when the Activity has already been collected; nothing is launched.
            cropResultListener.onFail("获取相册照片失败,请重新选择相册照片");
        }

    }

    /**
     * 处理相册、裁剪后返回返回的图片
     * @param context
     * @param requestCode
     * @param resultCode
     * @param data
     */
    public void onActivityResult(Context context,int requestCode,int resultCode,Intent data){
        Log.d(TAG,"ImageCrop--onActivityResult");
        switch (requestCode){
            case REQUEST_PICK_IMAGE:
                if (resultCode == Activity.RESULT_OK){
                    if (data != null){
                        Uri uri = data.getData();
                        Log.e(TAG,"ImageCrop--选择图片结果:"+ uri);
                        //处理选择结果，跳转至裁剪
                        String path = BitmapUtils.getPathFromUri(context,data.getData());
                        if (TextUtils.isEmpty(path)){
                            cropResultListener.onFail("获取相册照片失败，请检查权限是否设置");
                            return;
                        }
                        Intent intent = new Intent(context,ImageCropActivity.class);
                        // These keys must match the names ImageCropActivity reads: filePath,
                        // width, height, radius and isShowCircle.
                        intent.putExtra("filePath",path);
                        //傳遞寬高
                        intent.putExtra("width",mWidth);
                        intent.putExtra("height",mHeight);
                        intent.putExtra("radius",mRadius);
                        intent.putExtra("isShowCircle",isDrawCircle);
                        if (weakReference.get()!=null){
                            weakReference.get().startActivityForResult(intent,REQUEST_CROP_IMAGE);

                        }else{
                            cropResultListener.onFail("图片裁剪失败,请重新选择相册照片");
                        }
                    }else{
                        cropResultListener.onFail("图片损坏，请重新选择");
                    }
                }
                break;
            case REQUEST_CROP_IMAGE:
                if (resultCode == Activity.RESULT_OK){
                    // A null data Intent on a successful crop result also produces no callback.
                    if (data != null){
                        String path = data.getStringExtra("resultPath");
                        if (TextUtils.isEmpty(path)){
                            cropResultListener.onFail("图片裁剪失败");
                        }else{
                            cropResultListener.onSuccess(path);
                        }
                    }
                }
                break;
            default:
                break;
        }


    }


    public void setCropResultListener(CropResultListener cropResultListener) {
        this.cropResultListener = cropResultListener;
    }
}
