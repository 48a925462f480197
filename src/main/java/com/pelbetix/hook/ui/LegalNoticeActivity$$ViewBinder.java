/*
 * Binds LegalNoticeActivity's WebView and version TextView from its layout; both ids are required,
 * and unbind only clears the two field references.
 */
package com.pelbetix.hook.ui;

import android.view.View;

import butterknife.ButterKnife;

import com.pelbetix.hook.R;

public class LegalNoticeActivity$$ViewBinder<T extends LegalNoticeActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.legal_notice_webview, "field 'webView'");
    target.webView = finder.castView(view, R.id.legal_notice_webview, "field 'webView'");
    view = finder.findRequiredView(source, R.id.version_number, "field 'versionNumber'");
    target.versionNumber = finder.castView(view, R.id.version_number, "field 'versionNumber'");
  }

  @Override public void unbind(T target) {
    target.webView = null;
    target.versionNumber = null;
  }
}
