/*
 * Keeps user state for the whole process in memory only. onCreate puts the instance in a static
 * field that getInstance returns, so UploadService and the screens share one name and picture
 * link. getInstance returns null until onCreate has run.
 */
package com.renreto.frndlocfinder.utils;

import android.app.Application;

/**
 * The app's Application; keeps the signed-up user's name, number and uploaded picture link.
 */
public class MainApplication extends Application {

    private static MainApplication instance;
    private String name;
    private String num;
    private String drawerimg;

    @Override
    public void onCreate() {
        super.onCreate();
        // The instance is set only here, once the system creates the Application.
        instance = this;
    }

    public static MainApplication getInstance() {
        return instance;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public String getDrawerimg() {
        return drawerimg;
    }

    public void setDrawerimg(String drawerimg) {
        this.drawerimg = drawerimg;
    }
}
