/*
 * Binds SplashActivity's progress bar and retry button, both required, and routes debounced retry
 * clicks to onRetryButtonClicked. unbind clears the two fields but leaves the listener on the
 * button.
 */
package com.pelbetix.hook.ui;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.pelbetix.hook.R;

public class SplashActivity$$ViewBinder<T extends SplashActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.splashscreen_progressbar, "field 'progressBar'");
    target.progressBar = finder.castView(view, R.id.splashscreen_progressbar, "field 'progressBar'");
    view = finder.findRequiredView(source, R.id.splashscreen_retry_button, "field 'retryButton' and method 'onRetryButtonClicked'");
    target.retryButton = finder.castView(view, R.id.splashscreen_retry_button, "field 'retryButton'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onRetryButtonClicked();
      }
    });
  }

  @Override public void unbind(T target) {
    target.progressBar = null;
    target.retryButton = null;
  }
}
