/*
 * Shows one goods item's H5 detail page in a web view, with a grid of the same merchant's goods
 * below it, a cart badge, cart and camera entry points and share targets. initView reads pro_id
 * and merchant_id from the launching Intent before super.initView runs. It builds the share URL
 * from the server_url meta-data plus pro_id, and getUrl builds the same URL again. initData then
 * requests the merchant's goods and fills the grid. Each grid cell can add its goods to the cart
 * or open another GoodsDetailActivity for it. The badge reads the shared App.mGoodsNum on resume
 * and after each successful add.
 */
package com.norlara.fresh.module.goods;

import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.bumptech.glide.Glide;
import com.norlara.fresh.R;
import com.norlara.fresh.base.App;
import com.norlara.fresh.base.BaseActivity;
import com.norlara.fresh.base.BaseWebviewActivity;
import com.norlara.fresh.module.boutique.bean.MerchantsBean;
import com.norlara.fresh.module.shopcart.ShopCartActivity;
import com.norlara.fresh.module.shopcart.ShopCartModule;
import com.norlara.fresh.net.core.BaseSubscriber;
import com.norlara.fresh.net.core.ExceptionHandle;
import com.norlara.fresh.utils.CheckBaseDate;
import com.norlara.fresh.utils.CheckThirdpartyUtils;
import com.norlara.fresh.utils.GlideUtils;
import com.norlara.fresh.utils.LogUtil;
import com.norlara.fresh.utils.ShareUtils;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

public class GoodsDetailActivity extends BaseWebviewActivity implements UMShareListener {

    @Bind(R.id.recyclerView_recommend)
    RecyclerView recyclerView_recommend;
    @Bind(R.id.txt_shop_goods_num)
    TextView txt_shop_goods_num;
    @Bind(R.id.play_holder)
    View play_holder;
    @Bind(R.id.img_title)
    ImageView img_title;

    /**
     * Holds this activity so the anonymous listeners and subscribers below can pass it where
     * `this` would mean the inner class. It is set to null in onDestroy.
     */
    private GoodsDetailActivity activity = this;
    private String merchant_id;
    private String mProId;
    /**
     * Static field that initView points at the most recently created instance.
     */
    public static GoodsDetailActivity goodsDetailActivity;
    /**
     * Built once in initView and used by every share target in shareListener.
     */
    private String mShareUrl;

    @Override
    protected BaseActivity.BarMode setBarMode() {
        return BaseActivity.BarMode.IMG_TITLE;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_goods_detail;
    }

    @Override
    protected void initView() {
        goodsDetailActivity=this;
        merchant_id = getIntent().getStringExtra("merchant_id");
        LogUtil.e("merchant_id====>>" + merchant_id);
        mProId = getIntent().getStringExtra("pro_id");
        // The path is appended with no slash added, so server_url has to carry its own trailing
        // separator. If the Intent has no pro_id, getStringExtra gives null and the URL ends in
        // the text null.
        mShareUrl = App.getAppMetaData(App.getContext(), "server_url") + "app/goods/usergoodsinfo?pro_id=" + mProId;
        setTitle("商品详情");
        super.initView();
        // topRight is hidden on this screen.
        topRight.setVisibility(View.GONE);
        // hide the loading placeholder once the H5 page has finished loading
        mClient = new  MySelfWebClient() {
            @Override
            public void onPageFinished(WebView webView, String url) {
                super.onPageFinished(webView, url);
                if (play_holder != null)
                {
                    play_holder.setVisibility(View.GONE);
                }
            }
        };
    }

    /**
     * Calls only the base initData, so a network retry does not repeat the merchant goods request
     * made in this class's initData.
     */
    @Override
    public void onRefreshNet() {
        super.initData();
    }

    @Override
    public void initData() {
        super.initData();
        // Requests the goods of the merchant from the Intent. The ResponeThrowable error handler
        // is empty, so a failed request leaves the grid as it is.
        sendNetRequest(mApi.merchantsInfo(merchant_id), new BaseSubscriber<MerchantsBean>(mContext) {
            @Override
            public void onError(ExceptionHandle.ResponeThrowable e) {
            }

            @Override
            public void onNext(MerchantsBean merchantsBean) {
                // When the base check fails, the grid and heading image are left untouched.
                boolean success = CheckBaseDate.checkBaseDateSuccess(merchantsBean, activity);
                if (success) {
                    final List<MerchantsBean.ListBean> list = merchantsBean.getList();
                    // An empty or missing list hides both the recommend heading image and the
                    // grid.
                    if (list == null || list.size()==0) {
                        img_title.setVisibility(View.GONE);
                        recyclerView_recommend.setVisibility(View.GONE);
                        return;
                    }
                    // The span count equals the number of goods, so all of them sit in one row;
                    // for example, 3 goods give 3 columns.
                    recyclerView_recommend.setLayoutManager(new GridLayoutManager(mContext, list.size()));
                    recyclerView_recommend.setAdapter(new CommonAdapter<MerchantsBean.ListBean>(mContext, R.layout.item_good_detail_reconmend, list) {
                        @Override
                        protected void convert(ViewHolder holder, final MerchantsBean.ListBean listBean, int position) {
                            holder.setText(R.id.txt_title, listBean.getPro_name() == null ? "" : listBean.getPro_name());
                            // A special_offer of 0 means no offer. For example, price 12.5 with
                            // offer 0 shows 12.5, while offer 9.9 shows 9.9.
                            holder.setText(R.id.txt_price, "￥" + (listBean.getSpecial_offer() == 0 ? formatDouble(listBean.getPrice()) : formatDouble(listBean.getSpecial_offer())));
                            holder.getView(R.id.btn_add_cart).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    ShopCartModule shopCartModule = new ShopCartModule();
                                    // pro_id is turned into a String with "" +. The badge is
                                    // refreshed only from the success callback.
                                    shopCartModule.addShopCartGoods(mContext, activity, "" + listBean.getPro_id(),new ShopCartModule.onSuccessAddListener() {
                                        @Override
                                        public void addSuccess() {
                                            setTxtShopGoodsNum();
                                        }
                                    });
                                }
                            });
                            holder.getView(R.id.layout_container).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Opens another instance of this activity, passing String
                                    // extras because initView reads both with getStringExtra.
                                    Intent intent=new Intent(mContext,GoodsDetailActivity.class);
                                    intent.putExtra("pro_id",""+listBean.getPro_id());
                                    intent.putExtra("merchant_id",""+listBean.getMerchant_id());
                                    openActivity(intent);
                                }
                            });

                            // No image load is started when the cover is null.
                            if (listBean.getCover() != null) {
                                Glide.with(mContext).load(checkGlideUrl(listBean.getCover())).apply(GlideUtils.bgOptions).into((ImageView) holder.getView(R.id.img_show));
                            }
                        }
                    });
                }
            }
        });
    }


    @Override
    protected void onResume() {
        super.onResume();
        // A count of 0 hides the badge.
        txt_shop_goods_num.setVisibility(App.mGoodsNum > 0 ? View.VISIBLE : View.GONE);
        // The count text is set even when the badge is hidden.
        txt_shop_goods_num.setText("" + App.mGoodsNum);
    }

    @Override
    protected String getUrl() {
        // Logs the same server_url plus pro_id string that it then returns, matching mShareUrl.
        LogUtil.e("h5地址=======>>" + App.getAppMetaData(App.getContext(), "server_url") + "app/goods/usergoodsinfo?pro_id=" + mProId);
        return App.getAppMetaData(App.getContext(), "server_url") + "app/goods/usergoodsinfo?pro_id=" + mProId;
    }


    /**
     * Takes a View so it can serve as a click handler. It adds this page's own goods (mProId) to
     * the cart and refreshes the badge on success.
     */
    public void addShopCart(View view) {
        ShopCartModule shopCartModule=new ShopCartModule();
        shopCartModule.addShopCartGoods(mContext,activity,mProId, new ShopCartModule.onSuccessAddListener() {
            @Override
            public void addSuccess() {
                setTxtShopGoodsNum();
            }
        });
    }


    public void gotoShopCart(View view) {
        // Passes the cart screen to checkIsLogin instead of opening it directly.
        checkIsLogin(ShopCartActivity.class);
    }




    public void gotoCamera(View view) {
        // The camera list receives this page's merchant_id.
        openActivity(new Intent(mContext, CameraListActivity.class).putExtra("merchant_id", merchant_id));
    }


    /**
     * Each share target first checks that its client app is installed and shows a toast if it is
     * not. The activity is passed as the UMShareListener, so the onStart, onResult, onError and
     * onCancel methods below receive the outcome. Ids not listed fall through and do nothing.
     */
    View.OnClickListener shareListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // popIcon runs for every click, before the target is chosen.
            popIcon(view);
            switch (view.getId()) {
                case R.id.txt_wx:
                    if (CheckThirdpartyUtils.isWeixinAvilible(activity)) {
                        ShareUtils.shareWeb(activity, mShareUrl, "title", "描述", SHARE_MEDIA.WEIXIN, activity);
                    } else {
                        showToast("您没安装微信,请安装后分享");
                    }
                    break;
                case R.id.txt_wmoments:
                    if (CheckThirdpartyUtils.isWeixinAvilible(activity)) {
                        ShareUtils.shareWeb(activity, mShareUrl, "title", "描述", SHARE_MEDIA.WEIXIN_CIRCLE, activity);
                    } else {
                        showToast("您没安装微信,请安装后分享");
                    }
                    break;
                case R.id.txt_QQ:
                    if (CheckThirdpartyUtils.isQQClientAvailable(activity)) {
                        ShareUtils.shareWeb(activity, mShareUrl, "title", "描述", SHARE_MEDIA.QQ, activity);
                    } else {
                        showToast("您没安装QQ,请安装后分享");
                    }
                    break;
                case R.id.txt_qzone:
                    if (CheckThirdpartyUtils.isQQClientAvailable(activity)) {
                        ShareUtils.shareWeb(activity, mShareUrl, "title", "描述", SHARE_MEDIA.QZONE, activity);
                    } else {
                        showToast("您没安装QQ,请安装后分享");
                    }
                    break;
                case R.id.txt_sina:
                    if (CheckThirdpartyUtils.isSinaClientAvailable(activity)) {
                        ShareUtils.shareWeb(activity, mShareUrl, "title", "描述", SHARE_MEDIA.SINA, activity);
                    } else {
                        showToast("您没安装新浪,请安装后分享");
                    }
                    break;
            }
        }
    };


    @Override
    public void onStart(SHARE_MEDIA share_media) {
        // The progress dialog shown here is dismissed by whichever of onResult, onError or
        // onCancel arrives.
        showProgressDialog("正在分享...");
    }

    @Override
    public void onResult(SHARE_MEDIA share_media) {
        dismissProgressDialog();
        showToast(getString(R.string.share_success));
    }

    @Override
    public void onError(SHARE_MEDIA share_media, Throwable throwable) {
        dismissProgressDialog();
        showToast(getString(R.string.share_error));
    }

    @Override
    public void onCancel(SHARE_MEDIA share_media) {
        dismissProgressDialog();
        showToast(getString(R.string.share_cancel));
    }


    /**
     * The null check lets cart callbacks call this after the views are unbound, which onResume
     * does not guard against.
     */
    public void setTxtShopGoodsNum() {
        if (txt_shop_goods_num != null) {
            txt_shop_goods_num.setVisibility(App.mGoodsNum > 0 ? View.VISIBLE : View.GONE);
            txt_shop_goods_num.setText("" + App.mGoodsNum);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // After this, any late callback that passes activity will pass null.
        activity = null;
        mProId = null;
        merchant_id=null;
        mShareUrl = null;
    }
}
