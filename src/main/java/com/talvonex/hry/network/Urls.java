package com.talvonex.hry.network;

public class Urls {
    /** The invitation link; the inviter's nickname and "&tid=" with the tid follow. */
    public static final String share_url = "http://www.invite-mall.example/?mod=wap&act=invite&nickname=";
}
