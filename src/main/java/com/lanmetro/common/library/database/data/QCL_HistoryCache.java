package com.lanmetro.common.library.database.data;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A history of at most maxSize entries in order of last use; putting a key again moves it to the
 * end, and the least recently used entry goes when the history is full.
 */
public class QCL_HistoryCache<K, V> extends LinkedHashMap<K, V> {

    private final int maxSize;

    public QCL_HistoryCache(int maxSize) {
        // The true argument means access order, so a get also moves its entry to the end; 16 and
        // 0.75 are the usual capacity and load factor.
        super(16, 0.75f, true);
        this.maxSize = maxSize;
    }

    /**
     * Returns null even when the key was present, because the key is removed first.
     */
    @Override
    public V put(K key, V value) {
        // A key put again moves to the end even when access order alone would not move it.
        remove(key);
        return super.put(key, value);
    }

    @Override
    protected boolean removeEldestEntry(Map.Entry<K, V> eldest) {
        // Checked after each insert. With maxSize 3, a fourth distinct key evicts the least
        // recently used one.
        return size() > maxSize;
    }

    /** The entries from the least to the most recently used. */
    public ArrayList<V> getHistoryList() {
        // The list is a copy, so later puts do not change it.
        return new ArrayList<>(values());
    }
}
