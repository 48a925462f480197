/*
 * Shows the launch screen while the app's data loads, then opens HomeActivity. onCreate injects
 * the event bus, starts HookApplication.refreshData and, after minDuration, registers for the
 * sticky NewsResponseEvent. Because the event is sticky, a result posted before registration is
 * still delivered when registering. Success opens the home screen once, while failure swaps the
 * progress bar for a retry button that starts loading again.
 */
package com.pelbetix.hook.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelbetix.hook.HookApplication;
import com.pelbetix.hook.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import timber.log.Timber;

public class SplashActivity extends BaseActivity {


    /**
     * Milliseconds; with 3000 a loading result is handled no earlier than three seconds after
     * onCreate.
     */
    int minDuration = 3000;
    /**
     * Filled by injection in onCreate; it must be set before the delayed registration runs and
     * before onDestroy.
     */
    EventBus eventBus;
    private Handler handler;

    @Bind(R.id.splashscreen_retry_button)
    Button retryButton;
    @Bind(R.id.splashscreen_progressbar)
    ProgressBar progressBar;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        ((HookApplication) HookApplication.from(this)).component.inject(this);

        ButterKnife.bind(this);


        // subscribe only after minDuration so the splash stays visible at least that long
        handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                eventBus.register(SplashActivity.this);

            }
        }, minDuration);

        startLoadingData();


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dropping pending callbacks keeps the delayed registration from running on a destroyed
        // activity.
        handler.removeCallbacksAndMessages(null);
        eventBus.unregister(this);

    }

    private void startLoadingData() {
        progressBar.setVisibility(View.VISIBLE);

        HookApplication.refreshData();
    }




    /**
     * Makes sure HomeActivity is started only once, even if another success event arrives while
     * this activity is finishing.
     */
    private boolean appAlreadyLaunched = false;

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onNewsResponseEvent(HookApplication.NewsResponseEvent responseEvent) {
        // A null event counts as a failure.
        boolean success = responseEvent != null && responseEvent.success;

        if (success) {
            // le chargement a réussi

            if (!appAlreadyLaunched) {
                // on lance l'activite
                Intent intent = new Intent(getApplicationContext(), HomeActivity.class);
                startActivity(intent);
                finish();
                appAlreadyLaunched = true;
            }

        } else {
            // réseau non disponible ou echec
            Timber.w("Init Failed Loading json RAW");
            progressBar.setVisibility(View.GONE);
            retryButton.setVisibility(View.VISIBLE);
        }

    }


    @OnClick(R.id.splashscreen_retry_button)
    public void onRetryButtonClicked() {
        retryButton.setVisibility(View.GONE);
        startLoadingData();
    }


}
