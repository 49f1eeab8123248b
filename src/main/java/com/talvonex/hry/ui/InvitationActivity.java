/*
 * Shows the invite-reward screen: a banner image, a list of top inviters, the user's own invite
 * list and reward totals, and a popup for sharing an invite link. initView sends five POST
 * requests, each tagged with a flag. Every reply comes back through onAccessComplete, which
 * switches on that flag to fill its views or to store the share text. The share word and image
 * from the "share" reply, and share_url built in initData from the intent extras, are read later
 * by onClick when a share row in the popup is tapped. The popup is built fresh by showPop and dims
 * the window until it is dismissed.
 */
package com.talvonex.hry.ui;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.talvonex.hry.R;
import com.talvonex.hry.adapter.InvitedFriendAdapter;
import com.talvonex.hry.adapter.MyInviteAdapter;
import com.talvonex.hry.dao.BaseActivity;
import com.talvonex.hry.enty.InvitedFriend;
import com.talvonex.hry.network.MQuery;
import com.talvonex.hry.network.NetAccess;
import com.talvonex.hry.network.NetResult;
import com.talvonex.hry.network.Urls;
import com.talvonex.hry.utils.L;
import com.talvonex.hry.widget.NOScrollListView;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.utils.Log;

import java.util.HashMap;
import java.util.List;

public class InvitationActivity extends BaseActivity implements View.OnClickListener, NetAccess.NetAccessListener {
    private MQuery mq;
    private ImageView invite_img;
    private NOScrollListView listview;
    private NOScrollListView my_invite;
    private List<InvitedFriend> list;
    private InvitedFriendAdapter adapter;
    private List<InvitedFriend>list2;
    private MyInviteAdapter adapter2;
    /**
     * Share inputs: word and img are set only by the "share" reply, and share_url only in
     * initData. Each stays null until then, and all three feed every ShareAction in onClick.
     */
    private String share_word = null;
    private String share_img = null;
    private String share_url = null;
    private LinearLayout wechat_circle;
    private LinearLayout wechat_friend;
    /**
     * Replaced on every showPop call; the share cases in onClick dismiss whichever popup was shown
     * last.
     */
    private PopupWindow popWindow;
    private LinearLayout sina_ly;
    private LinearLayout qzone_ly;
    UMShareAPI mShareAPI;

    @Override
    public void createActivity(Bundle savedInstanceState) {
        setContentView(R.layout.activity_invitation);
        mShareAPI = UMShareAPI.get(this);
    }

    @Override
    public void initData() {
        mq=new MQuery(this);
        mq.id(R.id.tv_title).text("邀请有奖");
        mq.id(R.id.back).clicked(this);
        mq.id(R.id.invative_now).clicked(this);
        mq.id(R.id.in_b).clicked(this);
        invite_img = (ImageView)findViewById(R.id.invited_img);
        listview = (NOScrollListView)findViewById(R.id.invatite_list);
        listview.setFocusable(false);
        my_invite = (NOScrollListView)findViewById(R.id.my_invatite_list);
        my_invite.setFocusable(false);
        // Built by appending the nickname extra, then "&tid=" and the tid extra, to
        // Urls.share_url; with nickname "ann" and tid "7" the URL ends in "ann&tid=7". A missing
        // extra is appended as the text "null".
        share_url = Urls.share_url+getIntent().getStringExtra("nickname")+"&tid="+getIntent().getStringExtra("tid");
    }

    @Override
    public void initView() {
        // Uses mq, so initData must have created it first; the three helpers send five requests
        // whose replies are told apart only by their flag in onAccessComplete.
        getData();
        getInviteTop();
        getMyInvite();
    }
    /**
     * Asks for the top-inviter list and for the share text and image; both replies land in
     * onAccessComplete under "top" and "share".
     */
    private void getInviteTop(){
        HashMap<String,String>map=new HashMap<>();
        // "top" and "share" both post an empty map through setParams.
        mq.request().setParams(map).setFlag("top").byPost("https://www.invite-mall.example/?act=api&ctrl=getExtendtopthree",this);
        mq.request().setParams(map).setFlag("share").byPost("https://www.invite-mall.example/?act=api&ctrl=getShareInfo",this);
    }
    /**
     * Fetches the banner; onAccessComplete loads the first image URL of the "data" reply into
     * invite_img.
     */
    private void getData(){
        HashMap<String,String> map = new HashMap<>();
        mq.request().setParams(map).setFlag("data").byPost("https://www.invite-mall.example/?act=api&ctrl=getpic",this);
    }
    /**
     * Fetches the user's own invited friends under "my" and the reward totals under "count".
     */
    private void getMyInvite(){
        HashMap<String,String>map=new HashMap<>();
        // "my" and "count" go through setParamsWithToken, unlike the other three requests. Keep
        // that pairing if these calls move.
        mq.request().setParamsWithToken(map).setFlag("my").byPost("https://www.invite-mall.example/?act=api&ctrl=getFirendOrder",this);
        mq.request().setParamsWithToken(map).setFlag("count").byPost("https://www.invite-mall.example/?act=api&ctrl=InvitationAward",this);

    }

    @Override
    public void onClick(View v) {
        // Built on every click, including back and the rules link, from whatever share_img holds
        // at that moment; it stays null until the "share" reply has been stored.
        UMImage image = new UMImage(this, share_img);
        switch(v.getId()){
            case R.id.back:
                finish();
                break;
            case R.id.wechat_circle:
                // Dismissing runs the listener set in showPop, which puts the window alpha back to
                // 1.
                popWindow.dismiss();
                // The circle and friend shares set a title as well as text; the SINA and QZONE
                // cases below send only text, link and image.
                new ShareAction(this).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE).withTitle(share_word)
                        .setCallback(umShareListener).withTargetUrl(share_url).withMedia(image).withText(share_word).share();
                break;
            case R.id.wechat_friend:
                popWindow.dismiss();
                new ShareAction(this).setPlatform(SHARE_MEDIA.WEIXIN)
                        .setCallback(umShareListener).withMedia(image).withText(share_word).withTargetUrl(share_url).withTitle(share_word).share();
                break;
            case R.id.sina:
                popWindow.dismiss();
                new ShareAction(this).setPlatform(SHARE_MEDIA.SINA)
                        .setCallback(umShareListener).withText(share_word).withMedia(image).withTargetUrl(share_url).share();
                break;
            case R.id.qzone:
                popWindow.dismiss();
                new ShareAction(this).setPlatform(SHARE_MEDIA.QZONE)
                        .setCallback(umShareListener).withText(share_word).withTargetUrl(share_url).withMedia(image).share();
                break;
            // Opens WebActivity on the rules page, which is passed in the "url" extra.
            case R.id.in_b:
                Intent intent = new Intent(this,WebActivity.class);
                intent.putExtra("url","http://www.invite-mall.example/?mod=wap&act=other&ctrl=incentiverules");
                startActivity(intent);
                break;
            case R.id.invative_now:
                // Each tap inflates a new popup, and its four rows send their clicks back into
                // this method.
                showPop();


                break;
        }
    }
    /**
     * Inflates pop_invite and sets this activity as the click listener of its four share rows, so
     * onClick handles them by id. The popup is shown full width at the bottom of pop_main. The
     * window is dimmed to alpha 0.7 while it is open, and the dismiss listener is the only place
     * that sets the alpha back to 1.
     */
    private void showPop(){
        View view = LayoutInflater.from(this).inflate(R.layout.pop_invite,null);
        wechat_circle = (LinearLayout)view.findViewById(R.id.wechat_circle);
        wechat_friend = (LinearLayout)view.findViewById(R.id.wechat_friend);
        sina_ly = (LinearLayout)view.findViewById(R.id.sina);
        qzone_ly = (LinearLayout)view.findViewById(R.id.qzone);
        wechat_circle.setOnClickListener(this);
        wechat_friend.setOnClickListener(this);
        sina_ly.setOnClickListener(this);
        qzone_ly.setOnClickListener(this);
        popWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popWindow.setFocusable(true);

        // Dim the activity while the share popup is shown
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.alpha = 0.7f;
        getWindow().setAttributes(params);
        // Returning false consumes nothing, so every touch goes on to the popup's normal handling.
        popWindow.setTouchInterceptor(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
        popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1f;
                getWindow().setAttributes(lp);
            }
        });
        popWindow.setBackgroundDrawable(new BitmapDrawable());
        popWindow.showAtLocation((View) findViewById(R.id.pop_main), Gravity.BOTTOM, 0, 0);
    }
    /**
     * One callback serves all five requests. The body is parsed before the flag is checked, and
     * every branch also requires NetResult.isSuccess. Any exception in parsing or in a branch is
     * caught and printed, so a bad reply skips the rest of this call.
     */
    @Override
    public void onAccessComplete(boolean success, String object, VolleyError error, String flag) {
        try {
            JSONObject json = JSONObject.parseObject(object);
            if(flag.equals("top")){
                if(NetResult.isSuccess(this,success,object,error)){
                    JSONArray jsarr = json.getJSONArray("data");
                    // A new list and adapter are built on every "top" reply instead of updating
                    // the old ones.
                    list = JSON.parseArray(jsarr.toJSONString(),InvitedFriend.class);
                    adapter = new InvitedFriendAdapter(list,this);
                    listview.setAdapter(adapter);
                }

            }
            if(flag.equals("my")){
                if(NetResult.isSuccess(this,success,object,error)){
                    JSONArray jsarr = json.getJSONArray("data");
                    list2 = JSON.parseArray(jsarr.toJSONString(),InvitedFriend.class);
                    adapter2 = new MyInviteAdapter(list2,this);
                    my_invite.setAdapter(adapter2);
                    // The label depends only on the array length: an empty "data" array picks the
                    // text with the no-purchase note, and one or more entries pick the plain text.
                    if(jsarr.size()==0){
                        mq.id(R.id.my_count).text("您当前的奖励状态（暂时无好友购买商品）");
                    }else {
                        mq.id(R.id.my_count).text("您当前的奖励状态");
                    }
                }

            }
            if(flag.equals("data")){
                if(NetResult.isSuccess(this,success,object,error)){
                    // Only element 0 of the "data" array is used; its "img" URL is loaded without
                    // animation.
                    JSONObject data = json.getJSONArray("data").getJSONObject(0);
                    Glide.with(this).load(data.getString("img")).dontAnimate().into(invite_img);
                }

            }
            if(flag.equals("count")){
                if(NetResult.isSuccess(this,success,object,error)){
                    JSONObject data = json.getJSONObject("data");
                    // "jf" and "count" are shown as text, exactly as the server sent them.
                    mq.id(R.id.prize).text(data.getString("jf"));
                    mq.id(R.id.people_count).text(data.getString("count"));
                }

            }
            if(flag.equals("share")){
                if(NetResult.isSuccess(this,success,object,error)){
                    JSONObject data = json.getJSONObject("data");
                    // These are only stored; nothing uses them until a share row is tapped and
                    // onClick reads them.
                    share_word = data.getString("word");
                    share_img = data.getString("img");
                }

            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Logs the outcome of each share; success, error and cancel give the user no on-screen
     * feedback.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA platform) {

            Log.d("plat", "platform"+platform);

        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            L.i(platform + " 分享失败啦");
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            L.i(platform + " 分享取消了");
        }
    };
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each result is also passed on to UMShareAPI, which is obtained again here rather than
        // taken from mShareAPI.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }
}
