/*
 * Gives every activity that extends it a default font. attachBaseContext wraps the context so that
 * inflated views apply the font settings, and onCreate sets the default font path and attribute
 * before subclasses inflate their layouts.
 */
package com.pelbetix.hook.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.pelbetix.hook.R;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;
import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class BaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Add Font
        CalligraphyConfig.Builder builder = new CalligraphyConfig.Builder()
                .setDefaultFontPath("fonts/dinpro_light.otf")
                .setFontAttrId(R.attr.fontPath);
        // This runs on every onCreate and replaces the default configuration each time.
        CalligraphyConfig.initDefault(builder.build());
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }
}
