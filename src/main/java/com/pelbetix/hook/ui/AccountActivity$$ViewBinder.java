/*
 * Connects AccountActivity's annotated fields to the views of its layout. bind looks up each id,
 * casts the view to the field's type and stores it, and routes clicks on the remove button to
 * onAccountRemoveClick. unbind clears the same five fields. bind must run after the layout is set,
 * because every lookup is required.
 */
package com.pelbetix.hook.ui;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.pelbetix.hook.R;

public class AccountActivity$$ViewBinder<T extends AccountActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description string names the field in the error reported when the id is missing from the
    // layout.
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.account_orders, "field 'ordersButton'");
    target.ordersButton = finder.castView(view, R.id.account_orders, "field 'ordersButton'");
    view = finder.findRequiredView(source, R.id.account_edit_profile, "field 'editProfileButton'");
    target.editProfileButton = finder.castView(view, R.id.account_edit_profile, "field 'editProfileButton'");
    view = finder.findRequiredView(source, R.id.account_remove, "field 'accountRemoveButton' and method 'onAccountRemoveClick'");
    target.accountRemoveButton = finder.castView(view, R.id.account_remove, "field 'accountRemoveButton'");
    // A debouncing listener drops clicks that follow one another too closely, so rapid taps do not
    // start several sign-out requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onAccountRemoveClick();
      }
    });
    view = finder.findRequiredView(source, R.id.account_list, "field 'list'");
    target.list = finder.castView(view, R.id.account_list, "field 'list'");
  }

  @Override public void unbind(T target) {
    target.toolbar = null;
    target.ordersButton = null;
    target.editProfileButton = null;
    target.accountRemoveButton = null;
    target.list = null;
  }
}
