package com.gardevik.shhyz.model;

/** The app's seal: a row of the CA SDK's sealinfo table. */
public class SealInfo extends com.alderel.umplus.model.SealInfo {

    public int getSdkID() {
        return getSdkid();
    }

    public void setSdkID(int sdkID) {
        setSdkid(sdkID);
    }
}
