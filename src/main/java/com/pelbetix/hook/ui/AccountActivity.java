/*
 * Shows the logged-in one-click user's account. onCreate binds the views, injects the
 * OneClickManager, sets up the toolbar and a four-row list, then requests the user info; its
 * callback fills the adapter and reveals the orders and profile buttons when URLs come back. The
 * remove button signs the user out. On success the screen sets result code 1 for the activity that
 * started it and closes. The nested adapter reads four string fields that only the info callback
 * writes.
 */
package com.pelbetix.hook.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelbetix.hook.HookApplication;
import com.pelbetix.hook.R;
import com.landelor.core.tool.EncryptTool;
import com.landelor.oneclick.OneClickManager;
import com.landelor.oneclick.SignOutResponseCallback;
import com.landelor.oneclick.UserInfoResponseCallback;
import com.landelor.oneclick.callback.OnSignOutCallback;
import com.landelor.oneclick.callback.OnUserInfosCallback;

import java.net.URL;
import java.util.Map;

import javax.inject.Inject;

import retrofit2.Call;

import timber.log.Timber;

public class AccountActivity extends BaseActivity {

    // -----------------------------------------------------------------------------------------------------
    // Properties
    // -----------------------------------------------------------------------------------------------------

    @Bind(R.id.toolbar)
    protected Toolbar toolbar;

    @Bind(R.id.account_orders)
    protected Button ordersButton;

    @Bind(R.id.account_edit_profile)
    protected Button editProfileButton;

    @Bind(R.id.account_remove)
    protected Button accountRemoveButton;

    @Bind(R.id.account_list)
    protected RecyclerView list;

    // -----------------------------------------------------------------------------------------------------
    // Adapters
    // -----------------------------------------------------------------------------------------------------

    protected AccountAdapter accountAdapter;

    // -----------------------------------------------------------------------------------------------------
    // Services
    // -----------------------------------------------------------------------------------------------------

    @Inject
    OneClickManager oneClickManager;

    // -----------------------------------------------------------------------------------------------------
    // Static
    // -----------------------------------------------------------------------------------------------------

    public static void startForResult(Activity from) {
        Intent in = new Intent(from, AccountActivity.class);
        // Started with request code 0; the sign-out success path below sets result code 1 for the
        // caller.
        from.startActivityForResult(in, 0);
    }

    // -----------------------------------------------------------------------------------------------------
    // Activity methods
    // -----------------------------------------------------------------------------------------------------

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account);

        final HookApplication app = (HookApplication) HookApplication.from(this);

        // Injection has to happen before the user-info request further down reads oneClickManager.
        app.component.inject(this);

        // Binding needs the layout set just above. The toolbar field stays null until this runs,
        // so setSupportActionBar must come after it.
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);

        // getSupportActionBar returns the toolbar-backed bar only after setSupportActionBar. The
        // up arrow enabled here is handled as android.R.id.home in onOptionsItemSelected.
        getDelegate().getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getDelegate().getSupportActionBar().setDisplayShowHomeEnabled(true);

        setTitle(getString(R.string.action_oneclick_account));

        // The adapter starts with four null fields. The rows only show values once the info
        // callback sets them and calls notifyDataSetChanged.
        accountAdapter = new AccountAdapter();

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        list.setAdapter(accountAdapter);
        // A fixed size tells RecyclerView that changes in content do not change the list's own
        // size, so it can skip re-measuring; the row count is always four.
        list.setHasFixedSize(true);
        list.setLayoutManager(layoutManager);

        // Runs when the user-info request completes. Either URL may be null, and each button gets
        // a listener and is made visible only for a non-null URL; otherwise it keeps the
        // visibility given in the layout.
        OnUserInfosCallback userInfosCallback = new OnUserInfosCallback() {
            @Override
            public void onSuccess(String name, String mail, String address, String payment, final URL userOrderURL, final URL userProfileURL) {
                accountAdapter.name = name;
                accountAdapter.email = mail;
                accountAdapter.address = address;
                accountAdapter.cb = payment;
                accountAdapter.notifyDataSetChanged();

                if (userOrderURL != null) {
                    ordersButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            WebviewActivity.start(AccountActivity.this, userOrderURL.toString());
                        }
                    });
                    ordersButton.setVisibility(View.VISIBLE);
                }

                if (userProfileURL != null) {
                    editProfileButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            WebviewActivity.start(AccountActivity.this, userProfileURL.toString());
                        }
                    });
                    editProfileButton.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onError(Throwable e) {
                // On failure only a log entry is written. The rows stay bound to null values and
                // the buttons stay as laid out.
                Timber.e(e, "Impossible to get one click user infos");
            }
        };

        // Account infos are only requested for a logged user
        if (!oneClickManager.userIsLog()) {
            // When no user is logged in, no request is sent, and the list keeps its null values.
            new Throwable("User must be log to access to his account");
        } else {
            // The info URL is read from the manager's shared preferences under the key below.
            // UserInfoResponseCallback is given both the manager and userInfosCallback to handle
            // the response.
            oneClickManager.apiOneClick.getUserInfo(oneClickManager.oneClickSharedPreferences.sp.getString("com.landelor.oneclick.userInfoUrl",
                    "")).enqueue(new UserInfoResponseCallback(oneClickManager, userInfosCallback));
        }
    }

    // -----------------------------------------------------------------------------------------------------
    // Views Listeners
    // -----------------------------------------------------------------------------------------------------

    @OnClick(R.id.account_remove)
    protected void onAccountRemoveClick() {
        // Disabling the button stops repeated sign-out requests while one is pending. Only the
        // error path enables it again, because success closes the screen.
        accountRemoveButton.setEnabled(false);

        OnSignOutCallback signOutCallback = new OnSignOutCallback() {
            @Override
            public void onSuccess() {
                // Result code 1 is set before finish so that it reaches the activity that called
                // startForResult.
                setResult(1);
                finish();
            }

            @Override
            public void onError(Throwable e) {
                Timber.e(e, "Impossible to signout one click user");
                accountRemoveButton.setEnabled(true);
            }
        };

        Map defaultParameters = oneClickManager.getDefaultParameters();
        // The md5 value is computed from the map before its own entry is added, so it covers only
        // the default parameters. It then travels in the same map sent as the sign-out parameters.
        defaultParameters.put("md5", EncryptTool.getMD5(OneClickManager.computeMD5(defaultParameters)));
        Call<Void> call = oneClickManager.apiOneClick.signOut(defaultParameters);
        Timber.d("Http parameters: " + defaultParameters.toString());
        // SignOutResponseCallback receives the manager and signOutCallback, which either closes
        // the screen or re-enables the button.
        call.enqueue(new SignOutResponseCallback(oneClickManager, signOutCallback));
    }

    // -----------------------------------------------------------------------------------------------------
    // Toolbar Callback
    // -----------------------------------------------------------------------------------------------------

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The toolbar's up arrow arrives as android.R.id.home and only finishes. No result is set
        // on this path, so the caller receives the default canceled code instead of 1.
        switch (item.getItemId()) {

            // Back
            case android.R.id.home:
                finish();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    // -----------------------------------------------------------------------------------------------------
    // Adapter
    // -----------------------------------------------------------------------------------------------------

    public class AccountAdapter extends RecyclerView.Adapter<AccountAdapter.ViewHolder> {

        // -----------------------------------------------------------------------------------------------------
        // Class
        // -----------------------------------------------------------------------------------------------------

        public class ViewHolder extends RecyclerView.ViewHolder {

            // -----------------------------------------------------------------------------------------------------
            // View
            // -----------------------------------------------------------------------------------------------------

            TextView title;
            TextView value;

            // -----------------------------------------------------------------------------------------------------
            // Constructor
            // -----------------------------------------------------------------------------------------------------

            public ViewHolder(View view) {
                // Looks up the two TextViews once per row view, so binding a row does not search
                // the view tree again.
                super(view);
                title = (TextView) view.findViewById(R.id.item_account_title);
                value = (TextView) view.findViewById(R.id.item_account_value);
            }
        }

        /**
         * Written only by the user-info callback in onCreate and null until it runs.
         */
        String name;
        String email;
        String address;
        /**
         * Holds the payment string that the callback receives as its payment argument.
         */
        String cb;

        // -----------------------------------------------------------------------------------------------------
        // RecyclerView.Adapter
        // -----------------------------------------------------------------------------------------------------

        @Override
        public int getItemCount() {
            // There are always four rows, in this order: name, email, address and payment. These
            // positions match the cases in onBindViewHolder.
            return 4;
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {

            // Each position pairs a fixed title string with one field. For example, position 2
            // shows the address title with the address value. No other positions occur, because
            // the count is four.
            switch (position) {
                case 0:
                    holder.title.setText(getString(R.string.oneclick_account_title_name));
                    holder.value.setText(name);
                    break;

                case 1:
                    holder.title.setText(getString(R.string.oneclick_account_title_email));
                    holder.value.setText(email);
                    break;

                case 2:
                    holder.title.setText(getString(R.string.oneclick_account_title_address));
                    holder.value.setText(address);
                    break;

                case 3:
                    holder.title.setText(getString(R.string.oneclick_account_title_cb));
                    holder.value.setText(cb);
                    break;
            }
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflating against the parent with attachToRoot false gives the row the parent's
            // layout params and leaves attaching the row to RecyclerView.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_accounts_list, parent, false);
            return new ViewHolder(view);
        }
    }
}
