/*
 * Sets up process-wide logging and then the X5 web engine when the application starts, before any
 * activity runs. initSdk is protected, so a subclass can change or extend what starts up. Logging
 * is set up first, so the X5 callbacks' Logger calls already have an adapter to reach.
 */
package com.zs;

import android.app.Application;

import androidx.annotation.Nullable;

import com.orhanobut.logger.AndroidLogAdapter;
import com.orhanobut.logger.Logger;
import com.orhanobut.logger.PrettyFormatStrategy;
import com.tencent.smtt.sdk.QbSdk;

public class ZSApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        initSdk();
    }

    protected void initSdk(){
        initLog();
        initX5();
    }

    private void initX5(){
        QbSdk.PreInitCallback callback = new QbSdk.PreInitCallback() {
            @Override
            public void onViewInitFinished(boolean isX5Core) {
                Logger.d("QbSdk onViewInitFinished is " + isX5Core );
            }

            @Override
            public void onCoreInitFinished() {
                Logger.d("QbSdk onCoreInitFinished" );
            }
        };
        QbSdk.initX5Environment(getApplicationContext(),callback);
    }

    private void initLog(){
        PrettyFormatStrategy formatStrategy = PrettyFormatStrategy.newBuilder()
                .tag("ZSTag")         // 可选
                .build();
        Logger.addLogAdapter(new AndroidLogAdapter(formatStrategy){
            @Override
            public boolean isLoggable(int priority, @Nullable String tag) {
                return false;
            }
        });
    }
}
