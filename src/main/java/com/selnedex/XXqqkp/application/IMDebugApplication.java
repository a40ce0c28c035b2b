/*
 * Application subclass whose startup does nothing beyond the platform's default onCreate.
 */
package com.selnedex.XXqqkp.application;

import android.app.Application;

public class IMDebugApplication extends Application{
 
    @Override
    public void onCreate() {
        super.onCreate();
    }
}
