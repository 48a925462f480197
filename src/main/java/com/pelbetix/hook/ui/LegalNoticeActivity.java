/*
 * Shows a legal notice page in a WebView, with an up button in the toolbar and the app's version
 * underneath. start passes the page address under the "legale_notice_url" extra, which onCreate
 * reads back and loads, so both must use that same key.
 */
package com.pelbetix.hook.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.pelbetix.hook.BuildConfig;
import com.pelbetix.hook.R;

public class LegalNoticeActivity extends AppCompatActivity {


    public static void start(Context context, String url) {
        Intent intent = new Intent(context, LegalNoticeActivity.class);
        intent.putExtra("legale_notice_url", url);

        context.startActivity(intent);
    }


    @Bind(R.id.legal_notice_webview)
    protected WebView webView;
    @Bind(R.id.version_number)
    protected TextView versionNumber;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_legal_notice);

        ButterKnife.bind(this);



        // enhancement of toolbar
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getDelegate().getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getDelegate().getSupportActionBar().setDisplayShowHomeEnabled(true);
        setTitle(getString(R.string.action_legal_notice));

        // load legal notice url
        String url = getIntent().getStringExtra("legale_notice_url");
        webView.loadUrl(url);


        // Displays the build's version name and code in the form v<name> (<code>).
        versionNumber.setText("v" + BuildConfig.VERSION_NAME + " (" + BuildConfig.VERSION_CODE + ")");
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow arrives as android.R.id.home and just closes this screen; other
        // items get the default handling.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
