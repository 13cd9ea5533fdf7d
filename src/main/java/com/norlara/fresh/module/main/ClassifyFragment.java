/*
 * Shows a category list beside a child product fragment for the selected category, plus a
 * collapsible sort bar that forwards sort choices to that child. Every onResume fetches the
 * categories through mApi; onNext builds the list adapter, then initFragment builds or reuses one
 * ClassifyShowFragment per category, and showFragment swaps the selected one in and makes it
 * mListener. The sort bar's radio callback and price click listener share the isUp, isChange,
 * isClick and isSelectPrice flags to decide the price order. On a failed fetch the error layout
 * appears with a retry button, and onDestroyView nulls the views so that late responses can check
 * for null.
 */
package com.norlara.fresh.module.main;

import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.support.percent.PercentRelativeLayout;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.norlara.fresh.R;
import com.norlara.fresh.base.BaseActivity;
import com.norlara.fresh.base.BaseFragment;
import com.norlara.fresh.module.classify.ClassifyShowFragment;
import com.norlara.fresh.module.classify.bean.ClassifyBean;
import com.norlara.fresh.module.home.CaptureActivity;
import com.norlara.fresh.module.home.SearchActivity;
import com.norlara.fresh.myinterface.RefreshListener;
import com.norlara.fresh.myinterface.ScreenClassifyGoodsListener;
import com.norlara.fresh.net.core.BaseSubscriber;
import com.norlara.fresh.net.core.ExceptionHandle;
import com.norlara.fresh.utils.CheckBaseDate;
import com.norlara.fresh.utils.LogUtil;
import com.norlara.fresh.utils.UIUtils;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

/**
 * Implements RefreshListener so that notifyRefresh can close the sort bar.
 */
public class ClassifyFragment extends BaseFragment implements RefreshListener{
    /**分类目录*/
    private List<ClassifyBean.DataBean> mList_classify_catalog = new ArrayList<>();
    @Bind(R.id.btn_refresh)Button btn_refresh;
    @Bind(R.id.layout_net_error)PercentRelativeLayout layout_net_error;
    private RecyclerView rv_classify;
    private CommonAdapter<ClassifyBean.DataBean> mAdapterCatalog;
    /**
     * Index into both mList_classify_catalog and mListFragments; it starts at 0, and initFragment
     * resets it to 0 when a reload returns fewer categories.
     */
    private int mCatalogSelection=0; //分类列表的选中的项
    FragmentManager childFragmentManager;
    FragmentTransaction transaction;
    List<ClassifyShowFragment> mListFragments = new ArrayList<>();
    private View layout_screen;

    private RadioGroup rg_screen;
    private RadioButton rbtn_price;
    private RadioButton rbtn_comprehensive;
    private ImageView img_tag_price;
    /**
     * True sends the price sort as "asc" and false as "desc"; the value is kept while other sort
     * buttons are used, so returning to price keeps the last direction.
     */
    private boolean isUp;
    private boolean isClick;
    /**
     * Set by the radio group callback and cleared by the price click listener, so a tap that only
     * moved the check onto price does not also flip isUp.
     */
    private boolean isChange;
    private boolean isSelectPrice;
    /**筛选栏的展开或者关闭*/
    private boolean isScreenOpened=false;
    /**
     * The child fragment last passed to showFragment; it receives every sort request from the bar.
     */
    private ScreenClassifyGoodsListener mListener;

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_classify;
    }

    @Override
    protected BarMode setBarMode() {
        return BarMode.IMG_SEARCH_IMG;
    }

    /**
     * Sets up the top bar buttons and the search box, then the sort bar, then the category list.
     */
    @Override
    protected void initView(View rootView) {
        super.initView(rootView);
        setTopLeft(R.mipmap.icon_qr_code);
        setTopRight(R.mipmap.icon_screen);
        setTopLeftListener(topLeftListener);
        setTopRightListener(topRightListener);
        search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openActivity(SearchActivity.class);
            }
        });
        initScreen();
        rv_classify = (RecyclerView) rootView.findViewById(R.id.rv_classify);
        rv_classify.setLayoutManager(new LinearLayoutManager(mContext));
        img_tag_price = (ImageView) rootView.findViewById(R.id.img_tag_price);

    }

    private void initScreen() {
        layout_screen = rootView.findViewById(R.id.layout_screen);
        rg_screen = (RadioGroup) rootView.findViewById(R.id.rg_screen);
        rbtn_price = (RadioButton) rootView.findViewById(R.id.rbtn_price);
        rbtn_comprehensive = (RadioButton) rootView.findViewById(R.id.rbtn_comprehensive);
        // During one tap on a radio button, this check-change callback runs before the button's
        // click listener, and it records that through isChange.
        rg_screen.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                isChange=true;
                isSelectPrice=checkedId==R.id.rbtn_price;
                // Non-price sorts show the neutral icon; price shows the direction held in isUp.
                img_tag_price.setImageResource(!isSelectPrice ? R.mipmap.icon_default : isUp ? R.mipmap.icon_low_to_high : R.mipmap.icon_high_to_low);
                // Non-price buttons send their code at once with no order; price is sent by the
                // click listener below so it can carry a direction.
                if(!isSelectPrice&&null!=mListener){
                    mListener.screenClassifyGoods(checkedId==R.id.rbtn_comprehensive? "1" : "3",null);
                }
            }
        });
        rbtn_price = (RadioButton) rootView.findViewById(R.id.rbtn_price);
        rbtn_price.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isClick=true;
                // Worked case, starting with isUp false: the first tap on price arrives with
                // isChange true, so isUp stays false and desc is sent; a second tap on the already
                // checked price sees isChange false, flips isUp and sends asc.
                if(isSelectPrice){
                    if(!isChange&&isClick){
                        isUp = !isUp;
                    }
                }
                img_tag_price.setImageResource(!isSelectPrice ? R.mipmap.icon_default : isUp ? R.mipmap.icon_low_to_high : R.mipmap.icon_high_to_low);
                // Both flags are reset so that the next tap starts from a clean state.
                isClick = false;
                isChange = false;
                if(null!=mListener){
                    mListener.screenClassifyGoods("2",isUp?"asc":"desc");
                }


            }
        });
        // A zero duration places the bar 50dp up at once, matching isScreenOpened false.
        isScreenOpened = false;
        ObjectAnimator.ofFloat(layout_screen, "translationY", 0, UIUtils.dp2px(mContext, -50)).setDuration(0).start();
    }

    @Override
    protected void initData() {
        super.initData();

    }

    @Override
    public void onResume() {
        super.onResume();
        // The categories are refetched on every resume; initFragment then keeps the children whose
        // category is unchanged.
        getClassDate();
    }

    private void getClassDate() {
        Observable<ClassifyBean> classify = mApi.getClassify();
        sendNetRequest(classify, new BaseSubscriber<ClassifyBean>(mContext){

            @Override
            public void onError(ExceptionHandle.ResponeThrowable e) {
                LogUtil.e("分类目录错误=========>>"+e.toString());
                // The views may be null if the fragment's view was destroyed before the response
                // arrived.
                if (layout_net_error != null) {
                    layout_net_error.setVisibility(View.VISIBLE);
                }
                if (btn_refresh != null) {
                    // Each failure sets a new listener on the same button, replacing the previous
                    // one.
                    btn_refresh.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            layout_net_error.setVisibility(View.GONE);
                            // Hides the error layout and repeats the same request.
                            getClassDate();
                        }
                    });
                }
            }

            @Override
            public void onNext(ClassifyBean classifyBean) {
                boolean success = CheckBaseDate.checkBaseDateSuccess(classifyBean, (BaseActivity) getActivity());
                // As in onError, the response can arrive after onDestroyView has nulled the views.
                if (success && rv_classify != null) {
                    // A success with no data shows a toast and leaves the previous list and
                    // children as they were.
                    if(classifyBean.getData() == null){
                        showToast("数据有误,请重试!");
                        return;
                    }
                    mList_classify_catalog = classifyBean.getData();
                    // The adapter reads mList_classify_catalog and mCatalogSelection whenever a
                    // row is bound, so the checked row follows those fields on each redraw.
                    mAdapterCatalog = new CommonAdapter<ClassifyBean.DataBean>(mContext, R.layout.item_classify, mList_classify_catalog) {
                        @Override
                        protected void convert(ViewHolder holder, ClassifyBean.DataBean dataBean, final int position) {
                            RadioButton rbtn_classify_catalog = holder.getView(R.id.rbtn_classify_catalog);
                            rbtn_classify_catalog.setText(mList_classify_catalog.get(position).getClass_name());
                            rbtn_classify_catalog.setChecked(position == mCatalogSelection);
                            holder.getView(R.id.view_selected).setVisibility(position == mCatalogSelection ? View.VISIBLE : View.GONE);
                            rbtn_classify_catalog.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // A category tap closes the bar if it is open and resets the
                                    // sort to the comprehensive button; tapping the row already
                                    // selected changes nothing more.
                                    if(isScreenOpened){
                                        AnimCloseScreen(layout_screen);
                                    }
                                    rbtn_comprehensive.setChecked(true);
                                    if (mCatalogSelection != position) {
                                        mCatalogSelection = position;
                                        showFragment(mListFragments.get(position));
                                        // Redraws every row so the old row loses its check and
                                        // indicator and the new one gains them.
                                        mAdapterCatalog.notifyDataSetChanged();
                                    }
                                }
                            });
                        }
                    };
                    rv_classify.setAdapter(mAdapterCatalog);
                    // Runs after the list is replaced so that the children match the new
                    // categories.
                    initFragment();
                }
            }


        });
    }

    /**
     * Creates one child per category and passes its class_id as a String argument; a reload keeps
     * the child of a category still in its place, whose sort the restored bar shows. With a null
     * or empty list, no child is shown.
     */
    private void initFragment() {
        childFragmentManager = getChildFragmentManager();
        if (mList_classify_catalog != null && mList_classify_catalog.size() != 0) {
            // The previous children are set aside so that a child at the same index whose class_id
            // still matches is reused instead of recreated.
            List<ClassifyShowFragment> oldFragments = new ArrayList<>(mListFragments);
            mListFragments.clear();
            // Example: with index 3 selected and a reload returning three categories, the
            // selection falls back to 0.
            if (mCatalogSelection >= mList_classify_catalog.size()) {
                mCatalogSelection = 0;
            }
            for (int i = 0; i < mList_classify_catalog.size(); i++) {
                // The id is turned into a String with "" + exactly as it is stored below, so both
                // sides compare equal for the same category.
                if (i < oldFragments.size() && ("" + mList_classify_catalog.get(i).getClass_id())
                        .equals(oldFragments.get(i).getArguments().getString("class_id"))) {
                    mListFragments.add(oldFragments.get(i));
                    continue;
                }
                ClassifyShowFragment fragment = new ClassifyShowFragment();
                Bundle bundle = new Bundle();
                bundle.putString("class_id", "" + mList_classify_catalog.get(i).getClass_id());
                fragment.setArguments(bundle);
                mListFragments.add(fragment);
            }
            // The selected child is shown even when reused, which also makes it mListener again.
            showFragment(mListFragments.get(mCatalogSelection));
        }
    }
    /**
     * Each call replaces whatever child sits in layout_fragment and points sort requests at the
     * new one; commitAllowingStateLoss lets the commit run after the state has been saved, at the
     * cost of losing the change on restore.
     */
    void showFragment(ClassifyShowFragment fragment) {
        mListener = fragment;
        transaction = childFragmentManager.beginTransaction();
        transaction.replace(R.id.layout_fragment,fragment);
        transaction.commitAllowingStateLoss();
    }

    View.OnClickListener topLeftListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            openActivity(CaptureActivity.class);
        }
    };

    View.OnClickListener topRightListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Toggles the sort bar; the open and close methods check isScreenOpened themselves, so
            // calling one when the bar is already in that state does nothing.
            if (isScreenOpened) {
                AnimCloseScreen(layout_screen);
            } else {
                AnimOpenScreen(layout_screen);
            }
        }
    };

    /**
     * Slides the bar from its place up by 50dp over 300ms.
     */
    public void AnimCloseScreen(View view){
        if (isScreenOpened) {
            isScreenOpened = false;
            ObjectAnimator.ofFloat(view, "translationY", 0, UIUtils.dp2px(mContext, -50)).setDuration(300).start();
        }
    }

    /**
     * The reverse of the close animation: from 50dp up back to 0.
     */
    public void AnimOpenScreen(View view){
        if (!isScreenOpened) {
            isScreenOpened = true;
            ObjectAnimator.ofFloat(view, "translationY", UIUtils.dp2px(mContext, -50), 0).setDuration(300).start();
        }
    }

    @Override
    public void notifyRefresh() {
        AnimCloseScreen(layout_screen);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        // The base class inflates the layout; ButterKnife then fills btn_refresh and
        // layout_net_error from it.
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        // Clears view and child references so that callbacks arriving after the view is gone find
        // null and skip their work; initFragment checks mList_classify_catalog for null as well.
        super.onDestroyView();
        ButterKnife.unbind(this);
        btn_refresh = null;
        layout_net_error = null;
        rv_classify = null;
        mList_classify_catalog = null;
        mAdapterCatalog = null;
        layout_screen = null;
        transaction = null;
        childFragmentManager = null;
        rg_screen = null;
        rbtn_price = null;
        rbtn_comprehensive = null;
        img_tag_price = null;
        mListener = null;
    }
}
