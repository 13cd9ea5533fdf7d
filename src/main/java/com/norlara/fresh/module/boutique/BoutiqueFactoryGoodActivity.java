/*
 * Shows one merchant's goods by category, with a list of category buttons and a fragment area
 * holding a BoutiqueShowFragment for the selected category. Each onResume fetches the categories,
 * binds a new adapter to them, then initFragment builds one fragment per category and shows the
 * selected one. Each fragment carries its class_id and the merchant_id from the intent. Tapping a
 * category updates mCatalogSelection, swaps in the fragment at that index and redraws the list.
 * The index lookup works only while mListFragments has one entry per category, in the same order.
 */
package com.norlara.fresh.module.boutique;

import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RadioButton;

import com.norlara.fresh.R;
import com.norlara.fresh.base.BaseActivity;
import com.norlara.fresh.module.classify.bean.ClassifyBean;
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

public class BoutiqueFactoryGoodActivity extends BaseActivity {

    private RecyclerView rv_classify;
    /**
     * Replaced as a whole by each successful load, and read by position in the adapter, so it must
     * stay the list the adapter was built on.
     */
    private List<ClassifyBean.DataBean> mList_classify_catalog = new ArrayList<>();//储存数据
    private CommonAdapter<ClassifyBean.DataBean> mAdapterCatalog;
    /**
     * Position of the category on show, used as an index into both the category list and
     * mListFragments.
     */
    private int mCatalogSelection = 0;
    private View layout_screen;


    String merchant_id;//上面页面传过来的工厂商信息id
    String merchant_name;
    FragmentManager childFragmentManager;
    FragmentTransaction transaction;
    /**
     * Same order and length as mList_classify_catalog after initFragment, so a button's position
     * picks its fragment.
     */
    List<BoutiqueShowFragment> mListFragments = new ArrayList<>();


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_classify;
    }

    @Override
    protected BarMode setBarMode() {
        return BarMode.IMG_TITLE;
    }

    @Override
    protected void initView() {
        merchant_name = getIntent().getStringExtra("merchant_name");
        setTitle(merchant_name == null ? "" : merchant_name);
        // Copied into every fragment's arguments; it is null if the caller did not put the extra.
        merchant_id = getIntent().getStringExtra("merchant_id");
        initScreen();
        rv_classify = (RecyclerView) findViewById(R.id.rv_classify);
        rv_classify.setLayoutManager(new LinearLayoutManager(mContext));
        LogUtil.e("mList_classify_cataloginitview里长度=========>>" + mList_classify_catalog.size());
    }

    private void initScreen() {
        layout_screen = findViewById(R.id.layout_screen);
        // Moves layout_screen by the dp2px result for -50 dp, and a duration of 0 applies the move
        // at once with no visible animation.
        ObjectAnimator oa = ObjectAnimator.ofFloat(layout_screen,
                "translationY", 0, UIUtils.dp2px(mContext, -50));
        oa.setDuration(0).start();
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onResume() {
        super.onResume();
        // The request is made in onResume rather than initData, so the categories are reloaded
        // each time the screen comes back to the front.
        Observable<ClassifyBean> observable = mApi.getClassify();
        sendNetRequest(observable, new BaseSubscriber<ClassifyBean>(mContext) {
            @Override
            public void onError(ExceptionHandle.ResponeThrowable e) {
            }

            @Override
            public void onNext(ClassifyBean classifyBean) {
                // Any response that CheckBaseDate does not accept leaves the list and the fragment
                // area as they were.
                boolean isSuccess = CheckBaseDate.checkBaseDateSuccess(classifyBean, activity);
                if (isSuccess) {
                    if (classifyBean.getData() == null) {
                        showToast("数据有误,请重试!");
                        return;
                    }
                    mList_classify_catalog = classifyBean.getData();
                    mAdapterCatalog = new CommonAdapter<ClassifyBean.DataBean>(mContext, R.layout.item_classify, mList_classify_catalog) {

                        @Override
                        protected void convert(ViewHolder holder, ClassifyBean.DataBean dataBean, int position) {
                            RadioButton rbtn_classify_catalog = holder.getView(R.id.rbtn_classify_catalog);
                            // The name comes from the field list by position rather than from
                            // dataBean, which is the same entry while this adapter is bound to
                            // that list.
                            rbtn_classify_catalog.setText(mList_classify_catalog.get(position).getClass_name());
                            // Both the checked state and the view_selected marker follow
                            // mCatalogSelection, so a change of selection needs
                            // notifyDataSetChanged to clear the old row.
                            rbtn_classify_catalog.setChecked(position == mCatalogSelection);
                            holder.getView(R.id.view_selected).setVisibility(
                                    position == mCatalogSelection ? View.VISIBLE : View.GONE
                            );

                            rbtn_classify_catalog.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // Tapping the category already on show does nothing, so its
                                    // fragment is not replaced by itself.
                                    if (mCatalogSelection != position) {
                                        mCatalogSelection = position;
                                        showFragment(mListFragments.get(position));
                                        mAdapterCatalog.notifyDataSetChanged();
                                    }
                                }


                            });
                        }
                    };
                    rv_classify.setAdapter(mAdapterCatalog);
                    LogUtil.e("mList_classify_catalog长度=========>>" + mList_classify_catalog.size());
                    // Runs after the new list is in place, so the fragments are built from the
                    // same entries the buttons show.
                    initFragment();
                }
            }
        });


    }

    private void initFragment() {
        childFragmentManager = getSupportFragmentManager();
        // With no categories, no fragment is built or shown, and the previous fragment list stays
        // as it was.
        if (mList_classify_catalog == null || mList_classify_catalog.size() == 0) {
            return;
        }
        // Each load rebuilds the list in the order just received. A category still in its place
        // keeps its fragment, so the one on show is not loaded again.
        List<BoutiqueShowFragment> oldFragments = new ArrayList<>(mListFragments);
        mListFragments.clear();
        // For example, a selection of 5 after a reload that returns 3 categories is reset to 0,
        // which keeps the lookup below in range.
        if (mCatalogSelection >= mList_classify_catalog.size()) {
            mCatalogSelection = 0;
        }
        for (int i = 0; i < mList_classify_catalog.size(); i++) {
            // The class_id argument was stored as a string, so the new id is turned into a string
            // with "" + before the comparison.
            if (i < oldFragments.size() && ("" + mList_classify_catalog.get(i).getClass_id())
                    .equals(oldFragments.get(i).getArguments().getString("class_id"))) {
                mListFragments.add(oldFragments.get(i));
                continue;
            }
            BoutiqueShowFragment boutiqueShowFragment = new BoutiqueShowFragment();
            Bundle bundle = new Bundle();
            bundle.putString("class_id", "" + mList_classify_catalog.get(i).getClass_id());
            bundle.putString("merchant_id", merchant_id);
            boutiqueShowFragment.setArguments(bundle);
            mListFragments.add(boutiqueShowFragment);
        }

        // Shows the fragment for the current selection, which is 0 on first load and is kept on
        // a reload while the list still reaches it.
        showFragment(mListFragments.get(mCatalogSelection));

    }


    /**
     * replace drops whatever is in layout_fragment and puts the given fragment there.
     * commitAllowingStateLoss lets the commit go through even after the activity's state has been
     * saved, which can happen when a network callback arrives late.
     */
    void showFragment(BoutiqueShowFragment fragment) {
        transaction = childFragmentManager.beginTransaction();
        transaction.replace(R.id.layout_fragment, fragment);
        transaction.commitAllowingStateLoss();
    }
}
