package com.solnorix.host.qrcode;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.solnorix.phantom.communication.IService;
import com.solnorix.phantom.communication.MethodNotFoundException;

/**
 * Stand-in for the host's QR code service ("QrCodeService"): call("createQrBitmap", text, width, height)
 * draws the QR code of the text with zxing, or answers null when it cannot be encoded.
 */
public class QrCodeService implements IService {

    @Override
    public Object call(String method, Object... args) throws MethodNotFoundException {
        if (!"createQrBitmap".equals(method)) {
            throw new MethodNotFoundException(method);
        }
        int width = (Integer) args[1];
        int height = (Integer) args[2];
        try {
            BitMatrix matrix = new QRCodeWriter().encode((String) args[0], BarcodeFormat.QR_CODE, width, height);
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    bitmap.setPixel(x, y, matrix.get(x, y) ? Color.BLACK : Color.WHITE);
                }
            }
            return bitmap;
        } catch (WriterException | IllegalArgumentException e) {
            return null;
        }
    }
}
