/*
 * Finds the all-goods screen's RecyclerView by id and assigns it to AllGoodsActivity.recyclerView.
 * findRequiredView fails with the quoted field name if the id is absent, and unbind clears the
 * field.
 */
package com.norlara.fresh.module.order;

import android.view.View;

import butterknife.ButterKnife;

import com.norlara.fresh.R;

public class AllGoodsActivity$$ViewBinder<T extends com.norlara.fresh.module.order.AllGoodsActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.recyclerView, "field 'recyclerView'");
  }

  @Override
  public void unbind(T target) {
    target.recyclerView = null;
  }
}
