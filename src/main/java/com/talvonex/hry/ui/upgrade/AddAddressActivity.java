/*
 * Collects receiver, phone, region, street address and postal code, either prefilled from extras
 * or typed in, and submits them on "ok" once all five are non-empty. The region comes from
 * ProvinceActivity, either as an activity result or as an EventBus MessageEvent. Both paths set
 * the three region IDs and the area text, and whichever arrives last wins. While the screen
 * exists, the "choose_address" preference is true and the activity is registered with EventBus;
 * onDestroy undoes both.
 */
package com.talvonex.hry.ui.upgrade;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.talvonex.hry.R;
import com.talvonex.hry.dao.BaseActivity;
import com.talvonex.hry.enty.MessageEvent;
import com.talvonex.hry.network.MQuery;
import com.talvonex.hry.network.NetAccess;
import com.talvonex.hry.network.NetResult;
import com.talvonex.hry.ui.ProvinceActivity;
import com.talvonex.hry.utils.SPUtils;
import com.talvonex.hry.utils.T;
import com.talvonex.hry.utils.Token;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.HashMap;

/**
 * Form for a new address. Opened for a result, it goes back to the caller through setResult;
 * otherwise it saves the address on the server.
 */
public class AddAddressActivity extends BaseActivity
        implements View.OnClickListener, NetAccess.NetAccessListener {
    private EditText receiver;
    private EditText phone;
    private TextView area;
    private EditText area_detai;

    private MQuery mq;
    private String return_type;
    /**
     * These are the extra keys that initView's prefill reads. The result intent built in onClick
     * uses the same five strings as literals, so a changed key must be changed there too.
     */
    public static final String NAME = "name";
    public static final String PHONE = "phone";
    public static final String CITY = "city";
    public static final String ADRESS = "adress";
    public static final String POSTAL_CODE = "postalCode";
    /**
     * Result code the caller receives along with the filled-in address.
     */
    public static final int RESULT_CODE = 1;
    private String address;
    private EditText postalCode;

    /**
     * The region IDs stay null until a region is picked, and they are sent as they are in the
     * "add" request.
     */
    private String ProvinceID;
    private String CityID;
    private String DistritID;

    @Override
    public void createActivity(Bundle savedInstanceState) {
        setContentView(R.layout.activity_add_address);

    }

    @Override
    public void initData() {
        mq = new MQuery(this);
        mq.id(R.id.back).clicked(this);
        mq.id(R.id.tv_title).text("添加地址");
        mq.id(R.id.area_rl).clicked(this);
        mq.id(R.id.ok).clicked(this);
        receiver = (EditText) findViewById(R.id.receiver);
        phone = (EditText) findViewById(R.id.phone);
        area = (TextView) findViewById(R.id.area);
        area_detai = (EditText) findViewById(R.id.detail);
        postalCode = (EditText) findViewById(R.id.postal_code);
        return_type = getIntent().getStringExtra("return_type");
        // Set here and cleared in onDestroy, alongside the EventBus register and unregister, so
        // the flag is true for the same span in which this screen receives MessageEvents.
        SPUtils.setPrefBoolean(this, "choose_address", true);
        EventBus.getDefault().register(this);
    }

    @Override
    public void initView() {
        // Prefill the form when an existing address was passed in
        if (getIntent().getStringExtra("phone") != null) {
            receiver.setText(getIntent().getStringExtra(NAME));
            phone.setText(getIntent().getStringExtra(PHONE));
            area.setText(getIntent().getStringExtra(CITY));
            area_detai.setText(getIntent().getStringExtra(ADRESS));
            postalCode.setText(getIntent().getStringExtra(POSTAL_CODE));
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.area_rl:
                Intent intent = new Intent(this, ProvinceActivity.class);
                // Request code 1 is matched in onActivityResult.
                startActivityForResult(intent, 1);
                break;
            case R.id.ok:
                String receiver_tv = receiver.getText().toString();
                String phone_tv = phone.getText().toString();
                String area_tv = area.getText().toString();
                String area_detail_tv = area_detai.getText().toString();
                String postal_code_tv = postalCode.getText().toString();
                // Any empty field shows the message and sends nothing; all five fields, postal
                // code included, are required on both paths.
                if (TextUtils.isEmpty(receiver_tv) || TextUtils.isEmpty(phone_tv)
                        || TextUtils.isEmpty(area_tv) || TextUtils.isEmpty(area_detail_tv)
                        || TextUtils.isEmpty(postal_code_tv)){
                    T.showMessage(this, "某项不能为空");
                } else if (getCallingActivity() == null) {
                    HashMap<String, String> map = new HashMap<>();
                    map.put("name", receiver_tv);
                    map.put("mobile", phone_tv);
                    map.put("address", area_detail_tv);
                    map.put("zipcode", postal_code_tv);
                    map.put("ProvinceID", ProvinceID);
                    map.put("CityID", CityID);
                    map.put("DistrictID", DistritID);
                    map.put("token", Token.getToken(this));
                    map.put("return", return_type);
                    mq.request().setParams(map).setFlag("add").byPost("http://www.shop.example/?mod=appapi&act=address&ctrl=add", this);
                }else {
                    // The class set on this intent does not route it; setResult hands the data
                    // back to whichever activity started this one for a result.
                    Intent intent1 = new Intent(this, UpgradeGoodsDetailActivity.class);
                    intent1.putExtra("adress", area_detail_tv);
                    intent1.putExtra("name", receiver_tv);
                    intent1.putExtra("phone", phone_tv);
                    intent1.putExtra("city", area_tv);
                    intent1.putExtra("postalCode", postal_code_tv);
                    setResult(RESULT_CODE, intent1);
                    finish();
                }

                break;

        }
    }

    @Override
    public void onAccessComplete(boolean success, String object, VolleyError error,
                                 String flag) {
        // Only "add" is ever sent from here, so the flag is not checked; a failed reply keeps the
        // form open.
        if (NetResult.isSuccess(this, success, object, error)) {
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 7 is the one that carries the region; any other code, such as a plain back
        // press, keeps the previous choice.
        if (requestCode == 1 && resultCode == 7) {
            ProvinceID = data.getStringExtra("provinceId");
            CityID = data.getStringExtra("cityId");
            DistritID = data.getStringExtra("areaId");
            area.setText(data.getStringExtra("address"));
        }
    }

    /**
     * Delivered on the main thread, so the views can be set directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        ProvinceID = event.getProvinceID();
        CityID = event.getCityID();
        DistritID = event.getAreaID();
        area.setText(event.getAddress());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        SPUtils.setPrefBoolean(this, "choose_address", false);
        EventBus.getDefault().unregister(this);
    }
}
