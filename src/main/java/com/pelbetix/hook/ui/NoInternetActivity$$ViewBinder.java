/*
 * Attaches a debounced click listener that calls onButtonOkClicked to the required OK button; no
 * fields are bound, so unbind has nothing to clear.
 */
package com.pelbetix.hook.ui;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.pelbetix.hook.R;

public class NoInternetActivity$$ViewBinder<T extends NoInternetActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.no_network_button_ok, "method 'onButtonOkClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onButtonOkClicked();
      }
    });
  }

  @Override public void unbind(T target) {
  }
}
