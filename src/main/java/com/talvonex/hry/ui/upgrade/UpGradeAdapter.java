/*
 * Binds each UpgradeGoods item to an item_upgrade_goods cell, showing its title, its price after a
 * "¥" sign and a rounded image. Clicking the cell opens UpgradeGoodsDetailActivity with the item's
 * id under GOODS_ID. The image size and margins are worked out once in the constructor and applied
 * on every bind.
 */
package com.talvonex.hry.ui.upgrade;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talvonex.hry.R;
import com.talvonex.hry.enty.UpgradeGoods;
import com.talvonex.hry.utils.DensityUtil;
import com.talvonex.hry.utils.ImageUtils;
import com.talvonex.hry.utils.ScreenUtil;

import java.util.List;

public class UpGradeAdapter extends BaseQuickAdapter<UpgradeGoods, BaseViewHolder> {
    private Activity mContext;
    private int margin;
    private int height;
    /**
     * The intent extra key under which the clicked item's id is sent.
     */
    public static final String GOODS_ID = "goods_id";

    public UpGradeAdapter(@Nullable List<UpgradeGoods> data, Activity activity) {
        super(R.layout.item_upgrade_goods, data);
        mContext = activity;
        margin = DensityUtil.dip2px(mContext, 6);
        // Half the screen width minus 12dp, the sum of the image's two 6dp side margins. For
        // example, a 1080px-wide screen where 12dp is 36px gives 540 - 36 = 504px.
        height = ScreenUtil.getScreenWidth(mContext) / 2 - DensityUtil.dip2px(mContext, 12);
    }

    @Override
    protected void convert(BaseViewHolder helper, final UpgradeGoods item) {
        ImageView img_goods = helper.getView(R.id.img_upgrade_goods);
        // Applied on every bind, so recycled cells also get the fixed height and margins.
        setViewLayoutParams(img_goods);
        helper.setText(R.id.tv_goods_title, item.getTitle())
                .setText(R.id.tv_goods_price, "¥" + item.getPrice());
        ImageUtils.setImageWithRound(mContext, item.getImg(), img_goods);
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent_goodsDetail = new Intent(mContext, UpgradeGoodsDetailActivity.class);
                intent_goodsDetail.putExtra(GOODS_ID, item.getId());
                mContext.startActivity(intent_goodsDetail);
            }
        });
    }

    private void setViewLayoutParams(View view) {
        // The cast needs the image's parent layout to supply MarginLayoutParams, or it throws
        // ClassCastException.
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = height;
        layoutParams.setMargins(margin, margin, margin, margin);
        view.setLayoutParams(layoutParams);
    }
}
