/*
 * Robolectric test of the permission dialog over a LegalNoticeActivity, built from a description
 * and the fine-location permission in its arguments. Each dialog is shown through the helper,
 * which checks the displayed description. Then one of its two buttons is clicked. The "later"
 * button must only dismiss the dialog. The "authorize" button must dismiss it and also request
 * exactly that permission.
 */
package com.pelbetix.hook.ui.dialog;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Bundle;
import android.os.Looper;
import android.widget.TextView;

import com.pelbetix.hook.R;
import com.pelbetix.hook.TestSupport;
import com.pelbetix.hook.ui.LegalNoticeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class PermissionDialogFragmentTest {

    PermissionDialogFragment show(LegalNoticeActivity activity) {
        Bundle args = new Bundle();
        args.putString("extra_permission_description", "Hook a besoin de votre position");
        args.putString("extra_permission_permission", Manifest.permission.ACCESS_FINE_LOCATION);
        PermissionDialogFragment dialog = new PermissionDialogFragment();
        dialog.setArguments(args);
        dialog.show(activity.getSupportFragmentManager(), "permission");
        // show() commits the fragment transaction asynchronously, so the main looper is drained
        // first; otherwise getView() would still be null here.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Hook a besoin de votre position",
                ((TextView) dialog.getView().findViewById(R.id.permission_description)).getText().toString());
        return dialog;
    }

    @Test
    public void authorizeRequestsThePermissionLaterOnlyCloses() throws Exception {
        TestSupport.reset();
        LegalNoticeActivity activity = Robolectric.buildActivity(LegalNoticeActivity.class).setup().get();
        PermissionDialogFragment later = show(activity);
        later.getView().findViewById(R.id.permission_button_later).performClick();
        // Dismissal is also posted to the main looper, so isAdded() is only reliable after idling.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(later.isAdded());
        // Because "later" runs before any authorize click, no request at all may be recorded on
        // the activity.
        assertNull(shadowOf(activity).getLastRequestedPermission());

        PermissionDialogFragment authorize = show(activity);
        authorize.getView().findViewById(R.id.permission_button_authorize).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(authorize.isAdded());
        // The second dialog reuses the same activity, so the last recorded request can only come
        // from this click.
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertArrayEquals(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, request.requestedPermissions);
        assertEquals(1, request.requestCode);
    }
}
