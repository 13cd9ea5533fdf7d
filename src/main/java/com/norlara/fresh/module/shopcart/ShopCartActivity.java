/*
 * Shows the user's shopping cart as a list of sellers, each with its goods, and keeps the checkout
 * total and the global goods count in step with what is checked. getData fetches the whole cart
 * into mList_total on each resume or pull-to-refresh. getDataByPage then exposes it ten sellers at
 * a time through mList, a prefix view of mList_total. As the user edits items, the adapter calls
 * back into addShopCartGood, delShopCartGood, signCheckedSeller and notifyShopCartRefreshTotal.
 * Totals are summed over mList_total, so pages not yet shown count too, and they go into mMoney
 * before setTotal formats it. App.mGoodsNum and the MainActivity listener carry the goods count
 * out of this screen.
 */
package com.norlara.fresh.module.shopcart;

import android.content.Intent;
import android.support.percent.PercentRelativeLayout;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.liaoinstan.springview.container.DefaultFooter;
import com.liaoinstan.springview.container.DefaultHeader;
import com.liaoinstan.springview.widget.SpringView;
import com.norlara.fresh.R;
import com.norlara.fresh.base.App;
import com.norlara.fresh.base.BaseActivity;
import com.norlara.fresh.basedata.BaseDataNull;
import com.norlara.fresh.module.MainActivity;
import com.norlara.fresh.module.address.MyAddressListActivity;
import com.norlara.fresh.module.order.OrderSureActivity;
import com.norlara.fresh.module.shopcart.adapter.ShopCartAdapter;
import com.norlara.fresh.module.shopcart.adapter.ShopCartGoodsAdapter;
import com.norlara.fresh.module.shopcart.bean.ShopCartBean;
import com.norlara.fresh.myinterface.NotifyShopCartRefreshTotalListener;
import com.norlara.fresh.myinterface.RefreshListener;
import com.norlara.fresh.net.core.BaseSubscriber;
import com.norlara.fresh.net.core.ExceptionHandle;
import com.norlara.fresh.utils.CheckBaseDate;
import com.norlara.fresh.utils.LogUtil;

import java.io.IOException;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import rx.Observable;

public class ShopCartActivity extends BaseActivity implements ShopCartGoodsAdapter.UpdateShopCartGoods, NotifyShopCartRefreshTotalListener, SpringView.OnFreshListener {
    @Bind(R.id.btn_refresh)
    Button btn_refresh;
    @Bind(R.id.layout_net_error)
    PercentRelativeLayout net_error;


    /**
     * Select-all box; each load forces it to checked, and notifyShopCartRefreshTotal recomputes it
     * from the items' checked flags.
     */
    private CheckBox checkbox_all_shop_cart;
    private TextView txt_total_price;
    private Button btn_settlement;

    /**
     * 商品总合计
     */
    private double mMoney;



    protected SpringView mSpringView;
    protected RecyclerView mRecyclerView;


    /**
     * Every seller from the last successful load; getData and setTotalGoodsChecked replace it as a
     * whole.
     */
    private List<ShopCartBean.DataBean> mList_total = new ArrayList<>();//总体的listholder


    protected ShopCartAdapter mAdapter;
    protected int spanCount = 1;
    /**
     * Sellers currently shown; after getDataByPage it is mList_total.subList(0, end), a view, so
     * edits made through it reach mList_total.
     */
    protected List<ShopCartBean.DataBean> mList = new ArrayList<>();
    /**
     * The slice of sellers added by the most recent page load.
     */
    protected List<ShopCartBean.DataBean> mList_last = new ArrayList<>();
    /**
     * Number of ten-seller pages currently shown, starting at 1.
     */
    protected int page = 1;
    protected ImageView img_no_data;
    protected TextView txt_no_data, txt_no_data_notice;
    protected View layout_no_data, layout_total;
    protected DividerItemDecoration dividerItemDecoration;
    private RefreshListener mRefreshCarNumListener;

    View.OnClickListener addressListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            openActivity(MyAddressListActivity.class);
        }
    };


    @Override
    protected BarMode setBarMode() {
        return BarMode.IMG_TITLE;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_shop_cart;
    }

    @Override
    protected void initData() {
    }

    /**
     * Clamps negatives to 0 and writes mMoney with two decimals into the total label. The
     * rounded-up NumberFormat string only goes to the log. The label uses DecimalFormat with its
     * default half-even rounding, so 7.5 shows as ￥7.50 and 0 as ￥0.00.
     */
    private void setTotal() {
        if (mMoney < 0) {
            mMoney = 0;
        }
        NumberFormat nf = NumberFormat.getNumberInstance();
        DecimalFormat df = new DecimalFormat("######0.00");
        nf.setMaximumFractionDigits(2);
        nf.setRoundingMode(RoundingMode.UP);
        String money = nf.format(mMoney);
        LogUtil.e("处理完了的总价======>>" + money);
        txt_total_price.setText("￥" + df.format(mMoney));
    }

    @Override
    protected void initView() {
        setTitle("购物车");
        // SpringView supplies the pull-down refresh and pull-up load-more gestures;
        // setListener(this) below routes them to onRefresh and onLoadmore.
        mSpringView = (SpringView) findViewById(R.id.springView);
        mSpringView.setHeader(new DefaultHeader(mContext));
        mSpringView.setFooter(new DefaultFooter(mContext));

        layout_no_data = findViewById(R.id.layout_no_data);
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        img_no_data = (ImageView) findViewById(R.id.img_no_data);
        txt_no_data = (TextView) findViewById(R.id.txt_no_data);
        layout_total = findViewById(R.id.layout_total);
        txt_no_data_notice = (TextView) findViewById(R.id.txt_no_data_notice);


        mSpringView.setListener(this);
        // The list and the total bar stay hidden until the success path of getData reveals them.
        mRecyclerView.setVisibility(View.GONE);
        layout_total.setVisibility(View.GONE);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(mContext);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.addItemDecoration(dividerItemDecoration = new DividerItemDecoration(
                mContext, DividerItemDecoration.VERTICAL));
        mAdapter = new ShopCartAdapter(mContext, mList, this, checkbox_all_shop_cart);
        mRecyclerView.setAdapter(mAdapter);

        // Static handle to this instance; addShopCartGood passes it when it has to build an
        // adapter.
        shopCartActivity = this;

        // Listener that refreshes the cart count elsewhere; it stays null when
        // MainActivity.activityReference is null, and each use checks for null.
        if (MainActivity.activityReference != null) {
            mRefreshCarNumListener = MainActivity.activityReference.get();
        }

        checkbox_all_shop_cart = (CheckBox) findViewById(R.id.checkbox_all_shop_cart);
        txt_total_price = (TextView) findViewById(R.id.txt_total_price);
        btn_settlement = (Button) findViewById(R.id.btn_settlement);
        layout_no_data = findViewById(R.id.layout_no_data);


        checkbox_all_shop_cart.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

            }
        });
        checkbox_all_shop_cart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //点选之后需要设置当前这一页的状态+总的List的状态
                setTotalGoodsChecked();
                // mList_total has just been replaced by a new list, so mList is rebuilt as the
                // loaded prefix. With 23 sellers on page 2 of 3 it becomes subList(0, 20); on the
                // last page it is the whole list.
                if (page == totalPage) {
                    mList = mList_total;
                } else {
                    mList = mList_total.subList(0, page * 10);
                }
                mAdapter.notifyDataSetChanged();
            }
        });

        btn_settlement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checkout needs the adapter's head row to exist with its no-address layout
                // hidden; otherwise the user is asked for an address. Sellers of every page,
                // loaded or not, are scanned for checked items, as the total counts them.
                if (mAdapter.getHeadHolder().layout_no_address != null && mAdapter.getHeadHolder().layout_no_address.getVisibility() != View.VISIBLE) {
                    List<ShopCartBean.DataBean.ListBean> list_buy = new ArrayList<>();
                    for (ShopCartBean.DataBean dataBean : mList_total) {
                        List<ShopCartBean.DataBean.ListBean> list = dataBean.getList();
                        for (ShopCartBean.DataBean.ListBean listBean : list) {
                            if (listBean.isChecked()) {
                                list_buy.add(listBean);
                            }
                        }
                    }
                    if (list_buy.size() == 0) {
                        showToast("您还没有选择产品");
                    } else {
                        LogUtil.e("list_buy的长度=======>>" + list_buy.size());
                        // Checked goods from all sellers are merged into one DataBean's list and
                        // handed to OrderSureActivity as the buyBean extra.
                        ShopCartBean.DataBean buyBean = new ShopCartBean.DataBean();
                        buyBean.setList(list_buy);
                        Intent intent = new Intent(mContext, OrderSureActivity.class);
                        intent.putExtra("buyBean", buyBean);
                        openActivity(intent);
                    }
                } else {
                    showToast("请选择收货地址!");
                }
            }
        });
    }


    /**
     * Sums price × buy_num over checked items of every seller, including pages not yet shown. For
     * example, price "2.50" with buy_num 3 adds 7.5. Price is a string: a null one counts as 0, and
     * an unparsable one throws NumberFormatException. App.mGoodsNum becomes the total checked
     * quantity.
     */
    private void getTotalData() {
        mMoney = 0;
        int num = 0;
        for (ShopCartBean.DataBean dataBean : mList_total) {
            List<ShopCartBean.DataBean.ListBean> list = dataBean.getList();
            for (ShopCartBean.DataBean.ListBean listBean : list) {
                if (listBean.isChecked()) {
                    mMoney = mMoney + Double.valueOf(listBean.getPrice() == null ? "0" : listBean.getPrice()) * listBean.getBuy_num();
                    num = num + listBean.getBuy_num();
                }
            }
        }

        // The count is the sum of buy_num, not the number of rows: two checked items with 3 and 2
        // units give 5.
        App.mGoodsNum = num;
        if (mRefreshCarNumListener != null) {
            mRefreshCarNumListener.notifyRefresh();
        }
        //计算总共的价格
        setTotal();
    }

    /**
     * 点全选按钮设置总的listdata的点选状态
     */
    private void setTotalGoodsChecked() {
        mMoney = 0;
        int num = 0;
        List<ShopCartBean.DataBean> list_total_new = new ArrayList<>();
        for (ShopCartBean.DataBean dataBean : mList_total) {
            // Every seller and item takes the box's current state, so the money and count below
            // are either full sums or 0. Unchecking shows ￥0.00.
            dataBean.setChecked(checkbox_all_shop_cart.isChecked());
            List<ShopCartBean.DataBean.ListBean> list = dataBean.getList();
            List<ShopCartBean.DataBean.ListBean> list_new = new ArrayList<>();
            for (ShopCartBean.DataBean.ListBean listBean : list) {
                listBean.setChecked(checkbox_all_shop_cart.isChecked());
                if (listBean.isChecked()) {
                    mMoney = mMoney + Double.valueOf(listBean.getPrice() == null ? "0" : listBean.getPrice()) * listBean.getBuy_num();
                    num = num + listBean.getBuy_num();
                }
                list_new.add(listBean);
            }
            dataBean.setList(list_new);
            list_total_new.add(dataBean);
        }
        // mList_total now points to a new outer list holding the same DataBean objects, which is
        // why the click handler rebuilds mList afterwards.
        mList_total = list_total_new;
        App.mGoodsNum = num;
        setTotal();
    }

    public static ShopCartActivity shopCartActivity;


    @Override
    public void onResume() {
        super.onResume();
        // Reloads the whole cart each time the activity resumes; false means the callbacks do not
        // finish a pull animation.
        getData(false);
    }

    /**
     * Fetches the full cart for App.uid and rebuilds all list state from it; isRefresh true
     * finishes the SpringView animation a pull started. mMoney is zeroed first, so an empty cart
     * displays ￥0.00.
     */
    public void getData(final boolean isRefresh) {
        mMoney = 0.00;
        Observable<ShopCartBean> shopCartBeanObservable = mApi.getShopCartList(App.uid);
        sendNetRequest(shopCartBeanObservable, new BaseSubscriber<ShopCartBean>(mContext) {
            @Override
            public void onError(ExceptionHandle.ResponeThrowable e) {

            }

            @Override
            public void onError(Throwable e) {
                // The error ends the pull animation when one is running and shows the
                // network-error layout with a retry button.
                if (isRefresh) {
                    mSpringView.onFinishFreshAndLoad();
                }
                onResponseError(e.toString());
                LogUtil.e("购物车列表错误====>>" + e.toString());
            }

            @Override
            public void onNext(ShopCartBean shopCartBean) {
                // Select-all starts checked, while getTotalData sums whichever items the server
                // data marks as checked.
                checkbox_all_shop_cart.setChecked(true);
                if (isRefresh) {
                    mSpringView.onFinishFreshAndLoad();
                }
                if (shopCartBean.getData() == null || shopCartBean.getData().size() == 0) {

                    setNoData();
                    App.mGoodsNum = 0;
                    setTotal();
                    mRecyclerView.setVisibility(View.GONE);
                    if (mRefreshCarNumListener != null) {
                        mRefreshCarNumListener.notifyRefresh();
                    }
                } else {
                    mRecyclerView.setVisibility(View.VISIBLE);
                    layout_total.setVisibility(View.VISIBLE);
                    layout_no_data.setVisibility(View.GONE);
                    mList_total = shopCartBean.getData();
                    // Ceiling of sellers / 10: 23 sellers give 3 pages and 20 give 2. The empty
                    // case is handled above, so totalPage is at least 1 here.
                    totalPage = mList_total.size() % 10 > 0 ? (mList_total.size() / 10) + 1 : mList_total.size() / 10;
                    LogUtil.e("购物车总页数===============>>" + totalPage);
                    getTotalData();
                    checkbox_all_shop_cart.setChecked(true);
                    // Paging restarts at the first ten sellers after every successful load.
                    mList.clear();
                    page = 1;
                    getDataByPage(1);
                }
            }
        });
    }

    /**
     * Each call installs a new retry listener, which hides the error layout and reloads through
     * onRefresh.
     */
    private void onResponseError(String message) {
        dismissProgressDialog();
        LogUtil.e("onErrorResponse=================>>" + message);
        mSpringView.onFinishFreshAndLoad();
        net_error.setVisibility(View.VISIBLE);
        btn_refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                net_error.setVisibility(View.GONE);
                onRefresh();
            }
        });
    }


    @Override
    public void onRefresh() {
        LogUtil.e("走没走刷新==============>>>");
        getData(true);
    }

    @Override
    public void onLoadmore() {
        // At the last page nothing more is loaded and the animation is closed. Otherwise one more
        // page of ten sellers is added: going from page 2 to 3 with 23 sellers shows all 23.
        if (page == totalPage) {
            showToast("已经到底啦!");
            mSpringView.onFinishFreshAndLoad();
        } else {
            page++;
            getDataByPage(page);
        }
    }

    int totalPage = 1;

    /**
     * Shows every seller up to the end of the given page. For page 3 of 23 sellers, start is 20,
     * end is clipped from 30 to 23, mList_last = subList(20, 23) and mList = subList(0, 23). A
     * page above totalPage is ignored. Each call builds and attaches a new adapter instead of
     * notifying the old one.
     */
    public void getDataByPage(int page) {
        if (page <= totalPage) {
            int start_index = (page - 1) * 10;
            int end_index = page * 10;
            if (page == totalPage) {
                end_index = mList_total.size();
            }
            mList_last = mList_total.subList(start_index, end_index);
            mList = mList_total.subList(0, end_index);
            mAdapter = new ShopCartAdapter(mContext, mList, this, checkbox_all_shop_cart);
            mRecyclerView.setAdapter(mAdapter);
            mSpringView.onFinishFreshAndLoad();
        }
    }

    /**
     * Empty-cart state: hides the total bar and fills the no-data layout with the cart's own image
     * and texts.
     */
    protected void setNoData() {
        layout_total.setVisibility(View.GONE);
        layout_no_data.setVisibility(View.VISIBLE);
        img_no_data.setImageResource(R.drawable.bg_shop_cart_null);
        txt_no_data.setText(R.string.shop_cart_none);
        txt_no_data_notice.setText(R.string.shop_cart_none_notice);
    }

    /**
     * @param txt_want_num 需要加1的控件
     */
    @Override
    public void addShopCartGood(final ShopCartBean.DataBean.ListBean listBean, final int parentPosition, final int position, final TextView txt_want_num, final CheckBox checkBox) {
        // Adding is refused when buy_num already equals stock. Otherwise one unit is requested:
        // buy_num 2 with stock 5 sends quantity "1", and on success the row shows 3.
        final int buy_num = listBean.getBuy_num();
        int stock = listBean.getStock();
        if (stock == buy_num) {
            showToast("库存不足!");
        } else {
            Observable<ResponseBody> addShopCartGoodObservable = mApi.addShopCartGoods(App.uid, listBean.getPro_id() + "", "1");
            sendNetRequest(addShopCartGoodObservable, new BaseSubscriber<ResponseBody>(mContext) {
                @Override
                public void onStart() {
                }

                @Override
                public void onCompleted() {
                }

                @Override
                public void onError(ExceptionHandle.ResponeThrowable e) {
                }

                @Override
                public void onNext(ResponseBody responseBody) {
                    try {
                        String json = responseBody.string();
                        // The body is read as raw JSON and checked by CheckBaseDate before any
                        // local state changes.
                        boolean rightData = CheckBaseDate.checkBaseDateSuccess(json, activity);
                        if (rightData) {
                            // An item that gets a unit added becomes checked, so
                            // notifyShopCartRefreshTotal counts it in the total.
                            checkBox.setChecked(true);
                            // parentPosition counts the adapter's head row, so the seller sits at
                            // parentPosition - 1 in mList, while notifyItemChanged takes the
                            // unshifted adapter position.
                            ShopCartBean.DataBean dataBean = mList.get(parentPosition - 1);
                            List<ShopCartBean.DataBean.ListBean> list = dataBean.getList();
                            listBean.setBuy_num(buy_num + 1);
                            updateList(list, position, listBean);
                            dataBean.setList(list);
                            updateList(mList, parentPosition - 1, dataBean);
                            if (mAdapter != null) {
                                mAdapter.notifyItemChanged(parentPosition);
                            } else {
                                mAdapter = new ShopCartAdapter(mContext, mList, shopCartActivity, checkBox);
                            }
                            txt_want_num.setText(String.valueOf(buy_num + 1));
                            notifyShopCartRefreshTotal();
                            // Exactly one unit was added, so the goods count rises by 1.
                            App.mGoodsNum = App.mGoodsNum + 1;
                            if (mRefreshCarNumListener != null) {
                                mRefreshCarNumListener.notifyRefresh();
                            }
                        } else {
                            showToast(R.string.error_add_shopa_cart);
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        LogUtil.e("加购物车IOException======>>");
                        showToast(R.string.error_add_shopa_cart);
                    }
                }
            });
        }
    }

    /**
     * When only one unit is left the user confirms first; in both paths delShopCart sends the
     * delete for the item's cart_id.
     */
    @Override
    public void delShopCartGood(TextView txt_want_num, final int position, int parentPosition, final List<ShopCartBean.DataBean.ListBean> listBeans, ShopCartGoodsAdapter adapter, ShopCartAdapter.MyViewHolder viewHolder) {
        ShopCartBean.DataBean.ListBean listBean = listBeans.get(position);
        if (listBean.getBuy_num() == 1) {
            showPopTwo("确定要删除此商品么?", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    delShopCart(position, listBeans);
                }
            });
        } else {
            delShopCart(position, listBeans);
        }
    }

    /**
     * Deletes the cart entry by cart_id and, on success, reloads the whole cart through onRefresh
     * instead of editing the lists locally.
     */
    private void delShopCart(final int position, final List<ShopCartBean.DataBean.ListBean> listBeans) {
        ShopCartBean.DataBean.ListBean listBean = listBeans.get(position);
        final String cart_id = String.valueOf(listBean.getCart_id());
        Observable<BaseDataNull> baseDataNull = mApi.deleteShopCartGoods(cart_id);
        sendNetRequest(baseDataNull, new BaseSubscriber<BaseDataNull>(mContext) {
            @Override
            public void onStart() {
            }

            @Override
            public void onCompleted() {
            }

            @Override
            public void onNext(BaseDataNull baseDataNull) {
                onRefresh();
            }

            @Override
            public void onError(ExceptionHandle.ResponeThrowable e) {
            }
        });
    }

    /**
     * 选择加减商品之后重新设置总金额
     */
    @Override
    public void notifyShopCartRefreshTotal() {
        // Recomputes over mList_total, every page loaded or not, as checkout takes them. Select-all
        // is checked when every item is checked; an empty cart gives 0 == 0 and checks it.
        mMoney = 0;
        int total = 0;
        int checked_num = 0;
        for (int i = 0; i < mList_total.size(); i++) {
            List<ShopCartBean.DataBean.ListBean> list = mList_total.get(i).getList();
            for (int j = 0; j < list.size(); j++) {
                if (list.get(j).isChecked()) {
                    mMoney = mMoney + list.get(j).getBuy_num() * Double.valueOf(list.get(j).getPrice() == null ? "0" : list.get(j).getPrice());
                    checked_num++;
                }
                total++;
            }
        }
        if (checked_num == total) {
            checkbox_all_shop_cart.setChecked(true);
        } else {
            checkbox_all_shop_cart.setChecked(false);
        }

        setTotal();
    }

    @Override
    public void signCheckedGoods(int sellerPosition, int goodsPosition, boolean isAllGoodsChecked) {

    }

    /**
     * @param sellerPosition    商家的position
     * @param isAllGoodsChecked 是否所有商品被点选了
     */
    @Override
    public void signCheckedSeller(int sellerPosition, boolean isAllGoodsChecked) {
        // sellerPosition indexes mList directly, without the head-row offset used in
        // addShopCartGood. Every item of that seller takes isAllGoodsChecked, and the whole list
        // is redrawn.
        ShopCartBean.DataBean dataBean = mList.get(sellerPosition);
        List<ShopCartBean.DataBean.ListBean> list_bean = mList.get(sellerPosition).getList();
        for (ShopCartBean.DataBean.ListBean itemBean : list_bean) {
            itemBean.setChecked(isAllGoodsChecked);
        }
        dataBean.setList(list_bean);
        updateList(mList, sellerPosition, dataBean);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Zeroed when the screen stops; the getData call in onResume recomputes it.
        mMoney = 0;
    }

    /**
     * Replaces the element at position with o by removing and then inserting. For size 3 and
     * position 2, the removal leaves size 2 and add appends at index 2; for position 0 the element
     * is inserted at 0. On a subList view such as mList, the change passes through to mList_total.
     */
    public void updateList(List list, int position, Object o) {
        int size = list.size();
        list.remove(position);
        if (position == size - 1) {
            list.add(o);
        } else {
            list.add(position, o);
        }
    }

}
