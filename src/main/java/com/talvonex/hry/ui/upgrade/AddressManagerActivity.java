/*
 * Lists the user's saved addresses and links to the add screen. The list is fetched in onResume,
 * so it loads on first show and again whenever the user comes back, for example after
 * AddAddressActivity closes. Each "get" reply builds a new list and adapter. The return type from
 * the intent is sent with the request and passed on to the add screen.
 */
package com.talvonex.hry.ui.upgrade;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.talvonex.hry.R;
import com.talvonex.hry.dao.BaseActivity;
import com.talvonex.hry.enty.AddressManager;
import com.talvonex.hry.network.MQuery;
import com.talvonex.hry.network.NetAccess;
import com.talvonex.hry.network.NetResult;
import com.talvonex.hry.utils.Token;

import java.util.HashMap;
import java.util.List;

public class AddressManagerActivity extends BaseActivity
		implements View.OnClickListener, NetAccess.NetAccessListener {
	private MQuery mq;
	private ListView address_list;
	private AddressManagerAdapter adapter;
	private List<AddressManager> list;
	private String return_type;
	@Override
	public void createActivity(Bundle savedInstanceState) {
		setContentView(R.layout.activity_address_manager);
	}

	@Override
	public void initData() {
		mq = new MQuery(this);
		mq.id(R.id.title).text("收货地址管理");
		mq.id(R.id.back).clicked(this);
		mq.id(R.id.add_address).clicked(this);
		address_list = (ListView) findViewById(R.id.address_list);
		return_type = getIntent().getStringExtra("return_type");
	}

	@Override
	public void initView() {

	}
	// Asks for the saved addresses; the reply comes back under the flag "get"
	private void getData() {
		HashMap<String, String> map = new HashMap<>();
		map.put("token", Token.getToken(this));
		map.put("return", return_type);
		mq.request().setParams(map).setFlag("get").byPost("http://www.shop.example/?mod=appapi&act=address&ctrl=get_list", this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()){
			case R.id.back:
				finish();
				break;
			case R.id.add_address:
				Intent intent = new Intent(this, AddAddressActivity.class);
				// Passed on so the add screen sends the same "return" value in its own request.
				intent.putExtra("return_type", return_type);
				startActivity(intent);
				break;
		}
	}
	@Override
	public void onAccessComplete(boolean success, String object,
								 VolleyError error, String flag) {
		// Only "get" is handled; a failed reply leaves the previous adapter in place.
		if (flag.equals("get")) {
			if (NetResult.isSuccess(this, success, object, error)) {
				JSONObject json = JSONObject.parseObject(object);
				JSONArray jsarr = json.getJSONArray("data");
				list = JSON.parseArray(jsarr.toJSONString(), AddressManager.class);
				adapter = new AddressManagerAdapter(list, this);
				address_list.setAdapter(adapter);
			}
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Refetches on every resume, which relies on mq already existing from initData.
		getData();
	}
}
