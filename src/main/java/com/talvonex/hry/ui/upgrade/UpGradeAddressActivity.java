/*
 * Shows the activity_upgrade_address layout and creates an MQuery in initData. postData, if run,
 * sends a token-only POST to the is_app endpoint while a dialog is shown. The listener it passes
 * has an empty body, so the reply has no effect.
 */
package com.talvonex.hry.ui.upgrade;

import android.os.Bundle;

import com.talvonex.hry.R;
import com.talvonex.hry.dao.BaseActivity;
import com.talvonex.hry.network.MQuery;
import com.talvonex.hry.network.OkhttpUtils;

import java.io.IOException;
import java.util.HashMap;

public class UpGradeAddressActivity extends BaseActivity {
    private MQuery mQuery;

    @Override
    public void createActivity(Bundle savedInstanceState) {
        setContentView(R.layout.activity_upgrade_address);

    }

    @Override
    public void initData() {
        mQuery = new MQuery(this);

    }

    @Override
    public void initView() {

    }

    /**
     * Sends only the parameters that setParamsWithToken adds to an empty map, and sets no flag.
     */
    private void postData() {
        mQuery.okRequest()
                .setParamsWithToken(new HashMap<String, String>())
                .showDialog(true)
                .byPost("http://www.shop.example/?act=api&ctrl=is_app", new OkhttpUtils.OkhttpListener() {
                    @Override
                    public void onAccessComplete(boolean isSuccess, String result, IOException error, String flag) {

                    }
                });
    }

}
