package cn.bingoogolapple.qrcode.zxing;

import android.content.Context;
import android.util.AttributeSet;

import cn.bingoogolapple.qrcode.core.BarcodeType;
import cn.bingoogolapple.qrcode.core.QRCodeView;

import com.google.zxing.DecodeHintType;

import java.util.Map;

/**
 * Stand-in for BGAQRCode's ZXing scanner view (cn.bingoogolapple.qrcode, served by no registry),
 * see QRCodeView.
 */
public class ZXingView extends QRCodeView {

    public ZXingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The kinds of code to look for, with extra zxing hints (may be null): QR codes is the one kind. */
    public void setType(BarcodeType barcodeType, Map<DecodeHintType, Object> hints) {
    }
}
