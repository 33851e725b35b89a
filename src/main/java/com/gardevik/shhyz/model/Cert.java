package com.gardevik.shhyz.model;

/**
 * The app's certificate: a row of the CA SDK's cert table. sdkID is the id the SDK knows the
 * certificate by (the certID of UniTrust calls).
 */
public class Cert extends com.alderel.umplus.model.Cert {

    public int getSdkID() {
        return getSdkid();
    }

    public void setSdkID(int sdkID) {
        setSdkid(sdkID);
    }
}
