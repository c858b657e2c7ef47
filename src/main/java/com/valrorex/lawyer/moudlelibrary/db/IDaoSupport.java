package com.valrorex.lawyer.moudlelibrary.db;

/**
 * Table access for one entity class; where clauses use ? placeholders filled from the args.
 */
public interface IDaoSupport<T> {

    long insert(T t);

    int update(T t, String whereClause, String... whereArgs);

    int delete(String whereClause, String... whereArgs);

    QuerySupport<T> querySupport();
}
