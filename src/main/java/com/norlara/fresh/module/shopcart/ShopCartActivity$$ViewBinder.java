/*
 * Binds a ShopCartActivity's refresh button and network-error layout to its btn_refresh and
 * net_error fields by view id, casting each view to the field's type. The unbind method sets both
 * fields back to null.
 */
package com.norlara.fresh.module.shopcart;

import android.support.percent.PercentRelativeLayout;
import android.view.View;
import android.widget.Button;

import butterknife.ButterKnife;

import com.norlara.fresh.R;

public class ShopCartActivity$$ViewBinder<T extends ShopCartActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description string names the field in ButterKnife's error message if this id is missing
    // from the layout.
    view = finder.findRequiredView(source, R.id.btn_refresh, "field 'btn_refresh'");
    target.btn_refresh = finder.castView(view, R.id.btn_refresh, "field 'btn_refresh'");
    view = finder.findRequiredView(source, R.id.layout_net_error, "field 'net_error'");
    target.net_error = finder.castView(view, R.id.layout_net_error, "field 'net_error'");
  }

  @Override
  public void unbind(T target) {
    target.btn_refresh = null;
    target.net_error = null;
  }
}
