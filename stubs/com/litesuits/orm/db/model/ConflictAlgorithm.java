/*
 * Stand-in for LiteOrm, which no registry serves: what happens when a written row clashes with a
 * stored one (same primary key), as SQLite's ON CONFLICT clauses.
 */
package com.litesuits.orm.db.model;

import android.database.sqlite.SQLiteDatabase;

/** What an insert or update does when its row clashes with a stored one. */
public enum ConflictAlgorithm {
    None(SQLiteDatabase.CONFLICT_NONE),
    Abort(SQLiteDatabase.CONFLICT_ABORT),
    Ignore(SQLiteDatabase.CONFLICT_IGNORE),
    Replace(SQLiteDatabase.CONFLICT_REPLACE);

    public final int code;

    ConflictAlgorithm(int code) {
        this.code = code;
    }
}
