/*
 * Shows the user's cart as groups (DataBean) of items (ListBean), fetched for App.uid, pages them
 * ten groups at a time, and keeps a checked-items total and the select-all box in step. getData
 * runs on every resume and on pull-to-refresh. A successful response replaces mList_total, sets
 * totalPage, sums it with getTotalData and shows page 1 through getDataByPage, and onLoadmore then
 * grows the shown prefix one page at a time. Row actions come back from the adapters through
 * addShopCartGood, delShopCartGood and signCheckedSeller, and totals are summed over mList_total,
 * so groups not yet shown count as well.
 */
package com.norlara.fresh.module.main;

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

import com.liaoinstan.springview.container.DefaultFooter;
import com.liaoinstan.springview.container.DefaultHeader;
import com.liaoinstan.springview.widget.SpringView;
import com.norlara.fresh.R;
import com.norlara.fresh.base.App;
import com.norlara.fresh.base.BaseActivity;
import com.norlara.fresh.base.BaseFragment;
import com.norlara.fresh.basedata.BaseDataNull;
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

/**
 * 购物车
 */
public class ShopCartFragment extends BaseFragment implements  ShopCartGoodsAdapter.UpdateShopCartGoods,
        NotifyShopCartRefreshTotalListener, SpringView.OnFreshListener{

    /**
     * 总计
     */
    private TextView txt_total_price;
    /**
     * Bar holding the select-all box, the total and the settle button; it stays invisible until a
     * non-empty cart arrives and is hidden again by setNoData.
     */
    View layout_total;

    private CheckBox checkbox_all_shop_cart;
    private Button btn_settlement;
    protected View layout_no_data;
    protected ImageView img_no_data;
    protected TextView txt_no_data, txt_no_data_notice;

    PercentRelativeLayout net_error;
    Button btn_refresh;

    /**
     * Every group the server returned; totals, select-all and checkout all read this list rather
     * than the shown one.
     */
    private List<ShopCartBean.DataBean> mList_total = new ArrayList<>();
    protected SpringView mSpringView;
    protected int spanCount = 1;
    protected RecyclerView mRecyclerView;
    protected ShopCartAdapter mAdapter;
    protected DividerItemDecoration dividerItemDecoration;
    /**
     * Groups handed to the adapter: after getDataByPage it is the subList of the first page*10
     * groups of mList_total, so changes made through it also land in mList_total.
     */
    protected List<ShopCartBean.DataBean> mList = new ArrayList<>();
    /**
     * Slice of mList_total holding just the groups of the most recently loaded page.
     */
    protected List<ShopCartBean.DataBean> mList_last = new ArrayList<>();
    /**
     * Set to the live fragment in initView and cleared in onDestroyView.
     */
    public static ShopCartFragment shopCartFragment;

    /**
     * The host activity, told to redraw the goods count whenever App.mGoodsNum changes.
     */
    private RefreshListener mRefreshCarNumListener;
    /**
     * Sum of price times quantity over checked items; every summing method resets it to 0 first,
     * so values never carry over between passes.
     */
    private double mMoney;
    /**
     * Number of pages of ten groups shown so far, starting at 1; it never goes above totalPage.
     */
    protected int page = 1;

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_shop_cart;
    }

    @Override
    protected BarMode setBarMode() {
        return BarMode.TITLE_ONLY;
    }


    /**
     * 设置总价
     */
    private void setTotal() {
        // Negative totals are shown as zero.
        if(mMoney < 0) {
            mMoney = 0;
        }
        NumberFormat nf = NumberFormat.getNumberInstance();
        // Always prints at least one integer digit and exactly two decimals, e.g. 5 becomes "5.00"
        // and 0.5 becomes "0.50".
        DecimalFormat df = new DecimalFormat("######0.00");
        nf.setMaximumFractionDigits(2);
        nf.setRoundingMode(RoundingMode.UP);
        LogUtil.e(" DecimalFormat df   = new DecimalFormat(\"######0.00\");======>>" + df.format(mMoney));

        // Only df decides the text here; the settings made on nf are not applied to it.
        txt_total_price.setText("￥" + df.format(mMoney));
    }
    @Override
    protected void initView(View rootView) {
        setTitle("购物车");
        mSpringView = (SpringView) rootView.findViewById(R.id.springView);
        // Header and footer let the SpringView do pull-to-refresh and load-more, which call back
        // into onRefresh and onLoadmore.
        mSpringView.setHeader(new DefaultHeader(mContext));
        mSpringView.setFooter(new DefaultFooter(mContext));
        layout_no_data = rootView.findViewById(R.id.layout_no_data);
        mRecyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
        // List and total bar stay hidden until getData has a non-empty cart to show.
        mRecyclerView.setVisibility(View.INVISIBLE);

        img_no_data = (ImageView) rootView.findViewById(R.id.img_no_data);
        txt_no_data = (TextView) rootView.findViewById(R.id.txt_no_data);
        net_error = (PercentRelativeLayout) rootView.findViewById(R.id.layout_net_error);
        btn_refresh = (Button) rootView.findViewById(R.id.btn_refresh);

        txt_no_data_notice = (TextView) rootView.findViewById(R.id.txt_no_data_notice);

        mSpringView.setListener(this);
        layout_total = rootView.findViewById(R.id.layout_total);
        layout_total.setVisibility(View.INVISIBLE);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(mLayoutManager);

        mAdapter = new ShopCartAdapter(mContext, mList, this,checkbox_all_shop_cart);
        mRecyclerView.setAdapter(mAdapter);
        // Static reference so other code can reach the live cart; onDestroyView clears it.
        shopCartFragment = this;
        // The host activity must implement RefreshListener, or this cast throws
        // ClassCastException.
        mRefreshCarNumListener = (RefreshListener) getActivity();
        checkbox_all_shop_cart = (CheckBox) rootView.findViewById(R.id.checkbox_all_shop_cart);
        txt_total_price = (TextView) rootView.findViewById(R.id.txt_total_price);
        btn_settlement = (Button) rootView.findViewById(R.id.btn_settlement);
        layout_no_data = rootView.findViewById(R.id.layout_no_data);
        checkbox_all_shop_cart .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
            }
        });
        // Reacts only to user taps: setChecked calls made in code do not fire onClick, so setting
        // the box from getData or notifyShopCartRefreshTotal does not check or uncheck all items.
        checkbox_all_shop_cart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LogUtil.e("mList的长度=====>>" + mList.size());
                LogUtil.e("mList_Total的长度=====>>" + mList_total.size());
                // By the time onClick runs, the tap has already toggled the box, so isChecked
                // holds the state to apply to every item.
                setTotalGoodsChecked();

                // Rebuilds the shown prefix from the new mList_total; with 23 groups, totalPage 3
                // and page 2, it shows subList(0, 20).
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
            public void onClick(View view) {
                // Settling needs an address: if the adapter's head row has no address layout, or
                // the no-address prompt is visible, the user is asked to pick one first.
                if (mAdapter.getHeadHolder().layout_no_address == null || mAdapter.getHeadHolder().layout_no_address.getVisibility() == View.VISIBLE) {
                    showToast("请选择收货地址!");
                } else {
                    List<ShopCartBean.DataBean.ListBean> list_buy = new ArrayList<>();
                    // Checked items of every page, loaded or not, as the total counts them. They
                    // are wrapped in a new DataBean that goes to OrderSureActivity under "buyBean".
                    for (ShopCartBean.DataBean dataBean : mList_total) {
                        List<ShopCartBean.DataBean.ListBean> list = dataBean.getList();
                        for (ShopCartBean.DataBean.ListBean listBean : list) {
                            if (listBean.isChecked()) {
                                list_buy.add(listBean);
                            }
                        }
                    }
                    // Nothing checked means no order page is opened.
                    if (list_buy.size() == 0) {
                        showToast("您还没有选择产品");
                    } else {
                        LogUtil.e("list_buy的长度=======>>" + list_buy.size());
                        ShopCartBean.DataBean buyBean = new ShopCartBean.DataBean();
                        buyBean.setList(list_buy);
                        Intent intent = new Intent(mContext, OrderSureActivity.class);
                        intent.putExtra("buyBean", buyBean);
                        openActivity(intent);
                    }


                }

            }
        });
    }

    /**
     * 获取全部数据，计算价格和数量
     */
    private void getTotalData() {
        // Sums checked items over all groups; e.g. checked items priced "3.5" x2 and "10" x1 give
        // mMoney 17.0 and num 3, shown as "￥17.00".
        mMoney = 0;
        int num = 0;
        // On an empty or null mList_total nothing is updated, neither the goods count nor the
        // total text.
        if (mList_total != null && mList_total.size() != 0) {
            for (ShopCartBean.DataBean dataBean : mList_total) {
                List<ShopCartBean.DataBean.ListBean> list = dataBean.getList();
                if (list != null && list.size() != 0) {
                    for (ShopCartBean.DataBean.ListBean listBean : list) {
                        if (listBean != null && listBean.isChecked()) {
                            // A null price counts as "0"; a price string that is not a number
                            // makes Double.valueOf throw NumberFormatException.
                            mMoney += Double.valueOf(listBean.getPrice() == null ? "0" : listBean.getPrice()) * listBean.getBuy_num();
                            num += listBean.getBuy_num();
                        }
                    }
                }

            }
            // num is the summed quantity of checked items, not the number of item lines.
            App.mGoodsNum = num;
            mRefreshCarNumListener.notifyRefresh();
            LogUtil.e("mGoodsNum============>>" + App.mGoodsNum);
            setTotal();
        }
    }

    /**
     * 按全选框设置全部商品的选中状态
     */
    private void setTotalGoodsChecked() {
        // Applies the select-all state to every group and item, copies each item list into a new
        // ArrayList and sums the checked items in the same pass. Unchecking gives a total and
        // count of 0. The same DataBean and ListBean objects are reused, only the lists holding
        // them are new.
        mMoney = 0;
        int num = 0;
        List<ShopCartBean.DataBean> list_total_new = new ArrayList<>();
        for (ShopCartBean.DataBean dataBean : mList_total) {
            dataBean.setChecked(checkbox_all_shop_cart.isChecked());
            List<ShopCartBean.DataBean.ListBean> list = dataBean.getList();
            List<ShopCartBean.DataBean.ListBean> list_new = new ArrayList<>();
            for (ShopCartBean.DataBean.ListBean listBean : list) {
                listBean.setChecked(checkbox_all_shop_cart.isChecked());
                if (listBean.isChecked()) {
                    mMoney += Double.valueOf(listBean.getPrice() == null ? "0" : listBean.getPrice()) * listBean.getBuy_num();
                    num += listBean.getBuy_num();
                }
                list_new.add(listBean);
            }
            dataBean.setList(list_new);
            list_total_new.add(dataBean);
        }
        mList_total = list_total_new;
        // Only App.mGoodsNum is updated here; the host activity is not told to redraw it.
        App.mGoodsNum = num;
        setTotal();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads the whole cart every time the fragment resumes; false means no SpringView
        // animation is waiting to be finished.
        getData(false);
    }

    /**
     * 获取购物车数据
     */
    public void getData(final boolean isRefresh) {
        // Reset first, so the empty-cart branch shows "￥0.00" through setTotal.
        mMoney = 0;
        Observable<ShopCartBean> shopCartList = mApi.getShopCartList(App.uid);
        sendNetRequest(shopCartList, new BaseSubscriber<ShopCartBean>(mContext) {

            @Override
            public void onError(ExceptionHandle.ResponeThrowable e) {

            }

            @Override
            public void onError(Throwable e) {
                LogUtil.e("购物车列表错误====>>" + e.toString());
                // Only a pull-to-refresh has a SpringView animation running that must be stopped.
                if (isRefresh) {
                    mSpringView.onFinishFreshAndLoad();
                }
                // Shows the network error layout, whose button retries through onRefresh.
                onResponseError();
            }

            @Override
            public void onNext(ShopCartBean shopCartBean) {
                checkbox_all_shop_cart.setChecked(true);
                if (isRefresh) {
                    mSpringView.onFinishFreshAndLoad();
                }
                if (shopCartBean.getData() != null && shopCartBean.getData().size() != 0) {
                    mRecyclerView.setVisibility(View.VISIBLE);
                    layout_no_data.setVisibility(View.GONE);
                    layout_total.setVisibility(View.VISIBLE);
                    mList_total = shopCartBean.getData();
                    // Number of ten-group pages, rounded up: 23 groups give 3, 20 give 2 and 5
                    // give 1.
                    totalPage =mList_total.size()%10>0? mList_total.size() / 10 + 1:mList_total.size() / 10;
                    LogUtil.e("购物车总页数===============>>" + totalPage);
                    getTotalData();
                    checkbox_all_shop_cart.setChecked(true);
                    mList.clear();
                    // A reload always starts over at page 1, dropping whatever extra pages had
                    // been loaded.
                    page = 1;
                    getDataByPage(1);
                } else {
                    // Empty or missing data: shows the empty-cart view and sets the goods count to
                    // 0.
                    setNoData();
                    App.mGoodsNum = 0;
                    setTotal();
                    mRecyclerView.setVisibility(View.GONE);
                    mRefreshCarNumListener.notifyRefresh();
                }
            }


        });
    }

    private void onResponseError() {
        net_error.setVisibility(View.VISIBLE);
        // Retry hides the error layout and reloads as a refresh.
        btn_refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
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

    /**
     * Page count of mList_total; it is 1 until the first non-empty response sets it.
     */
    int totalPage = 1;

    @Override
    public void onLoadmore() {
        // At the last page no more groups exist, so the footer animation is finished here instead
        // of by getDataByPage.
        if (page == totalPage) {
            showToast("已经到底啦!");
            mSpringView.onFinishFreshAndLoad();

        } else {
            page++;
            getDataByPage(page);
        }
    }

    /**
     * 按页加载，每页10条
     *
     * @param page 页码，从1开始
     */
    public void getDataByPage(int page) {
        // page shadows the field, so callers must set the field themselves. A page above totalPage
        // does nothing and leaves the SpringView animation running.
        if (page <= totalPage) {
            // For 23 groups and page 3: startIndex 20, endIndex first 30, then cut to 23 since it
            // is the last page.
            int startIndex = (page - 1) * 10;
            int endIndex = page * 10;
            if (page == totalPage) {
                endIndex = mList_total.size();
            }
            mList_last = mList_total.subList(startIndex, endIndex);
            // Shows all pages up to this one, not just the new page, as a view backed by
            // mList_total.
            mList=mList_total.subList(0, endIndex);
            // A new adapter is built on each page load, so mAdapter always points at the one now
            // showing mList.
            mAdapter = new ShopCartAdapter(mContext, mList, ShopCartFragment.this,checkbox_all_shop_cart);
            mRecyclerView.setAdapter(mAdapter);
            mSpringView.onFinishFreshAndLoad();
        }

    }


    /**
     * 设置无数据显示页面
     */
    protected void setNoData() {
        // Swaps the total bar for the empty-cart picture and texts.
        layout_total.setVisibility(View.GONE);
        layout_no_data.setVisibility(View.VISIBLE);
        img_no_data.setImageResource(R.drawable.bg_shop_cart_null);
        txt_no_data.setText(R.string.shop_cart_none);
        txt_no_data_notice.setText(R.string.shop_cart_none_notice);
    }


    /**
     * 增加商品数量
     *
     * @param parentPosition
     */
    @Override
    public void addShopCartGood(final ShopCartBean.DataBean.ListBean listBean, final int parentPosition, final int position,
                                final TextView txt_want_num, final CheckBox checkBox) {
        // Adds one unit of the item on the server, then updates the local bean, the row, the total
        // and the goods count.
        final int buy_num = listBean.getBuy_num();

        // Quantity already equals stock, so no request is sent; e.g. stock 5 and buy_num 5 is
        // refused, while buy_num 4 goes on to become 5.
        if (listBean.getStock() == buy_num) {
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
                        // Reading the body can throw IOException, which shows the same failure
                        // message as a rejected response.
                        String json = responseBody.string();
                        boolean isRight = CheckBaseDate.checkBaseDateSuccess(json,(BaseActivity)getActivity());
                        if(!isRight) {
                            showToast(R.string.error_add_shopa_cart);
                        }else {
                            // A unit just added is always marked checked so that it counts toward
                            // the total.
                            checkBox.setChecked(true);
                            // parentPosition is an adapter position one greater than the group's
                            // index in mList, as this -1 and notifyItemChanged(parentPosition)
                            // show.
                            ShopCartBean.DataBean dataBean = mList.get(parentPosition - 1);
                            List<ShopCartBean.DataBean.ListBean> list = dataBean.getList();
                            listBean.setBuy_num(buy_num + 1);
                            updateList(list, position, listBean);
                            dataBean.setList(list);
                            // Written back through mList, which is a subList view, so mList_total
                            // holds the same change that notifyShopCartRefreshTotal sums.
                            updateList(mList, parentPosition - 1, dataBean);
                            if (mAdapter != null) {
                                mAdapter.notifyItemChanged(parentPosition);
                            } else {
                                mAdapter = new ShopCartAdapter(mContext, mList, ShopCartFragment.this, checkBox);
                            }
                            txt_want_num.setText(String.valueOf(buy_num + 1));
                            // Recomputes the total and the select-all state from mList_total after
                            // the quantity change.
                            notifyShopCartRefreshTotal();
                            // Goes up by exactly one unit, matching the "1" sent to the server.
                            App.mGoodsNum++;
                            mRefreshCarNumListener.notifyRefresh();
                        }

                    }catch (IOException e) {
                        e.printStackTrace();
                        LogUtil.e("加购物车IOException======>>");
                        showToast(R.string.error_add_shopa_cart);
                    }

                }


            });

        }
    }

    /**
     * 减少商品数量
     *
     * @param listBeans
     */
    @Override
    public void delShopCartGood(final TextView txt_want_num, final int position, final int parentPosition,
                                final List<ShopCartBean.DataBean.ListBean> listBeans, final ShopCartGoodsAdapter adapter,
                                final ShopCartAdapter.MyViewHolder holder) {
        ShopCartBean.DataBean.ListBean listBean = listBeans.get(position);
        // Only when one unit is left does the user have to confirm; both branches then send the
        // same delete request.
        if (listBean.getBuy_num() == 1) {
            showPopTwo("确定要删除此商品么?", new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    delShopCart(position, listBeans);
                }
            });
        } else {
            delShopCart(position, listBeans);
        }


    }

    private void delShopCart(final int position, final List<ShopCartBean.DataBean.ListBean> listBeans) {
        ShopCartBean.DataBean.ListBean listBean = listBeans.get(position);
        // The server request is keyed only by the item's cart id.
        String cart_id = String.valueOf(listBean.getCart_id());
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
                // After a successful delete the whole cart is reloaded, so quantities, totals and
                // the goods count come from the server again.
                onRefresh();

            }

            @Override
            public void onError(ExceptionHandle.ResponeThrowable e) {

            }
        });

    }

    /**
     * 通知刷新总计
     */
    @Override
    public void notifyShopCartRefreshTotal() {
        mMoney = 0;
        int checked_num = 0;
        int all = 0;
        // Sums every group of the cart, loaded or not, as checkout takes them. When every item is
        // checked, or there are no items, checked_num equals all and the select-all box is checked.
        for (int i = 0; i < mList_total.size(); i++) {
            List<ShopCartBean.DataBean.ListBean> list = mList_total.get(i).getList();
            for (int j = 0; j < list.size(); j++) {
                // checked_num counts item lines, not units; e.g. three lines with two checked
                // leave the select-all box unchecked.
                if (list.get(j).isChecked()) {
                    mMoney += list.get(j).getBuy_num() * Double.valueOf(list.get(j).getPrice() == null ? "0" : list.get(j).getPrice());
                    checked_num++;
                }
                all++;
            }
        }
        // setChecked here does not fire the box's onClick, so items keep their own checked state.
        checkbox_all_shop_cart.setChecked(checked_num == all);
        setTotal();
    }

    @Override
    public void signCheckedGoods(int position, int parentPosition, boolean isChecked) {
    }

    @Override
    public void signCheckedSeller(int position, boolean isChecked) {
        // position is used directly as an index into mList, with no header offset.
        ShopCartBean.DataBean dataBean = mList.get(position);
        List<ShopCartBean.DataBean.ListBean> list_bean = mList.get(position).getList();
        // Every item in the group takes the group's new checked state.
        for (ShopCartBean.DataBean.ListBean itemBean : list_bean) {
            itemBean.setChecked(isChecked);
        }
        dataBean.setList(list_bean);
        updateList(mList, position, dataBean);
        // Only the rows are redrawn here; the total and select-all box are not recomputed in this
        // method.
        mAdapter.notifyDataSetChanged();
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mMoney = 0;
        mRefreshCarNumListener = null;
        // The next successful getData sets mList_total again.
        mList_total = null;
        // Clearing the static reference keeps it from holding this fragment after its view is
        // gone.
        shopCartFragment = null;
        mList_last = null;
        mAdapter = null;
        dividerItemDecoration = null;
    }

    /**
     * Click handler that opens the address list screen.
     */
    View.OnClickListener addressListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            openActivity(MyAddressListActivity.class);

        }
    };

    /**
     * Replaces the element at position by removing it and inserting bean at the same index; e.g.
     * size 3, position 2: the remove leaves size 2 and add appends at index 2. On a subList view
     * the change also reaches the backing list.
     */
    public void updateList(List list, int position, Object bean) {
        int size = list.size();
        list.remove(position);
        if (position == size - 1) {
            list.add(bean);
        } else {
            list.add(position, bean);
        }

    }
}
