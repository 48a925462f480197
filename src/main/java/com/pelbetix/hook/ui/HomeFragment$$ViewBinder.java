/*
 * Connects HomeFragment's view fields and click handlers to the inflated offer layout. bind looks
 * up each id in the source view tree, casts the view to the field's declared type and assigns it
 * to the target. It then attaches debounced click listeners that forward to the fragment's handler
 * methods, while unbind only clears the field references. The fragment relies on bind having run,
 * through ButterKnife.bind in onCreateView, before it touches any of these fields.
 */
package com.pelbetix.hook.ui;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.pelbetix.hook.R;

public class HomeFragment$$ViewBinder<T extends HomeFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup is required, so a layout missing any of these ids makes bind fail rather than
   * leave a field null; the quoted strings only name the field or method in that failure message.
   * The single view variable is reused, so each listener is attached before the next id is
   * fetched.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.offer_header, "field 'header'");
    target.header = finder.castView(view, R.id.offer_header, "field 'header'");
    view = finder.findRequiredView(source, R.id.offer_title, "field 'title'");
    target.title = finder.castView(view, R.id.offer_title, "field 'title'");
    view = finder.findRequiredView(source, R.id.offer_subtitle, "field 'subtitle'");
    target.subtitle = finder.castView(view, R.id.offer_subtitle, "field 'subtitle'");
    view = finder.findRequiredView(source, R.id.offer_price_layout, "field 'priceLayout'");
    target.priceLayout = finder.castView(view, R.id.offer_price_layout, "field 'priceLayout'");
    view = finder.findRequiredView(source, R.id.offer_crossed_out_price, "field 'crossedOutPrice'");
    target.crossedOutPrice = finder.castView(view, R.id.offer_crossed_out_price, "field 'crossedOutPrice'");
    view = finder.findRequiredView(source, R.id.offer_final_price, "field 'finalPrice'");
    target.finalPrice = finder.castView(view, R.id.offer_final_price, "field 'finalPrice'");
    view = finder.findRequiredView(source, R.id.offer_conditions, "field 'conditions'");
    target.conditions = finder.castView(view, R.id.offer_conditions, "field 'conditions'");
    // This id backs both a field and a handler, so after the cast the same view gets a listener
    // that calls onCallToActionButtonClicked; the debouncing listener drops quick repeat clicks.
    view = finder.findRequiredView(source, R.id.offer_button_call_to_action, "field 'callToAction' and method 'onCallToActionButtonClicked'");
    target.callToAction = finder.castView(view, R.id.offer_button_call_to_action, "field 'callToAction'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onCallToActionButtonClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.offer_webview_description, "field 'webviewDescription'");
    target.webviewDescription = finder.castView(view, R.id.offer_webview_description, "field 'webviewDescription'");
    view = finder.findRequiredView(source, R.id.offer_share_sms, "field 'smsSharingButton' and method 'onSmsSharing'");
    target.smsSharingButton = finder.castView(view, R.id.offer_share_sms, "field 'smsSharingButton'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onSmsSharing();
      }
    });
    view = finder.findRequiredView(source, R.id.offer_favorite_button, "field 'favoriteButton'");
    target.favoriteButton = finder.castView(view, R.id.offer_favorite_button, "field 'favoriteButton'");
    // The Facebook, Twitter and mail buttons have no field in the fragment; they are looked up
    // only to receive listeners, so unbind clears nothing for them.
    view = finder.findRequiredView(source, R.id.offer_share_fb, "method 'onFacebookSharing'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onFacebookSharing();
      }
    });
    view = finder.findRequiredView(source, R.id.offer_share_twitter, "method 'onTwitterSharing'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onTwitterSharing();
      }
    });
    view = finder.findRequiredView(source, R.id.offer_share_mail, "method 'onMailSharing'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onMailSharing();
      }
    });
  }

  /**
   * Only the field references are dropped; the click listeners stay on the views and keep their
   * reference to target.
   */
  @Override public void unbind(T target) {
    target.header = null;
    target.title = null;
    target.subtitle = null;
    target.priceLayout = null;
    target.crossedOutPrice = null;
    target.finalPrice = null;
    target.conditions = null;
    target.callToAction = null;
    target.webviewDescription = null;
    target.smsSharingButton = null;
    target.favoriteButton = null;
  }
}
