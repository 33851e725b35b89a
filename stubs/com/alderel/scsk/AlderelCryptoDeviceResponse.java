// Stand-in for the vendor crypto SDK com.alderel.scsk (served by no registry), written from its
// callers in this project; the work is done with the JDK and BouncyCastle.
package com.alderel.scsk;

/** Answer of a device call: code 0 is success, data holds the call's output (base64 or text). */
public class AlderelCryptoDeviceResponse {

    public int code;
    public String data;

    AlderelCryptoDeviceResponse(int code, String data) {
        this.code = code;
        this.data = data;
    }
}
