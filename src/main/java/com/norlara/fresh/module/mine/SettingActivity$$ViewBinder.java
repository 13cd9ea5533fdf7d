/*
 * Finds the settings screen's switch, version label and exit button by id in the given source and
 * stores them in SettingActivity's fields. It also routes taps on the switch to onViewClicked.
 * findRequiredView fails with the quoted description when an id is absent, and unbind drops the
 * same three references.
 */
package com.norlara.fresh.module.mine;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.norlara.fresh.R;

public class SettingActivity$$ViewBinder<T extends com.norlara.fresh.module.mine.SettingActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rbtn_news_switch, "field 'rbtn_news_switch' and method 'onViewClicked'");
    target.rbtn_news_switch = finder.castView(view, R.id.rbtn_news_switch, "field 'rbtn_news_switch'");
    // ButterKnife's debouncing listener ignores a second click that arrives before the first has
    // been handled, so a quick double tap flips the notice flag once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.txt_version_name, "field 'txt_version_name'");
    target.txt_version_name = finder.castView(view, R.id.txt_version_name, "field 'txt_version_name'");
    view = finder.findRequiredView(source, R.id.btn_exit, "field 'btn_exit'");
    target.btn_exit = finder.castView(view, R.id.btn_exit, "field 'btn_exit'");
  }

  @Override
  public void unbind(T target) {
    // Clears exactly the fields bind assigned; the click listener stays on the view.
    target.rbtn_news_switch = null;
    target.txt_version_name = null;
    target.btn_exit = null;
  }
}
