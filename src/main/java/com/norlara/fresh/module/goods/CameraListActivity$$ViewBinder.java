/*
 * Binds CameraListActivity's refresh button and network error layout after the base class binds
 * its own views, and clears both in unbind after the base unbinding. findRequiredView fails if
 * either id is missing from the layout.
 */
package com.norlara.fresh.module.goods;

import android.view.View;
import android.widget.Button;

import butterknife.ButterKnife;

import com.norlara.fresh.R;
import com.norlara.fresh.base.BaseRecyclerActivity$$ViewBinder;

public class CameraListActivity$$ViewBinder<T extends CameraListActivity> extends BaseRecyclerActivity$$ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.btn_refresh, "field 'btn_refresh'");
    target.btn_refresh = finder.castView(view, R.id.btn_refresh, "field 'btn_refresh'");
    view = finder.findRequiredView(source, R.id.layout_net_error, "field 'layout_net_error'");
    target.layout_net_error = view;
  }

  @Override
  public void unbind(T target) {
    super.unbind(target);

    target.btn_refresh = null;
    target.layout_net_error = null;
  }
}
