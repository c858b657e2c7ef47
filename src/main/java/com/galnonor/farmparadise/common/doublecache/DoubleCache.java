/*
 * Loads bitmaps into ImageViews through two cache levels: an in-memory LruCache shared by the
 * whole process and a DiskLruCache in a thumb folder under the app's external cache directory.
 * Both levels are keyed by an MD5 hex digest of the caller's key. A caller gets a fresh instance
 * from with(), sets the key and source bitmap with loadDisk() and an optional placeholder with
 * error(), then calls into() or updateTo(); the setters must come first because the background
 * tasks read those fields. into() reuses a disk entry when one exists, while updateTo() always
 * rescales and overwrites; both post the result to the main thread.
 */
package com.galnonor.farmparadise.common.doublecache;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.util.LruCache;
import android.widget.ImageView;

import com.galnonor.farmparadise.common.doublecache.thread.AsyncTask;
import com.galnonor.farmparadise.common.doublecache.thread.DiskCacheWriteLocker;
import com.galnonor.farmparadise.common.utils.BitmapUtil;
import com.galnonor.farmparadise.common.utils.Preconditions;

import java.io.File;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class DoubleCache {

    private static final String TAG = "DoubleCache";

    /**
     * Passed to DiskLruCache.open together with VALUE_COUNT; a count of 1 means each entry holds a
     * single file, read and written at index 0.
     */
    private static final int APP_VERSION = 1;
    private static final int VALUE_COUNT = 1;
    /**
     * The locker is shared by all instances and always taken under one key, so only one task at
     * a time opens the thumb journal, even when with() builds a new instance each call.
     */
    private static final DiskCacheWriteLocker writeLocker = new DiskCacheWriteLocker();
    private static final String JOURNAL_LOCK = "thumb";

    /**
     * 1024 * 1024 * 10 * 5 = 52,428,800 bytes, the most the disk cache may hold.
     */
    private static final int mDiskCacheSize = 1024 * 1024 * 10 * 5;//50M

    /**
     * One eighth of the maximum heap in bytes, so a 256 MB heap gives 33,554,432.
     */
    private static final int mCacheSize = (int)(Runtime.getRuntime().maxMemory()/8);

    /**
     * Capacity is given in kilobytes to match sizeOf, so 33,554,432 / 1024 = 32,768 KB. The cache
     * is static, so every instance shares it.
     */
    private static LruCache<String, Bitmap> mMemoryCache = new LruCache<String, Bitmap>(mCacheSize / 1024) {
        @Override
        protected int sizeOf(String key, Bitmap bitmap) {
            // For example, a 1000x1000 bitmap with 4000 row bytes counts as 4,000,000 / 1024 =
            // 3906 KB. Integer division makes bitmaps under 1 KB count as zero.
            return bitmap.getRowBytes() * bitmap.getHeight() / 1024;
        }

        @Override
        protected void entryRemoved(boolean evicted, String key, Bitmap oldValue, Bitmap newValue) {
            // Only evictions recycle; a bitmap replaced by put or removed explicitly is left
            // untouched.
            if(!evicted) {
                return;
            }
            // Guards against recycling a bitmap that was already recycled elsewhere.
            if(oldValue.isRecycled()) {
                return;
            }
            oldValue.recycle();
        }
    };

    /**
     * Read by the background task to find the cache directory and by the posted runnables, which
     * cast it to Activity, so with() must be given an Activity for those runnables to run.
     */
    private Context context;
    /**
     * Bound to the main looper so the ImageView is only touched on the UI thread.
     */
    private Handler handler;

    private String key;
    private Bitmap bitmapValue;
    private Bitmap errorValue;

    private DoubleCache (Context context) {
        this.context = context;
        handler = new Handler(Looper.getMainLooper());
    }

    /**
     * Hashes the key the same way into() and updateTo() do, so lookups match the entries they
     * stored; returns null when nothing is cached.
     */
    public Bitmap getFromMemory(String key) {
        Preconditions.checkNotNull(key);
        return mMemoryCache.get(hashKeyForDisk(key));
    }

    /**
     * Each call builds new per-request state; only the memory cache and the lock are shared.
     */
    public static DoubleCache with(Context context) {
        return new DoubleCache(context);
    }

    /**
     * The value may be null for into(), which then can only show an existing disk entry;
     * updateTo() requires it.
     */
    public DoubleCache loadDisk(String key,Bitmap value) {
        Preconditions.checkNotNull(key);
        this.key = key;
        bitmapValue = value;
        return this;
    }

    public DoubleCache error(Bitmap bitmap) {
        errorValue = bitmap;
        return this;
    }

    public void into(final ImageView imageView) {
        final String safeKey = hashKeyForDisk(key);
        // The tag is set before any async work so the posted runnables can compare it; if the view
        // is reused and tagged with another key, the older result is dropped.
        imageView.setTag(safeKey);
        Bitmap mTemp = null;
        int mOWidth = 0;
        int mOHeight = 0;
        // Without a placeholder, mTemp stays null and the view's previous image is cleared.
        if(errorValue != null) {
            mOWidth = errorValue.getWidth();
            mOHeight = errorValue.getHeight();
            int mSample = BitmapUtil.computeInSampleSize(mOWidth,mOHeight,imageView.getWidth(),imageView.getHeight());
            Matrix matrix = new Matrix();
            matrix.postScale(1f / mSample,1f / mSample);
            // The placeholder is shrunk by 1/mSample in each direction, so an 800x600 bitmap with
            // a sample of 4 becomes 200x150; the last argument enables filtering.
            mTemp = Bitmap.createBitmap(errorValue,0,0,mOWidth,mOHeight,matrix,true);
        }
        imageView.setImageBitmap(mTemp);

        AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                // Held for the whole task, including open and close of the journal. The mkdirs
                // failure path sits outside the try and must release it by hand; other exits
                // release it in finally.
                writeLocker.acquire(JOURNAL_LOCK);
                final File mDiskCacheFolder = new File(context.getApplicationContext().getExternalCacheDir()+"/thumb");
                if(!mDiskCacheFolder.exists()) {
                    if(!mDiskCacheFolder.mkdirs()) {
                        context = null;
                        writeLocker.release(JOURNAL_LOCK);
                        return;
                    }
                }
                try{
                    if (Log.isLoggable(TAG, Log.VERBOSE)) {
                        Log.v(TAG, "Put: Obtained: " + safeKey + " for Key: " + key);
                    }
                    final DiskLruCache mDiskLruCache = DiskLruCache.open(mDiskCacheFolder,APP_VERSION,VALUE_COUNT,mDiskCacheSize);
                    final DiskLruCache.Value value = mDiskLruCache.get(safeKey);
                    // No disk entry and no source bitmap leaves nothing to show, so the task ends
                    // after closing the cache.
                    if(value == null) {
                        if (bitmapValue == null) {
                        mDiskLruCache.close();
                        return;
                        }
                        int mDWidth = bitmapValue.getWidth();
                        int mDHeight = bitmapValue.getHeight();
                        int mSample = BitmapUtil.computeInSampleSize(mDWidth, mDHeight, imageView.getWidth(), imageView.getHeight());
                        Matrix matrix = new Matrix();
                        matrix.postScale(1f / mSample, 1f / mSample);
                        final Bitmap mFinishBitmap = Bitmap.createBitmap(bitmapValue, 0, 0, mDWidth, mDHeight, matrix, true);
                            // Display is posted before the memory put and disk write, so the view
                            // updates without waiting for compression.
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    // Skips the update once the hosting Activity is destroyed.
                                    if (((Activity) context).isDestroyed()) {
                                        context = null;
                                    return;
                                }
                                    if (safeKey.equals(imageView.getTag())) {
                                        imageView.setImageBitmap(mFinishBitmap);
                                    }
                            }
                        });
                        mMemoryCache.put(safeKey, mFinishBitmap);
                        // edit returns null when another edit for this key is open. The
                        // IllegalStateException is not caught by the IOException handler, but
                        // finally still releases the lock.
                        final DiskLruCache.Editor editor = mDiskLruCache.edit(safeKey);
                        if (editor == null) {
                            throw new IllegalStateException("Had two simultaneous puts for: " + safeKey);
                        }
                        try {
                            // Compressed at quality 80 and committed only when the write succeeds;
                            // otherwise abortUnlessCommitted in finally discards the partial edit.
                            boolean isFinish = BitmapUtil.write(mFinishBitmap, editor.getFile(0), 80);
                            if (isFinish) {
                                editor.commit();
                            }
                        } finally {
                            editor.abortUnlessCommitted();
                        }
                        mDiskLruCache.close();
                        return;
                    }
                    // The file path is taken before closing the cache, since only the path is
                    // needed to decode.
                    File mFile = value.getFile(0);
                    mDiskLruCache.close();
                    if(mFile != null) {
                        // Decoded with sampling against the view's current size rather than at
                        // full resolution.
                        final Bitmap mFinishBitmap = BitmapUtil.decodeSampledBitmapFromFile(mFile.getAbsolutePath(), imageView.getWidth(), imageView.getHeight());
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (((Activity) context).isDestroyed()) {
                                    context = null;
                                return;
                            }
                                if (safeKey.equals(imageView.getTag())) {
                                    imageView.setImageBitmap(mFinishBitmap);
                                }
                        }
                    });
                        mMemoryCache.put(safeKey, mFinishBitmap);
                        return;
                    }
                    context = null;
                }catch (IOException ioException) {
                    if(Log.isLoggable(TAG, Log.WARN)){
                        Log.w(TAG, "Unable to put to disk cache", ioException);
                    }
                }finally {
                    writeLocker.release(JOURNAL_LOCK);
                }
            }
        });
    }

    public void updateTo(final ImageView imageView) {
        // updateTo always writes, so it fails fast without a source bitmap.
        Preconditions.checkNotNull(bitmapValue);
        final String safeKey = hashKeyForDisk(key);
        imageView.setTag(safeKey);
        AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                writeLocker.acquire(JOURNAL_LOCK);
                final File mDiskCacheFolder = new File(context.getExternalCacheDir().getAbsoluteFile() + "/thumb");
                if(!mDiskCacheFolder.exists()) {
                    if(!mDiskCacheFolder.mkdirs()) {
                        context = null;
                        writeLocker.release(JOURNAL_LOCK);
                        return;
                    }
                }
                if (Log.isLoggable(TAG, Log.VERBOSE)) {
                    Log.v(TAG, "Put: Obtained: " + safeKey + " for Key: " + key);
                }
                try{
                    int mDWidth = bitmapValue.getWidth();
                    int mDHeight = bitmapValue.getHeight();
                    int mSample = BitmapUtil.computeInSampleSize(mDWidth,mDHeight,imageView.getWidth(),imageView.getHeight());
                    Matrix matrix = new Matrix();
                    matrix.postScale(1f / mSample,1f / mSample);
                    final Bitmap mFinishBitmap = Bitmap.createBitmap(bitmapValue,0,0,mDWidth,mDHeight,matrix,true);

                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (((Activity) context).isDestroyed()) {
                                    context = null;
                                    return;
                                }
                                if (safeKey.equals(imageView.getTag())) {
                                    imageView.setImageBitmap(mFinishBitmap);
                                }
                            }
                        });
                    // The memory entry is stored before the disk cache is opened, so it exists
                    // even if the disk write later fails.
                    mMemoryCache.put(safeKey,mFinishBitmap);

                    final DiskLruCache mDiskLruCache = DiskLruCache.open(mDiskCacheFolder,APP_VERSION,VALUE_COUNT,mDiskCacheSize);
                    // Editing a key that already has an entry replaces its file once the edit is
                    // committed.
                    final DiskLruCache.Editor editor = mDiskLruCache.edit(safeKey);
                            if (editor == null) {
                        throw new IllegalStateException("Had two simultaneous puts for: " + safeKey);
                        }
                        try {
                            boolean isFinish = BitmapUtil.write(mFinishBitmap,editor.getFile(0),80);
                            if(isFinish) {
                        editor.commit();
                            }
                        } finally {
                        editor.abortUnlessCommitted();
                        }

                    mDiskLruCache.close();
                }catch (IOException ioException) {
                    if(Log.isLoggable(TAG, Log.WARN)){
                        Log.w(TAG, "Unable to put to disk cache", ioException);
                    }
                }finally {
                    writeLocker.release(JOURNAL_LOCK);
                }
            }
        });
    }
    /**
     * A 16-byte MD5 digest becomes 32 lowercase hex characters. If MD5 is unavailable, the decimal
     * String.hashCode is used, which may be negative, such as "-123". getBytes uses the platform
     * default charset.
     */
    public String hashKeyForDisk(String key) {
        String cacheKey;
        try {
            final MessageDigest mDigest = MessageDigest.getInstance("MD5");
            mDigest.update(key.getBytes());
            cacheKey = bytesToHexString(mDigest.digest());
        } catch (NoSuchAlgorithmException e) {
            cacheKey = String.valueOf(key.hashCode());
        }
        return cacheKey;
    }


    private String bytesToHexString(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (int i =0;i < bytes.length;i++) {
            // Masking with 0xFF treats the byte as unsigned, so -1 becomes 255 and gives "ff". A
            // single digit such as "a" for 10 is padded to "0a", so every byte yields exactly two
            // characters.
            String hex = Integer.toHexString(0xFF & bytes[i]);
            if(hex.length() == 1) {
                sb.append('0');
            }
            sb.append(hex);
        }
        return sb.toString();
    }
}
