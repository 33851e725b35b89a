// Stand-in for BGAQRCode's ZXing scanner view (cn.bingoogolapple.qrcode, served by no registry),
// see QRCodeView: frames are decoded with zxing's QR code reader.
package cn.bingoogolapple.qrcode.zxing;

import android.content.Context;
import android.util.AttributeSet;

import cn.bingoogolapple.qrcode.core.BarcodeType;
import cn.bingoogolapple.qrcode.core.QRCodeView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.util.Map;

public class ZXingView extends QRCodeView {

    private final QRCodeReader reader = new QRCodeReader();
    private Map<DecodeHintType, Object> hints;

    public ZXingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The kinds of code to look for, with extra zxing hints (may be null): QR codes is the one kind. */
    public void setType(BarcodeType barcodeType, Map<DecodeHintType, Object> hints) {
        this.hints = hints;
    }

    @Override
    protected String decode(byte[] data, int width, int height) {
        try {
            return reader.decode(new BinaryBitmap(new HybridBinarizer(
                    new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false))), hints).getText();
        } catch (ReaderException e) {
            return null;
        } finally {
            reader.reset();
        }
    }
}
