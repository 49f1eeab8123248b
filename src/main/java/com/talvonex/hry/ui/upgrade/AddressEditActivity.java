/*
 * Edits one saved address; its fields, region IDs, id and return type arrive as intent extras and
 * are copied into the form on start. "ok" checks that name, phone, area and detail are non-empty
 * and then posts an "edit" request. "delete" posts the same id at once, and a successful reply to
 * either request closes the screen. A new region is picked through ProvinceActivity, which
 * replaces the three IDs and the area text.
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
import com.talvonex.hry.network.MQuery;
import com.talvonex.hry.network.NetAccess;
import com.talvonex.hry.network.NetResult;
import com.talvonex.hry.ui.ProvinceActivity;
import com.talvonex.hry.utils.T;
import com.talvonex.hry.utils.Token;

import java.util.HashMap;

public class AddressEditActivity extends BaseActivity
        implements View.OnClickListener, NetAccess.NetAccessListener {
    private MQuery mq;
    private EditText name;
    private EditText phone;
    private TextView area;
    private EditText detail_address;
    private String name_tv;
    private String phone_tv;
    private String area_tv;
    private String address_tv;
    private String provinceId;
    private String cityId;
    private String districtId;
    /**
     * Passed through as the "return" parameter of both requests.
     */
    private String return_type;
    @Override
    public void createActivity(Bundle savedInstanceState) {
        setContentView(R.layout.activity_address_edit);
    }

    @Override
    public void initData() {
        mq = new MQuery(this);
        mq.id(R.id.back).clicked(this);
        mq.id(R.id.delete).clicked(this);
        mq.id(R.id.title).text("修改地址");
        mq.id(R.id.ok).clicked(this);
        mq.id(R.id.area_rl).clicked(this);
        // The phone number arrives under "mobile" and the region text under "ssx"; these keys
        // differ from the ones AddAddressActivity reads.
        name_tv = getIntent().getStringExtra("name");
        phone_tv = getIntent().getStringExtra("mobile");
        area_tv = getIntent().getStringExtra("ssx");
        address_tv = getIntent().getStringExtra("address");
        // Seeded from the extras, so a save without picking a region again keeps the original IDs.
        provinceId = getIntent().getStringExtra("provinceId");
        cityId = getIntent().getStringExtra("cityId");
        districtId = getIntent().getStringExtra("districtId");
        name = (EditText) findViewById(R.id.receiver);
        phone = (EditText) findViewById(R.id.phone);
        area = (TextView) findViewById(R.id.area);
        detail_address = (EditText) findViewById(R.id.detail);
        name.setText(name_tv);
        phone.setText(phone_tv);
        area.setText(area_tv);
        detail_address.setText(address_tv);
        return_type = getIntent().getStringExtra("return_type");
    }

    @Override
    public void initView() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.back:
                finish();
                break;
            case R.id.delete:
                // Posts at once with no confirmation step; the id is read from the extras again
                // rather than kept in a field.
                HashMap<String, String> params = new HashMap<>();
                params.put("id", getIntent().getStringExtra("id"));
                params.put("token", Token.getToken(this));
                params.put("return", return_type);
                mq.request().setParams(params).setFlag("delete").byPost("http://www.shop.example/?mod=appapi&act=address&ctrl=delete", this);
                break;
            case R.id.area_rl:
                Intent intent = new Intent(this, ProvinceActivity.class);
                // The picker's reply is handled in onActivityResult under request code 1.
                startActivityForResult(intent, 1);
                break;
            case R.id.ok:
                // Read again into the same fields that held the extras, replacing those values; no
                // postal code is edited or checked on this screen.
                name_tv = name.getText().toString();
                phone_tv = phone.getText().toString();
                area_tv = area.getText().toString();
                address_tv = detail_address.getText().toString();
                if (TextUtils.isEmpty(name_tv) || TextUtils.isEmpty(phone_tv)
                        || TextUtils.isEmpty(area_tv) || TextUtils.isEmpty(address_tv)) {
                    T.showMessage(this, "某项不能为空");

                } else {
                    // Saves the change; a successful reply closes the screen
                    HashMap<String, String> map = new HashMap<>();
                    // The same "id" extra identifies the address for both edit and delete.
                    map.put("id", getIntent().getStringExtra("id"));
                    map.put("ProvinceID", provinceId);
                    map.put("CityID", cityId);
                    map.put("DistrictID", districtId);
                    map.put("address", address_tv);
                    map.put("name", name_tv);
                    map.put("mobile", phone_tv);
                    map.put("token", Token.getToken(this));
                    map.put("return", return_type);
                    mq.request().setParams(map).setFlag("edit").byPost("http://www.shop.example/?mod=appapi&act=address&ctrl=edit", this);
                }
                break;
        }

    }

    @Override
    public void onAccessComplete(boolean success, String object,
                                 VolleyError error, String flag) {
        // A successful reply, to the save or the delete, closes the screen.
        if (NetResult.isSuccess(this, success, object, error)) {
            finish();
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data){
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 7 brings new IDs; any other result keeps the IDs that came from the
        // extras.
        if (requestCode == 1 && resultCode == 7){
            provinceId = data.getStringExtra("provinceId");
            cityId = data.getStringExtra("cityId");
            districtId = data.getStringExtra("areaId");
            area.setText(data.getStringExtra("address"));
        }
    }
}
