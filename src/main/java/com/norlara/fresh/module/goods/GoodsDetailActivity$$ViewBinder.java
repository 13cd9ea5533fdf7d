/*
 * Binds the four view fields of a GoodsDetailActivity to views found by id in the given source,
 * and unbind sets the same four fields back to null. Each lookup goes through findRequiredView,
 * and the result is cast to the field's type.
 */
package com.norlara.fresh.module.goods;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.norlara.fresh.R;

public class GoodsDetailActivity$$ViewBinder<T extends GoodsDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.recyclerView_recommend, "field 'recyclerView_recommend'");
    target.recyclerView_recommend = finder.castView(view, R.id.recyclerView_recommend, "field 'recyclerView_recommend'");
    view = finder.findRequiredView(source, R.id.txt_shop_goods_num, "field 'txt_shop_goods_num'");
    target.txt_shop_goods_num = finder.castView(view, R.id.txt_shop_goods_num, "field 'txt_shop_goods_num'");
    view = finder.findRequiredView(source, R.id.play_holder, "field 'play_holder'");
    // play_holder is declared as a plain View, so it takes the found view without a castView call.
    target.play_holder = view;
    view = finder.findRequiredView(source, R.id.img_title, "field 'img_title'");
    target.img_title = finder.castView(view, R.id.img_title, "field 'img_title'");
  }

  @Override
  public void unbind(T target) {
    target.recyclerView_recommend = null;
    target.txt_shop_goods_num = null;
    target.play_holder = null;
    target.img_title = null;
  }
}
