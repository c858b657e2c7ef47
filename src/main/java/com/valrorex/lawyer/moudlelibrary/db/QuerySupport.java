package com.valrorex.lawyer.moudlelibrary.db;

import java.util.List;

/**
 * Query builder of one DAO: SELECTION(..).SELECTIONARGS(..).query(), or a page of one type.
 */
public class QuerySupport<T> {
    private final DaoSupport<T> dao;
    private String selection;
    private String[] selectionArgs;

    QuerySupport(DaoSupport<T> dao) {
        this.dao = dao;
    }

    public QuerySupport<T> SELECTION(String selection) {
        this.selection = selection;
        return this;
    }

    public QuerySupport<T> SELECTIONARGS(String... selectionArgs) {
        this.selectionArgs = selectionArgs;
        return this;
    }

    public List<T> query() {
        return dao.query(selection, selectionArgs, null, null);
    }

    /**
     * Rows whose type column equals the given value, in the given order; page is 0-based.
     */
    public List<T> queryPage(String type, String orderBy, int page, int pageSize) {
        return dao.query("type=?", new String[]{type}, orderBy, (page * pageSize) + "," + pageSize);
    }
}
