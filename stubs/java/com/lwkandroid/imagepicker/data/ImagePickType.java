// Stand-in for LwkCoder ImagePicker 1.x (com.lwkandroid.imagepicker), written from this app's callers.
package com.lwkandroid.imagepicker.data;

/** SINGLE picks one image from the gallery; ONLY_CAMERA takes one photo. */
public enum ImagePickType {
    SINGLE,
    ONLY_CAMERA
}
