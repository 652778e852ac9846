package com.renreto.frndlocfinder.activities;

import android.support.v7.app.AppCompatActivity;

public class SplashScreenActivity extends AppCompatActivity{}
