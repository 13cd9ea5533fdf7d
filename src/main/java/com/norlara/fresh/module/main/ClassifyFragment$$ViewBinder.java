/*
 * Binds the two views that ClassifyFragment marks with @Bind: each id is looked up as a required
 * view in the given source and cast into the matching field, and unbind clears both fields again.
 */
package com.norlara.fresh.module.main;

import android.support.percent.PercentRelativeLayout;
import android.view.View;
import android.widget.Button;

import butterknife.ButterKnife;

import com.norlara.fresh.R;

public class ClassifyFragment$$ViewBinder<T extends ClassifyFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the given description when the id is absent, so the layout must
    // hold both ids.
    view = finder.findRequiredView(source, R.id.btn_refresh, "field 'btn_refresh'");
    target.btn_refresh = finder.castView(view, R.id.btn_refresh, "field 'btn_refresh'");
    view = finder.findRequiredView(source, R.id.layout_net_error, "field 'layout_net_error'");
    target.layout_net_error = finder.castView(view, R.id.layout_net_error, "field 'layout_net_error'");
  }

  /**
   * Only the fields are nulled, so the fragment drops its references to the views.
   */
  @Override
  public void unbind(T target) {
    target.btn_refresh = null;
    target.layout_net_error = null;
  }
}
