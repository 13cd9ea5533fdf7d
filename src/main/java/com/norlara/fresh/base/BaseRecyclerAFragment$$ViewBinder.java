/*
 * Binds the fragment base's retry button and net-error layout from the source view, and clears
 * them on unbind. Both ids must be in the layout, or findRequiredView fails naming the quoted
 * field.
 */
package com.norlara.fresh.base;

import android.support.percent.PercentRelativeLayout;
import android.view.View;
import android.widget.Button;

import butterknife.ButterKnife;

import com.norlara.fresh.R;

public class BaseRecyclerAFragment$$ViewBinder<T extends com.norlara.fresh.base.BaseRecyclerAFragment> implements butterknife.ButterKnife.ViewBinder<T> {
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.btn_refresh, "field 'btn_refresh'");
    target.btn_refresh = finder.castView(view, R.id.btn_refresh, "field 'btn_refresh'");
    view = finder.findRequiredView(source, R.id.layout_net_error, "field 'net_error'");
    target.net_error = finder.castView(view, R.id.layout_net_error, "field 'net_error'");
  }

  /**
   * Only these two fields are cleared; the fragment's no-data views are not bound here.
   */
  @Override public void unbind(T target) {
    target.btn_refresh = null;
    target.net_error = null;
  }
}
