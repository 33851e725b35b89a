// Stand-in for the vendor event-report crypto (com.tencent.could.component.common.eventreport),
// not in the build: its requests, decryption and string decoding answer "engine not available".
package com.tencent.could.component.common.eventreport.utils;

import android.content.Context;
import android.util.SparseArray;

import com.tencent.turingfd.sdk.mfa.DeviceTokenResult;
import com.tencent.turingfd.sdk.mfa.EncodedResponse;
import com.tencent.turingfd.sdk.mfa.RawResponse;

public class EventReportUtils {
    public static final String appIdentifier = "";

    public static class Reply<T> {
        public T response;
    }

    /** Encrypted request to the vendor service: the engine's error, no data. */
    public static Reply<EncodedResponse> request(int command, byte[] body) {
        Reply<EncodedResponse> reply = new Reply<>();
        reply.response = new EncodedResponse();
        reply.response.code = DeviceTokenResult.ENGINE_NOT_AVAILABLE;
        return reply;
    }

    public static Reply<RawResponse> requestRaw(int command, byte[] body) {
        Reply<RawResponse> reply = new Reply<>();
        reply.response = new RawResponse();
        reply.response.code = DeviceTokenResult.ENGINE_NOT_AVAILABLE;
        return reply;
    }

    /** Vendor decryption: nothing without the engine. */
    public static byte[] decrypt(byte[] data, byte[] key) {
        return null;
    }

    /** Vendor decoding of hidden strings: nothing without the engine. */
    public static String decode(String encoded) {
        return null;
    }

    public static StringBuilder newBuilder(String start) {
        return new StringBuilder(start);
    }

    public static String valueFor250(Context context) {
        return null;
    }

    public static int countFor251(Context context) {
        return DeviceTokenResult.ENGINE_NOT_AVAILABLE;
    }

    public static String valueFor253(Context context) {
        return null;
    }

    public static String valueFor254(Context context) {
        return null;
    }

    public static String valueFor255(Context context) {
        return null;
    }

    public static int errorCodeOf(SparseArray<Object> collected) {
        return DeviceTokenResult.ENGINE_NOT_AVAILABLE;
    }

    public static byte[] dataOf(SparseArray<Object> collected) {
        return new byte[0];
    }
}
