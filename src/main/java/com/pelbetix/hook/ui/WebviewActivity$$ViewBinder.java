/*
 * Binds the four views of a WebviewActivity's layout to its fields by resource id, and clears them
 * again on unbind. bind must run after the layout is set, because each lookup is required, and the
 * quoted field name describes the failure when an id is missing or its view has the wrong type.
 */
package com.pelbetix.hook.ui;

import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ProgressBar;

import butterknife.ButterKnife;

import com.pelbetix.hook.R;
import com.pelbetix.hook.ui.view.HookWebView;

public class WebviewActivity$$ViewBinder<T extends WebviewActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.main_content, "field 'layout'");
    target.layout = finder.castView(view, R.id.main_content, "field 'layout'");
    view = finder.findRequiredView(source, R.id.webview, "field 'webView'");
    target.webView = finder.castView(view, R.id.webview, "field 'webView'");
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.webview_progressbar, "field 'progressBar'");
    target.progressBar = finder.castView(view, R.id.webview_progressbar, "field 'progressBar'");
  }

  /**
   * Nulls the same four fields that bind set, so the activity keeps no view references after
   * unbinding.
   */
  @Override public void unbind(T target) {
    target.layout = null;
    target.webView = null;
    target.toolbar = null;
    target.progressBar = null;
  }
}
