/*
 * Stand-in for LiteOrm, which no registry serves: a SELECT over an entity's table (where-clause,
 * order), run by LiteOrm.query.
 */
package com.litesuits.orm.db.assit;

/** A query for rows of one entity class. */
public class QueryBuilder<T> {
    private final Class<T> table;
    private final WhereBuilder where;
    private String orderBy;

    private QueryBuilder(Class<T> table) {
        this.table = table;
        this.where = WhereBuilder.create(table);
    }

    public static <T> QueryBuilder<T> create(Class<T> table) {
        return new QueryBuilder<>(table);
    }

    public Class<T> getQueryClass() {
        return table;
    }

    public QueryBuilder<T> whereEquals(String column, Object value) {
        where.where(column + "=?", value);
        return this;
    }

    public QueryBuilder<T> whereIn(String column, Object... values) {
        where.in(column, values);
        return this;
    }

    public QueryBuilder<T> whereAppendAnd() {
        where.where(" AND ");
        return this;
    }

    public QueryBuilder<T> appendOrderDescBy(String column) {
        orderBy = (orderBy == null ? "" : orderBy + ",") + column + " DESC";
        return this;
    }

    public String getSelection() {
        return where.getWhere();
    }

    public String[] getSelectionArgs() {
        return where.getWhereArgs();
    }

    public String getOrderBy() {
        return orderBy;
    }
}
