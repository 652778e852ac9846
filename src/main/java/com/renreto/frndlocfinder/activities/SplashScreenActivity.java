/*
 * Opens SampleSlide right away and finishes itself, so the splash is not left on the back stack.
 */
package com.renreto.frndlocfinder.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public class SplashScreenActivity extends AppCompatActivity{

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startActivity(new Intent(this, SampleSlide.class));
        finish();
    }
}
