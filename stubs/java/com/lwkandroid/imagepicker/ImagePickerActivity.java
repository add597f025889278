// Stand-in for LwkCoder ImagePicker 1.x (com.lwkandroid.imagepicker), written from this app's callers.
package com.lwkandroid.imagepicker;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.provider.MediaStore;

import com.lwkandroid.imagepicker.data.ImageBean;
import com.lwkandroid.imagepicker.data.ImagePickType;
import com.lwkandroid.imagepicker.data.ImagePickerCropParams;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * Invisible step between the caller and the system picker (declare it in the manifest with a
 * translucent theme). It copies the picked image, or the camera's photo, into the cache file and
 * finishes with the ImageBean list; a cancel or a failure finishes with RESULT_CANCELED.
 */
public class ImagePickerActivity extends Activity {

    private static final int REQUEST_SYSTEM = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            return;
        }
        // This stub hands the pick to the system gallery or camera app, unlike the ImagePicker
        // library, which shows its own thumbnail grid for choosing images.
        Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        Intent request;
        if (getIntent().getSerializableExtra(ImagePicker.EXTRA_PICK_TYPE) == ImagePickType.ONLY_CAMERA) {
            request = camera;
        } else {
            Intent gallery = new Intent(Intent.ACTION_GET_CONTENT);
            gallery.setType("image/*");
            request = gallery;
            if (getIntent().getBooleanExtra(ImagePicker.EXTRA_NEED_CAMERA, false)) {
                request = Intent.createChooser(gallery, null);
                request.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{camera});
            }
        }
        try {
            startActivityForResult(request, REQUEST_SYSTEM);
        } catch (ActivityNotFoundException e) {
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        File file = null;
        if (resultCode == RESULT_OK && data != null) {
            try {
                file = save(data);
            } catch (IOException e) {
                file = null;
            }
        }
        if (file == null) {
            setResult(RESULT_CANCELED);
        } else {
            ArrayList<ImageBean> beans = new ArrayList<>();
            beans.add(new ImageBean(file.getAbsolutePath()));
            setResult(RESULT_OK, new Intent().putParcelableArrayListExtra(ImagePicker.INTENT_RESULT_DATA, beans));
        }
        finish();
    }

    /** Writes the picked content (a content Uri, or the camera's "data" bitmap) to the cache file. */
    private File save(Intent data) throws IOException {
        String path = getIntent().getStringExtra(ImagePicker.EXTRA_CACHE_PATH);
        String name = getIntent().getStringExtra(ImagePicker.EXTRA_CACHE_NAME);
        File dir = path != null ? new File(path) : getCacheDir();
        dir.mkdirs();
        File file = new File(dir, name != null ? name : "IMG_" + System.currentTimeMillis() + ".jpg");
        ImagePickerCropParams crop = (ImagePickerCropParams) getIntent().getSerializableExtra(ImagePicker.EXTRA_CROP);

        Bitmap bitmap = null;
        if (data.getData() != null) {
            InputStream in = getContentResolver().openInputStream(data.getData());
            if (in == null) {
                return null;
            }
            try {
                if (crop == null) {
                    copy(in, file);
                    return file;
                }
                bitmap = BitmapFactory.decodeStream(in);
            } finally {
                in.close();
            }
        } else if (data.getExtras() != null && data.getExtras().get("data") instanceof Bitmap) {
            bitmap = (Bitmap) data.getExtras().get("data");
        }
        if (bitmap == null) {
            return null;
        }
        if (crop != null) {
            bitmap = crop(bitmap, crop);
        }
        OutputStream out = new FileOutputStream(file);
        try {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } finally {
            out.close();
        }
        return file;
    }

    private static void copy(InputStream in, File file) throws IOException {
        OutputStream out = new FileOutputStream(file);
        try {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        } finally {
            out.close();
        }
    }

    /** Centre part with the wanted aspect ratio, scaled to the output size. */
    private static Bitmap crop(Bitmap src, ImagePickerCropParams params) {
        int width = src.getWidth();
        int height = src.getHeight();
        int cropWidth = width;
        int cropHeight = width * params.aspectY / params.aspectX;
        if (cropHeight > height) {
            cropHeight = height;
            cropWidth = height * params.aspectX / params.aspectY;
        }
        Bitmap part = Bitmap.createBitmap(src, (width - cropWidth) / 2, (height - cropHeight) / 2,
                Math.max(1, cropWidth), Math.max(1, cropHeight));
        return Bitmap.createScaledBitmap(part, params.outputX, params.outputY, true);
    }
}
