/*
 * Static result screen after an upgrade payment. It sets the title and wires back to finish, and
 * initView loads nothing.
 */
package com.talvonex.hry.ui.agent;

import android.os.Bundle;
import android.view.View;

import com.talvonex.hry.R;
import com.talvonex.hry.dao.BaseActivity;

/**
 * Shown after a paid upgrade order.
 */
public class ApplicationResultActivity extends BaseActivity implements View.OnClickListener {

    @Override
    public void createActivity(Bundle savedInstanceState) {
        setContentView(R.layout.activity_application_result);
    }

    @Override
    public void initData() {
        // mq.id finds the view in the layout that createActivity set, which BaseActivity runs
        // before initData.
        mq.id(R.id.tv_title).text("升级结果");
        mq.id(R.id.back).clicked(this);
    }

    @Override
    public void initView() {

    }

    @Override
    public void onClick(View v) {
        finish();
    }
}
