// Stand-in for LwkCoder ImagePicker 1.x (com.lwkandroid.imagepicker), written from this app's callers.
package com.lwkandroid.imagepicker.utils;

/**
 * Thumbnail loader of the library's own grid. The stand-in hands picking to the system picker,
 * which draws its own thumbnails, so this only marks the caller's choice.
 */
public class GlideImagePickerDisplayer {
}
