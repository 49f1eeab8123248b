package com.talvonex.hry.adapter;

import android.app.Activity;

import com.talvonex.hry.enty.InvitedFriend;

import java.util.List;

/**
 * My invited friends' orders: the friend's nickname, the goods bought and the reward.
 */
public class MyInviteAdapter extends InvitedFriendAdapter {

    public MyInviteAdapter(List<InvitedFriend> list, Activity activity) {
        super(list, activity);
    }

    @Override
    protected String info(InvitedFriend friend) {
        return friend.getTitle() + "  奖励" + friend.getJf();
    }
}
