/*
 * Subclasses the CA SDK's seal DAO so that a lookup by certificate serial number and account name
 * returns the app's SealInfo, built by copying the SDK row field by field.
 */
package com.gardevik.shhyz.dao;

import android.content.Context;

import com.gardevik.shhyz.model.SealInfo;

/** The CA SDK's sealinfo table, read as the app's SealInfo. */
public class SealInfoDao extends com.alderel.umplus.dao.SealInfoDao {

    public SealInfoDao(Context context) {
        super(context);
    }

    @Override
    public SealInfo getSealByCertsn(String certsn, String accountname) {
        com.alderel.umplus.model.SealInfo s = super.getSealByCertsn(certsn, accountname);
        // No stored row returns null before any copy is made.
        if (s == null) {
            return null;
        }
        // Only the fields set below carry over; any other field of the SDK's SealInfo stays at its
        // default in the result until a line copying it is added.
        SealInfo seal = new SealInfo();
        seal.setId(s.getId());
        // The row id goes into both id and sdkID, so code reading either one refers to the same
        // SDK row.
        seal.setSdkID(s.getId());
        seal.setVid(s.getVid());
        seal.setSealname(s.getSealname());
        seal.setSealsn(s.getSealsn());
        seal.setIssuercert(s.getIssuercert());
        seal.setCert(s.getCert());
        seal.setPicdata(s.getPicdata());
        seal.setPictype(s.getPictype());
        seal.setPicwidth(s.getPicwidth());
        seal.setPicheight(s.getPicheight());
        seal.setNotbefore(s.getNotbefore());
        seal.setNotafter(s.getNotafter());
        seal.setSignal(s.getSignal());
        seal.setExtensions(s.getExtensions());
        seal.setAccountname(s.getAccountname());
        seal.setCertsn(s.getCertsn());
        seal.setState(s.getState());
        seal.setDownloadstatus(s.getDownloadstatus());
        seal.setSealType(s.getSealType());
        return seal;
    }
}
