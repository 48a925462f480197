/*
 * Shows a blocking update notice whose title and message come from a two-element string array
 * passed as arguments. Neither the back key nor a touch outside cancels it. Its OK button calls
 * DriveTo.driveToMarket with the app's package name and does not dismiss the dialog.
 */
package com.pelbetix.hook.ui.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelbetix.hook.R;
import com.landelor.core.tool.DriveTo;

public class UpdateDialogFragment extends BaseDialogFragment {

    private String title;
    private String message;

    @Bind(R.id.dialog_update_title)
    TextView titleTextView;

    @Bind(R.id.dialog_update_message)
    TextView messageTextView;

    /**
     * The array must hold at least two entries, title first and then message; for {"New version",
     * "Please update"} the title view shows "New version".
     */
    public static void showWithMessage(FragmentManager fragmentManager, String[] message) {
        Bundle extras = new Bundle();
        extras.putStringArray("extra_update_text_array", message);

        UpdateDialogFragment dialog = new UpdateDialogFragment();
        dialog.setArguments(extras);
        dialog.setStyle(STYLE_NO_TITLE, R.style.hook_dialog);
        dialog.show(fragmentManager, "");
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(false);
        // setCancelable(false) on the fragment blocks the back key, while
        // setCanceledOnTouchOutside(false) alone would only block outside touches.
        setCancelable(false);

        // Retrieve extras
        Bundle args = this.getArguments();
        String[] message = args.getStringArray("extra_update_text_array");

        // Entries beyond index 1 are ignored.
        title = message[0];
        this.message = message[1];

        return dialog;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {

        final View view = inflater.inflate(R.layout.dialog_update, null);
        ButterKnife.bind(this, view);

        titleTextView.setText(title);
        messageTextView.setText(message);

        return view;
    }

    @OnClick(R.id.update_button_ok)
    protected void onButtonClicked() {
        DriveTo.driveToMarket(getContext(), getContext().getPackageName());
    }
}
