/*
 * Connects RefundReasonActivity's reason radio buttons, free-text field, radio group and overlay
 * frame to views found by resource id, and clears them again. bind assigns all nine fields, each
 * cast to the field's declared type. unbind nulls the same nine. The activity's listeners rely on
 * bind having run before they use these fields.
 */
package com.norlara.fresh.module.order;

import android.view.View;

import butterknife.ButterKnife;

import com.norlara.fresh.R;

public class RefundReasonActivity$$ViewBinder<T extends RefundReasonActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // A missing id stops binding with a message naming the field, so a layout lacking any
        // reason view fails here rather than later.
        view = finder.findRequiredView(source, R.id.rbtn_no_goods, "field 'rbtn_no_goods'");
        target.rbtn_no_goods = finder.castView(view, R.id.rbtn_no_goods, "field 'rbtn_no_goods'");
        view = finder.findRequiredView(source, R.id.rbtn_goods_type_error, "field 'rbtn_goods_type_error'");
        target.rbtn_goods_type_error = finder.castView(view, R.id.rbtn_goods_type_error, "field 'rbtn_goods_type_error'");
        view = finder.findRequiredView(source, R.id.rbtn_goods_defect_error, "field 'rbtn_goods_defect_error'");
        target.rbtn_goods_defect_error = finder.castView(view, R.id.rbtn_goods_defect_error, "field 'rbtn_goods_defect_error'");
        view = finder.findRequiredView(source, R.id.rbtn_goods_bad_error, "field 'rbtn_goods_bad_error'");
        target.rbtn_goods_bad_error = finder.castView(view, R.id.rbtn_goods_bad_error, "field 'rbtn_goods_bad_error'");
        view = finder.findRequiredView(source, R.id.rbtn_goods_difference_describe_error, "field 'rbtn_goods_difference_describe_error'");
        target.rbtn_goods_difference_describe_error = finder.castView(view, R.id.rbtn_goods_difference_describe_error, "field 'rbtn_goods_difference_describe_error'");
        view = finder.findRequiredView(source, R.id.rbtn_other, "field 'rbtn_other'");
        target.rbtn_other = finder.castView(view, R.id.rbtn_other, "field 'rbtn_other'");
        view = finder.findRequiredView(source, R.id.et_other, "field 'et_other'");
        target.et_other = finder.castView(view, R.id.et_other, "field 'et_other'");
        // rg_reason is cast to the group type, so the activity can install its checked-change
        // listener on it.
        view = finder.findRequiredView(source, R.id.rg_reason, "field 'rg_reason'");
        target.rg_reason = finder.castView(view, R.id.rg_reason, "field 'rg_reason'");
        view = finder.findRequiredView(source, R.id.layout_other, "field 'layout_other'");
        target.layout_other = finder.castView(view, R.id.layout_other, "field 'layout_other'");
    }

    @Override
    public void unbind(T target) {
        // After unbind every one of these fields is null, so nothing may use them until bind runs
        // again.
        target.rbtn_no_goods = null;
        target.rbtn_goods_type_error = null;
        target.rbtn_goods_defect_error = null;
        target.rbtn_goods_bad_error = null;
        target.rbtn_goods_difference_describe_error = null;
        target.rbtn_other = null;
        target.et_other = null;
        target.rg_reason = null;
        target.layout_other = null;
    }
}
