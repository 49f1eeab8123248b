/*
 * Shows the confirmation screen for buying an upgrade item. It loads the item detail and the list
 * of payment types, lets the user pick a delivery address and a payment type, then places and pays
 * the order. Every server reply comes back through onAccessComplete, which branches on the request
 * flag. Payment is a chain: createOrder sends "order", and that reply stores orderId and calls
 * getPayId. The "pay" reply then stores orderCode and calls pay, which runs PayTask on a worker
 * thread and hands the result to mHandler, which opens the result screen on success.
 */
package com.talvonex.hry.ui.upgrade;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTask;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.talvonex.hry.R;
import com.talvonex.hry.adapter.PaymentTypeAdapter;
import com.talvonex.hry.dao.BaseActivity;
import com.talvonex.hry.enty.PaymentType;
import com.talvonex.hry.enty.UpgradeOrderDetail;
import com.talvonex.hry.network.NetResult;
import com.talvonex.hry.network.OkhttpUtils;
import com.talvonex.hry.ui.agent.ApplicationResultActivity;
import com.talvonex.hry.utils.ImageUtils;
import com.talvonex.hry.utils.PayResult;
import com.talvonex.hry.utils.T;
import com.talvonex.hry.utils.ToastUtil;
import com.talvonex.hry.widget.MyLinearLayoutManager;

import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Serves as its own network listener and as the click listener for the payment-type rows.
 */
public class UpgradeGoodsDetailActivity extends BaseActivity implements OkhttpUtils.OkhttpListener,
        BaseQuickAdapter.OnItemClickListener {

    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.tv_upgrade_name_phone)
    TextView mTvUpgradeNamePhone;
    @BindView(R.id.tv_upgrade_address)
    TextView mTvUpgradeAddress;
    @BindView(R.id.layout_upgrade_address)
    RelativeLayout mLayoutUpgradeAddress;
    @BindView(R.id.img_upgrade_goods)
    ImageView mImgUpgradeGoods;
    @BindView(R.id.tv_upgrade_title)
    TextView mTvUpgradeTitle;
    @BindView(R.id.tv_upgrade_price)
    TextView mTvUpgradePrice;
    @BindView(R.id.tv_upgrade_num)
    TextView mTvUpgradeNum;
    @BindView(R.id.tv_upgrade_total_price)
    TextView mTvUpgradeTotalPrice;
    @BindView(R.id.tv_upgrade_discount)
    TextView mTvUpgradeDiscount;
    @BindView(R.id.tv_upgrade_actually)
    TextView mTvUpgradeActually;
    @BindView(R.id.rv_pay_type)
    RecyclerView mRvPayType;
    @BindView(R.id.tv_upgrade_choose_address)
    TextView mTvUpgradeChooseAddress;
    /**
     * Payment types from the "type" reply after filtering; this stays null until that reply
     * arrives.
     */
    private List<PaymentType> mPaymentTypeList;
    private PaymentTypeAdapter mPaymentTypeAdapter;
    /**
     * Index of the last tapped payment type, starting at the first entry.
     */
    private int mSelectedPosition = 0;
    /**
     * Request code for the address screen; onActivityResult only accepts address results under
     * this code.
     */
    private static final int JUMP_TO_ADDRESS = 2;
    /**
     * Delivery address fields, null until the address screen returns a result; createOrder sends
     * them, and the address row passes them back to be edited.
     */
    private String city, name, phone, address, postalCode;
    /**
     * goodsId comes from the launching intent, orderId from the "order" reply, and orderCode from
     * the "pay" reply, where it is the order string handed to PayTask.
     */
    private String goodsId, orderId, orderCode;
    /**
     * The what value of the message that carries the payment result from the worker thread to
     * mHandler.
     */
    private static final int SDK_PAY_FLAG = 1;

    @Override
    public void createActivity(Bundle savedInstanceState) {
        setContentView(R.layout.activity_upgrade_detail);
        ButterKnife.bind(this);
    }

    @Override
    public void initData() {
        // getUpgradeDetail sends this as gid; a missing extra leaves it null.
        goodsId = getIntent().getStringExtra("goods_id");
        mTvTitle.setText("升级确认");
        mRvPayType.setLayoutManager(new MyLinearLayoutManager(this));
    }

    @Override
    public void initView() {
        // The two requests are independent, and their replies can arrive in either order because
        // each is handled under its own flag.
        getUpgradeDetail();
        getPaymentIndex();
    }

    /**
     * An empty name means no address has been returned yet, since onActivityResult sets all
     * address fields together.
     */
    private void createOrder() {
        if (TextUtils.isEmpty(name)) {
            T.showMessage(this, "请先填写收货地址");
        } else {
            HashMap<String, String> map = new HashMap<>();
            map.put("gid", goodsId);
            map.put("phone", phone);
            map.put("address", address);
            map.put("name", name);
            map.put("postalcode", postalCode);
            // The "order" flag routes the reply to the branch that starts the payment step.
            mq.okRequest().setParamsWithToken(map).showDialog(true).setFlag("order")
                    .byPost("https://www.app-host.example/?mod=appapi&act=update_order&ctrl=create", this);
        }
    }

    @OnClick({R.id.back, R.id.tv_upgrade_choose_address, R.id.layout_upgrade_address, R.id.btn_upgrade})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            // No address yet: opens an empty address form.
            case R.id.tv_upgrade_choose_address:
                startActivityForResult(new Intent(this, AddAddressActivity.class), JUMP_TO_ADDRESS);
                break;
            // An address is already shown, so the form opens prefilled. The address travels under
            // the key "adress" both ways, so this spelling must match onActivityResult.
            case R.id.layout_upgrade_address:
                Intent intent = new Intent(this, AddAddressActivity.class);
                intent.putExtra("name", name);
                intent.putExtra("phone", phone);
                intent.putExtra("adress", address);
                intent.putExtra("city", city);
                intent.putExtra("postalCode", postalCode);
                startActivityForResult(intent, JUMP_TO_ADDRESS);
                break;
            case R.id.btn_upgrade:
                createOrder();
                break;
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Marks the tapped row checked and every other index below the map size unchecked, so only
        // the tapped row stays checked. For example, a map of size 3 with a tap on position 1
        // gives {0:false, 1:true, 2:false}.
        mPaymentTypeAdapter.isCheckMap.put(position, true);
        for (int i = 0; i < mPaymentTypeAdapter.isCheckMap.size(); i++) {
            if (i != position) {
                mPaymentTypeAdapter.isCheckMap.put(i, false);
            }
        }
        mSelectedPosition = position;
        // Redraws all rows so each one shows its new check state.
        mPaymentTypeAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only AddAddressActivity.RESULT_CODE carries an address. Any other result keeps the
        // previous address and assumes nothing about data.
        if (requestCode == JUMP_TO_ADDRESS && resultCode == AddAddressActivity.RESULT_CODE) {
            city = data.getStringExtra("city");
            name = data.getStringExtra("name");
            phone = data.getStringExtra("phone");
            address = data.getStringExtra("adress");
            postalCode = data.getStringExtra("postalCode");
            mLayoutUpgradeAddress.setVisibility(View.VISIBLE);
            mTvUpgradeChooseAddress.setVisibility(View.GONE);
            // The name and phone are joined with three spaces, and the city and address are joined
            // with no separator.
            mTvUpgradeNamePhone.setText(name + "   " + phone);
            mTvUpgradeAddress.setText("地址：" + city + address);
        }
    }

    @Override
    public void onAccessComplete(boolean isOk, String result, IOException e, String flag) {
        // Each reply is matched by its flag. NetResult.isSuccess decides whether the body is used,
        // so a failed request stops the order and pay chain at that step.
        if (flag.equals("type")) {
            if (NetResult.isSuccess(this, isOk, result, e)) {
                JSONArray jsonArrayData = JSONObject.parseObject(result).getJSONArray("data");
                mPaymentTypeList = JSON.parseArray(jsonArrayData.toJSONString(), PaymentType.class);
                // balance payment is not offered for upgrades
                Iterator<PaymentType> iterator = mPaymentTypeList.iterator();
                while (iterator.hasNext()) {
                    if (iterator.next().getType().equals("yue")) {
                        iterator.remove();
                    }
                }
                // The adapter is created only after the list arrives, so onItemClick cannot run
                // before mPaymentTypeAdapter exists.
                mPaymentTypeAdapter = new PaymentTypeAdapter(this, R.layout.item_payment_type, mPaymentTypeList);
                mPaymentTypeAdapter.setOnItemClickListener(this);
                mRvPayType.setAdapter(mPaymentTypeAdapter);
            }
        }
        if(flag.equals("upgrade")){
            if (NetResult.isSuccess(this, isOk, result, e)) {
                JSONObject jsonObjectData = JSONObject.parseObject(result).getJSONObject("data");
                UpgradeOrderDetail orderDetail = JSON.parseObject(jsonObjectData.toJSONString(), UpgradeOrderDetail.class);
                mTvUpgradeTitle.setText(orderDetail.getTitle());
                mTvUpgradePrice.setText(orderDetail.getPrice());
                // The amount to pay shows the unit price with a ¥ prefix.
                mTvUpgradeActually.setText("¥" + orderDetail.getPrice());
                // Uses the first image in the list.
                ImageUtils.setImage(this, orderDetail.getImg().get(0), mImgUpgradeGoods);
            }
        }
        if(flag.equals("order")){
            if (NetResult.isSuccess(this, isOk, result, e)) {
                // getPayId needs the new order id, so the payment request starts only after this
                // reply.
                orderId = JSON.parseObject(result).getJSONObject("data").getString("oid");
                getPayId();
            }
        }
        if(flag.equals("pay")){
            if (NetResult.isSuccess(this, isOk, result, e)) {
                // code is the order string passed to PayTask.payV2.
                orderCode = JSONObject.parseObject(result).getJSONObject("data").getString("code");
                pay();
            }
        }
    }
    private void getPayId() {
        HashMap<String, String> map = new HashMap<>();
        map.put("oid", orderId);
        mq.okRequest().setParamsWithToken(map).setFlag("pay")
                .byPost("https://www.app-host.example/?mod=appapi&act=update_order&ctrl=app_payment", this);
    }

    private void getPaymentIndex() {
        HashMap<String, String> map = new HashMap<>();
        mq.okRequest().setParamsWithToken(map).setFlag("type")
                .byPost("https://www.app-host.example/?mod=appapi&act=dg_app_updatestr&ctrl=zf_type", this);
    }

    private void getUpgradeDetail() {
        HashMap<String, String> map = new HashMap<>();
        map.put("gid", goodsId);
        mq.okRequest().setParamsWithToken(map).setFlag("upgrade")
                .byPost("https://www.app-host.example/?mod=appapi&act=update_goods&ctrl=detail", this);
    }

    /**
     * Created on the main thread, so handleMessage runs there and can update views and start
     * activities even though the payment result comes from a worker thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        ToastUtil.showToast("支付成功！");
                        // Success replaces this screen with the result screen, while failure only
                        // shows a toast and leaves the user here.
                        initSuccess();
                    } else {
                        ToastUtil.showToast("支付失败！");
                        return;
                    }
                    break;
                }
            }
        }
    };

    /**
     * payV2 waits for the payment flow to finish, so it runs on its own thread, and the result map
     * is posted to mHandler rather than handled here.
     */
    public void pay() {
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask alipay = new PayTask(UpgradeGoodsDetailActivity.this);
                // The true argument asks the SDK to show its loading indicator while paying.
                Map<String, String> result = alipay.payV2(orderCode, true);
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * finish closes this screen so it is not left beneath the result screen.
     */
    private void initSuccess() {
        Intent intent = new Intent(this, ApplicationResultActivity.class);
        startActivity(intent);
        finish();
    }
}
