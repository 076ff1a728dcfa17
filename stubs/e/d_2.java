// Stand-in for androidx.collection.LruCache under its obfuscated name e.d_2 (c = get, d = put, f = sizeOf).
package e;

import cache.MemoryCache;

public class d_2<K, V> extends MemoryCache<K, V> {

    public d_2(int maxSize) {
        super(maxSize);
    }

    protected int f(K key, V value) {
        return 1;
    }

    @Override
    protected int sizeOf(K key, V value) {
        return f(key, value);
    }

    public V c(K key) {
        return get(key);
    }

    public V d(K key, V value) {
        return put(key, value);
    }
}
