package com.pelbetix.hook.ui;

import android.view.View;

import butterknife.ButterKnife;

import com.pelbetix.hook.R;

public class HomeActivity$$ViewBinder<T extends HomeActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.main_content, "field 'rootLayout'");
    target.rootLayout = finder.castView(view, R.id.main_content, "field 'rootLayout'");
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.home_tabs, "field 'tabLayout'");
    target.tabLayout = finder.castView(view, R.id.home_tabs, "field 'tabLayout'");
    view = finder.findRequiredView(source, R.id.home_pager, "field 'viewPager'");
    target.viewPager = finder.castView(view, R.id.home_pager, "field 'viewPager'");
  }

  @Override public void unbind(T target) {
    target.rootLayout = null;
    target.toolbar = null;
    target.tabLayout = null;
    target.viewPager = null;
  }
}
