// Stand-in for androidx.collection.LruCache (renamed cache.MemoryCache): the platform's android.util.LruCache.
package cache;

import android.util.LruCache;

public class MemoryCache<K, V> extends LruCache<K, V> {

    public MemoryCache(int maxSize) {
        super(maxSize);
    }
}
