/*
 * Shows a centred confirm popup as soon as it is constructed. Both buttons go to one listener,
 * which tells them apart by view id.
 */
package com.talvonex.hry.utils;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.View;
import android.widget.PopupWindow;

import com.talvonex.hry.R;

/**
 * Confirm popup for a delete, shown at once: OK (R.id.ok) and cancel both go to the listener.
 */
public class PopupWindowDetete extends PopupWindow {

    public PopupWindowDetete(Activity activity, View.OnClickListener itemsOnClick) {
        // The final true makes the window focusable, so key events such as back reach it.
        super(LayoutInflater.from(activity).inflate(R.layout.pop_delete, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        getContentView().findViewById(R.id.ok).setOnClickListener(itemsOnClick);
        getContentView().findViewById(R.id.cancel).setOnClickListener(itemsOnClick);
        setBackgroundDrawable(new ColorDrawable(0xFFFFFFFF));
        // Shown from the constructor, so the activity's window must already be attached when this
        // object is created.
        showAtLocation(activity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
    }
}
