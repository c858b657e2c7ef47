/*
 * Lazily builds one process-wide factory whose constructor opens a writable SQLite database,
 * app_data.db, through an open helper bound to the application instance. getDao then caches one
 * DaoSupport per entity class, so repeated calls for the same class return the same object over
 * that one shared database.
 */
package com.valrorex.lawyer.moudlelibrary.db;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.valrorex.lawyer.baselibrary.base.MyApplication;

import java.util.HashMap;
import java.util.Map;

/**
 * Opens the app's database and hands out one DAO per entity class (its table is created on first
 * use).
 */
public class DaoSupportFactory {
    /**
     * Volatile so that the double-checked creation in getFactory publishes a fully built factory
     * to other threads.
     */
    private static volatile DaoSupportFactory factory;
    private final SQLiteDatabase db;
    private final Map<Class<?>, IDaoSupport<?>> daos = new HashMap<>();

    private DaoSupportFactory() {
        // Version 1 with empty create and upgrade hooks, so the helper itself makes no tables;
        // getWritableDatabase opens or creates the file during construction.
        db = new SQLiteOpenHelper(MyApplication.getInstance(), "app_data.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        }.getWritableDatabase();
    }

    public static DaoSupportFactory getFactory() {
        if (factory == null) {
            synchronized (DaoSupportFactory.class) {
                if (factory == null) {
                    factory = new DaoSupportFactory();
                }
            }
        }
        return factory;
    }

    /**
     * The cast holds because each entry is stored under the class its DaoSupport was built for;
     * synchronized keeps two threads from building two DAOs for one class.
     */
    @SuppressWarnings("unchecked")
    public synchronized <T> IDaoSupport<T> getDao(Class<T> clazz) {
        IDaoSupport<T> dao = (IDaoSupport<T>) daos.get(clazz);
        if (dao == null) {
            dao = new DaoSupport<>(db, clazz);
            daos.put(clazz, dao);
        }
        return dao;
    }
}
