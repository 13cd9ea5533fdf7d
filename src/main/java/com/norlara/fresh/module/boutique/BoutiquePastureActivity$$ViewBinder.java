/*
 * Binds the six views of BoutiquePastureActivity for ButterKnife. bind finds each view by id in
 * source and casts it to its field's type. It then stores the view in the matching field of target
 * and fails with an error naming the field when a view is missing. unbind sets the same six fields
 * to null.
 */
package com.norlara.fresh.module.boutique;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.norlara.fresh.R;

public class BoutiquePastureActivity$$ViewBinder<T extends BoutiquePastureActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.img_top, "field 'img_top'");
    target.img_top = finder.castView(view, R.id.img_top, "field 'img_top'");
    view = finder.findRequiredView(source, R.id.txt_factory_name, "field 'txt_factory_name'");
    target.txt_factory_name = finder.castView(view, R.id.txt_factory_name, "field 'txt_factory_name'");
    view = finder.findRequiredView(source, R.id.txt_factory_address, "field 'txt_factory_address'");
    target.txt_factory_address = finder.castView(view, R.id.txt_factory_address, "field 'txt_factory_address'");
    view = finder.findRequiredView(source, R.id.txt_factory_phone, "field 'txt_factory_phone'");
    target.txt_factory_phone = finder.castView(view, R.id.txt_factory_phone, "field 'txt_factory_phone'");
    view = finder.findRequiredView(source, R.id.recyclerView_recommend, "field 'recyclerView_recommend'");
    target.recyclerView_recommend = finder.castView(view, R.id.recyclerView_recommend, "field 'recyclerView_recommend'");
    view = finder.findRequiredView(source, R.id.txt_shop_goods_num, "field 'txt_shop_goods_num'");
    target.txt_shop_goods_num = finder.castView(view, R.id.txt_shop_goods_num, "field 'txt_shop_goods_num'");
  }

  /**
   * Clearing the fields means the activity no longer holds its views after unbinding. This list
   * must match the fields bound above.
   */
  @Override public void unbind(T target) {
    target.img_top = null;
    target.txt_factory_name = null;
    target.txt_factory_address = null;
    target.txt_factory_phone = null;
    target.recyclerView_recommend = null;
    target.txt_shop_goods_num = null;
  }
}
