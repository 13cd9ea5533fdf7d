/*
 * Binds SearchActivity's view fields. bind looks up each required view in source by its id and
 * casts it to the field's type, and unbind sets the same fields back to null. findRequiredView
 * fails with the given field description when a view is absent, so the layout must contain every
 * one of these ids.
 */
package com.norlara.fresh.module.home;

import android.view.View;

import butterknife.ButterKnife;

import com.norlara.fresh.R;

public class SearchActivity$$ViewBinder<T extends com.norlara.fresh.module.home.SearchActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.cloudLayout, "field 'cloudLayout'");
    target.cloudLayout = finder.castView(view, R.id.cloudLayout, "field 'cloudLayout'");
    view = finder.findRequiredView(source, R.id.layout_container, "field 'layout_container'");
    target.layout_container = finder.castView(view, R.id.layout_container, "field 'layout_container'");
    view = finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.recyclerView, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.img_no_data, "field 'img_no_data'");
    target.img_no_data = finder.castView(view, R.id.img_no_data, "field 'img_no_data'");
    view = finder.findRequiredView(source, R.id.txt_no_data, "field 'txt_no_data'");
    target.txt_no_data = finder.castView(view, R.id.txt_no_data, "field 'txt_no_data'");
    view = finder.findRequiredView(source, R.id.txt_no_data_notice, "field 'txt_no_data_notice'");
    target.txt_no_data_notice = finder.castView(view, R.id.txt_no_data_notice, "field 'txt_no_data_notice'");
    view = finder.findRequiredView(source, R.id.layout_no_data, "field 'layout_no_data'");
    // layout_no_data is declared as a plain View, so it is assigned without a cast.
    target.layout_no_data = view;
    view = finder.findRequiredView(source, R.id.search, "field 'mSearch'");
    target.mSearch = finder.castView(view, R.id.search, "field 'mSearch'");
  }

  @Override
  public void unbind(T target) {
    // Clears every field that bind set, so the target holds no views after unbinding.
    target.cloudLayout = null;
    target.layout_container = null;
    target.recyclerView = null;
    target.img_no_data = null;
    target.txt_no_data = null;
    target.txt_no_data_notice = null;
    target.layout_no_data = null;
    target.mSearch = null;
  }
}
