// Stand-in for the Android Image Cropper library's crop screen (com.theartofdev.edmodo.cropper.CropImageActivity):
// it crops without UI and returns at once.
package com.theartofdev.edmodo.cropper;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Crops the source image centred to the requested aspect ratio, writes it to a file in the cache
 * dir and finishes with RESULT_OK and a file: Uri, or with CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE
 * and the error.
 */
public class CropImageActivity extends Activity {

    /**
     * Longest side the source is decoded at, to keep large photos within memory.
     */
    private static final int MAX_SIDE = 2048;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent result = new Intent();
        try {
            Intent intent = getIntent();
            File file = crop((Uri) intent.getParcelableExtra(CropImage.EXTRA_SOURCE),
                    intent.getIntExtra(CropImage.EXTRA_ASPECT_X, 0), intent.getIntExtra(CropImage.EXTRA_ASPECT_Y, 0));
            result.putExtra(CropImage.EXTRA_RESULT_URI, Uri.fromFile(file));
            setResult(RESULT_OK, result);
        } catch (Exception e) {
            result.putExtra(CropImage.EXTRA_RESULT_ERROR, e);
            setResult(CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE, result);
        }
        finish();
    }

    private File crop(Uri source, int aspectX, int aspectY) throws IOException {
        if (source == null)
            throw new IOException("No image to crop");
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        decode(source, options);
        if (options.outWidth <= 0 || options.outHeight <= 0)
            throw new IOException("Cannot decode " + source);
        options.inJustDecodeBounds = false;
        options.inSampleSize = 1;
        while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > MAX_SIDE)
            options.inSampleSize *= 2;
        // EXIF orientation is not applied here, so a turned photo comes out as stored, whereas the
        // library turns it upright.
        Bitmap bitmap = decode(source, options);
        if (bitmap == null)
            throw new IOException("Cannot decode " + source);

        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        if (aspectX > 0 && aspectY > 0) {
            if ((long) width * aspectY > (long) height * aspectX)
                width = height * aspectX / aspectY;
            else
                height = width * aspectY / aspectX;
        }
        Bitmap cropped = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - width) / 2, (bitmap.getHeight() - height) / 2,
                Math.max(width, 1), Math.max(height, 1));

        // PNG sources stay PNG here, whereas the library's default output is JPEG at quality 90
        // whatever the source.
        boolean png = "image/png".equals(options.outMimeType);
        // Each crop overwrites the same cache file, so an earlier result Uri then points at the
        // newest image, whereas the library makes a new temporary file for each crop.
        File file = new File(getCacheDir(), "cropped." + (png ? "png" : "jpg"));
        OutputStream out = new FileOutputStream(file);
        try {
            if (!cropped.compress(png ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 90, out))
                throw new IOException("Cannot write " + file);
        } finally {
            out.close();
        }
        return file;
    }

    private Bitmap decode(Uri source, BitmapFactory.Options options) throws IOException {
        InputStream in = getContentResolver().openInputStream(source);
        if (in == null)
            throw new IOException("Cannot open " + source);
        try {
            return BitmapFactory.decodeStream(in, null, options);
        } finally {
            in.close();
        }
    }
}
