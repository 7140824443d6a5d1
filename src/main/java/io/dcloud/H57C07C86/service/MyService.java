/*
 * A started or bound service that, from onCreate, schedules a Runnable on a main-thread Handler
 * and reposts it every 2000 ms. Binding returns a MyBinder, through which in-process clients get
 * the service instance itself. It also holds a list of ShareListener objects and a counter.
 */
package io.dcloud.H57C07C86.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.support.annotation.Nullable;

import io.dcloud.H57C07C86.listener.ShareListener;

import java.util.ArrayList;
import java.util.List;

public class MyService extends Service {

    /**
     * Created in a field initializer, so it is bound to the main looper, where the framework
     * creates services.
     */
    private Handler handler = new Handler();
    List<ShareListener> listeners = new ArrayList<>();

    int num = 0;

    public MyService() {
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return new MyBinder();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        handler.post(changeProgress);
    }

    /**
     * Each run posts itself again 2000 ms later, so one post in onCreate starts a repeating
     * two-second tick.
     */
    private Runnable changeProgress = new Runnable() {
        @Override
        public void run() {
            if (handler != null) {
            }
            handler.postDelayed(this, 2000);
        }
    };

    /**
     * A local binder: it gives callers a direct reference to the service object, which works only
     * for clients in the same process.
     */
    public class MyBinder extends Binder {

        public MyService getMusicService() {
            return MyService.this;
        }

    }
}
