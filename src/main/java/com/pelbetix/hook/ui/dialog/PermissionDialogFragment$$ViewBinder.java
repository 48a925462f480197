/*
 * Wires a PermissionDialogFragment to its inflated layout: bind looks up the description text view
 * and the two buttons by id, stores the text view in the fragment and routes button clicks to the
 * fragment's authorize and later handlers, while unbind clears the stored text view.
 */
package com.pelbetix.hook.ui.dialog;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.pelbetix.hook.R;

public class PermissionDialogFragment$$ViewBinder<T extends PermissionDialogFragment> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails when the id is missing from source; the quoted text names the
        // field or method in that error.
        view = (View) finder.findRequiredView(source, R.id.permission_description, "field 'descriptionTextview'");
        target.descriptionTextview = (TextView) finder.castView(view, R.id.permission_description, "field 'descriptionTextview'");
        view = (View) finder.findRequiredView(source, R.id.permission_button_authorize, "method 'onButtonAuthorizeClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onButtonAuthorizeClicked();
            }
        });
        view = (View) finder.findRequiredView(source, R.id.permission_button_later, "method 'onButtonLaterClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onButtonLaterClicked();
            }
        });
    }

    @Override public void unbind(T target) {
        target.descriptionTextview = null;
    }
}
