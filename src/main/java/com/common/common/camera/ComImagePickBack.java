/*
 * Callback that receives an image file path, empty when none was obtained.
 */
package com.common.common.camera;

public interface ComImagePickBack {
    void onImagePickSuccess(String path);
}
