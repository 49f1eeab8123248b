/*
 * Connects UpgradeGoodsDetailActivity's view fields to the views in its layout and routes taps on
 * four views to its onViewClicked. The constructor looks up each view by id in a source view,
 * assigns the typed fields, and attaches click listeners. unbind later clears those fields and
 * listeners. The views that need only a click handler, the upgrade button and back, are still kept
 * in private fields here so unbind can detach them.
 */
package com.talvonex.hry.ui.upgrade;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talvonex.hry.R;

public class UpgradeGoodsDetailActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind, so null afterwards marks the binding as already released.
   */
  private UpgradeGoodsDetailActivity target;

  private View layoutUpgradeAddressView;

  private View tvUpgradeChooseAddressView;

  private View btnUpgradeView;

  private View backView;

  @UiThread
  public UpgradeGoodsDetailActivity_ViewBinding(UpgradeGoodsDetailActivity target) {
    // When only the activity is given, the whole window's decor view is searched.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UpgradeGoodsDetailActivity_ViewBinding(final UpgradeGoodsDetailActivity target,
      View source) {
    this.target = target;

    View view;
    // Each required lookup throws an exception naming the field when the id is missing or the view
    // has another type, so a layout mismatch shows up at bind time rather than as a later null.
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mTvUpgradeNamePhone = Utils.findRequiredViewAsType(source, R.id.tv_upgrade_name_phone, "field 'mTvUpgradeNamePhone'", TextView.class);
    target.mTvUpgradeAddress = Utils.findRequiredViewAsType(source, R.id.tv_upgrade_address, "field 'mTvUpgradeAddress'", TextView.class);
    // This view is both a field and a click source, so it is looked up once and then cast to its
    // field type.
    view = Utils.findRequiredView(source, R.id.layout_upgrade_address, "field 'mLayoutUpgradeAddress' and method 'onViewClicked'");
    target.mLayoutUpgradeAddress = Utils.castView(view, R.id.layout_upgrade_address, "field 'mLayoutUpgradeAddress'", RelativeLayout.class);
    // Kept so unbind can remove the listener.
    layoutUpgradeAddressView = view;
    // DebouncingOnClickListener drops rapid repeat taps before they reach onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mImgUpgradeGoods = Utils.findRequiredViewAsType(source, R.id.img_upgrade_goods, "field 'mImgUpgradeGoods'", ImageView.class);
    target.mTvUpgradeTitle = Utils.findRequiredViewAsType(source, R.id.tv_upgrade_title, "field 'mTvUpgradeTitle'", TextView.class);
    target.mTvUpgradePrice = Utils.findRequiredViewAsType(source, R.id.tv_upgrade_price, "field 'mTvUpgradePrice'", TextView.class);
    target.mTvUpgradeNum = Utils.findRequiredViewAsType(source, R.id.tv_upgrade_num, "field 'mTvUpgradeNum'", TextView.class);
    target.mTvUpgradeTotalPrice = Utils.findRequiredViewAsType(source, R.id.tv_upgrade_total_price, "field 'mTvUpgradeTotalPrice'", TextView.class);
    target.mTvUpgradeDiscount = Utils.findRequiredViewAsType(source, R.id.tv_upgrade_discount, "field 'mTvUpgradeDiscount'", TextView.class);
    target.mTvUpgradeActually = Utils.findRequiredViewAsType(source, R.id.tv_upgrade_actually, "field 'mTvUpgradeActually'", TextView.class);
    target.mRvPayType = Utils.findRequiredViewAsType(source, R.id.rv_pay_type, "field 'mRvPayType'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.tv_upgrade_choose_address, "field 'mTvUpgradeChooseAddress' and method 'onViewClicked'");
    target.mTvUpgradeChooseAddress = Utils.castView(view, R.id.tv_upgrade_choose_address, "field 'mTvUpgradeChooseAddress'", TextView.class);
    tvUpgradeChooseAddressView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // btn_upgrade has no field in the activity; only its listener is bound, and debouncing keeps a
    // double tap from calling createOrder twice.
    view = Utils.findRequiredView(source, R.id.btn_upgrade, "method 'onViewClicked'");
    btnUpgradeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // back is bound the same way as btn_upgrade, with a listener but no field.
    view = Utils.findRequiredView(source, R.id.back, "method 'onViewClicked'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    UpgradeGoodsDetailActivity target = this.target;
    // A second unbind call throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields, so the check above catches any repeat call.
    this.target = null;

    // Nulling the fields lets the activity drop its references to the views.
    target.mTvTitle = null;
    target.mTvUpgradeNamePhone = null;
    target.mTvUpgradeAddress = null;
    target.mLayoutUpgradeAddress = null;
    target.mImgUpgradeGoods = null;
    target.mTvUpgradeTitle = null;
    target.mTvUpgradePrice = null;
    target.mTvUpgradeNum = null;
    target.mTvUpgradeTotalPrice = null;
    target.mTvUpgradeDiscount = null;
    target.mTvUpgradeActually = null;
    target.mRvPayType = null;
    target.mTvUpgradeChooseAddress = null;

    // Removing each listener breaks the link that the anonymous listener holds from the view back
    // to target.
    layoutUpgradeAddressView.setOnClickListener(null);
    layoutUpgradeAddressView = null;
    tvUpgradeChooseAddressView.setOnClickListener(null);
    tvUpgradeChooseAddressView = null;
    btnUpgradeView.setOnClickListener(null);
    btnUpgradeView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
