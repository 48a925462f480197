/*
 * Connects an UpdateDialogFragment to its layout: bind finds the title and message text views and
 * the OK button by id, stores the two text views in the fragment and sends debounced OK clicks to
 * onButtonClicked. unbind nulls both text views but leaves the click listener on the button.
 */
package com.pelbetix.hook.ui.dialog;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.pelbetix.hook.R;

public class UpdateDialogFragment$$ViewBinder<T extends UpdateDialogFragment> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = (View) finder.findRequiredView(source, R.id.dialog_update_title, "field 'titleTextView'");
        target.titleTextView = (TextView) finder.castView(view, R.id.dialog_update_title, "field 'titleTextView'");
        view = (View) finder.findRequiredView(source, R.id.dialog_update_message, "field 'messageTextView'");
        target.messageTextView = (TextView) finder.castView(view, R.id.dialog_update_message, "field 'messageTextView'");
        // The button only gets a listener, so no field holds it and unbind has nothing to clear
        // for it.
        view = (View) finder.findRequiredView(source, R.id.update_button_ok, "method 'onButtonClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onButtonClicked();
            }
        });
    }

    @Override public void unbind(T target) {
        target.titleTextView = null;
        target.messageTextView = null;
    }
}
