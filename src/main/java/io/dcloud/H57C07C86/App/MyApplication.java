/*
 * Application entry point, which stores itself in a static field and sets up the process-wide
 * libraries once: xUtils, the image loader with memory and disk caching as its default, and the
 * push SDK with MyIntentService as the receiver of its events.
 */
package io.dcloud.H57C07C86.App;

import android.app.Application;
import android.content.Context;

import com.igexin.sdk.PushManager;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import io.dcloud.H57C07C86.service.MyIntentService;

import org.xutils.x;

/**
 * 应用入口：初始化 xUtils（网络、注解注入、任务）、图片加载器和个推，并保存全局实例供各处取 Context。
 */
public class MyApplication extends Application {

    /**
     * Set in onCreate before any other setup, so getInstance() and getContext() work only after
     * the Application has been created.
     */
    private static MyApplication instance;

    public static MyApplication getInstance() {
        return instance;
    }

    /**
     * Returns the application context rather than an Activity context, so holding it does not keep
     * any screen alive.
     */
    public static Context getContext() {
        return instance.getApplicationContext();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // xUtils: x.http()/x.view()/x.task() 都依赖这里的初始化
        x.Ext.init(this);
        // 图片加载：各处直接调用 ImageLoader.getInstance().displayImage(...)
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
        // ImageLoader.getInstance() is a singleton that must be initialised before any
        // displayImage call, which is why this happens at application start.
        ImageLoader.getInstance().init(new ImageLoaderConfiguration.Builder(this)
                .defaultDisplayImageOptions(options)
                .build());
        // 个推：启动推送服务（null 即 SDK 自带的 PushService），client id 和透传消息交给 MyIntentService
        PushManager.getInstance().initialize(this, null);
        PushManager.getInstance().registerPushIntentService(this, MyIntentService.class);
    }
}
