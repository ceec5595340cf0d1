// Thin class for androidx LruCache: a(key) get, a(key, value) put, a(int) trimToSize.
package c.d;

import androidx.collection.LruCache;

public class g_2<K, V> extends LruCache<K, V> {
    public g_2(int maxSize) {
        super(maxSize);
    }

    public final V a(K key) {
        return get(key);
    }

    public final V a(K key, V value) {
        return put(key, value);
    }

    public void a(int maxSize) {
        trimToSize(maxSize);
    }
}
