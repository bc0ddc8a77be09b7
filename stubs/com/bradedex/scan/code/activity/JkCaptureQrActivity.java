// Stand-in for the QR scan library's capture screen (outside library): asks the camera app for a picture and decodes the QR code in it with ZXing.
package com.bradedex.scan.code.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import app.scan.ScanCallbackHolder;

public class JkCaptureQrActivity extends Activity {
    private static final int REQUEST_PICTURE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_PICTURE);
        } catch (android.content.ActivityNotFoundException e) {
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // With no output file given, the camera app returns only a small thumbnail in the data
        // extra, so fine codes may fail to decode, unlike the library's live scanner.
        Bitmap picture = data == null || resultCode != RESULT_OK ? null : (Bitmap) data.getParcelableExtra("data");
        String text = picture == null ? null : decode(picture);
        ScanCallbackHolder.Callback callback = ScanCallbackHolder.getInstance().callback;
        if (text != null && callback != null) {
            callback.onScanResult(text);
        }
        finish();
    }

    static String decode(Bitmap picture) {
        int width = picture.getWidth();
        int height = picture.getHeight();
        int[] pixels = new int[width * height];
        picture.getPixels(pixels, 0, width, 0, 0, width, height);
        try {
            return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                    new RGBLuminanceSource(width, height, pixels)))).getText();
        } catch (Exception e) {
            return null;
        }
    }
}
