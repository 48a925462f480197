/*
 * Shows a title-less dialog explaining why a runtime permission is needed, with authorize and
 * later buttons. The arguments carry the text and the permission name. Clicking authorize records
 * the choice and dismisses, and the request itself is made from onDismiss once the dialog is gone.
 */
package com.pelbetix.hook.ui.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelbetix.hook.R;

public class PermissionDialogFragment extends BaseDialogFragment {

    private static final int REQUEST_CODE_PERMISSION = 1;

    @Bind(R.id.permission_description)
    protected TextView descriptionTextview;

    private String description;
    private String permission;

    /**
     * Set only by the authorize button; any other way of dismissing leaves it false, so nothing is
     * requested.
     */
    boolean askAuthorization = false;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        // Retrieve extras
        Bundle args = getArguments();
        // The caller must set both argument keys; description is read here and shown later in
        // onCreateView, so this step has to run first.
        description = args.getString("extra_permission_description");
        permission = args.getString("extra_permission_permission");
        return dialog;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {

        final View view = inflater.inflate(R.layout.dialog_permission, null);
        ButterKnife.bind(this, view);

        // Message
        descriptionTextview.setText(description);

        return view;
    }

    @OnClick(R.id.permission_button_authorize)
    protected void onButtonAuthorizeClicked() {
        askAuthorization = true;
        dismiss();
    }

    @OnClick(R.id.permission_button_later)
    protected void onButtonLaterClicked() {
        dismiss();
    }

    /**
     * On dialog dismiss, requests the permission if the user chose to authorize it
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);

        if (askAuthorization) {
            // The result goes to the activity's onRequestPermissionsResult with request code 1.
            ActivityCompat.requestPermissions(getActivity(), new String[]{ permission }, REQUEST_CODE_PERMISSION);
        }
    }

}
