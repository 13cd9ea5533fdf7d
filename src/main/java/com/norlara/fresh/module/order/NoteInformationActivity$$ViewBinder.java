/*
 * Binds NoteInformationActivity's et_leave_word field to its view in the layout and clears the
 * field again on unbind.
 */
package com.norlara.fresh.module.order;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.norlara.fresh.R;

public class NoteInformationActivity$$ViewBinder<T extends NoteInformationActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws if the source layout has no et_leave_word view.
    view = finder.findRequiredView(source, R.id.et_leave_word, "field 'et_leave_word'");
    target.et_leave_word = finder.castView(view, R.id.et_leave_word, "field 'et_leave_word'");
  }

  @Override
  public void unbind(T target) {
    target.et_leave_word = null;
  }
}
