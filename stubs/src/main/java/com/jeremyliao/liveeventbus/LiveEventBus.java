// Stands in for LiveEventBus 1.x (com.jeremyliao.liveeventbus.LiveEventBus): one non-sticky channel per key on
// android.arch MutableLiveData; an observer only gets values posted after it was registered.
package com.jeremyliao.liveeventbus;

import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.Observer;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

public final class LiveEventBus {
    private static final LiveEventBus INSTANCE = new LiveEventBus();

    private final Map<String, Channel<Object>> channels = new HashMap<>();

    private LiveEventBus() {
    }

    public static LiveEventBus get() {
        return INSTANCE;
    }

    public Observable<Object> with(String key) {
        return with(key, Object.class);
    }

    @SuppressWarnings("unchecked")
    public synchronized <T> Observable<T> with(String key, Class<T> type) {
        Channel<Object> channel = channels.get(key);
        if (channel == null) {
            channel = new Channel<>();
            channels.put(key, channel);
        }
        return (Observable<T>) (Observable<?>) channel;
    }

    public interface Observable<T> {
        void post(T value);

        void observeForever(Observer<T> observer);

        void removeObserver(Observer<T> observer);
    }

    private static final class Channel<T> implements Observable<T> {
        private final Handler mainHandler = new Handler(Looper.getMainLooper());
        private final MutableLiveData<T> liveData = new MutableLiveData<>();
        private final Map<Observer<T>, Observer<T>> wrappers = new HashMap<>();
        /** Number of values set so far; a wrapper skips values set before it was registered. */
        private int version;

        @Override
        public void post(final T value) {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                set(value);
            } else {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        set(value);
                    }
                });
            }
        }

        private void set(T value) {
            version++;
            liveData.setValue(value);
        }

        @Override
        public void observeForever(final Observer<T> observer) {
            if (wrappers.containsKey(observer)) return;
            final int startVersion = version;
            Observer<T> wrapper = new Observer<T>() {
                @Override
                public void onChanged(T value) {
                    if (version > startVersion) {
                        observer.onChanged(value);
                    }
                }
            };
            wrappers.put(observer, wrapper);
            liveData.observeForever(wrapper);
        }

        @Override
        public void removeObserver(Observer<T> observer) {
            Observer<T> wrapper = wrappers.remove(observer);
            if (wrapper != null) {
                liveData.removeObserver(wrapper);
            }
        }
    }
}
