/*
 * Binds the sort-bar and cart-badge views of ClassifyGoodsActivity to its fields, after the base
 * binder has bound the fields it handles. bind and unbind each begin with the superclass call, so
 * base and subclass fields are set and cleared together.
 */
package com.norlara.fresh.module.classify;

import android.support.percent.PercentRelativeLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.norlara.fresh.R;
import com.norlara.fresh.base.BaseRecyclerActivity$$ViewBinder;

public class ClassifyGoodsActivity$$ViewBinder<T extends ClassifyGoodsActivity> extends BaseRecyclerActivity$$ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    // findRequiredView throws if the id is not found in the source, and the quoted field name
    // appears in that error; castView then casts the view to the field's declared type.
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

  @Override
  public void unbind(T target) {
    super.unbind(target);

    // Setting each field back to null drops the references to the views, so the activity no longer
    // holds them after unbinding; the fields are cleared in the same order as in bind.
    target.rbtn_comprehensive = null;
    target.rbtn_price = null;
    target.rbtn_sales_num = null;
    target.rg_screen = null;
    target.img_tag_price = null;
    target.layout_screen = null;
    target.txt_shop_cart_num = null;
  }
}
