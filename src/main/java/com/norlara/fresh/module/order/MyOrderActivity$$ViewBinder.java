/*
 * Finds the order screen's tab bar and fragment container by id in the given source and assigns
 * them to MyOrderActivity's fields. findRequiredView fails with the quoted field name when either
 * id is missing. unbind clears both references.
 */
package com.norlara.fresh.module.order;

import android.view.View;

import butterknife.ButterKnife;

import com.norlara.fresh.R;

public class MyOrderActivity$$ViewBinder<T extends com.norlara.fresh.module.order.MyOrderActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tab_my_order_fragment, "field 'tab_my_order_fragment'");
    target.tab_my_order_fragment = finder.castView(view, R.id.tab_my_order_fragment, "field 'tab_my_order_fragment'");
    view = finder.findRequiredView(source, R.id.layout_fragment, "field 'layout_fragment'");
    target.layout_fragment = finder.castView(view, R.id.layout_fragment, "field 'layout_fragment'");
  }

  @Override
  public void unbind(T target) {
    target.tab_my_order_fragment = null;
    target.layout_fragment = null;
  }
}
