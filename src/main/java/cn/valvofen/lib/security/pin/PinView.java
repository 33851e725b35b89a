package cn.valvofen.lib.security.pin;

import android.content.Context;
import android.util.AttributeSet;

import com.tuo.customview.VerificationCodeView;

/**
 * The six-digit PIN entry of the PIN pages.
 */
public class PinView extends VerificationCodeView {
    public PinView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
