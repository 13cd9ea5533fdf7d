/*
 * Finds the nine views of the cancel-reason screen by id in the given source and assigns them to
 * CancelReasonActivity's fields. These are the five reason radio buttons, their group, the
 * free-text field and two layouts. Every lookup goes through findRequiredView, so a missing id
 * fails with the quoted field name, and castView converts each view to its field's type. No
 * listeners are attached here; the activity sets its own in initView. unbind sets all nine fields
 * back to null.
 */
package com.norlara.fresh.module.order;

import android.view.View;

import butterknife.ButterKnife;

import com.norlara.fresh.R;

public class CancelReasonActivity$$ViewBinder<T extends com.norlara.fresh.module.order.CancelReasonActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Lookups follow the field order of the activity; the order only matters for which missing
    // view is reported first.
    view = finder.findRequiredView(source, R.id.rbtn_no_want, "field 'rbtn_no_want'");
    target.rbtn_no_want = finder.castView(view, R.id.rbtn_no_want, "field 'rbtn_no_want'");
    view = finder.findRequiredView(source, R.id.rbtn_check_goods_error, "field 'rbtn_check_goods_error'");
    target.rbtn_check_goods_error = finder.castView(view, R.id.rbtn_check_goods_error, "field 'rbtn_check_goods_error'");
    view = finder.findRequiredView(source, R.id.rbtn_person_data_error, "field 'rbtn_person_data_error'");
    target.rbtn_person_data_error = finder.castView(view, R.id.rbtn_person_data_error, "field 'rbtn_person_data_error'");
    view = finder.findRequiredView(source, R.id.rbtn_forget_remark, "field 'rbtn_forget_remark'");
    target.rbtn_forget_remark = finder.castView(view, R.id.rbtn_forget_remark, "field 'rbtn_forget_remark'");
    view = finder.findRequiredView(source, R.id.rbtn_other, "field 'rbtn_other'");
    target.rbtn_other = finder.castView(view, R.id.rbtn_other, "field 'rbtn_other'");
    view = finder.findRequiredView(source, R.id.et_other, "field 'et_other'");
    target.et_other = finder.castView(view, R.id.et_other, "field 'et_other'");
    view = finder.findRequiredView(source, R.id.rg_reason, "field 'rg_reason'");
    target.rg_reason = finder.castView(view, R.id.rg_reason, "field 'rg_reason'");
    view = finder.findRequiredView(source, R.id.layout_reason, "field 'layout_reason'");
    target.layout_reason = finder.castView(view, R.id.layout_reason, "field 'layout_reason'");
    view = finder.findRequiredView(source, R.id.layout_other, "field 'layout_other'");
    target.layout_other = finder.castView(view, R.id.layout_other, "field 'layout_other'");
  }

  @Override
  public void unbind(T target) {
    // Drops every reference bind stored, leaving the views themselves untouched.
    target.rbtn_no_want = null;
    target.rbtn_check_goods_error = null;
    target.rbtn_person_data_error = null;
    target.rbtn_forget_remark = null;
    target.rbtn_other = null;
    target.et_other = null;
    target.rg_reason = null;
    target.layout_reason = null;
    target.layout_other = null;
  }
}
