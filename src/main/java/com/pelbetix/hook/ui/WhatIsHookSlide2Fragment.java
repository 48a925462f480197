package com.pelbetix.hook.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Second page of {@link WhatIsHookActivity}: an empty transparent view, the slide picture
 * being the activity's own ImageView.
 */
public class WhatIsHookSlide2Fragment extends Fragment {

    public static WhatIsHookSlide2Fragment newInstance() {
        return new WhatIsHookSlide2Fragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return new View(inflater.getContext());
    }
}
