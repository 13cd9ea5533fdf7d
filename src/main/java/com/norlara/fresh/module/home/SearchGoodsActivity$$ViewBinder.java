/*
 * Binds the search-results screen's sort controls, filter panel and cart badge to fields of the
 * activity, and clears them again. bind runs the parent binder first so the base screen's views
 * are set, then looks up each view by id in the given source and casts it to the field's type.
 * unbind calls the parent and then nulls the same seven fields.
 */
package com.norlara.fresh.module.home;

import android.support.percent.PercentRelativeLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.norlara.fresh.R;
import com.norlara.fresh.base.BaseRecyclerActivity$$ViewBinder;

public class SearchGoodsActivity$$ViewBinder<T extends com.norlara.fresh.module.home.SearchGoodsActivity> extends BaseRecyclerActivity$$ViewBinder<T> {
  /**
   * Each lookup is required, so a layout missing any of these ids makes ButterKnife fail during
   * bind rather than leave a null field.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.rbtn_comprehensive, "field 'rbtn_comprehensive'");
    target.rbtn_comprehensive = finder.castView(view, R.id.rbtn_comprehensive, "field 'rbtn_comprehensive'");
    view = finder.findRequiredView(source, R.id.rbtn_price, "field 'rbtn_price'");
    target.rbtn_price = finder.castView(view, R.id.rbtn_price, "field 'rbtn_price'");
    view = finder.findRequiredView(source, R.id.rbtn_sales_num, "field 'rbtn_sales_num'");
    target.rbtn_sales_num = finder.castView(view, R.id.rbtn_sales_num, "field 'rbtn_sales_num'");
    view = finder.findRequiredView(source, R.id.rg_screen, "field 'rg_screen'");
    target.rg_screen = finder.castView(view, R.id.rg_screen, "field 'rg_screen'");
    view = finder.findRequiredView(source, R.id.img_tag_price, "field 'img_tag_price'");
    target.img_tag_price = finder.castView(view, R.id.img_tag_price, "field 'img_tag_price'");
    view = finder.findRequiredView(source, R.id.layout_screen, "field 'layout_screen'");
    target.layout_screen = finder.castView(view, R.id.layout_screen, "field 'layout_screen'");
    view = finder.findRequiredView(source, R.id.txt_shop_cart_num, "field 'txt_shop_cart_num'");
    target.txt_shop_cart_num = finder.castView(view, R.id.txt_shop_cart_num, "field 'txt_shop_cart_num'");
  }

  /**
   * Nulls exactly the fields bind set, so the activity keeps no view references after unbinding.
   */
  @Override public void unbind(T target) {
    super.unbind(target);

    target.rbtn_comprehensive = null;
    target.rbtn_price = null;
    target.rbtn_sales_num = null;
    target.rg_screen = null;
    target.img_tag_price = null;
    target.layout_screen = null;
    target.txt_shop_cart_num = null;
  }
}
