/*
 * Reads the intent's extras to show an IMEI, a tip and a QR code picture that createQRCode builds
 * with ZXing.
 */
package com.drarivan.eyecar.Activity.CloudSetting;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarivan.eyecar.Activity.LuBasicActivity;
import com.drarivan.eyecar.R;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

/**
 * Shows a QR code of "qrcodeStr" (the device's IMEI to share it, or a data-plan charge link) with
 * the IMEI and the tip that "isICCIDCharge" selects.
 */
public class LuShareQRCodeActivity extends LuBasicActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_qrcode);
        // Without the extra, this is the share-device screen.
        boolean isICCIDCharge = getIntent().getBooleanExtra("isICCIDCharge", false);
        applayCustomActionBar(getString(isICCIDCharge ? R.string.lu_setting_charge : R.string.lu_share_device));
        translucentStatusBar(true);
        setupSubviews();
    }

    @Override
    public void setupSubviews() {
        String imei = getIntent().getStringExtra("imei");
        String qrcodeStr = getIntent().getStringExtra("qrcodeStr");
        boolean isICCIDCharge = getIntent().getBooleanExtra("isICCIDCharge", false);

        ((TextView) findViewById(R.id.tv_imei)).setText(imei);
        ((TextView) findViewById(R.id.tv_tip)).setText(isICCIDCharge ? R.string.lu_setting_charge_tip : R.string.lu_share_device_tip);
        // The image width in pixels, truncated by the cast: 240.7 becomes 240, and the code is
        // drawn square at that size.
        int size = (int) getResources().getDimension(R.dimen.share_qrcode_image_width);
        ((ImageView) findViewById(R.id.iv_qrcode)).setImageBitmap(createQRCode(qrcodeStr, size));
    }

    /** A size x size picture of the text's QR code, or null for no text. */
    static Bitmap createQRCode(String text, int size) {
        // Null or empty text gives no picture, so the image view is left empty.
        if (text == null || text.isEmpty()) {
            return null;
        }
        try {
            BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size, size);
            int[] pixels = new int[size * size];
            for (int y = 0; y < size; y++) {
                for (int x = 0; x < size; x++) {
                    // Pixels go row by row, so (x, y) lands at y * size + x: with size 200, x 5
                    // and y 2 give index 405. Set modules are black, the rest white.
                    pixels[y * size + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            // ARGB_8888 keeps the opaque black and white values as given.
            return Bitmap.createBitmap(pixels, size, size, Bitmap.Config.ARGB_8888);
        } catch (WriterException e) {
            // An encoding failure gives null, the same as empty text.
            return null;
        }
    }
}
