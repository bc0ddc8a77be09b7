/*
 * Crop screen started by ImageCrop. It reads the target size, radius, circle flag and optional
 * save settings from the launching Intent, applies them to a CropImageLayout and then loads the
 * image file. Pressing crop runs clip(); the layout's onSuccess returns resultPath with RESULT_OK
 * and closes the screen. Recover resets the image matrix, and cancel closes with no result set,
 * which ImageCrop answers with no callback.
 */
package com.braletor.imagecroplib;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.braletor.imagecroplib.listener.CropResultListener;
import com.braletor.imagecroplib.view.CropImageLayout;

/**
 * 裁剪图片
 */
public class ImageCropActivity extends Activity{

    private TextView mCancelTv;
    private TextView mRecoverTv;
    private TextView mCropTv;
    private CropImageLayout cropImageLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_crop);

        mCropTv = findViewById(R.id.tv_cropImage);
        mRecoverTv = findViewById(R.id.tv_recover);
        mCancelTv = findViewById(R.id.tv_cancel);
        cropImageLayout = findViewById(R.id.crop_layout);

        cropImageLayout.setCropResultListener(new CropResultListener() {
            @Override
            public void onSuccess(String resultPath) {
                Intent intent = new Intent();
                intent.putExtra("resultPath",resultPath);
                setResult(Activity.RESULT_OK,intent);
                finish();
            }

            // Empty failure and cancel callbacks leave the screen open, and the caller gets
            // nothing back for them.
            @Override
            public void onFail(String message) {

            }

            @Override
            public void onCancel() {

            }
        });
        //裁剪
        mCropTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cropImageLayout.clip();

            }
        });

        //还原
        mRecoverTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cropImageLayout.resetMatrix();
            }
        });

        //取消
        mCancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        Intent intent = getIntent();
        String filePath = intent.getStringExtra("filePath");
        int width = intent.getIntExtra("width",800);
        int height = intent.getIntExtra("height",800);
        int radius = intent.getIntExtra("radius",400);

        //精度
        int saveWidth = intent.getIntExtra("save_width", -1);
        int saveHeight = intent.getIntExtra("save_height", -1);
        int rate = intent.getIntExtra("save_quality", 0);
        int saveAlpha = intent.getIntExtra("save_alpha", 0);


        boolean showCircle = intent.getBooleanExtra("isShowCircle",false);


        cropImageLayout.setWidth(width);
        cropImageLayout.setHeight(height);
        cropImageLayout.setDrawCircle(showCircle);
        cropImageLayout.setCompressRate(rate);
        cropImageLayout.setAlpha(saveAlpha);

        // The radius is applied only in circle mode; otherwise the extra is read but not used.
        if (showCircle){
            cropImageLayout.setRadius(radius);
        }

        if (saveWidth>0){
            cropImageLayout.setClipWidth(saveWidth);
        }

        if (saveHeight>0){
            cropImageLayout.setClipHeight(saveHeight);
        }

        //设置图片
        cropImageLayout.setImageFilePath(filePath);

    }
}
