package com.talvonex.hry.enty;

/**
 * A row of the invitation page: an inviter with the number invited (top three), or a friend's order with its reward (my invites).
 */
public class InvitedFriend {
    private String nickname;
    private String num;
    private String title;
    private String jf;

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getJf() {
        return jf;
    }

    public void setJf(String jf) {
        this.jf = jf;
    }
}
