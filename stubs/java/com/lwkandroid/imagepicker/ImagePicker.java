// Stand-in for LwkCoder ImagePicker 1.x (com.lwkandroid.imagepicker), written from this app's callers.
package com.lwkandroid.imagepicker;

import android.app.Activity;
import android.content.Intent;

import com.lwkandroid.imagepicker.data.ImagePickType;
import com.lwkandroid.imagepicker.data.ImagePickerCropParams;
import com.lwkandroid.imagepicker.utils.GlideImagePickerDisplayer;

/**
 * Builder for one pick. start() opens ImagePickerActivity, which runs the system gallery or camera,
 * writes the image to cachePath/cacheName (cropped when doCrop was given) and returns it to the
 * caller's onActivityResult as an ArrayList of ImageBean under INTENT_RESULT_DATA.
 */
public class ImagePicker {
    public static final String INTENT_RESULT_DATA = "ImageBeans";

    static final String EXTRA_PICK_TYPE = "pickType";
    static final String EXTRA_NEED_CAMERA = "needCamera";
    static final String EXTRA_CACHE_PATH = "cachePath";
    static final String EXTRA_CACHE_NAME = "cacheName";
    static final String EXTRA_CROP = "crop";

    private ImagePickType pickType = ImagePickType.SINGLE;
    private boolean needCamera;
    private String cachePath;
    private String cacheName;
    private ImagePickerCropParams cropParams;

    public ImagePicker pickType(ImagePickType type) {
        this.pickType = type;
        return this;
    }

    /** Only single images are picked here, so a maximum above 1 has no effect. */
    public ImagePicker maxNum(int maxNum) {
        return this;
    }

    /** For SINGLE: also offer the camera next to the gallery. */
    public ImagePicker needCamera(boolean needCamera) {
        this.needCamera = needCamera;
        return this;
    }

    public ImagePicker cachePath(String path) {
        this.cachePath = path;
        return this;
    }

    /** File name of the result inside cachePath (a timestamped name when not set). */
    public ImagePicker cacheName(String name) {
        this.cacheName = name;
        return this;
    }

    public ImagePicker doCrop(ImagePickerCropParams params) {
        this.cropParams = params;
        return this;
    }

    /** The system picker draws its own thumbnails; kept for the caller's chain. */
    public ImagePicker displayer(GlideImagePickerDisplayer displayer) {
        return this;
    }

    public void start(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, ImagePickerActivity.class);
        intent.putExtra(EXTRA_PICK_TYPE, pickType);
        intent.putExtra(EXTRA_NEED_CAMERA, needCamera);
        intent.putExtra(EXTRA_CACHE_PATH, cachePath);
        intent.putExtra(EXTRA_CACHE_NAME, cacheName);
        intent.putExtra(EXTRA_CROP, cropParams);
        activity.startActivityForResult(intent, requestCode);
    }
}
