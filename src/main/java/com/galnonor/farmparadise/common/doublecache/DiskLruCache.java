package com.galnonor.farmparadise.common.doublecache;

import java.io.File;
import java.io.IOException;

/**
 * The disk LRU cache DoubleCache uses: a thin front for Glide's com.bumptech.glide.disklrucache
 * implementation (journal-based, one directory per cache).
 */
final class DiskLruCache {
    private final com.bumptech.glide.disklrucache.DiskLruCache cache;

    private DiskLruCache(com.bumptech.glide.disklrucache.DiskLruCache cache) {
        this.cache = cache;
    }

    static DiskLruCache open(File directory, int appVersion, int valueCount, long maxSize) throws IOException {
        return new DiskLruCache(com.bumptech.glide.disklrucache.DiskLruCache.open(directory, appVersion, valueCount, maxSize));
    }

    /**
     * Null when there is no readable entry for key.
     */
    Value get(String key) throws IOException {
        com.bumptech.glide.disklrucache.DiskLruCache.Value value = cache.get(key);
        return value == null ? null : new Value(value);
    }

    /**
     * Null when another edit of key is in progress.
     */
    Editor edit(String key) throws IOException {
        com.bumptech.glide.disklrucache.DiskLruCache.Editor editor = cache.edit(key);
        return editor == null ? null : new Editor(editor);
    }

    void close() throws IOException {
        cache.close();
    }

    static final class Value {
        private final com.bumptech.glide.disklrucache.DiskLruCache.Value value;

        Value(com.bumptech.glide.disklrucache.DiskLruCache.Value value) {
            this.value = value;
        }

        File getFile(int index) {
            return value.getFile(index);
        }
    }

    static final class Editor {
        private final com.bumptech.glide.disklrucache.DiskLruCache.Editor editor;

        Editor(com.bumptech.glide.disklrucache.DiskLruCache.Editor editor) {
            this.editor = editor;
        }

        File getFile(int index) throws IOException {
            return editor.getFile(index);
        }

        void commit() throws IOException {
            editor.commit();
        }

        void abortUnlessCommitted() {
            editor.abortUnlessCommitted();
        }
    }
}
