/*
 * Binds the six view fields of WhatIsHookActivity to views looked up by id in the given source,
 * and clears them again on unbind. bind runs one lookup and one cast per field. unbind nulls the
 * same six fields.
 */
package com.pelbetix.hook.ui;

import android.view.View;

import butterknife.ButterKnife;

import com.pelbetix.hook.R;

public class WhatIsHookActivity$$ViewBinder<T extends com.pelbetix.hook.ui.WhatIsHookActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView takes a description naming the target field; castView then converts the
    // found view to the field's declared type, so one id lookup serves both calls.
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.what_is_hook_container, "field 'viewPager'");
    target.viewPager = finder.castView(view, R.id.what_is_hook_container, "field 'viewPager'");
    view = finder.findRequiredView(source, R.id.what_is_hook_slide_1, "field 'slide1'");
    target.slide1 = finder.castView(view, R.id.what_is_hook_slide_1, "field 'slide1'");
    view = finder.findRequiredView(source, R.id.what_is_hook_slide_2, "field 'slide2'");
    target.slide2 = finder.castView(view, R.id.what_is_hook_slide_2, "field 'slide2'");
    view = finder.findRequiredView(source, R.id.what_is_hook_indicator_1, "field 'indicator1'");
    target.indicator1 = finder.castView(view, R.id.what_is_hook_indicator_1, "field 'indicator1'");
    view = finder.findRequiredView(source, R.id.what_is_hook_indicator_2, "field 'indicator2'");
    target.indicator2 = finder.castView(view, R.id.what_is_hook_indicator_2, "field 'indicator2'");
  }

  @Override
  public void unbind(T target) {
    // Every field set in bind is nulled here, so the target keeps no reference to the views after
    // unbinding.
    target.toolbar = null;
    target.viewPager = null;
    target.slide1 = null;
    target.slide2 = null;
    target.indicator1 = null;
    target.indicator2 = null;
  }
}
