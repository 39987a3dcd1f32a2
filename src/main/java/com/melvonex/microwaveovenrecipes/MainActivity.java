package com.melvonex.microwaveovenrecipes;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

/**
 * Launcher activity: shows the privacy policy screen filling the window.
 */
public class MainActivity extends FragmentActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On recreation the fragment manager restores the existing fragment.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, new PrivacyPolicy())
                    .commit();
        }
    }
}
