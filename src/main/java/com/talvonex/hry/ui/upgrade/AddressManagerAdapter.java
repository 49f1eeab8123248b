/*
 * Lists the user's saved addresses, one row per AddressManager, with a default checkbox, a delete
 * button, an edit button and a tap to pick the row. Each row action first records its row in
 * lastpositon. setDefault or delete then posts to the server with the flag "default" or "delete".
 * When the response arrives, onAccessComplete uses that flag and lastpositon to change the
 * in-memory list and redraw it. The shared MQuery mq is created inside getView when a row is
 * inflated, so the requests depend on at least one row having been built.
 */
package com.talvonex.hry.ui.upgrade;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.talvonex.hry.R;
import com.talvonex.hry.enty.AddressManager;
import com.talvonex.hry.network.MQuery;
import com.talvonex.hry.network.NetAccess;
import com.talvonex.hry.network.NetResult;
import com.talvonex.hry.utils.L;
import com.talvonex.hry.utils.PopupWindowDetete;
import com.talvonex.hry.utils.Token;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Receives the server responses through NetAccessListener, because it passes itself to every
 * request it makes.
 */
public class AddressManagerAdapter extends BaseAdapter implements NetAccess.NetAccessListener {
    List<AddressManager> list;
    Activity activity;
    /**
     * Each getView call reassigns this one shared holder; the click listeners capture position,
     * not the holder.
     */
    ViewHolder holder;
    PopupWindowDetete popupWindowCancel;

    public AddressManagerAdapter(List<AddressManager> list, Activity activity){
        this.list = list;
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Caches whether each position is the default, rebuilt from getDefauls on every bind; a value
     * of "1" means checked.
     */
    private Map<Integer, Boolean> isCheckMap = new HashMap<>();

    /**
     * Null until the first row is inflated in getView; setDefault and delete both send through it.
     */
    MQuery mq;
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if(convertView == null){
            // Every newly inflated row replaces mq, so only the most recent instance is used.
            mq = new MQuery(activity);
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_address_manager,parent,false);
            holder = new ViewHolder();
            holder.receiver = (TextView) convertView.findViewById(R.id.receiver);
            holder.phone = (TextView) convertView.findViewById(R.id.phone);
            holder.address = (TextView) convertView.findViewById(R.id.address);
            holder.code = (TextView) convertView.findViewById(R.id.code);
            holder.check = (CheckBox) convertView.findViewById(R.id.check);
            holder.delete = (LinearLayout) convertView.findViewById(R.id.delete);
            holder.edit = (LinearLayout) convertView.findViewById(R.id.edit);

            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }
        holder.receiver.setText(list.get(position).getName());
        holder.phone.setText(list.get(position).getMobile());
        holder.code.setText(list.get(position).getZipcode());
        // The SSX text and the street address are joined with no separator between them.
        holder.address.setText(list.get(position).getSSX() + list.get(position).getAddress());

        // equals is called on the stored value, so getDefauls must not return null here.
        if(list.get(position).getDefauls().equals("1")){
            isCheckMap.put(position, true);
        }else{
            isCheckMap.put(position, false);
        }

        // The entry for this position was written just above, so get never returns null.
        holder.check.setChecked(isCheckMap.get(position).booleanValue());
        holder.check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This must be set before the request goes out, because the "default" response
                // handler reads it to decide which row becomes "1".
                lastpositon = position;
                setDefault(list.get(position).getId());
            }
        });
        holder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup's OK handler reads lastpositon later, when the user confirms, so it
                // holds this row by then.
                showPopCancel();
                lastpositon = position;
            }
        });

        holder.edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Copies the row's fields into the edit screen and passes on this screen's
                // return_type extra unchanged.
                Intent intent = new Intent(activity,  AddressEditActivity.class);
                intent.putExtra("id", list.get(position).getId());
                intent.putExtra("name", list.get(position).getName());
                intent.putExtra("address", list.get(position).getAddress());
                intent.putExtra("mobile", list.get(position).getMobile());
                intent.putExtra("ssx", list.get(position).getSSX());
                intent.putExtra("provinceId", list.get(position).getProvinceID());
                intent.putExtra("cityId", list.get(position).getCityID());
                intent.putExtra("districtId", list.get(position).getDistrictID());
                intent.putExtra("return_type", activity.getIntent().getStringExtra("return_type"));
                activity.startActivity(intent);
            }
        });

        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When opened for selection (type "1"), return the chosen address to the caller
                String type = activity.getIntent().getStringExtra("type");
                L.i("" + type);
                if(type != null && type.equals("1")){
                    Intent intent = new Intent();
                    intent.putExtra("id", list.get(position).getId());
                    intent.putExtra("name", list.get(position).getName());
                    intent.putExtra("phone", list.get(position).getMobile());
                    intent.putExtra("address", list.get(position).getSSX() + list.get(position).getAddress());
                    intent.putExtra("return_type", activity.getIntent().getStringExtra("return_type"));
                    // Returns result code 4 with the id, name, phone and the combined SSX and
                    // address text.
                    activity.setResult(4, intent);
                    activity.finish();
                }
            }
        });


        return convertView;
    }

    /**
     * Dismisses the popup on any click, but only the R.id.ok button deletes the row at
     * lastpositon.
     */
    private View.OnClickListener itemsOnClick = new View.OnClickListener() {
        public void onClick(View v) {
            popupWindowCancel.dismiss();
            switch (v.getId()) {
                case R.id.ok:
                    delete(list.get(lastpositon).getId());
                    break;
            }
        }
    };
    private void showPopCancel(){
        popupWindowCancel = new PopupWindowDetete(activity, itemsOnClick);

    }


    /**
     * Posts the id, the token and this screen's return_type, tagged "default" so the response can
     * be told apart from a delete.
     */
    private void setDefault(String id){
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("id", id);
        params.put("token", Token.getToken(activity));
        params.put("return", activity.getIntent().getStringExtra("return_type"));
        mq.request().setParams(params).setFlag("default").byPost("http://www.shop.example/?mod=appapi&act=address&ctrl=set_default", this);
    }

    /**
     * Same parameters as setDefault, but tagged "delete" and sent to the delete endpoint.
     */
    private void delete(String id){
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("id", id);
        params.put("token", Token.getToken(activity));
        params.put("return", activity.getIntent().getStringExtra("return_type"));
        mq.request().setParams(params).setFlag("delete").byPost("http://www.shop.example/?mod=appapi&act=address&ctrl=delete", this);
    }
    /**
     * Holds the position of the last row tapped; both response branches read it, so a second tap
     * before the first response arrives changes which row gets updated.
     */
    int lastpositon;
    @Override
    public void onAccessComplete(boolean isSuccess, String result, VolleyError error, String flag) {
        // The flag tells the two request types apart. On success only lastpositon is set to "1"
        // and every other row to "0".
        if(flag.equals("default")) {
            if (NetResult.isSuccess(activity, isSuccess, result, error)) {
                for (int i = 0; i < list.size(); i++) {
                    if (i == lastpositon) {
                        list.get(i).setDefauls("1");
                    } else {
                        list.get(i).setDefauls("0");
                    }
                }
                notifyDataSetChanged();
            }
        }
        if(flag.equals("delete")) {
            if (NetResult.isSuccess(activity, isSuccess, result, error)) {
                // Removing by position shifts the later rows down; for example, deleting position
                // 2 of 5 rows leaves 4, and the old row 3 becomes row 2.
                list.remove(lastpositon);
                notifyDataSetChanged();
            }
        }
    }

    /**
     * Holds a row's views in its tag, so a recycled row skips the findViewById lookups.
     */
    class ViewHolder{
        TextView receiver, phone, address, code;
        CheckBox check;
        LinearLayout delete, edit;
    }
}
