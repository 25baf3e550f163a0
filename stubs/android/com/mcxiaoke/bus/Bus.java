// Stand-in for the Bus library (com.mcxiaoke.bus): an event goes, on the main thread, to every public
// one-argument @BusReceiver method of the registered objects whose parameter type accepts it.
package com.mcxiaoke.bus;

import android.os.Handler;
import android.os.Looper;

import com.mcxiaoke.bus.annotation.BusReceiver;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.concurrent.CopyOnWriteArrayList;

public class Bus {

    private static final Bus DEFAULT = new Bus();

    private final CopyOnWriteArrayList<Object> receivers = new CopyOnWriteArrayList<>();

    public static Bus getDefault() {
        return DEFAULT;
    }

    public void register(Object target) {
        receivers.addIfAbsent(target);
    }

    public void unregister(Object target) {
        receivers.remove(target);
    }

    public void post(final Object event) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            deliver(event);
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    deliver(event);
                }
            });
        }
    }

    private void deliver(Object event) {
        for (Object target : receivers) {
            for (Method method : target.getClass().getMethods()) {
                Class<?>[] types = method.getParameterTypes();
                if (method.isAnnotationPresent(BusReceiver.class) && types.length == 1
                        && (types[0] == int.class ? Integer.class : types[0]).isInstance(event)) {
                    try {
                        method.setAccessible(true);
                        method.invoke(target, event);
                    } catch (InvocationTargetException e) {
                        throw new RuntimeException(e.getCause());
                    } catch (IllegalAccessException e) {
                        throw new RuntimeException(e);
                    }
                }
            }
        }
    }
}
