// Replaces LitePal, which no registry here serves: a small working stand-in written from the
// app's callers, storing each model class in a table of Android's SQLite.
package org.litepal;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.litepal.crud.LitePalSupport;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class LitePal {
    private static SQLiteDatabase database;
    private static final Set<Class<?>> tables = new HashSet<>();

    /** Opens the app's database; the application class calls it when the app starts. */
    public static void initialize(Context context) {
        database = context.openOrCreateDatabase("litepal.db", Context.MODE_PRIVATE, null);
        tables.clear();
    }

    /** The first string is the where clause with ? marks, the rest are its values. */
    public static Query where(String... conditions) {
        return new Query(conditions);
    }

    /** The database, with the table of the model class made when first needed. */
    public static SQLiteDatabase database(Class<?> modelClass) {
        if (!tables.add(modelClass)) {
            return database;
        }
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ")
                .append(table(modelClass)).append(" (id INTEGER PRIMARY KEY AUTOINCREMENT");
        for (Field field : columns(modelClass)) {
            sql.append(", ").append(field.getName())
                    .append(field.getType() == String.class ? " TEXT" : " INTEGER");
        }
        database.execSQL(sql.append(')').toString());
        return database;
    }

    public static String table(Class<?> modelClass) {
        return modelClass.getSimpleName().toLowerCase();
    }

    /** The model's own fields, one column each. */
    public static List<Field> columns(Class<?> modelClass) {
        List<Field> fields = new ArrayList<>();
        for (Field field : modelClass.getDeclaredFields()) {
            if (!Modifier.isStatic(field.getModifiers()) && !field.isSynthetic()) {
                field.setAccessible(true);
                fields.add(field);
            }
        }
        return fields;
    }

    public static class Query {
        private final String[] conditions;

        Query(String[] conditions) {
            this.conditions = conditions;
        }

        /** The first row that matches, as a new object of the class, or null. */
        public <T> T findFirst(Class<T> modelClass) {
            String[] values = Arrays.copyOfRange(conditions, 1, conditions.length);
            try (Cursor cursor = database(modelClass).query(table(modelClass), null, conditions[0], values,
                    null, null, "id", "1")) {
                if (!cursor.moveToFirst()) {
                    return null;
                }
                T model = modelClass.getDeclaredConstructor().newInstance();
                Field id = LitePalSupport.class.getDeclaredField("id");
                id.setAccessible(true);
                id.setLong(model, cursor.getLong(cursor.getColumnIndexOrThrow("id")));
                for (Field field : columns(modelClass)) {
                    field.set(model, read(cursor, cursor.getColumnIndexOrThrow(field.getName()), field.getType()));
                }
                return model;
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }

        private static Object read(Cursor cursor, int column, Class<?> type) {
            if (cursor.isNull(column)) {
                return null;
            } else if (type == String.class) {
                return cursor.getString(column);
            } else if (type == boolean.class || type == Boolean.class) {
                return cursor.getInt(column) != 0;
            }
            return cursor.getLong(column);
        }
    }
}
