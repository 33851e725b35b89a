/*
 * VerifyHost for the tests that records only the personal verification outcome as one string in an
 * AtomicReference a test thread can poll; face results are dropped and isVerifyCanceled always
 * answers false.
 */
package cn.valvofen.lib.verify.personal;

import androidx.fragment.app.FragmentActivity;

import java.util.concurrent.atomic.AtomicReference;

import cn.valvofen.lib.verify.personal.api.VerifyHost;
import cn.valvofen.lib.verify.personal.model.VerifyType;

/** The verification screens' host in the tests: keeps what the personal verification reports. */
class ReportingHost implements VerifyHost {
    final AtomicReference<String> reported = new AtomicReference<>();

    @Override
    public void onFaceVerifyComplete(VerifyType verifyType, boolean result, String errMsg) {
    }

    @Override
    public void onPersonalVerifyComplete(boolean canceled, boolean result, String errMsg) {
        // With canceled false, result true and an empty errMsg this gives "false true " with a
        // trailing space.
        reported.set(canceled + " " + result + " " + errMsg);
    }

    @Override
    public boolean isVerifyCanceled() {
        return false;
    }

    @Override
    public FragmentActivity getActivity() {
        return null;
    }
}
