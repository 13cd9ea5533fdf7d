/*
 * Shows one merchant's profile, with its name, address, phone and header image, a row of
 * recommended products and a cart count badge. initView reads merchant_id and merchant_name from
 * the intent. With an id present, initData fetches the merchant info to fill the views and
 * separately asks ShopCartModule for the cart count. Each product cell can add that product to the
 * cart or open GoodsDetailActivity. The badge is set in three places: the cart count callback, a
 * successful add, and onResume from App.mGoodsNum.
 */
package com.norlara.fresh.module.boutique;

import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.bumptech.glide.Glide;
import com.norlara.fresh.R;
import com.norlara.fresh.base.App;
import com.norlara.fresh.base.BaseActivity;
import com.norlara.fresh.module.boutique.bean.MerchantsBean;
import com.norlara.fresh.module.goods.CameraListActivity;
import com.norlara.fresh.module.goods.GoodsDetailActivity;
import com.norlara.fresh.module.shopcart.ShopCartActivity;
import com.norlara.fresh.module.shopcart.ShopCartModule;
import com.norlara.fresh.net.core.BaseSubscriber;
import com.norlara.fresh.net.core.ExceptionHandle;
import com.norlara.fresh.utils.CheckBaseDate;
import com.norlara.fresh.utils.GlideUtils;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

public class BoutiquePastureActivity extends BaseActivity {


    /**
     * These fields are set by the generated ViewBinder, which is why they are not private.
     */
    @Bind(R.id.img_top)
    ImageView img_top;
    @Bind(R.id.txt_factory_name)
    TextView txt_factory_name;
    @Bind(R.id.txt_factory_address)
    TextView txt_factory_address;
    @Bind(R.id.txt_factory_phone)
    TextView txt_factory_phone;

    @Bind(R.id.recyclerView_recommend)
    RecyclerView recyclerView_recommend;
    @Bind(R.id.txt_shop_goods_num)
    TextView txt_shop_goods_num;

    String merchant_id;
    String merchant_name;

    @Override
    protected BarMode setBarMode() {
        return BarMode.IMG_TITLE;

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_outiqueb_pasture;
    }

    @Override
    protected void initView() {
        merchant_id = getIntent().getStringExtra("merchant_id");//从美丽牧场列表传过来的商家的id
        merchant_name = getIntent().getStringExtra("merchant_name");//从美丽牧场列表传过来的商家的名字
    }

    @Override
    protected void initData() {
        // Without a merchant_id only an error toast is shown, and neither the merchant request nor
        // the cart count request is made.
        if (merchant_id == null) {
            showToast(R.string.error_bad_response);
        } else {
            sendNetRequest(mApi.merchantsInfo(merchant_id),
                    new BaseSubscriber<MerchantsBean>(mContext) {
                        @Override
                        public void onError(ExceptionHandle.ResponeThrowable e) {

                        }

                        @Override
                        public void onNext(MerchantsBean merchantsBean) {
                            boolean isSuccess = CheckBaseDate.checkBaseDateSuccess(merchantsBean, activity);
                            if (isSuccess) {
                                MerchantsBean.DataBean data = merchantsBean.getData();
                                List<MerchantsBean.ListBean> list = merchantsBean.getList();
                                if (data != null) {
                                    // Every text falls back to an empty value when the field is
                                    // null, so a partial record still fills the screen.
                                    setTitle(data.getCom_name() == null ? "" : data.getCom_name());
                                    txt_factory_name.setText("公司名称    " + (data.getCom_name() == null ? "" : data.getCom_name()));
                                    txt_factory_address.setText("公司详细地址    " + (data.getCom_address() == null ? "" : data.getCom_address()));
                                    txt_factory_phone.setText("公司电话    " + (data.getCom_tel() == null ? "" : data.getCom_tel()));
                                    if (data.getPhoto1() != null) {
                                        // The header image is loaded only when photo1 is present,
                                        // so img_top keeps its layout content otherwise.
                                        Glide.with(mContext).load(checkGlideUrl(data.getPhoto1())).apply(GlideUtils.bgOptions).into(img_top);
                                    }
                                }
                                if (list != null && list.size() != 0) {
                                    // The span count equals the number of products, so in the
                                    // default vertical grid they all sit in one row. For example,
                                    // 4 products give 4 columns.
                                    recyclerView_recommend.setLayoutManager(new GridLayoutManager(mContext, list.size()));
                                    recyclerView_recommend.setAdapter(new CommonAdapter<MerchantsBean.ListBean>(mContext, R.layout.item_good_detail_reconmend, list) {
                                        @Override
                                        protected void convert(ViewHolder holder, MerchantsBean.ListBean listBean, int position) {
                                            holder.setText(R.id.txt_title, listBean.getPro_name() == null ? "" : listBean.getPro_name());
                                            // A special offer of exactly 0.0 counts as no offer,
                                            // and the regular price is shown instead. For example,
                                            // price 12.5 with offer 0.0 shows formatDouble(12.5)
                                            // after ￥.
                                            holder.setText(R.id.txt_price, "￥" + (listBean.getSpecial_offer() == 0.0 ? formatDouble(listBean.getPrice()) : formatDouble(listBean.getSpecial_offer())));
                                            holder.getView(R.id.btn_add_cart).setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View view) {
                                                    ShopCartModule shopCartModule = new ShopCartModule();
                                                    // The product id is sent as a string. On success the
                                                    // badge is read from App.mGoodsNum, not from a value
                                                    // passed back by the callback.
                                                    shopCartModule.addShopCartGoods(mContext, BoutiquePastureActivity.this.activity, listBean.getPro_id() + "", new ShopCartModule.onSuccessAddListener() {
                                                        @Override
                                                        public void addSuccess() {
                                                            txt_shop_goods_num.setVisibility(App.mGoodsNum > 0 ? View.VISIBLE : View.GONE);
                                                            txt_shop_goods_num.setText("" + App.mGoodsNum);
                                                        }
                                                    });


                                                }
                                            });
                                            holder.getView(R.id.layout_container).setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View view) {
                                                    Intent intent = new Intent(mContext, GoodsDetailActivity.class);
                                                    intent.putExtra("pro_id", listBean.getPro_id() + "");
                                                    // Both ids go to GoodsDetailActivity as string
                                                    // extras.
                                                    intent.putExtra("merchant_id", listBean.getMerchant_id() + "");
                                                    openActivity(intent);
                                                }
                                            });


                                            if (listBean.getCover() != null) {
                                                Glide.with(mContext).load(checkGlideUrl(listBean.getCover())).apply(GlideUtils.bgOptions).into((ImageView) holder.getView(R.id.img_show));
                                            }
                                        }
                                    });
                                }
                            }
                        }
                    });
            // Runs straight after the merchant request is sent, without waiting for it, so the
            // badge can update before the merchant info arrives.
            ShopCartModule shopCartModule = new ShopCartModule();
            shopCartModule.getShopCartListNum(activity, new ShopCartModule.SetCartNumListener() {
                @Override
                public void setNum(int num) {
                    txt_shop_goods_num.setVisibility(num > 0 ? View.VISIBLE : View.GONE);
                    txt_shop_goods_num.setText("" + num);
                }
            });
        }
    }

    /**
     * Passes on the same merchant id and name under the extra keys that
     * BoutiqueFactoryGoodActivity reads.
     */
    public void factory(View view) {
        Intent intent = new Intent(mContext, BoutiqueFactoryGoodActivity.class);
        intent.putExtra("merchant_id", merchant_id);//从美丽牧场列表传过来的商家的id
        intent.putExtra("merchant_name", merchant_name);//从美丽牧场列表传过来的商家的名字
        openActivity(intent);

    }

    public void gotoCamera(View view) {//跳转摄像头
        openActivity(new Intent(mContext, CameraListActivity.class).putExtra("merchant_id", merchant_id));
    }

    public void gotoShopCart(View view) {//跳转购物车
        // The cart screen is opened through checkIsLogin rather than directly.
        checkIsLogin(ShopCartActivity.class);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A count of 0 hides the badge.
        txt_shop_goods_num.setVisibility(App.mGoodsNum > 0 ? View.VISIBLE : View.GONE);
        txt_shop_goods_num.setText("" + App.mGoodsNum);
    }
}
