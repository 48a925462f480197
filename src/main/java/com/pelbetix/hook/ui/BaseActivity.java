package com.pelbetix.hook.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;

import com.pelbetix.hook.R;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;
import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class BaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Add Font
        CalligraphyConfig.Builder builder = new CalligraphyConfig.Builder();
        builder.isFontSet = !TextUtils.isEmpty("fonts/dinpro_light.otf");
        builder.fontAssetPath = "fonts/dinpro_light.otf";
        builder.attrId = R.attr.fontPath;
        CalligraphyConfig.initDefault(builder.build());
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }
}
