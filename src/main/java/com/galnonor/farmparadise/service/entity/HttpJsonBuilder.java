/*
 * Builds a paged, filtered query description and serialises it to JSON with Gson. Callers gather
 * conditions on the nested Builder, one column-keyed map per operator; build() passes the Builder
 * to the private constructor, which wraps each entry in a MultipartData naming its operator (eq,
 * lk, in, nin, or, between) and builds a sort list. toJson writes query, orderBy, current, size
 * and select, and Gson omits fields still null by default.
 */
package com.galnonor.farmparadise.service.entity;

import com.google.gson.Gson;

import core.MultipartData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HttpJsonBuilder {
    private MultipartData query;
    private List<MultipartData> orderBy;
    private Integer current;
    private Integer size;
    private String[] select;

    /**
     * Example: addEqual("status", "1") and addLike("name", "ab") with no addOrder give query
     * entries status eq 1, delFlag eq 0 and name lk ab, and orderBy holding id desc.
     */
    private HttpJsonBuilder(Builder builder) {
        this.current = builder.current;
        this.size = builder.size;
        this.select = builder.select;
        MultipartData q = new MultipartData();
        // Adds a delFlag equal to 0 filter unless the caller set delFlag; it writes into the
        // Builder's own map, so later builds from the same Builder keep it.
        if (!builder.equalMaps.containsKey("delFlag")) {
            builder.equalMaps.put("delFlag", "0");

        }
        // Entries within one map follow HashMap order, not call order; between maps the order is
        // fixed as eq, lk, in, nin, or, between.
        for (Map.Entry<String, String> m : builder.equalMaps.entrySet()) {

            q.include(m.getKey(), new MultipartData().include("eq", m.getValue()));
        }
        for (Map.Entry<String, String> m : builder.likeMaps.entrySet()) {
            q.include(m.getKey(), new MultipartData().include("lk", m.getValue()));
        }
        for (Map.Entry<String, String> m : builder.inMaps.entrySet()) {
            q.include(m.getKey(), new MultipartData().include("in", m.getValue()));
        }
        for (Map.Entry<String, String> m : builder.notInMaps.entrySet()) {
            q.include(m.getKey(), new MultipartData().include("nin", m.getValue()));
        }
        for (Map.Entry<String, String> m : builder.orMaps.entrySet()) {
            q.include(m.getKey(), new MultipartData().include("or", m.getValue()));
        }
        for (Map.Entry<String, String> m : builder.betweenMaps.entrySet()) {
            q.include(m.getKey(), new MultipartData().include("between", m.getValue()));
        }
        List<MultipartData> orderListBy = new ArrayList<>();
        // With no addOrder calls, results sort by id descending; several sort keys follow HashMap
        // order.
        if (builder.orderMaps.isEmpty()) {
            orderListBy.add(new MultipartData().include("id", "desc"));
        } else {

            for (Map.Entry<String, String> m : builder.orderMaps.entrySet()) {
                orderListBy.add(new MultipartData().include(m.getKey(), m.getValue()));
            }

        }

        this.query = q;
        this.orderBy = orderListBy;
    }

    public String toJson() {
        return new Gson().toJson(this);
    }

    /**
     * Each add method puts into a map keyed by column, so repeating a column for one operator
     * keeps only the last value.
     */
    public static class Builder {
        private Map<String, String> equalMaps = new HashMap<>();
        private Map<String, String> betweenMaps = new HashMap<>();
        private Map<String, String> likeMaps = new HashMap<>();
        private Map<String, String> orderMaps = new HashMap<>();
        private Map<String, String> inMaps = new HashMap<>();
        private Map<String, String> notInMaps = new HashMap<>();
        private Map<String, String> orMaps = new HashMap<>();
        private Integer current;
        private Integer size;
        private String[] select;

        public Builder setCurrent(Integer current) {
            this.current = current;
            return this;
        }

        public Builder setSize(Integer size) {
            this.size = size;
            return this;
        }

        /**
         * Stores the varargs array as given; with no arguments it is an empty array, not null.
         */
        public Builder setSelection(String... columns) {
            this.select = columns;
            return this;
        }

        public Builder addEqual(String column, String value) {
            equalMaps.put(column, value);
            return this;
        }

        public Builder addLike(String column, String value) {
            likeMaps.put(column, value);
            return this;
        }

        public Builder addIn(String column, String value) {
            inMaps.put(column, value);
            return this;
        }

        public Builder addNotIn(String column, String value) {
            notInMaps.put(column, value);
            return this;
        }

        public Builder addBetween(String column, String value) {
            betweenMaps.put(column, value);
            return this;
        }

        public Builder addOrder(String column, String asc_desc) {
            orderMaps.put(column, asc_desc);
            return this;
        }

        /**
         * Keyed by outerColumn, with virtualColumn as the value placed under the or operator.
         */
        public Builder addOr(String outerColumn, String virtualColumn) {
            orMaps.put(outerColumn, virtualColumn);
            return this;
        }

        public HttpJsonBuilder build() {
            return new HttpJsonBuilder(this);
        }
    }
}
