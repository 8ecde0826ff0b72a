/*
 * Stand-in for the Bmob SDK's BmobQuery (see Bmob): equality filters, one sort key, a limit and
 * lookup by objectId over the in-process tables. The row class is the listener's type argument.
 */
package cn.bmob.v3;

import android.content.Context;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.lang.reflect.ParameterizedType;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import cn.bmob.v3.listener.FindListener;
import cn.bmob.v3.listener.GetListener;

/**
 * Answers queries from the in-process tables: findObjects keeps rows equal to every
 * addWhereEqualTo value, sorts them if order is set, and returns at most limit rows as the
 * listener's row class.
 */
public class BmobQuery<T> {

    private final Map<String, Object> equalTo = new LinkedHashMap<String, Object>();
    private int limit = 10;
    private String order;

    public BmobQuery<T> addWhereEqualTo(String key, Object value) {
        equalTo.put(key, value);
        return this;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    /** A column to sort by, descending when it starts with "-". */
    public void order(String order) {
        this.order = order;
    }

    public void findObjects(final Context context, final FindListener<T> listener) {
        final Class<T> type = typeOf(listener);
        Bmob.post(context, listener::onError, new Runnable() {
            @Override
            public void run() {
                List<JsonObject> rows = new ArrayList<JsonObject>();
                for (JsonElement row : Bmob.table(Bmob.tableName(type))) {
                    if (matches(row.getAsJsonObject())) {
                        rows.add(row.getAsJsonObject());
                    }
                }
                if (order != null) {
                    final boolean descending = order.startsWith("-");
                    final String key = descending ? order.substring(1) : order;
                    Collections.sort(rows, new Comparator<JsonObject>() {
                        @Override
                        public int compare(JsonObject a, JsonObject b) {
                            // Values are compared as text, so a number column puts "10" before
                            // "9", unlike a Bmob server, which orders numbers by value; a missing
                            // or null column counts as "".
                            int c = text(a.get(key)).compareTo(text(b.get(key)));
                            return descending ? -c : c;
                        }
                    });
                }
                List<T> found = new ArrayList<T>();
                for (JsonObject row : rows.subList(0, Math.min(limit, rows.size()))) {
                    found.add(Bmob.GSON.fromJson(row, type));
                }
                listener.onSuccess(found);
            }
        });
    }

    public void getObject(final Context context, final String objectId, final GetListener<T> listener) {
        final Class<T> type = typeOf(listener);
        Bmob.post(context, listener::onFailure, new Runnable() {
            @Override
            public void run() {
                JsonObject row = Bmob.findById(Bmob.tableName(type), objectId);
                if (row == null) {
                    listener.onFailure(101, "object not found for " + objectId + ".");
                } else {
                    listener.onSuccess(Bmob.GSON.fromJson(row, type));
                }
            }
        });
    }

    private boolean matches(JsonObject row) {
        for (Map.Entry<String, Object> condition : equalTo.entrySet()) {
            JsonElement value = row.get(condition.getKey());
            if (value == null || !value.isJsonPrimitive()) {
                return false;
            }
            Object wanted = condition.getValue();
            boolean equal = wanted instanceof Number
                    ? value.getAsDouble() == ((Number) wanted).doubleValue()
                    : value.getAsString().equals(String.valueOf(wanted));
            if (!equal) {
                return false;
            }
        }
        return true;
    }

    private static String text(JsonElement value) {
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    @SuppressWarnings("unchecked")
    private static <T> Class<T> typeOf(Object listener) {
        return (Class<T>) ((ParameterizedType) listener.getClass().getGenericSuperclass())
                .getActualTypeArguments()[0];
    }
}
