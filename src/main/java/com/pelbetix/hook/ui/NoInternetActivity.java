/*
 * Shows a screen telling the user there is no network, closed by its OK button.
 * checkNetworkAndStartActivity lets callers test connectivity and open this screen in one step.
 */
package com.pelbetix.hook.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelbetix.hook.R;
import com.landelor.core.tool.AppTool;

public class NoInternetActivity extends BaseActivity {

    @OnClick(R.id.no_network_button_ok)
    protected void onButtonOkClicked() {
        finish();
    }


    /**
     * Returns true only when no network was found and this screen was started, so the caller can
     * stop its own work in that case.
     */
    public static boolean checkNetworkAndStartActivity(Context context) {
        boolean hasStartedTheActivity = false;
        if (!AppTool.isNetworkConnected(context)) {
            Intent intent = new Intent(context, NoInternetActivity.class);
            context.startActivity(intent);
            hasStartedTheActivity = true;
        }
        return hasStartedTheActivity;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_no_internet);
        ButterKnife.bind(this);
    }
}
