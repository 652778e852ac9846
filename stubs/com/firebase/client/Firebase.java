// Stand-in for the Firebase client and its database service, which can't be had here: an in-memory
// tree per host. setValue stores a value at the location's path; each value listener is called once
// when it is added and again on each change at, below or above its path, on the main thread.
package com.firebase.client;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class Firebase {

    private static final Map<String, Object> TREES = new HashMap<>();
    private static final Map<ValueEventListener, String> LISTENERS = new LinkedHashMap<>();
    private final String path;

    public Firebase(String url) {
        path = url.replaceFirst("^[a-z]+://", "").replaceAll("/+$", "");
    }

    public Firebase child(String name) {
        return new Firebase(path + "/" + name);
    }

    @SuppressWarnings("unchecked")
    public void setValue(Object value) {
        synchronized (TREES) {
            String[] keys = path.split("/");
            Map<String, Object> node = TREES;
            for (int i = 0; i < keys.length - 1; i++) {
                if (!(node.get(keys[i]) instanceof Map)) {
                    node.put(keys[i], new HashMap<String, Object>());
                }
                node = (Map<String, Object>) node.get(keys[i]);
            }
            node.put(keys[keys.length - 1], value);
            for (Map.Entry<ValueEventListener, String> l : LISTENERS.entrySet()) {
                String p = l.getValue();
                if (p.equals(path) || p.startsWith(path + "/") || path.startsWith(p + "/")) {
                    notify(l.getKey(), p);
                }
            }
        }
    }

    public void addValueEventListener(ValueEventListener listener) {
        synchronized (TREES) {
            LISTENERS.put(listener, path);
        }
        notify(listener, path);
    }

    private static void notify(final ValueEventListener listener, final String path) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Object node = TREES;
                synchronized (TREES) {
                    for (String key : path.split("/")) {
                        node = node instanceof Map ? ((Map<?, ?>) node).get(key) : null;
                    }
                }
                listener.onDataChange(new DataSnapshot(node));
            }
        });
    }
}
