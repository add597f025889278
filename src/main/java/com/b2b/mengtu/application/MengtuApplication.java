/*
 * Starts the app-wide libraries in onCreate and keeps the Application instance in a static field
 * for getInstance. xUtils is set up first, before anything can issue x.http() requests. The debug
 * flags of xUtils and Baidu statistics both follow SysConfig.isDebug.
 */
package com.b2b.mengtu.application;

import android.app.Application;

import com.b2b.mengtu.config.CrashHandler;
import com.b2b.mengtu.config.LogToFile;
import com.b2b.mengtu.config.SysConfig;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mobstat.StatService;
import com.mob.MobSDK;

import org.xutils.x;

public class MengtuApplication extends Application {
    private static MengtuApplication application = null;

    /**
     * Returns null until onCreate has run.
     */
    public static MengtuApplication getInstance() {
        return application;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        application = this;
        x.Ext.init(this);
        x.Ext.setDebug(SysConfig.isDebug);
        LogToFile.init(this);
        SDKInitializer.initialize(this);
        CrashHandler crashHandler = CrashHandler.getInstance();
        crashHandler.init(getApplicationContext());
        // 百度 统计
        StatService.start(this);
        StatService.setOn(this, 16);
        StatService.setDebugOn(SysConfig.isDebug);

        MobSDK.init(this);// MobSDK初始化
    }
}
