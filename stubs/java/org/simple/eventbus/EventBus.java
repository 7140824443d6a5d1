/*
 * Stand-in for org.simple:androideventbus, which no registry here serves. Only what the app calls:
 * getDefault(), register(Object), unregister(Object) and post(event, tag).
 *
 * register() looks through the object's class (and its superclasses in the app) for methods marked
 * @Subscriber with one parameter. post(event, tag) calls each registered method whose tag equals the
 * given tag and whose parameter type accepts the event; primitive parameters take their boxed type,
 * so post(true, ...) reaches a boolean or Boolean parameter and post(1, ...) an int or Integer one.
 * Delivery is on the main thread: a post from the main thread calls the methods at once, a post
 * from any other thread is handed to the main Looper.
 * Registered objects stay registered until unregister() is called.
 */
package org.simple.eventbus;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class EventBus {

    private static final String TAG = "EventBus";

    private static volatile EventBus sDefault;

    private final List<Subscription> mSubscriptions = new CopyOnWriteArrayList<>();

    private Handler mMainHandler;

    public static EventBus getDefault() {
        if (sDefault == null) {
            synchronized (EventBus.class) {
                if (sDefault == null) {
                    sDefault = new EventBus();
                }
            }
        }
        return sDefault;
    }

    /**
     * Registers every @Subscriber method of the object. Registering the same object twice has no
     * further effect.
     */
    public void register(Object subscriber) {
        if (subscriber == null) {
            return;
        }
        synchronized (mSubscriptions) {
            for (Subscription s : mSubscriptions) {
                if (s.target == subscriber) {
                    return;
                }
            }
            List<Subscription> found = new ArrayList<>();
            for (Class<?> c = subscriber.getClass(); c != null && !isFrameworkClass(c); c = c.getSuperclass()) {
                for (Method m : c.getDeclaredMethods()) {
                    Subscriber annotation = m.getAnnotation(Subscriber.class);
                    if (annotation == null || m.getParameterTypes().length != 1) {
                        continue;
                    }
                    m.setAccessible(true);
                    found.add(new Subscription(subscriber, m, annotation.tag(), box(m.getParameterTypes()[0])));
                }
            }
            mSubscriptions.addAll(found);
        }
    }

    public void unregister(Object subscriber) {
        synchronized (mSubscriptions) {
            List<Subscription> gone = new ArrayList<>();
            for (Subscription s : mSubscriptions) {
                if (s.target == subscriber) {
                    gone.add(s);
                }
            }
            mSubscriptions.removeAll(gone);
        }
    }

    /**
     * Delivers the event to the registered methods with this tag whose parameter type accepts it.
     */
    public void post(final Object event, final String tag) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            deliver(event, tag);
        } else {
            synchronized (this) {
                if (mMainHandler == null) {
                    mMainHandler = new Handler(Looper.getMainLooper());
                }
            }
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    deliver(event, tag);
                }
            });
        }
    }

    private void deliver(Object event, String tag) {
        // The list is copied on write, so subscribers may register or unregister while it runs.
        for (Subscription s : mSubscriptions) {
            if (!s.tag.equals(tag)) {
                continue;
            }
            // A null event cannot go to a primitive parameter; any other event must fit the type.
            if (event == null ? s.method.getParameterTypes()[0].isPrimitive() : !s.type.isInstance(event)) {
                continue;
            }
            try {
                s.method.invoke(s.target, event);
            } catch (InvocationTargetException e) {
                // One failing subscriber does not keep the event from the others.
                Log.e(TAG, "subscriber " + s.method + " failed for tag " + tag, e.getCause());
            } catch (IllegalAccessException e) {
                Log.e(TAG, "subscriber " + s.method + " not reachable", e);
            }
        }
    }

    private static boolean isFrameworkClass(Class<?> c) {
        String name = c.getName();
        return name.startsWith("android.") || name.startsWith("java.") || name.startsWith("javax.");
    }

    private static Class<?> box(Class<?> type) {
        if (!type.isPrimitive()) {
            return type;
        }
        if (type == int.class) return Integer.class;
        if (type == boolean.class) return Boolean.class;
        if (type == long.class) return Long.class;
        if (type == double.class) return Double.class;
        if (type == float.class) return Float.class;
        if (type == short.class) return Short.class;
        if (type == byte.class) return Byte.class;
        if (type == char.class) return Character.class;
        return type;
    }

    private static final class Subscription {
        final Object target;
        final Method method;
        final String tag;
        final Class<?> type;

        Subscription(Object target, Method method, String tag, Class<?> type) {
            this.target = target;
            this.method = method;
            this.tag = tag;
            this.type = type;
        }
    }
}
