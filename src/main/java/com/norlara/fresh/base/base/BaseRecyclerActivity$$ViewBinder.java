/*
 * Connects six views of a BaseRecyclerActivity to its fields and releases them again. bind finds
 * each id in source through the finder's required lookup and casts the view to the field's type.
 * unbind nulls the same six fields, so both methods must change together when a field is added.
 */
package com.norlara.fresh.base.base;

import android.view.View;

import butterknife.ButterKnife;

import com.norlara.fresh.R;

public class BaseRecyclerActivity$$ViewBinder<T extends BaseRecyclerActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // layout_no_data is declared as a plain View, so no cast is needed.
        view = finder.findRequiredView(source, R.id.layout_no_data, "field 'layout_no_data'");
        target.layout_no_data = view;
        view = finder.findRequiredView(source, R.id.img_no_data, "field 'img_no_data'");
        target.img_no_data = finder.castView(view, R.id.img_no_data, "field 'img_no_data'");
        view = finder.findRequiredView(source, R.id.txt_no_data, "field 'txt_no_data'");
        target.txt_no_data = finder.castView(view, R.id.txt_no_data, "field 'txt_no_data'");
        view = finder.findRequiredView(source, R.id.txt_no_data_notice, "field 'txt_no_data_notice'");
        target.txt_no_data_notice = finder.castView(view, R.id.txt_no_data_notice, "field 'txt_no_data_notice'");
        view = finder.findRequiredView(source, R.id.btn_refresh, "field 'btn_refresh'");
        target.btn_refresh = finder.castView(view, R.id.btn_refresh, "field 'btn_refresh'");
        // The id layout_net_error feeds the field named net_error, which is a
        // PercentRelativeLayout.
        view = finder.findRequiredView(source, R.id.layout_net_error, "field 'net_error'");
        target.net_error = finder.castView(view, R.id.layout_net_error, "field 'net_error'");
    }

    @Override
    public void unbind(T target) {
        target.layout_no_data = null;
        target.img_no_data = null;
        target.txt_no_data = null;
        target.txt_no_data_notice = null;
        target.btn_refresh = null;
        target.net_error = null;
    }
}
