// Stand-in for Firebase Realtime Database: one in-memory tree per process, with listeners called
// on the Android main thread; not the real SDK.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;

public class FirebaseDatabase {

    private static FirebaseDatabase instance;

    /** Nodes are TreeMaps (children in key order); leaves are String, Long, Double or Boolean. */
    private final Map<String, Object> root = new TreeMap<>();
    private final List<Registration> registrations = new ArrayList<>();

    private static final class Registration {
        final Query query;
        final Object listener;
        final boolean once;
        Object last;
        volatile boolean active = true;

        Registration(Query query, Object listener, boolean once) {
            this.query = query;
            this.listener = listener;
            this.once = once;
        }
    }

    public static synchronized FirebaseDatabase getInstance() {
        if (instance == null) {
            instance = new FirebaseDatabase();
        }
        return instance;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(this, Collections.<String>emptyList());
    }

    public DatabaseReference getReference(String path) {
        return getReference().child(path);
    }

    synchronized void attach(Query query, Object listener, boolean once) {
        Registration registration = new Registration(query, listener, once);
        Object now = query.view();
        registrations.add(registration);
        if (listener instanceof ValueEventListener) {
            post(registration, () -> ((ValueEventListener) listener).onDataChange(new DataSnapshot(query.key(), now)));
        } else {
            childEvents(registration, null, now);
        }
        registration.last = now;
        if (once) {
            post(registration, () -> detach(query, listener));
        }
    }

    synchronized void detach(Query query, Object listener) {
        for (Iterator<Registration> it = registrations.iterator(); it.hasNext(); ) {
            Registration registration = it.next();
            if (registration.listener == listener && registration.query.path.equals(query.path)) {
                registration.active = false;
                it.remove();
            }
        }
    }

    synchronized void write(List<String> path, Object value) {
        Object data = toData(value);
        List<Map<String, Object>> nodes = new ArrayList<>();
        Map<String, Object> node = root;
        for (int i = 0; i < path.size() - 1; i++) {
            nodes.add(node);
            Object child = node.get(path.get(i));
            if (!(child instanceof Map)) {
                // Child keys sort as plain strings in these TreeMaps, so "10" comes before "2";
                // the real database orders integer keys numerically ahead of the others.
                child = new TreeMap<String, Object>();
                node.put(path.get(i), child);
            }
            node = (Map<String, Object>) child;
        }
        if (path.isEmpty()) {
            root.clear();
            if (data instanceof Map) {
                root.putAll((Map<String, Object>) data);
            }
        } else if (data == null) {
            node.remove(path.get(path.size() - 1));
        } else {
            node.put(path.get(path.size() - 1), data);
        }
        // drop nodes left without children
        for (int i = nodes.size() - 1; i >= 0; i--) {
            Object child = nodes.get(i).get(path.get(i));
            if (child instanceof Map && ((Map) child).isEmpty()) {
                nodes.get(i).remove(path.get(i));
            }
        }
        for (Registration registration : new ArrayList<>(registrations)) {
            if (registration.once) {
                continue;
            }
            Object now = registration.query.view();
            if (!Objects.equals(now, registration.last)) {
                if (registration.listener instanceof ValueEventListener) {
                    ValueEventListener listener = (ValueEventListener) registration.listener;
                    post(registration, () -> listener.onDataChange(new DataSnapshot(registration.query.key(), now)));
                } else {
                    childEvents(registration, registration.last, now);
                }
                registration.last = now;
            }
        }
    }

    /** A copy of the data at path, or null. */
    Object read(List<String> path) {
        Object node = root;
        for (String segment : path) {
            if (!(node instanceof Map)) {
                return null;
            }
            node = ((Map) node).get(segment);
        }
        return node instanceof Map && ((Map) node).isEmpty() ? null : copy(node);
    }

    /**
     * Only added, changed and removed events are raised: this stub never calls onChildMoved or
     * onCancelled, which the real SDK calls on a reordering and on a denied read.
     */
    private void childEvents(Registration registration, Object before, Object after) {
        ChildEventListener listener = (ChildEventListener) registration.listener;
        Map<String, Object> old = before instanceof Map ? (Map<String, Object>) before : Collections.emptyMap();
        Map<String, Object> now = after instanceof Map ? (Map<String, Object>) after : Collections.emptyMap();
        for (Map.Entry<String, Object> entry : old.entrySet()) {
            if (!now.containsKey(entry.getKey())) {
                post(registration, () -> listener.onChildRemoved(new DataSnapshot(entry.getKey(), entry.getValue())));
            }
        }
        String previous = null;
        for (Map.Entry<String, Object> entry : now.entrySet()) {
            String previousKey = previous;
            DataSnapshot snapshot = new DataSnapshot(entry.getKey(), entry.getValue());
            if (!old.containsKey(entry.getKey())) {
                post(registration, () -> listener.onChildAdded(snapshot, previousKey));
            } else if (!old.get(entry.getKey()).equals(entry.getValue())) {
                post(registration, () -> listener.onChildChanged(snapshot, previousKey));
            }
            previous = entry.getKey();
        }
    }

    private static void post(Registration registration, Runnable event) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (registration.active) {
                event.run();
            }
        });
    }

    private static Object copy(Object node) {
        if (!(node instanceof Map)) {
            return node;
        }
        Map<String, Object> copy = new TreeMap<>();
        for (Map.Entry<String, Object> entry : ((Map<String, Object>) node).entrySet()) {
            copy.put(entry.getKey(), copy(entry.getValue()));
        }
        return copy;
    }

    /** Tree data as handed to callers: nodes become HashMaps. */
    static Object toPlain(Object node) {
        if (!(node instanceof Map)) {
            return node;
        }
        // This always gives a HashMap; the real SDK gives a List for a node whose keys are mostly
        // sequential integers, as written from a Collection.
        Map<String, Object> plain = new HashMap<>();
        for (Map.Entry<String, Object> entry : ((Map<String, Object>) node).entrySet()) {
            plain.put(entry.getKey(), toPlain(entry.getValue()));
        }
        return plain;
    }

    /** A caller's value as tree data; null (or a node with no data) means nothing. */
    private static Object toData(Object value) {
        if (value == null || value instanceof String || value instanceof Boolean) {
            return value;
        }
        if (value instanceof Double || value instanceof Float) {
            // Doubles stay Double here even when they are whole; the real SDK reads a whole number
            // such as 2.0 back as a Long.
            return ((Number) value).doubleValue();
        }
        if (value instanceof Number) {
            return ((Number) value).longValue();
        }
        if (value instanceof Character) {
            return value.toString();
        }
        if (value instanceof Enum) {
            return ((Enum) value).name();
        }
        Map<String, Object> node = new TreeMap<>();
        if (value instanceof Map) {
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                // Keys are stored as given; the real SDK rejects keys that contain '.', '#', '$',
                // '[' or ']'.
                put(node, String.valueOf(entry.getKey()), entry.getValue());
            }
        } else if (value instanceof Collection) {
            int index = 0;
            for (Object item : (Collection<?>) value) {
                put(node, String.valueOf(index++), item);
            }
        } else {
            try {
                for (Method method : value.getClass().getMethods()) {
                    String name = method.getName();
                    if (Modifier.isStatic(method.getModifiers()) || method.getParameterTypes().length > 0
                            || method.getDeclaringClass() == Object.class) {
                        continue;
                    }
                    if (name.startsWith("get") && name.length() > 3) {
                        put(node, propertyName(name.substring(3)), method.invoke(value));
                    } else if (name.startsWith("is") && name.length() > 2) {
                        put(node, propertyName(name.substring(2)), method.invoke(value));
                    }
                }
                for (Field field : value.getClass().getFields()) {
                    if (!Modifier.isStatic(field.getModifiers()) && !Modifier.isTransient(field.getModifiers())) {
                        put(node, field.getName(), field.get(value));
                    }
                }
            } catch (ReflectiveOperationException e) {
                throw new RuntimeException("Could not serialize " + value.getClass().getName(), e);
            }
        }
        return node.isEmpty() ? null : node;
    }

    private static void put(Map<String, Object> node, String key, Object value) {
        Object data = toData(value);
        if (data != null) {
            node.put(key, data);
        }
    }

    /** "FirebaseId" -> "firebaseId", "URL" -> "url": leading capitals in lower case. */
    private static String propertyName(String name) {
        char[] chars = name.toCharArray();
        for (int i = 0; i < chars.length && Character.isUpperCase(chars[i]); i++) {
            chars[i] = Character.toLowerCase(chars[i]);
        }
        return new String(chars);
    }
}
