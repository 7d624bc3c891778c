package zensator.com.fragments_networking.profile;

import android.Manifest;
import android.app.Activity;
import android.app.Fragment;
import android.content.ClipData;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Base of ProfileFragment. Takes a photo with the camera or picks one from the gallery, hands it on
 * as a file through onResult, and scales bitmaps.
 */
public abstract class Static extends Fragment {

    // 203 and 204 are the cropper's codes, handled by the subclass.
    private static final int CAMERA_REQUEST = 101;
    private static final int GALLERY_REQUEST = 102;
    private static final int CAMERA_PERMISSION_REQUEST = 103;

    private static final String CAMERA_FILE = "profile_camera.jpg";
    private static final String GALLERY_FILE = "profile_gallery.jpg";

    /**
     * Receives the taken or picked image as a file.
     */
    public abstract void onResult(File image, boolean isCamera);

    private File getImageFile(String name) {
        return new File(getActivity().getCacheDir(), name);
    }

    /**
     * The camera app writes the photo into a cache file, shared with it through the app's
     * FileProvider (authority "<package>.fileprovider"). A file: Uri would be refused by the system
     * at this target SDK. The camera permission is asked for first where it is not granted yet.
     */
    public void camera() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.CAMERA}, CAMERA_PERMISSION_REQUEST);
            return;
        }
        Uri output = FileProvider.getUriForFile(getActivity(), getActivity().getPackageName() + ".fileprovider", getImageFile(CAMERA_FILE));
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, output);
        // The clip data carries the write grant to the camera app on every API level.
        intent.setClipData(ClipData.newRawUri(null, output));
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        startActivityForResult(Intent.createChooser(intent, null), CAMERA_REQUEST);
    }

    public void gallery() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        startActivityForResult(Intent.createChooser(intent, null), GALLERY_REQUEST);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == CAMERA_PERMISSION_REQUEST && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            camera();
        }
    }

    /**
     * Handles only this class's request codes. A gallery pick is copied into a cache file first.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        if (requestCode == CAMERA_REQUEST) {
            onResult(getImageFile(CAMERA_FILE), true);
        } else if (requestCode == GALLERY_REQUEST && data != null && data.getData() != null) {
            File image = getImageFile(GALLERY_FILE);
            try (InputStream in = getActivity().getContentResolver().openInputStream(data.getData());
                 OutputStream out = new FileOutputStream(image)) {
                byte[] buffer = new byte[8192];
                int count;
                while ((count = in.read(buffer)) > 0) {
                    out.write(buffer, 0, count);
                }
            } catch (IOException e) {
                return;
            }
            onResult(image, false);
        }
    }

    /**
     * Scales the bitmap, keeping its aspect ratio, to the largest size that fits maxWidth x maxHeight.
     */
    public Bitmap getScaledBitmap(Bitmap bitmap, int maxWidth, int maxHeight) {
        float scale = Math.min((float) maxWidth / bitmap.getWidth(), (float) maxHeight / bitmap.getHeight());
        int width = Math.max(1, Math.round(bitmap.getWidth() * scale));
        int height = Math.max(1, Math.round(bitmap.getHeight() * scale));
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }
}
