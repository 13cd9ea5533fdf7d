/*
 * Drives the account page: it shows the user's name, avatar and order-count badges, and routes
 * taps to the order, profile, address, settings, news and phone screens. Every onResume refreshes
 * the page. A logged-out user sees placeholders with the badges hidden. A logged-in user triggers
 * one profile request and three count requests through sendNetRequest. The profile response is
 * kept in mUserBean so the header tap can pass it to PersonalDataActivity. Apart from settings,
 * share and phone, taps go through checkIsLogin with the request code 4.
 */
package com.norlara.fresh.module.main;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.norlara.fresh.R;
import com.norlara.fresh.base.App;
import com.norlara.fresh.base.BaseFragment;
import com.norlara.fresh.basepop.BaseAlertDialog;
import com.norlara.fresh.module.address.MyAddressListActivity;
import com.norlara.fresh.module.login.UserBean;
import com.norlara.fresh.module.mine.NewsActivity;
import com.norlara.fresh.module.mine.PersonalDataActivity;
import com.norlara.fresh.module.mine.SettingActivity;
import com.norlara.fresh.module.order.MyOrderActivity;
import com.norlara.fresh.net.core.BaseSubscriber;
import com.norlara.fresh.net.core.ExceptionHandle;
import com.norlara.fresh.utils.GlideUtils;
import com.norlara.fresh.utils.LogUtil;

import java.io.IOException;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;

public class MineFragment extends BaseFragment implements View.OnClickListener{
    @Bind(R.id.img_header)
    ImageView img_header;
    @Bind(R.id.txt_user_name)
    TextView txt_user_name;
    @Bind(R.id.layout_all_order)
    RelativeLayout layout_all_order;
    @Bind(R.id.layout_pending_pay)
    RelativeLayout layout_pending_pay;
    @Bind(R.id.layout_pending_goods)
    RelativeLayout layout_pending_goods;
    @Bind(R.id.layout_goods_received)
    RelativeLayout layout_goods_received;
    @Bind(R.id.layout_my_address)
    LinearLayout layout_my_address;//我的地址
    @Bind(R.id.layout_share_friends)
    LinearLayout layout_share_friends;//邀请好友
    @Bind(R.id.txt_panding_pay_num)
    TextView txt_panding_pay_num;
    @Bind(R.id.txt_panding_goods_num)
    TextView txt_panding_goods_num;
    @Bind(R.id.txt_goods_received_num)
    TextView txt_goods_received_num;
    @Bind(R.id.layout_tel)
    View layout_tel;
    /**
     * Set only by the profile response in onResume; it stays null until that first response
     * arrives.
     */
    UserBean.DataBean mUserBean;

    @Override
    protected BarMode setBarMode() {
        return BarMode.IMG_TITLE_IMG;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_mine;
    }

    /**
     * Settings opens without a login check, while news goes through checkIsLogin.
     */
    @Override
    protected void initView(View view) {
        super.initView(view);
        setTitle("我的");
        setTopLeft(R.mipmap.icon_setting);
        setTopRight(R.mipmap.icon_news);
        setTopLeftListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openActivity(SettingActivity.class);
            }
        });
        setTopRightListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkIsLogin(NewsActivity.class, 4);
            }
        });
        // These four views are handled by onClick below; the four order rows get onViewClicked
        // from the generated binder.
        img_header.setOnClickListener(this);
        layout_my_address.setOnClickListener(this);
        layout_share_friends.setOnClickListener(this);
        layout_tel.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        super.initData();
    }

    /**
     * Runs each time the page becomes visible, so a login or logout done on another screen shows
     * up here without recreating the fragment.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (!App.isLogin()){
            txt_user_name.setText("登录/注册");
            img_header.setImageResource(R.drawable.bg_header_default);
            // Hiding all three badges keeps counts from a previous session from staying on screen
            // after logout.
            txt_goods_received_num.setVisibility(View.GONE);
            txt_panding_goods_num.setVisibility(View.GONE);
            txt_panding_pay_num.setVisibility(View.GONE);
        }else {
            //请求用户信息
            sendNetRequest(mApi.getUserInfo(App.uid), new BaseSubscriber<UserBean.DataBean>(mContext) {
                // Errors are ignored, so the name and avatar keep whatever they showed before.
                @Override
                public void onError(ExceptionHandle.ResponeThrowable e) {

                }

                @Override
                public void onNext(UserBean.DataBean dataBean) {
                    // With no avatar URL the existing image is left unchanged instead of being
                    // cleared.
                    if (dataBean.getHead_img() != null){
                        Glide.with(mContext)
                                .load(dataBean.getHead_img())
                                .apply(GlideUtils.roundOptionHead)
                                .into(img_header);
                    }
                    // A null nickname is shown as an empty string.
                    txt_user_name.setText(dataBean.getNickname() == null ? "" : dataBean.getNickname());
                    mUserBean = dataBean;
                }
            });
            //请求待付款数
            setNum(mApi.pendingPayNum(App.uid), txt_panding_pay_num);
            //待发货数
            setNum(mApi.pendingGoodsNum(App.uid), txt_panding_goods_num);
            //请求待收货数
            setNum(mApi.receivedGoodsNum(App.uid), txt_goods_received_num);
        }
    }

    /**
     * Takes a raw Observable whose items are read as ResponseBody, and sets one badge from the
     * JSON field "num".
     */
    void setNum(Observable observable, final TextView txt_view){
        sendNetRequest(observable, new Subscriber<ResponseBody>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                LogUtil.e("待付款数或者待收货数或者售后数接口错误=====>>" + e.toString());
            }

            @Override
            public void onNext(ResponseBody responseBody) {
                try {
                    // An OkHttp body can be read only once, so the string is taken a single time
                    // and then parsed.
                    String result = responseBody.string();
                    JSONObject jb = new JSONObject(result);
                    // optInt gives 0 when "num" is missing or not numeric. For example, {"num":3}
                    // shows a visible "3", while {"num":0} or {} hides the badge.
                    int num = jb.optInt("num");
                    txt_view.setVisibility(num > 0 ? View.VISIBLE : View.GONE);
                    // The text is set even when the badge is hidden, so it stays current if it is
                    // shown again later.
                    txt_view.setText(num + "");
                } catch (IOException e) {
                    e.printStackTrace();
                    LogUtil.e("待付款数或者待收货数或者售后数接口错误=====>>" + e.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                    LogUtil.e("待付款数或者待收货数或者售后数接口错误=====>>" + e.toString());
                }
            }
        });
    }

    /**
     * Maps each row to the tab index MyOrderActivity receives as "position": all orders 0, pending
     * payment 1, pending shipment 2, awaiting receipt 3. Only these four ids are registered, so
     * one case always matches.
     */
    @OnClick({R.id.layout_all_order, R.id.layout_pending_pay, R.id.layout_pending_goods, R.id.layout_goods_received})
    public void onViewClicked(View view) {
        Intent intent = new Intent(mContext, MyOrderActivity.class);
        switch (view.getId()) {
            case R.id.layout_all_order:
                //查看全部订单
                intent.putExtra("position", 0);
                break;
            case R.id.layout_pending_pay:
                //查看待付款
                intent.putExtra("position", 1);
                break;
            case R.id.layout_pending_goods:
                //等待发货订单
                intent.putExtra("position", 2);
                break;
            case R.id.layout_goods_received:
                //待收货
                intent.putExtra("position", 3);
                break;
        }
        // The login check wraps the prepared intent, so the position extra travels with it.
        checkIsLogin(intent, 4);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.img_header:
                Intent intent = new Intent(mContext, PersonalDataActivity.class);
                // If the profile response has not arrived yet, mUserBean is null and that null is
                // what gets passed.
                intent.putExtra("userbean", mUserBean);
                checkIsLogin(intent, 4);
                break;
            case R.id.layout_my_address:
                //选择地址
                checkIsLogin(MyAddressListActivity.class, 4);
                break;
            case R.id.layout_share_friends:
                //邀请好友
                showToast(R.string.alert_no_function);
                break;
            case R.id.layout_tel:
                //拨打电话
                new BaseAlertDialog(mContext).builder().setMsg("400-000-0000")
                        .setCancelButton("取消", null)
                        .setSureButton("呼叫", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // 激活系统拨号组件
                                Intent intent_call = new Intent();
                                intent_call.setAction(Intent.ACTION_CALL);
                                intent_call.setData(Uri.parse("tel:" + "4000000000"));
                                // CALL_PHONE is checked at tap time; when it is not granted the
                                // user only gets a toast, and no permission request is made here.
                                if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                                    showToast("未获取打电话权限,请到设置打开权限!");
                                } else {
                                    startActivity(intent_call);
                                }


                            }
                        })
                        .setCancelable(true)
                        .show();
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the bound fields through the generated binder's unbind once the fragment's view is
        // gone.
        ButterKnife.unbind(this);
    }
}
