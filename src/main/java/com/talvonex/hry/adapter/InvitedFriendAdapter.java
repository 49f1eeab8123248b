/*
 * Backs a ListView of InvitedFriend rows: each row shows the nickname and a second line built by
 * info(). Subclasses such as MyInviteAdapter override info() to change that line without touching
 * the row recycling in getView.
 */
package com.talvonex.hry.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talvonex.hry.R;
import com.talvonex.hry.enty.InvitedFriend;

import java.util.List;

/**
 * The top inviters: nickname and how many friends each invited.
 */
public class InvitedFriendAdapter extends BaseAdapter {
    /**
     * Stored by reference, not copied, so edits to the caller's list show up once
     * notifyDataSetChanged is called.
     */
    private List<InvitedFriend> list;
    private Activity activity;

    public InvitedFriendAdapter(List<InvitedFriend> list, Activity activity) {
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
        // The position doubles as the id, so an id is not tied to an item once the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflates only when no recycled row is passed in; a reused row keeps its layout and only
        // gets new texts.
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_invited_friend, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.name)).setText(list.get(position).getNickname());
        ((TextView) convertView.findViewById(R.id.info)).setText(info(list.get(position)));
        return convertView;
    }

    /**
     * Hook for the second line. The base text states the invite count, so num "3" gives 邀请了3位好友.
     */
    protected String info(InvitedFriend friend) {
        return "邀请了" + friend.getNum() + "位好友";
    }
}
