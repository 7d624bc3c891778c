/*
 * Shows a ZXing scanner view limited to QR codes. The camera runs only between onResume and
 * onPause. The result handler is set again on each resume, just before the camera starts.
 * handleResult finishes the activity after the first decoded code, with the code's text in the
 * "result" extra.
 */
package zensator.com.fragments.map;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;

import java.util.Collections;

import me.dm7.barcodescanner.zxing.ZXingScannerView;

/**
 * Camera QR code scanner. The first code read is returned as the "result" String extra with
 * RESULT_OK.
 */
public class CameraActivity extends Activity implements ZXingScannerView.ResultHandler {

    private ZXingScannerView scannerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        scannerView = new ZXingScannerView(this);
        // Other barcode formats are not decoded.
        scannerView.setFormats(Collections.singletonList(BarcodeFormat.QR_CODE));
        setContentView(scannerView);
    }

    @Override
    protected void onResume() {
        super.onResume();
        scannerView.setResultHandler(this);
        scannerView.startCamera();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stopped on every pause, so the camera is held only while the activity is in the
        // foreground.
        scannerView.stopCamera();
    }

    @Override
    public void handleResult(Result result) {
        Intent data = new Intent();
        data.putExtra("result", result.getText());
        setResult(RESULT_OK, data);
        finish();
    }
}
