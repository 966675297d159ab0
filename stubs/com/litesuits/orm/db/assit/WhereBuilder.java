/*
 * Stand-in for LiteOrm, which no registry serves: a WHERE clause over an entity's table, with its
 * values kept apart as bind arguments.
 */
package com.litesuits.orm.db.assit;

import java.util.ArrayList;
import java.util.List;

/** A WHERE clause for an entity class; values are passed as SQL parameters. */
public class WhereBuilder {
    private final Class<?> table;
    private final StringBuilder clause = new StringBuilder();
    private final List<String> args = new ArrayList<>();

    private WhereBuilder(Class<?> table) {
        this.table = table;
    }

    public static WhereBuilder create(Class<?> table) {
        return new WhereBuilder(table);
    }

    public Class<?> getTableClass() {
        return table;
    }

    /** Appends a raw condition whose '?' marks take the given values. */
    public WhereBuilder where(String condition, Object... values) {
        clause.append(condition);
        if (values != null) {
            for (Object v : values) args.add(arg(v));
        }
        return this;
    }

    /** {@code AND column = value} (without AND when it is the first condition). */
    public WhereBuilder andEquals(String column, Object value) {
        return and().where(column + "=?", value);
    }

    WhereBuilder and() {
        if (clause.length() > 0) clause.append(" AND ");
        return this;
    }

    WhereBuilder in(String column, Object... values) {
        StringBuilder marks = new StringBuilder();
        for (int i = 0; i < values.length; i++) marks.append(i == 0 ? "?" : ",?");
        return where(column + " IN (" + marks + ")", values);
    }

    public String getWhere() {
        return clause.length() == 0 ? null : clause.toString();
    }

    public String[] getWhereArgs() {
        return args.toArray(new String[0]);
    }

    /** A value as SQLite compares it with the stored column (booleans are stored as 0/1). */
    private static String arg(Object v) {
        if (v instanceof Boolean) return (Boolean) v ? "1" : "0";
        if (v instanceof Enum) return ((Enum<?>) v).name();
        return String.valueOf(v);
    }
}
