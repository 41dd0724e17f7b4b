// Replaces LitePal, which no registry here serves: the base of the app's models, written from
// the app's callers. Rows go to Android's SQLite through org.litepal.LitePal.
package org.litepal.crud;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import org.litepal.LitePal;

import java.lang.reflect.Field;

public class LitePalSupport {
    /** The row of this object; 0 until its first save. */
    private long id;

    /**
     * Writes the object: the first save inserts a row, a later one updates that row. True when it
     * did.
     */
    public boolean save() {
        ContentValues values = new ContentValues();
        try {
            for (Field field : LitePal.columns(getClass())) {
                Object value = field.get(this);
                if (value == null) {
                    values.putNull(field.getName());
                } else if (value instanceof Boolean) {
                    values.put(field.getName(), (Boolean) value);
                } else if (value instanceof Number) {
                    values.put(field.getName(), ((Number) value).longValue());
                } else {
                    values.put(field.getName(), value.toString());
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        SQLiteDatabase database = LitePal.database(getClass());
        String table = LitePal.table(getClass());
        if (id > 0) {
            return database.update(table, values, "id = ?", new String[]{String.valueOf(id)}) > 0;
        }
        id = database.insert(table, null, values);
        return id != -1;
    }
}
