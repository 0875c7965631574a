/*
 * Declares a QR-code service. The Create2DCode overloads return the code as a Bitmap, and the
 * getPathQRCode overloads return a String and take an extra bgDimension. The longer overloads add
 * a share title, a download link and a share bitmap.
 */
package com.common.route.qrcode;

import android.graphics.Bitmap;

import com.fendarel.service.IProvider;

/**
 * 二维码相关
 */
public interface QRCodeProvider extends IProvider {
    public final String TAG = "COM-QRCodeProvider";

    public Bitmap Create2DCode(String strCode, int dimension);

    public Bitmap Create2DCode(String strCode, int dimension,
                               String shareTitle, String downLink,
                               Bitmap bmpShare);

    public String getPathQRCode(String strCode, int dimension, int bgDimension);

    public String getPathQRCode(String strCode, int dimension, int bgDimension,
                                String shareTitle, String downLink, Bitmap bmpShare);
}
