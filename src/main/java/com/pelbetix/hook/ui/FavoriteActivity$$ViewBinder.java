/*
 * Sets FavoriteActivity's emptyStub and list fields from their layout ids, casting each view to
 * the field's type, and clears both fields in unbind. bind needs the layout to be set first,
 * because both views are required.
 */
package com.pelbetix.hook.ui;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewStub;

import butterknife.ButterKnife;

import com.pelbetix.hook.R;

public class FavoriteActivity$$ViewBinder<T extends FavoriteActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.empty_stub, "field 'emptyStub'");
    target.emptyStub = finder.castView(view, R.id.empty_stub, "field 'emptyStub'");
    view = finder.findRequiredView(source, R.id.favorites_list, "field 'list'");
    target.list = finder.castView(view, R.id.favorites_list, "field 'list'");
  }

  @Override public void unbind(T target) {
    target.emptyStub = null;
    target.list = null;
  }
}
