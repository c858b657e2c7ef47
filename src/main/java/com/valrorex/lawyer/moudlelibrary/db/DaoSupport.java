/*
 * Maps objects to table rows by reflection. The constructor lists the fields once, creates the
 * table if it is missing with one column per field, and keeps that field list as the column order
 * for both writes and reads. Writes turn an object into ContentValues by field type. query()
 * builds new objects with the no-argument constructor and fills each field from its column. Where,
 * order and limit strings go to SQLiteDatabase unchanged, and querySupport() hands this instance
 * to a QuerySupport.
 */
package com.valrorex.lawyer.moudlelibrary.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

/**
 * Maps the declared non-static fields of T to the columns of a table named after the class.
 */
class DaoSupport<T> implements IDaoSupport<T> {
    private final SQLiteDatabase db;
    private final Class<T> clazz;
    final String table;
    private final List<Field> fields = new ArrayList<>();

    DaoSupport(SQLiteDatabase db, Class<T> clazz) {
        this.db = db;
        this.clazz = clazz;
        this.table = clazz.getSimpleName();
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(table).append(" (");
        for (Field f : clazz.getDeclaredFields()) {
            // Static and synthetic fields are skipped, so they get no column and are neither
            // written nor read.
            if (Modifier.isStatic(f.getModifiers()) || f.isSynthetic()) {
                continue;
            }
            f.setAccessible(true);
            // The separator is added only from the second column on: a class Note with fields id
            // and title gives "CREATE TABLE IF NOT EXISTS Note (id INTEGER, title TEXT)".
            sql.append(fields.isEmpty() ? "" : ", ").append(f.getName()).append(' ').append(sqlType(f.getType()));
            fields.add(f);
        }
        db.execSQL(sql.append(')').toString());
    }

    private static String sqlType(Class<?> t) {
        if (t == int.class || t == Integer.class || t == long.class || t == Long.class || t == short.class
                || t == Short.class || t == byte.class || t == Byte.class || t == boolean.class || t == Boolean.class) {
            return "INTEGER";
        }
        if (t == float.class || t == Float.class || t == double.class || t == Double.class) {
            return "REAL";
        }
        // Every other type, String included, is stored as TEXT.
        return "TEXT";
    }

    private ContentValues values(T t) {
        ContentValues cv = new ContentValues();
        try {
            for (Field f : fields) {
                Object v = f.get(t);
                String k = f.getName();
                if (v == null) {
                    // A null wrapper or object becomes SQL NULL, which query() skips, so the field
                    // keeps its default.
                    cv.putNull(k);
                } else if (v instanceof Integer || v instanceof Short || v instanceof Byte) {
                    cv.put(k, ((Number) v).intValue());
                } else if (v instanceof Long) {
                    cv.put(k, (Long) v);
                } else if (v instanceof Boolean) {
                    cv.put(k, (Boolean) v ? 1 : 0);
                } else if (v instanceof Float || v instanceof Double) {
                    cv.put(k, ((Number) v).doubleValue());
                } else {
                    // Any other object is written with toString(); among text columns, query()
                    // reads back only String fields.
                    cv.put(k, v.toString());
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return cv;
    }

    @Override
    public long insert(T t) {
        // Returns the new row id, or -1 if SQLiteDatabase.insert fails.
        return db.insert(table, null, values(t));
    }

    @Override
    public int update(T t, String whereClause, String... whereArgs) {
        // Every mapped field is written, nulls included; a null whereClause updates all rows.
        return db.update(table, values(t), whereClause, whereArgs);
    }

    @Override
    public int delete(String whereClause, String... whereArgs) {
        return db.delete(table, whereClause, whereArgs);
    }

    @Override
    public QuerySupport<T> querySupport() {
        return new QuerySupport<>(this);
    }

    List<T> query(String selection, String[] args, String orderBy, String limit) {
        List<T> list = new ArrayList<>();
        // A null columns argument selects every column of the table.
        Cursor c = db.query(table, null, selection, args, null, null, orderBy, limit);
        try {
            // T needs a no-argument constructor; without one the lookup throws, and the error is
            // thrown again as IllegalStateException.
            Constructor<T> ctor = clazz.getDeclaredConstructor();
            ctor.setAccessible(true);
            while (c.moveToNext()) {
                T t = ctor.newInstance();
                for (Field f : fields) {
                    // Columns are found by field name; a field with no matching column (index
                    // below 0) keeps its default.
                    int i = c.getColumnIndex(f.getName());
                    if (i < 0 || c.isNull(i)) {
                        continue;
                    }
                    Class<?> type = f.getType();
                    if (type == int.class || type == Integer.class) {
                        f.set(t, c.getInt(i));
                    } else if (type == long.class || type == Long.class) {
                        f.set(t, c.getLong(i));
                    } else if (type == short.class || type == Short.class) {
                        f.set(t, c.getShort(i));
                    } else if (type == byte.class || type == Byte.class) {
                        // Bytes are read as int and narrowed, since Cursor has no byte getter.
                        f.set(t, (byte) c.getInt(i));
                    } else if (type == boolean.class || type == Boolean.class) {
                        f.set(t, c.getInt(i) != 0);
                    } else if (type == float.class || type == Float.class) {
                        f.set(t, c.getFloat(i));
                    } else if (type == double.class || type == Double.class) {
                        f.set(t, c.getDouble(i));
                    } else if (type == String.class) {
                        f.set(t, c.getString(i));
                    }
                }
                list.add(t);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        } finally {
            // The cursor is closed whether the rows were mapped or reflection failed.
            c.close();
        }
        return list;
    }
}
