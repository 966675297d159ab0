/*
 * Stand-in for LiteOrm, which no registry serves: an object store over android.database.sqlite.
 * Each entity class has a table named after the class; its columns are the class's fields (static
 * and transient ones left out) under their own names. A field named "id" of an integer type is the
 * primary key and is assigned on insert when it is 0. Strings, numbers, booleans (0/1) and enums
 * (by name) are stored as they are; lists and other objects as JSON (Gson) in one column.
 */
package com.litesuits.orm;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteConstraintException;
import android.database.sqlite.SQLiteDatabase;

import com.google.gson.Gson;
import com.litesuits.orm.db.assit.QueryBuilder;
import com.litesuits.orm.db.assit.WhereBuilder;
import com.litesuits.orm.db.model.ConflictAlgorithm;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** Stores and reads entity objects in one SQLite database. */
public class LiteOrm {
    private static final Gson GSON = new Gson();
    private final SQLiteDatabase db;
    private final Set<Class<?>> tables = new HashSet<>();

    private LiteOrm(SQLiteDatabase db) {
        this.db = db;
    }

    /** Opens (or creates) the database of that name in the app's database folder. */
    public static LiteOrm newSingleInstance(Context context, String dbName) {
        return new LiteOrm(context.openOrCreateDatabase(dbName, Context.MODE_PRIVATE, null));
    }

    public long insert(Object entity) {
        return insert(entity, ConflictAlgorithm.None);
    }

    /** Inserts the entity (or each of a collection); returns the last row id, or -1 when refused. */
    public long insert(Object entity, ConflictAlgorithm conflict) {
        if (entity instanceof Collection) {
            long id = -1;
            for (Object o : (Collection<?>) entity) id = insert(o, conflict);
            return id;
        }
        Class<?> c = entity.getClass();
        ContentValues values = values(entity);
        Field pk = primaryKey(c);
        if (pk != null && number(pk, entity) == 0) values.remove("id");
        long id;
        try {
            id = db.insertWithOnConflict(table(c), null, values, conflict.code);
        } catch (SQLiteConstraintException e) {
            return -1;
        }
        if (id != -1 && pk != null) setNumber(pk, entity, id);
        return id;
    }

    public int update(Object entity) {
        return update(entity, ConflictAlgorithm.None);
    }

    /** Writes the entity over the stored row with its id; returns the number of rows changed (0 when refused). */
    public int update(Object entity, ConflictAlgorithm conflict) {
        Class<?> c = entity.getClass();
        Field pk = primaryKey(c);
        if (pk == null) return 0;
        try {
            return db.updateWithOnConflict(table(c), values(entity), "id=?",
                    new String[]{String.valueOf(number(pk, entity))}, conflict.code);
        } catch (SQLiteConstraintException e) {
            return 0;
        }
    }

    /** Deletes every row of the class's table. */
    public int delete(Class<?> c) {
        return db.delete(table(c), null, null);
    }

    /** Deletes the rows the where-clause matches. */
    public int delete(WhereBuilder where) {
        return db.delete(table(where.getTableClass()), where.getWhere(), where.getWhereArgs());
    }

    /** Deletes the entity's row (by id). */
    public int delete(Object entity) {
        Field pk = primaryKey(entity.getClass());
        if (pk == null) return 0;
        return db.delete(table(entity.getClass()), "id=?", new String[]{String.valueOf(number(pk, entity))});
    }

    public <T> ArrayList<T> query(Class<T> c) {
        return query(QueryBuilder.create(c));
    }

    public <T> ArrayList<T> query(QueryBuilder<T> qb) {
        Class<T> c = qb.getQueryClass();
        ArrayList<T> list = new ArrayList<>();
        try (Cursor cursor = db.query(table(c), null, qb.getSelection(), qb.getSelectionArgs(),
                null, null, qb.getOrderBy())) {
            List<Field> fields = fields(c);
            Constructor<T> make = c.getDeclaredConstructor();
            make.setAccessible(true);
            while (cursor.moveToNext()) {
                T o = make.newInstance();
                for (Field f : fields) {
                    int i = cursor.getColumnIndex(f.getName());
                    if (i >= 0 && !cursor.isNull(i)) f.set(o, read(cursor, i, f));
                }
                list.add(o);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot build " + c.getName(), e);
        }
        return list;
    }

    /** The class's table name, creating the table the first time the class is used. */
    private String table(Class<?> c) {
        String name = c.getName().replace('.', '_').replace('$', '_');
        synchronized (tables) {
            if (tables.add(c)) {
                StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS " + name + " (");
                List<Field> fields = fields(c);
                Field pk = primaryKey(c);
                for (int i = 0; i < fields.size(); i++) {
                    Field f = fields.get(i);
                    sql.append(i == 0 ? "" : ", ").append(f.getName()).append(' ').append(sqlType(f.getType()));
                    if (pk != null && f.getName().equals(pk.getName())) sql.append(" PRIMARY KEY AUTOINCREMENT");
                }
                db.execSQL(sql.append(')').toString());
            }
        }
        return name;
    }

    private static List<Field> fields(Class<?> c) {
        List<Field> list = new ArrayList<>();
        for (Class<?> k = c; k != null && k != Object.class; k = k.getSuperclass()) {
            for (Field f : k.getDeclaredFields()) {
                int m = f.getModifiers();
                if (Modifier.isStatic(m) || Modifier.isTransient(m) || f.isSynthetic()) continue;
                f.setAccessible(true);
                list.add(f);
            }
        }
        return list;
    }

    private static Field primaryKey(Class<?> c) {
        for (Field f : fields(c)) {
            if (f.getName().equals("id") && isInteger(f.getType())) return f;
        }
        return null;
    }

    private static boolean isInteger(Class<?> t) {
        return t == int.class || t == long.class || t == Integer.class || t == Long.class;
    }

    private static String sqlType(Class<?> t) {
        if (isInteger(t) || t == boolean.class || t == Boolean.class || t == short.class || t == byte.class) return "INTEGER";
        if (t == float.class || t == double.class || t == Float.class || t == Double.class) return "REAL";
        return "TEXT";
    }

    private static long number(Field f, Object o) {
        try {
            Object v = f.get(o);
            return v == null ? 0 : ((Number) v).longValue();
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void setNumber(Field f, Object o, long v) {
        try {
            Class<?> t = f.getType();
            f.set(o, t == int.class || t == Integer.class ? (Object) (int) v : (Object) v);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static ContentValues values(Object o) {
        ContentValues cv = new ContentValues();
        try {
            for (Field f : fields(o.getClass())) {
                Object v = f.get(o);
                String k = f.getName();
                if (v == null) cv.putNull(k);
                else if (v instanceof Boolean) cv.put(k, (Boolean) v ? 1 : 0);
                else if (v instanceof Float || v instanceof Double) cv.put(k, ((Number) v).doubleValue());
                else if (v instanceof Number) cv.put(k, ((Number) v).longValue());
                else if (v instanceof String) cv.put(k, (String) v);
                else if (v instanceof Enum) cv.put(k, ((Enum<?>) v).name());
                else cv.put(k, GSON.toJson(v, f.getGenericType()));
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return cv;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static Object read(Cursor c, int i, Field f) {
        Class<?> t = f.getType();
        if (t == int.class || t == Integer.class) return c.getInt(i);
        if (t == long.class || t == Long.class) return c.getLong(i);
        if (t == short.class || t == Short.class) return c.getShort(i);
        if (t == byte.class || t == Byte.class) return (byte) c.getInt(i);
        if (t == boolean.class || t == Boolean.class) return c.getInt(i) != 0;
        if (t == double.class || t == Double.class) return c.getDouble(i);
        if (t == float.class || t == Float.class) return c.getFloat(i);
        if (t == String.class) return c.getString(i);
        if (t.isEnum()) return Enum.valueOf((Class<Enum>) t, c.getString(i));
        return GSON.fromJson(c.getString(i), f.getGenericType());
    }
}
