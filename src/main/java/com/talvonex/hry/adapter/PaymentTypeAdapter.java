/*
 * Renders payment types in a BaseQuickAdapter list. Each row's checked state lives in isCheckMap,
 * keyed by row position, rather than in the PaymentType items. Code that changes the choice edits
 * the map and then refreshes the adapter.
 */
package com.talvonex.hry.adapter;

import android.content.Context;
import android.widget.CheckBox;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talvonex.hry.R;
import com.talvonex.hry.enty.PaymentType;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Payment type rows: the name and a check mark read from isCheckMap (the first row starts checked).
 */
public class PaymentTypeAdapter extends BaseQuickAdapter<PaymentType, BaseViewHolder> {
    /**
     * Every row position needs an entry, because convert unboxes the stored Boolean.
     */
    public Map<Integer, Boolean> isCheckMap = new HashMap<>();

    public PaymentTypeAdapter(Context context, int layoutResId, List<PaymentType> data) {
        super(layoutResId, data);
        for (int i = 0; i < data.size(); i++) {
            // For three types this yields {0=true, 1=false, 2=false}.
            isCheckMap.put(i, i == 0);
        }
    }

    @Override
    protected void convert(BaseViewHolder helper, PaymentType item) {
        CheckBox check = helper.getView(R.id.check);
        check.setText(item.getName());
        check.setChecked(isCheckMap.get(helper.getLayoutPosition()));
    }
}
