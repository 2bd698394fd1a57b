// Stand-in for LitePal's DataSupport (not served by any registry): models extend it and their rows
// are kept for real in SQLite (see LitePal.initialize). One table per model class, named by the
// class's simple name, with the row id "id" and one column per non-static field of type String,
// int/Integer, long/Long, boolean/Boolean or double/Double (a model field named "id" is the row id).

package org.litepal.crud;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.litepal.LitePal;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

public class DataSupport {
    private long baseObjId;

    /**
     * Takes no id list, unlike LitePal's findAll(Class, long...), so it always reads every row of
     * the table, in id order.
     */
    public static synchronized <T> List<T> findAll(Class<T> modelClass) {
        SQLiteDatabase db = table(modelClass);
        List<Field> fields = columns(modelClass);
        List<T> rows = new ArrayList<>();
        Cursor cursor = db.query(quote(modelClass.getSimpleName()), null, null, null, null, null, "id");
        try {
            Constructor<T> constructor = modelClass.getDeclaredConstructor();
            constructor.setAccessible(true);
            while (cursor.moveToNext()) {
                T row = constructor.newInstance();
                long id = cursor.getLong(cursor.getColumnIndexOrThrow("id"));
                ((DataSupport) row).baseObjId = id;
                for (Field field : fields) {
                    int index = cursor.getColumnIndexOrThrow(field.getName());
                    Object value = read(cursor, index, field.getType());
                    if (value != null || !field.getType().isPrimitive()) {
                        field.set(row, value);
                    }
                }
                Field idField = idField(modelClass);
                if (idField != null) {
                    idField.set(row, idField.getType() == int.class || idField.getType() == Integer.class
                            ? Integer.valueOf((int) id) : Long.valueOf(id));
                }
                rows.add(row);
            }
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException("cannot read " + modelClass.getName(), e);
        } finally {
            cursor.close();
        }
        return rows;
    }

    /**
     * Takes no conditions, unlike LitePal's deleteAll(Class, String...), so it always deletes
     * every row of the table and returns how many went.
     */
    public static synchronized int deleteAll(Class<?> modelClass) {
        return table(modelClass).delete(quote(modelClass.getSimpleName()), null, null);
    }

    // Inserts the row, or updates it when this object was saved or read before.
    public boolean save() {
        synchronized (DataSupport.class) {
            SQLiteDatabase db = table(getClass());
            ContentValues values = new ContentValues();
            try {
                for (Field field : columns(getClass())) {
                    put(values, field.getName(), field.get(this));
                }
            } catch (IllegalAccessException e) {
                throw new RuntimeException(e);
            }
            String name = quote(getClass().getSimpleName());
            if (baseObjId > 0) {
                return db.update(name, values, "id = ?", new String[]{String.valueOf(baseObjId)}) > 0;
            }
            baseObjId = db.insert(name, null, values);
            return baseObjId != -1;
        }
    }

    /**
     * Each table is made here, on first use, from the class's own fields, rather than from the
     * mapping list that LitePal reads from litepal.xml; a table that already exists is left as it
     * is.
     */
    private static SQLiteDatabase table(Class<?> modelClass) {
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ")
                .append(quote(modelClass.getSimpleName()))
                .append(" (id INTEGER PRIMARY KEY AUTOINCREMENT");
        for (Field field : columns(modelClass)) {
            Class<?> type = field.getType();
            sql.append(", ").append(quote(field.getName())).append(type == String.class ? " TEXT"
                    : type == double.class || type == Double.class ? " REAL" : " INTEGER");
        }
        SQLiteDatabase db = LitePal.getDatabase();
        db.execSQL(sql.append(")").toString());
        return db;
    }

    private static List<Field> columns(Class<?> modelClass) {
        List<Field> fields = new ArrayList<>();
        for (Class<?> c = modelClass; c != null && c != DataSupport.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                Class<?> type = field.getType();
                // Only these types get a column; fields of other types, such as float or Date,
                // which LitePal does store, are not kept here.
                boolean supported = type == String.class || type == int.class || type == Integer.class
                        || type == long.class || type == Long.class || type == boolean.class
                        || type == Boolean.class || type == double.class || type == Double.class;
                if (supported && !Modifier.isStatic(field.getModifiers()) && !field.isSynthetic()
                        && !field.getName().equalsIgnoreCase("id")) {
                    field.setAccessible(true);
                    fields.add(field);
                }
            }
        }
        return fields;
    }

    private static Field idField(Class<?> modelClass) {
        for (Class<?> c = modelClass; c != null && c != DataSupport.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                Class<?> type = field.getType();
                if (field.getName().equalsIgnoreCase("id") && !Modifier.isStatic(field.getModifiers())
                        && (type == int.class || type == Integer.class || type == long.class || type == Long.class)) {
                    field.setAccessible(true);
                    return field;
                }
            }
        }
        return null;
    }

    private static void put(ContentValues values, String column, Object value) {
        if (value == null) {
            values.putNull(column);
        } else if (value instanceof String) {
            values.put(column, (String) value);
        } else if (value instanceof Boolean) {
            values.put(column, (Boolean) value ? 1 : 0);
        } else if (value instanceof Double) {
            values.put(column, (Double) value);
        } else {
            values.put(column, ((Number) value).longValue());
        }
    }

    private static Object read(Cursor cursor, int index, Class<?> type) {
        if (cursor.isNull(index)) {
            return null;
        }
        if (type == String.class) {
            return cursor.getString(index);
        } else if (type == boolean.class || type == Boolean.class) {
            return cursor.getLong(index) != 0;
        } else if (type == double.class || type == Double.class) {
            return cursor.getDouble(index);
        } else if (type == int.class || type == Integer.class) {
            return cursor.getInt(index);
        }
        return cursor.getLong(index);
    }

    private static String quote(String name) {
        return "\"" + name + "\"";
    }
}
