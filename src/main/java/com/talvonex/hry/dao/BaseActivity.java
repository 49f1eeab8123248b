/*
 * Gives each screen a shared MQuery and a fixed startup order. The toast helper gets the
 * application context, then createActivity sets the layout, and only after that do initData and
 * initView run, so their view lookups find the inflated views.
 */
package com.talvonex.hry.dao;

import android.app.Activity;
import android.os.Bundle;

import com.talvonex.hry.network.MQuery;
import com.talvonex.hry.utils.ToastUtil;

/**
 * Base of every screen: onCreate runs createActivity, initData and initView in that order.
 */
public abstract class BaseActivity extends Activity {
    protected MQuery mq;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ToastUtil.init(getApplicationContext());
        mq = new MQuery(this);
        createActivity(savedInstanceState);
        initData();
        initView();
    }

    public abstract void createActivity(Bundle savedInstanceState);

    public abstract void initData();

    public abstract void initView();
}
