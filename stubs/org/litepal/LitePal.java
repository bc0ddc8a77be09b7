// Stand-in for the LitePal ORM (org.litepal): keeps model objects in one SQLite database over Android's own SQLite, a table per model class (its simple name) with a column per field.
package org.litepal;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Handler;
import android.os.Looper;

import org.litepal.crud.async.FindMultiExecutor;
import org.litepal.crud.async.UpdateOrDeleteExecutor;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class LitePal {
    private static final String DATABASE_NAME = "litepal.db";
    private static Context context;
    private static SQLiteOpenHelper helper;
    private static boolean mappedTablesCreated;
    private static final Set<String> createdTables = new HashSet<>();
    private static final ExecutorService executor = Executors.newSingleThreadExecutor();
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    private LitePal() {
    }

    public static void initialize(Context appContext) {
        context = appContext.getApplicationContext() != null ? appContext.getApplicationContext() : appContext;
    }

    public static synchronized SQLiteDatabase getDatabase() {
        if (context == null) {
            throw new IllegalStateException("LitePal.initialize(context) was not called");
        }
        if (helper == null) {
            // The database name is fixed, and the version is fixed at 1 with an empty onUpgrade.
            // LitePal instead takes dbname and version from litepal.xml and alters tables when the
            // version rises, whereas here a table made earlier keeps its old columns.
            helper = new SQLiteOpenHelper(context, DATABASE_NAME, null, 1) {
                @Override
                public void onCreate(SQLiteDatabase db) {
                }

                @Override
                public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                }
            };
        }
        SQLiteDatabase db = helper.getWritableDatabase();
        if (!mappedTablesCreated) {
            mappedTablesCreated = true;
            createMappedTables();
        }
        return db;
    }

    /** As LitePal does on opening: a table for each model class that assets/litepal.xml maps, so queries find them before the first save. */
    private static void createMappedTables() {
        try (java.io.InputStream in = context.getAssets().open("litepal.xml")) {
            String xml = new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
            java.util.regex.Matcher mapping = java.util.regex.Pattern.compile("<mapping\\s+class=\"([^\"]+)\"").matcher(xml);
            while (mapping.find()) {
                createTable(Class.forName(mapping.group(1)));
            }
        } catch (java.io.IOException | ClassNotFoundException e) {
            android.util.Log.w("LitePal", "litepal.xml mapping: " + e);
        }
    }

    /** sql[0] is the statement, the rest its bind arguments. */
    public static Cursor findBySQL(String... sql) {
        return getDatabase().rawQuery(sql[0], Arrays.copyOfRange(sql, 1, sql.length));
    }

    /** conditions[0] is the where clause, the rest its bind arguments. */
    public static FluentQuery where(String... conditions) {
        return new FluentQuery(conditions);
    }

    public static UpdateOrDeleteExecutor deleteAllAsync(final Class<?> modelClass, final String... conditions) {
        final UpdateOrDeleteExecutor executor = new UpdateOrDeleteExecutor();
        runAsync(() -> {
            int rows = deleteAll(modelClass, conditions);
            post(() -> executor.finish(rows));
        });
        return executor;
    }

    public static int deleteAll(Class<?> modelClass, String... conditions) {
        String table = tableOf(modelClass);
        createTable(modelClass);
        String where = conditions.length > 0 ? conditions[0] : null;
        String[] args = conditions.length > 1 ? Arrays.copyOfRange(conditions, 1, conditions.length) : null;
        return getDatabase().delete(table, where, args);
    }

    public static final class FluentQuery {
        private final String[] conditions;

        FluentQuery(String[] conditions) {
            this.conditions = conditions;
        }

        public <T> List<T> find(Class<T> modelClass) {
            createTable(modelClass);
            String where = conditions.length > 0 ? conditions[0] : null;
            String[] args = conditions.length > 1 ? Arrays.copyOfRange(conditions, 1, conditions.length) : null;
            List<T> result = new ArrayList<>();
            try (Cursor cursor = getDatabase().query(tableOf(modelClass), null, where, args, null, null, null)) {
                while (cursor.moveToNext()) {
                    result.add(read(cursor, modelClass));
                }
            }
            return result;
        }

        public <T> FindMultiExecutor<T> findAsync(final Class<T> modelClass) {
            final FindMultiExecutor<T> executor = new FindMultiExecutor<>();
            runAsync(() -> {
                List<T> list = find(modelClass);
                post(() -> executor.finish(list));
            });
            return executor;
        }
    }

    // -- storage of model objects --

    public static String tableOf(Class<?> modelClass) {
        return modelClass.getSimpleName().toLowerCase(Locale.ROOT);
    }

    public static List<Field> columnsOf(Class<?> modelClass) {
        List<Field> fields = new ArrayList<>();
        for (Class<?> c = modelClass; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                int modifiers = field.getModifiers();
                // Only String, int, long, boolean, float and double fields (boxed or not) become
                // columns. Fields of other types, such as Date, byte[], short, char or associated
                // models, which LitePal stores, are silently left out here.
                if (!Modifier.isStatic(modifiers) && !Modifier.isTransient(modifiers) && sqlType(field.getType()) != null) {
                    field.setAccessible(true);
                    fields.add(field);
                }
            }
        }
        return fields;
    }

    public static synchronized void createTable(Class<?> modelClass) {
        String table = tableOf(modelClass);
        if (createdTables.contains(table)) {
            return;
        }
        StringBuilder sql = new StringBuilder("create table if not exists ").append(table)
                .append(" (id integer primary key autoincrement");
        for (Field field : columnsOf(modelClass)) {
            if (!field.getName().equalsIgnoreCase("id") && !field.getName().equals("baseObjId")) {
                sql.append(", ").append(field.getName().toLowerCase(Locale.ROOT)).append(' ').append(sqlType(field.getType()));
            }
        }
        getDatabase().execSQL(sql.append(')').toString());
        createdTables.add(table);
    }

    /**
     * Unlike LitePal's save, this returns the new row id and never writes it back into the model's
     * baseObjId or id field.
     */
    public static long insert(Object model) {
        createTable(model.getClass());
        ContentValues values = new ContentValues();
        try {
            for (Field field : columnsOf(model.getClass())) {
                String name = field.getName();
                if (name.equalsIgnoreCase("id") || name.equals("baseObjId")) {
                    continue;
                }
                Object value = field.get(model);
                String column = name.toLowerCase(Locale.ROOT);
                if (value == null) {
                    values.putNull(column);
                } else if (value instanceof Boolean) {
                    values.put(column, (Boolean) value ? 1 : 0);
                } else if (value instanceof Double || value instanceof Float) {
                    values.put(column, ((Number) value).doubleValue());
                } else if (value instanceof Number) {
                    values.put(column, ((Number) value).longValue());
                } else {
                    values.put(column, value.toString());
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return getDatabase().insert(tableOf(model.getClass()), null, values);
    }

    private static <T> T read(Cursor cursor, Class<T> modelClass) {
        try {
            java.lang.reflect.Constructor<T> constructor = modelClass.getDeclaredConstructor();
            constructor.setAccessible(true);
            T model = constructor.newInstance();
            for (Field field : columnsOf(modelClass)) {
                String name = field.getName();
                // baseObjId is filled from the id column, as in LitePal. Every other field reads
                // the column of its lower-cased name and keeps its default value when that column
                // is absent or null.
                int index = cursor.getColumnIndex(name.equals("baseObjId") ? "id" : name.toLowerCase(Locale.ROOT));
                if (index < 0 || cursor.isNull(index)) {
                    continue;
                }
                Class<?> type = field.getType();
                if (type == String.class) field.set(model, cursor.getString(index));
                else if (type == int.class || type == Integer.class) field.set(model, cursor.getInt(index));
                else if (type == long.class || type == Long.class) field.set(model, cursor.getLong(index));
                else if (type == double.class || type == Double.class) field.set(model, cursor.getDouble(index));
                else if (type == float.class || type == Float.class) field.set(model, cursor.getFloat(index));
                else if (type == boolean.class || type == Boolean.class) field.set(model, cursor.getInt(index) != 0);
            }
            return model;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String sqlType(Class<?> type) {
        if (type == String.class) return "text";
        if (type == int.class || type == Integer.class || type == long.class || type == Long.class
                || type == boolean.class || type == Boolean.class) return "integer";
        if (type == double.class || type == Double.class || type == float.class || type == Float.class) return "real";
        return null;
    }

    private static void runAsync(Runnable task) {
        executor.execute(task);
    }

    private static void post(Runnable task) {
        mainHandler.post(task);
    }
}
