/*
 * Produces QR code images through a router-supplied provider, looking it up again on every call
 * rather than keeping it. The Bitmap variants return null and the path variants return "" when no
 * provider is found, so callers must handle both results.
 */
package com.common.common.helper;

import android.graphics.Bitmap;

import com.common.route.qrcode.QRCodeProvider;
import com.fendarel.Router;

public class QRCodeHelper {

    public static Bitmap Create2DCode(String str, int bmpWidth) {
        QRCodeProvider qrCodeProvider =  Router.getInstance().getSingleProvider(QRCodeProvider.class);
        if (qrCodeProvider!=null){
            return qrCodeProvider.Create2DCode(str, bmpWidth);
        }else {
            return null;
        }
    }

    /**
     * title, content and appIcon are passed straight through; this class checks none of them.
     */
    public static Bitmap Create2DCode(String url, int qrCodeSize, String title, String content, Bitmap appIcon) {
        QRCodeProvider qrCodeProvider =  Router.getInstance().getSingleProvider(QRCodeProvider.class);
        if (qrCodeProvider!=null){
            return qrCodeProvider.Create2DCode(url, qrCodeSize, title, content, appIcon);
        }else {
            return null;
        }
    }

    /**
     * Returns a string path instead of a Bitmap; id is forwarded as given.
     */
    public static String getPathQRCode(String url, int qrCodeSize,int id) {
        QRCodeProvider qrCodeProvider =  Router.getInstance().getSingleProvider(QRCodeProvider.class);
        if (qrCodeProvider!=null){
            return qrCodeProvider.getPathQRCode(url, qrCodeSize, id);
        }else {
            return "";
        }
    }

    public static String getPathQRCode(String url, int qrCodeSize, int id, String title, String content, Bitmap appIcon) {
        QRCodeProvider qrCodeProvider =  Router.getInstance().getSingleProvider(QRCodeProvider.class);
        if (qrCodeProvider!=null){
            return qrCodeProvider.getPathQRCode(url, qrCodeSize, id, title, content, appIcon);
        }else {
            return "";
        }
    }

}
