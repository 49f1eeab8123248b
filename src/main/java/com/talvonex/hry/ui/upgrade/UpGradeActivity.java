/*
 * Shows upgrade goods in a two-column grid, loaded page by page from the server. initView fetches
 * page 1 with the flag "get", and that response builds a new UpGradeAdapter and attaches the
 * load-more listener. The load-more listener calls getGoods(true), and the "add" response appends
 * its items to the same adapter. A page with fewer than 10 items ends loading, and p is the only
 * state that requests and responses share.
 */
package com.talvonex.hry.ui.upgrade;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.talvonex.hry.R;
import com.talvonex.hry.dao.BaseActivity;
import com.talvonex.hry.enty.UpgradeGoods;
import com.talvonex.hry.network.MQuery;
import com.talvonex.hry.network.NetResult;
import com.talvonex.hry.network.OkhttpUtils;
import com.talvonex.hry.widget.DividerGridItemDecoration;
import com.githang.statusbar.StatusBarCompat;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;

public class UpGradeActivity extends BaseActivity implements OkhttpUtils.OkhttpListener {

    @BindView(R.id.back)
    ImageView mBack;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.title_ll)
    RelativeLayout mTitleLl;
    @BindView(R.id.recycler)
    RecyclerView mRecycler;

    private MQuery mQuery;
    /**
     * The last page requested, starting at 1; getGoods sets it and a failed load-more steps it
     * back.
     */
    private int p = 1;
    UpGradeAdapter mAdapter;

    /**
     * 获取商品 加载更多
     */
    private BaseQuickAdapter.RequestLoadMoreListener mLoadMoreListener = new BaseQuickAdapter.RequestLoadMoreListener() {
        @Override
        public void onLoadMoreRequested() {
            // Posting to the recycler runs getGoods later on the UI thread, outside the adapter's
            // load-more callback.
            mRecycler.post(new Runnable() {
                @Override
                public void run() {
                    getGoods(true);
                }
            });
        }
    };

    @Override
    public void createActivity(Bundle savedInstanceState) {
        setContentView(R.layout.layout_recycler);
        // The @BindView fields stay null until this bind runs.
        ButterKnife.bind(this);
    }

    @Override
    public void initData() {
        // getGoods sends through mQuery, so it must exist before any fetch.
        mQuery = new MQuery(this);
        StatusBarCompat.setStatusBarColor(getWindow(), Color.parseColor("#F43E79"), false);
        mTvTitle.setText("升级专用");
        mTvTitle.setTextColor(Color.WHITE);
        mBack.setImageResource(R.drawable.return1);
        mBack.setScaleX(0.4f);
        mBack.setScaleY(0.4f);
        mTitleLl.setBackgroundColor(Color.parseColor("#F43E79"));
        mRecycler.setBackgroundColor(Color.WHITE);
        mRecycler.addItemDecoration(new DividerGridItemDecoration(this));
        // Two columns match UpGradeAdapter, which sizes each image from half the screen width.
        mRecycler.setLayoutManager(new GridLayoutManager(this, 2));
    }

    @Override
    public void initView() {
        getGoods(false);
    }

    private void getGoods(boolean isAdd) {
        // A load-more call increments p first, and a fresh load resets it to 1. For example, a
        // first load followed by two load-more calls sends p=1, then 2, then 3. A failed load-more
        // steps p back, so the retry asks for the same page.
        p = isAdd ? p + 1 : 1;
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("p", p + "");
        //正常情况
        if (!isAdd)
            mQuery.okRequest()
                    .showDialog(true)
                    .setFlag("get")
                    .setParamsWithToken(params)
                    .byPost("http://www.shop.example/?mod=appapi&act=update_goods&ctrl=goods_list", this);
        else
            //加载更多
            mQuery.okRequest()
                    .setFlag("add")
                    .setParamsWithToken(params)
                    .byPost("http://www.shop.example/?mod=appapi&act=update_goods&ctrl=goods_list", this);
    }

    @OnClick(R.id.back)
    public void onViewClicked() {
        finish();
    }

    @Override
    public void onAccessComplete(boolean isSuccess, String result, IOException error, String flag) {
        if (NetResult.isSuccess(this, isSuccess, result, error)) {
            final JSONObject object = JSON.parseObject(result);
            switch (flag) {
                case "get":
                    // A "get" response builds a fresh adapter, which throws away any pages loaded
                    // earlier.
                    List<UpgradeGoods> list_goods = JSON.parseArray(object.getJSONArray("data").toJSONString(), UpgradeGoods.class);
                    mAdapter = new UpGradeAdapter(list_goods, this);
                    mAdapter.setOnLoadMoreListener(mLoadMoreListener);
                    mRecycler.setAdapter(mAdapter);
                    // Fewer than 10 items marks the last page. For example, 7 items stops all
                    // further requests. If the last page holds exactly 10, one more request is
                    // made, and it comes back with fewer items, which then ends loading.
                    if (list_goods.size() < 10) {
                        //设置 函数用于隐藏和显示"加载结束"视图
                        mAdapter.loadMoreEnd();
                    }
                    break;
                case "add":
                    // The load-more footer is reset before the new items are appended.
                    mAdapter.loadMoreComplete();
                    List<UpgradeGoods> goods_list = JSON.parseArray(object.getJSONArray("data").toJSONString(), UpgradeGoods.class);
                    mAdapter.addData(goods_list);
                    if (goods_list.size() < 10) {
                        //设置 函数用于隐藏和显示"加载结束"视图
                        mAdapter.loadMoreEnd();
                    }
                    break;
            }
        } else {
            // On failure only load-more is marked failed, and its page is asked for again on retry.
            // If the first load fails, there is no adapter and the grid stays empty.
            if (flag.equals("add")) p--;
            // mAdapter is null only when no "get" response has ever succeeded.
            if (mAdapter != null) mAdapter.loadMoreFail();
        }
    }
}
