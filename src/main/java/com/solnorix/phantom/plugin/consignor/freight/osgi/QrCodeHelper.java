package com.solnorix.phantom.plugin.consignor.freight.osgi;

import android.graphics.Bitmap;

import com.solnorix.phantom.communication.CommunicationServiceManager;
import com.solnorix.phantom.communication.IService;

/**
 * Draws QR codes through the host's QR service ("QrCodeService").
 */
public class QrCodeHelper {

    /**
     * The QR code of the text at the given size, or null when the host cannot draw it.
     */
    public static Bitmap createQrBitmap(String text, int width, int height) {
        IService service = CommunicationServiceManager.getService("QrCodeService");
        try {
            Object bitmap = service == null ? null : service.call("createQrBitmap", text, width, height);
            return bitmap instanceof Bitmap ? (Bitmap) bitmap : null;
        } catch (Exception e) {
            return null;
        }
    }
}
