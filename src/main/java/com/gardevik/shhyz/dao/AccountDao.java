package com.gardevik.shhyz.dao;

import android.content.Context;

/** The CA SDK's account table. */
public class AccountDao extends com.alderel.umplus.dao.AccountDao {

    public AccountDao(Context context) {
        super(context);
    }
}
