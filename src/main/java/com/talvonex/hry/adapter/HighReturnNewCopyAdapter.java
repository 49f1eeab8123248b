/*
 * Shows a list of goods in a RecyclerView with a header view at position 0, one row per HomeGoods
 * after it, and an optional load-more footer as the last row, so list index = adapter position -
 * 1. Binding reads switches and labels from SPUtils prefs ("goods_flstyle", "all_fx_onoff",
 * "app_choujiang_onoff") to choose the row layout, texts and which blocks are visible. Tapping a
 * row goes to jump2Detail, which saves the item's fields to prefs and opens a detail screen chosen
 * by the item's flags. Tapping share goes to shareMethod, which checks the login token and share
 * switch and then asks ShareGoodsUtils for share content; the androidJs callback repeats that
 * request with the ids shareMethod stored.
 */
package com.talvonex.hry.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talvonex.hry.R;
import com.talvonex.hry.enty.HomeGoods;
import com.talvonex.hry.network.MQuery;
import com.talvonex.hry.utils.ActivityJump;
import com.talvonex.hry.utils.ImageUtils;
import com.talvonex.hry.utils.SPUtils;
import com.talvonex.hry.utils.ShareGoodsUtils;
import com.talvonex.hry.utils.Token;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 新的高返商品列表
 */
public class HighReturnNewCopyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Held by reference, not copied; the row at adapter position p shows mHomeGoodsList.get(p -
     * 1).
     */
    private List<HomeGoods> mHomeGoodsList;
    private Activity mActivity;
    /**
     * View type codes produced by getItemViewType and matched in onCreateViewHolder.
     */
    public static final int TYPE_ITEM = 0;
    public static final int TYPE_FOOTER = 1;
    public static final int TYPE_HEADER = 2;
    private MQuery mQuery;
    /**
     * Set to the item view most recently inflated in onCreateViewHolder; each new holder wraps its
     * own inflated view.
     */
    private View mView;
    /**
     * Starts true, so a non-empty list gets a footer row until isShowFooter(false) is called.
     */
    private boolean mShowFooter = true;
    /**
     * Keys are list indices, filled by configCheckMap.
     */
    private Map<Integer, Boolean> isCheckMap = new HashMap<>();
    private View mHeaderView;
    /**
     * Created on the first share request and reused after that.
     */
    private ShareGoodsUtils shareGoodsUtils;
    /**
     * Created by showLoadingDialog and dismissed by shareMethod and by the androidJs callback.
     */
    private Dialog mProgressDialog;
    /**
     * Ids of the item last passed to shareMethod, kept so the androidJs callback can repeat the
     * request for the same goods.
     */
    private String mFnuoId, mGetGoodsType;
    private String fnuo_id ;
    private String getGoodsType ;

    /**
     * @param context       当前页面
     * @param homeGoodsList 商品列表
     */
    public HighReturnNewCopyAdapter(Activity context, List<HomeGoods> homeGoodsList) {
        this.mActivity = context;
        this.mHomeGoodsList = homeGoodsList;
        // Starts every current index as unchecked; calls size(), so the list passed in must not be
        // null.
        configCheckMap(false);
    }

    /**
     * 将每个商品的选中状态设为同一个值
     *
     * @param bool
     */
    public void configCheckMap(boolean bool) {
        // Covers only the indices present now, overwriting old values; for example 5 goods give
        // keys 0 to 4, and goods appended later get no entry until this runs again.
        for (int i = 0; i < mHomeGoodsList.size(); i++) {
            isCheckMap.put(i, bool);
        }
    }

    /**
     * 设置头部View
     *
     * @param headerView
     */
    public void setHeaderView(View headerView) {
        mHeaderView = headerView;
        // onCreateViewHolder wraps this view directly for TYPE_HEADER, so it must be set before
        // position 0 is created.
        notifyItemInserted(0);
    }

    public View getHeaderView() {
        return mHeaderView;
    }

    /**
     * Looks up every child view once per holder, so binding does no findViewById calls; both item
     * layouts are wrapped by this same holder.
     */
    public class MyHolder extends RecyclerView.ViewHolder {
        private ImageView mIvGoods, mIvShopType, mIvShare, mIvStore, mIvCouponText;
        private TextView mTvTitle, mTvCoupon, mTvPlace, mTvPriceDesc, mTvPrice, mTvCoastPrice, mTvReturn, mTvShopTitle, mTvSharePrice, mTvSales;
        private LinearLayout mLlShop, mLlShare, mLlCoupon, mLlGoods;
        private WebView mWebView;
        private RelativeLayout mRlCoupon, mRlReturn;

        public MyHolder(View itemView) {
            super(itemView);
            mIvGoods = (ImageView) itemView.findViewById(R.id.iv_goods);
            mIvShopType = (ImageView) itemView.findViewById(R.id.iv_shop_type);
            mTvTitle = (TextView) itemView.findViewById(R.id.tv_title);
            mTvCoupon = (TextView) itemView.findViewById(R.id.tv_coupon);
            mTvPlace = (TextView) itemView.findViewById(R.id.tv_place);
            mTvPriceDesc = (TextView) itemView.findViewById(R.id.tv_price_desc);
            mTvPrice = (TextView) itemView.findViewById(R.id.tv_price);
            mTvCoastPrice = (TextView) itemView.findViewById(R.id.tv_cost_price);
            mTvReturn = (TextView) itemView.findViewById(R.id.tv_return);
            mTvShopTitle = (TextView) itemView.findViewById(R.id.tv_shop_title);
            mLlShop = (LinearLayout) itemView.findViewById(R.id.ll_shop);
            mLlShare = (LinearLayout) itemView.findViewById(R.id.ll_share);
            mLlCoupon = (LinearLayout) itemView.findViewById(R.id.ll_coupon);
            mLlGoods = (LinearLayout) itemView.findViewById(R.id.ll_goods);
            mTvSharePrice = (TextView) itemView.findViewById(R.id.tv_share_price);
            mTvSales = (TextView) itemView.findViewById(R.id.tv_sales);
            mWebView = (WebView) itemView.findViewById(R.id.wv_hide);
            mIvShare = (ImageView) itemView.findViewById(R.id.iv_share);
            mIvStore = (ImageView) itemView.findViewById(R.id.iv_store);
            mIvCouponText = (ImageView) itemView.findViewById(R.id.iv_coupon_text);
            mRlCoupon = (RelativeLayout) itemView.findViewById(R.id.rl_coupon);
            mRlReturn = (RelativeLayout) itemView.findViewById(R.id.rl_return);
        }
    }

    /**
     * A holder with no fields, used for both the header and the footer because neither is bound.
     */
    public class FooterViewHolder extends RecyclerView.ViewHolder {

        public FooterViewHolder(View itemView) {
            super(itemView);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        // The layout is picked from "goods_flstyle" when the holder is created: "2" selects the
        // vertical2 layout and any other value selects the vertical one. Holders made before a
        // change of that pref keep their old layout.
        if (viewType == TYPE_ITEM) {
            /* 商品条目，布局取决于商品样式 */
            if(SPUtils.getPrefString(mActivity, "goods_flstyle", "").equals("2")) {
                mView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_goods_vertical2, parent, false);
            }else{
                mView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_goods_vertical, parent, false);
            }

            holder = new MyHolder(mView);
        } else if (viewType == TYPE_HEADER) {
            /* 头部 */
            holder = new FooterViewHolder(mHeaderView);
        } else {
            /* 加载更多底部栏 */
            View footView = LayoutInflater.from(parent.getContext()).inflate(R.layout.load_more_test, null);
            // The footer is inflated without a parent, so it gets no layout params from one; here
            // it is set to full width and wrap-content height.
            footView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            holder = new FooterViewHolder(footView);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // Only goods rows are bound; the header and footer are shown as they were created.
        if (holder instanceof MyHolder) {
            // A new MQuery is made on each bind.
            mQuery = new MQuery(mActivity);
            // Subtracts one for the header row; for example position 1 shows the first goods,
            // index 0.
            final HomeGoods item = mHomeGoodsList.get(position - 1);
            /* 商品图片 */
            ImageUtils.setImage(mActivity, item.getGoods_img(), ((MyHolder) holder).mIvGoods);
            /* 到手价前缀标题 */
            String beforeCouponPreTitle = SPUtils.getPrefString(mActivity, "app_daoshoujia_name", "");
            /* 优惠券后到手价 */
            String afterCouponPreTitle = SPUtils.getPrefString(mActivity, "app_quanhoujia_name", "");
            /* 店铺类型 */
            ImageUtils.setPicture(mActivity, item.getShop_img(), ((MyHolder) holder).mIvShopType);
            /* 分享赚钱图标 */
            ImageUtils.setImage(mActivity, item.getShare_img(), ((MyHolder) holder).mIvShare);
            /* 商品标题 */
            ((MyHolder) holder).mTvTitle.setText(item.getGoods_title());
            /* 优惠券描述 */
            ((MyHolder) holder).mTvCoupon.setText(item.getYhq_span());
            /* 发货地点 */
            ((MyHolder) holder).mTvPlace.setText(item.getProvcity());
            /* 到手价描述 */
            ((MyHolder) holder).mTvPriceDesc.setText(item.getYhq().equals("1")?(afterCouponPreTitle + "￥"):(beforeCouponPreTitle + "￥"));
            /* 商品到手价 */
            ((MyHolder) holder).mTvPrice.setText(item.getGoods_price());
            /* 商品原价 */
            ((MyHolder) holder).mTvCoastPrice.setText("￥" + item.getGoods_cost_price());
            /* 返钱 */
            ((MyHolder) holder).mTvReturn.setText("" + item.getFan_all_str() + item.getFcommission());
            /* 店铺名称 */
            ((MyHolder) holder).mTvShopTitle.setText(item.getShop_title());
            /* 隐藏店名 */
            ((MyHolder) holder).mLlShop.setVisibility(TextUtils.isEmpty(item.getShop_title()) ? View.GONE : View.VISIBLE);
            /* 隐藏/显示 返现金额 */
            ((MyHolder) holder).mTvReturn.setVisibility(item.getIs_hide_fl().equals("1") ? View.GONE : View.VISIBLE);
            /* 店铺类型图标 */
            ImageUtils.setImage(mActivity, item.getGoods_store_img(), ((MyHolder) holder).mIvStore);
            /* 优惠券背景图 */
            ImageUtils.loadLayoutBg(mActivity, item.getGoods_quanbj_bjimg(), ((MyHolder) holder).mRlCoupon);
            /* 优惠券背景图文字 */
            ImageUtils.setImage(mActivity, item.getGoods_quanfont_bjimg(), ((MyHolder) holder).mIvCouponText);
            /* 返现背景图 */
            ImageUtils.loadLayoutBg(mActivity, item.getGoods_fanli_bjimg(), ((MyHolder) holder).mRlReturn);
            /* 不可以赚 */
            if(item.getFcommission().equals("0") || TextUtils.isEmpty(item.getFcommission())){
                ((MyHolder) holder).mRlReturn.setVisibility(View.GONE);
                ((MyHolder) holder).mTvSharePrice.setText(SPUtils.getPrefString(mActivity, "hhrshare_flstr", ""));
            } else {
                ((MyHolder) holder).mRlReturn.setVisibility(View.VISIBLE);
            }

            /* 是否开启分享 */
            if (SPUtils.getPrefString(mActivity, "all_fx_onoff", "").equals("1")) {
                // Runs only when sharing is switched on. Style "0" shows the share label plus
                // fx_commission, style "1" hides the share block and the return block, and style
                // "2" shows a short reward label and a "bought" count. For any other style these
                // views keep the text set earlier or left by a recycled row.
                if (SPUtils.getPrefString(mActivity, "goods_flstyle", "").equals("0")) {
                    /* 左边文字 */
                    ((MyHolder) holder).mTvSharePrice.setText(SPUtils.getPrefString(mActivity, "hhrshare_flstr", "") + item.getFx_commission());
                    /* 热销 */
                    ((MyHolder) holder).mTvSales.setText("热销" + item.getGoods_sales());
                } else if (SPUtils.getPrefString(mActivity, "goods_flstyle", "").equals("1")) {
                    /* 隐藏分享和返现 */
                    ((MyHolder) holder).mLlShare.setVisibility(View.GONE);
                    ((MyHolder) holder).mRlReturn.setVisibility(View.GONE);
                    ((MyHolder) holder).mTvSharePrice.setText(SPUtils.getPrefString(mActivity, "hhrshare_noflstr", ""));
                    /* 热销 */
                    ((MyHolder) holder).mTvSales.setText("热销" + item.getGoods_sales());
                } else if (SPUtils.getPrefString(mActivity, "goods_flstyle", "").equals("2")) {
                    /* 左边文字 */
                    ((MyHolder) holder).mTvSharePrice.setText("奖" + item.getFx_commission());
                    /* 热销 */
                    ((MyHolder) holder).mTvSales.setText(item.getGoods_sales() + "人已买");
                }
            } else {
                /* 左边文字 */
                ((MyHolder) holder).mTvSharePrice.setText(SPUtils.getPrefString(mActivity, "hhrshare_noflstr", ""));
                // With sharing off, the share text is always the no-share label. Style "1" hides
                // mTvReturn itself, unlike the sharing branch, which hides the whole mRlReturn
                // block.
                if (SPUtils.getPrefString(mActivity, "goods_flstyle", "").equals("0")) {
                    /* 热销 */
                    ((MyHolder) holder).mTvSales.setText("热销" + item.getGoods_sales());
                } else if (SPUtils.getPrefString(mActivity, "goods_flstyle", "").equals("1")) {
                    /* 隐藏分享和返现金额 */
                    ((MyHolder) holder).mLlShare.setVisibility(View.GONE);
                    ((MyHolder) holder).mTvReturn.setVisibility(View.GONE);
                    /* 热销 */
                    ((MyHolder) holder).mTvSales.setText("热销" + item.getGoods_sales());
                } else if (SPUtils.getPrefString(mActivity, "goods_flstyle", "").equals("2")) {
                    /* 热销 */
                    ((MyHolder) holder).mTvSales.setText(item.getGoods_sales() + "人已买");
                }
            }

            /* 返现金额配置 */
            ((MyHolder) holder).mTvReturn.setTextColor(Color.parseColor("#" + item.getGoodsfcommissionstr_color()));
            /* 优惠券描述配置 */
            ((MyHolder) holder).mTvCoupon.setTextColor(Color.parseColor("#" + item.getGoodsyhqstr_color()));
            /* 赚钱事件监听 */
            ((MyHolder) holder).mLlShare.setOnClickListener(new View.OnClickListener() {
                // The listener keeps the item and holder from this bind, so a tap shares the goods
                // shown when the row was last bound.
                @Override
                public void onClick(View v) {
                    // Passes this row's hidden WebView along with the item.
                    shareMethod(item, ((MyHolder) holder).mWebView);
                }
            });
            /* 优惠券显示 */
            ((MyHolder)holder).mLlCoupon.setVisibility(item.getYhq().equals("1")? View.VISIBLE: View.GONE);
            /* 点击跳转商品详情 */
            ((MyHolder)holder).mLlGoods.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the detail screen for the item captured at bind time.
                    jump2Detail(item);
                }
            });

            /* 抽奖开关打开时，按返利关闭文案决定是否显示返现 */
            if (SPUtils.getPrefString(mActivity, "app_choujiang_onoff", "").equals("1")) {
                // This check runs after all the other visibility steps, so when the draw switch is
                // "1" it has the final say. A non-empty app_fanli_off_str shows the return block
                // with that text in place of the commission; an empty one hides the block.
                if (!TextUtils.isEmpty(item.getApp_fanli_off_str())) {
                    ((MyHolder) holder).mRlReturn.setVisibility(View.VISIBLE);
                    ((MyHolder) holder).mTvReturn.setText(item.getApp_fanli_off_str());
                } else {
                    ((MyHolder) holder).mRlReturn.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * 跳转详情
     *
     * @param homeData
     */
    private void jump2Detail(HomeGoods homeData) {
        // Saves the tapped goods under fixed pref keys, so any later read of these keys sees the
        // last tapped item.
        SPUtils.setPrefString(mActivity, "fnuo_id", homeData.getFnuo_id());
        SPUtils.setPrefString(mActivity, "goods_title", homeData.getGoods_title());
        SPUtils.setPrefString(mActivity, "goods_img", homeData.getGoods_img());
        SPUtils.setPrefString(mActivity, "fnuo_url", homeData.getFnuo_url());

        // The flags are tested in order: pdd, then jd, then the default route. An item with both
        // flags set to "1" takes the pdd route.
        if (homeData.getPdd().equals("1")) {
            ActivityJump.toPinDuoDuoGoodsDetail(mActivity, homeData.getFnuo_id(), homeData.getGetGoodsType());
        } else if (homeData.getJd().equals("1")) {
            // The extra "2" argument is passed only on the jd route.
            ActivityJump.toGoodsDetail(mActivity, homeData.getFnuo_id(), homeData.getGetGoodsType(), "2");
        } else {
            // The sold-out check applies only on the default route; a sold-out item shows a toast
            // and does not navigate.
            if (homeData.getIs_qiangguang().equals("1")) {
                Toast.makeText(mActivity, "商品太火爆，已被抢光了！", Toast.LENGTH_SHORT).show();
            } else {
                ActivityJump.toGoodsDetail(mActivity, homeData.getFnuo_id(), homeData.getGetGoodsType());
            }
        }
    }

    /**
     * 点击分享赚钱
     *
     * @param homeData
     * @param webView
     */
    private void shareMethod(HomeGoods homeData, WebView webView) {
        // An empty token means no login, so the user is sent to log in. A logged-in user with
        // sharing switched off is sent to the VIP upgrade screen instead.
        if (Token.getNewToken().equals("")) {
            ActivityJump.toLogin(mActivity);
        } else {
            if (SPUtils.getPrefString(mActivity, "all_fx_onoff", "").equals("1")) {
                // Stored in fields, not locals, so the androidJs callback can reuse them.
                mFnuoId = homeData.getFnuo_id();
                mGetGoodsType = homeData.getGetGoodsType();
                // Maps the item kind to a flag: pdd gives "2", jd gives "1" and anything else
                // gives "0". pdd is tested first, as in jump2Detail.
                String goodsFlag = "";
                if (homeData.getPdd().equals("1")) {
                    goodsFlag = "2";
                } else if (homeData.getJd().equals("1")) {
                    goodsFlag = "1";
                } else {
                    goodsFlag = "0";
                }
                if (goodsFlag.equals("0")) {
                    /* 淘宝的 */
                    showLoadingDialog();
                    if (shareGoodsUtils == null) {
                        shareGoodsUtils = new ShareGoodsUtils(mActivity);
                    }
                    shareGoodsUtils.getTaobao(mFnuoId, mGetGoodsType);
                    mProgressDialog.dismiss();
                } else {
                    /* 拼多多、京东 */
                    if (shareGoodsUtils == null) {
                        shareGoodsUtils = new ShareGoodsUtils(mActivity);
                    }
                    // The pdd and jd kinds pass their flag to getPinDuoDuoImage and show no
                    // loading dialog.
                    shareGoodsUtils.getPinDuoDuoImage(homeData.getFnuo_id(), goodsFlag);
                }
            } else {
                ActivityJump.toUpdateVip(mActivity);
            }
        }
    }

    /**
     * 打开加载等待框
     */
    private void showLoadingDialog() {
        // The dialog is built only once and then reused. It is cancelable, so the back key can
        // close it.
        if (mProgressDialog == null) {
            mProgressDialog = new Dialog(mActivity, R.style.LoadingProgressBar);
            mProgressDialog.setContentView(R.layout.loading);
            mProgressDialog.setCancelable(true);
        }
        mProgressDialog.show();
    }


    public class androidJs {
        @JavascriptInterface
        public void OnClickMethod(String state, String type) {
            /* share_tdj_success：淘口令生成成功 */
            if (state.equals("share_tdj_success")) {
                if (shareGoodsUtils == null) {
                    shareGoodsUtils = new ShareGoodsUtils(mActivity);
                }
                shareGoodsUtils.getTaobao(mFnuoId, mGetGoodsType);

                // Relies on showLoadingDialog having already created the dialog.
                mProgressDialog.dismiss();
            }
        }

    }

    @Override
    public int getItemCount() {
        // 2 rows for header plus footer, 1 for the header only. For example, 10 goods with the
        // footer shown give 12 rows; with no goods the footer is not typed (getItemViewType), so
        // it is not counted either.
        int begin = mShowFooter && mHomeGoodsList != null && mHomeGoodsList.size() != 0 ? 2 : 1;
        // A null list counts as zero goods, which leaves only the header row.
        begin += (mHomeGoodsList != null ? mHomeGoodsList.size() : 0);
        return begin;
    }

    /**
     * Changes only the flag and does not notify the adapter, so the list must be refreshed before
     * the footer row appears or disappears.
     */
    public void isShowFooter(boolean bool) {
        this.mShowFooter = bool;
    }

    public boolean isShowFooter() {
        return this.mShowFooter;
    }

    @Override
    public int getItemViewType(int position) {
        /* 第一个header、最后一个是Footer，中间的是item */
        if (position == 0) {
            // Position 0 is always the header, whether or not a header view was set.
            return TYPE_HEADER;
        } else if (mShowFooter && position + 1 == getItemCount() && mHomeGoodsList.size() != 0) {
            // The footer is the last position, and only when it is switched on and there are
            // goods. For example, 10 goods give a count of 12: position 0 is the header, 1 to 10
            // are goods and 11 is the footer.
            return TYPE_FOOTER;
        } else {
            return TYPE_ITEM;
        }
    }

}
