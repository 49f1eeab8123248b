/*
 * Walks a three-level area tree read from a raw JSON resource, reusing one ListView for each
 * level. shown holds the array currently listed, while province and city record the picks made so
 * far. onItemClick works out the level from which of those is still null, drills into the "city"
 * or "area" array, and on the third pick builds the result. The back button closes the screen
 * without a result.
 */
package com.talvonex.hry.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.talvonex.hry.R;
import com.talvonex.hry.dao.BaseActivity;
import com.talvonex.hry.enty.MessageEvent;
import com.talvonex.hry.utils.SPUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

/**
 * Area picker: a province, then one of its cities, then one of its districts, from res/raw/area.json.
 * The pick goes back with result code 7, and while "choose_address" is set also as a MessageEvent.
 */
public class ProvinceActivity extends BaseActivity
        implements View.OnClickListener, AdapterView.OnItemClickListener {
    private ListView listView;
    /**
     * The array behind the list, so a click position maps straight to its JSON object.
     */
    private JSONArray shown;
    /**
     * Null until a province is picked; together with city it marks which level is showing.
     */
    private JSONObject province;
    private JSONObject city;

    @Override
    public void createActivity(Bundle savedInstanceState) {
        setContentView(R.layout.activity_province);
    }

    @Override
    public void initData() {
        mq.id(R.id.tv_title).text("选择地区");
        mq.id(R.id.back).clicked(this);
        listView = (ListView) findViewById(R.id.list);
        listView.setOnItemClickListener(this);
    }

    @Override
    public void initView() {
        // The \\A delimiter matches only at the start of input, so next() returns the whole file
        // as one string.
        Scanner scanner = new Scanner(getResources().openRawResource(R.raw.area), "UTF-8").useDelimiter("\\A");
        show(JSON.parseArray(scanner.next()));
        scanner.close();
    }

    private void show(JSONArray items) {
        shown = items;
        List<String> names = new ArrayList<>();
        for (int i = 0; i < items.size(); i++) {
            // Only each entry's "name" goes to the list; the object itself stays in shown for the
            // click.
            names.add(items.getJSONObject(i).getString("name"));
        }
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        JSONObject item = shown.getJSONObject(position);
        if (province == null) {
            province = item;
            show(item.getJSONArray("city"));
        } else if (city == null) {
            city = item;
            show(item.getJSONArray("area"));
        } else {
            // Names are joined with no separator: province P, city C and district D give "PCD",
            // and the three "id" values go out as separate extras.
            String address = province.getString("name") + city.getString("name") + item.getString("name");
            Intent data = new Intent();
            data.putExtra("provinceId", province.getString("id"));
            data.putExtra("cityId", city.getString("id"));
            data.putExtra("areaId", item.getString("id"));
            data.putExtra("address", address);
            // The event is posted only while the preference is on, so screens that want just the
            // activity result get no broadcast.
            if (SPUtils.getPrefBoolean(this, "choose_address", false)) {
                EventBus.getDefault().post(new MessageEvent(province.getString("id"), city.getString("id"),
                        item.getString("id"), address));
            }
            // The intent goes back with code 7 whether or not the event was posted.
            setResult(7, data);
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        finish();
    }
}
