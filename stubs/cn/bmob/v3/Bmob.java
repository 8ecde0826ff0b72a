/*
 * Stand-in for the Bmob cloud backend SDK (not served by any registry): a small working backend
 * inside the app's own process. Each table is a JSON array of rows read from <Table>.json in the
 * folder named by the system property "bmob.data" (default stubs/bmob); BmobUser classes use the
 * table "_User". Rows then live in memory; a request without a network fails as the real SDK does.
 * Callbacks arrive later on the main thread, like the real SDK's answers.
 */
package cn.bmob.v3;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

public class Bmob {

    static final Gson GSON = new Gson();
    private static final int CODE_NO_NETWORK = 9016;
    private static final String NO_NETWORK = "The network is not available,please check your network!";

    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final Random RANDOM = new Random();
    private static Map<String, JsonArray> tables = new HashMap<String, JsonArray>();
    private static String loadedFrom;

    /**
     * The appId is ignored here; the real SDK uses it to identify the app to the Bmob service.
     */
    public static void initialize(Context context, String appId) {
        table("_User");
    }

    /** The rows of one table, read from its file the first time (again when bmob.data changes). */
    static synchronized JsonArray table(String name) {
        String folder = System.getProperty("bmob.data", "stubs/bmob");
        if (!folder.equals(loadedFrom)) {
            tables.clear();
            loadedFrom = folder;
        }
        JsonArray rows = tables.get(name);
        if (rows == null) {
            rows = new JsonArray();
            File file = new File(folder, name + ".json");
            if (file.exists()) {
                try (Reader reader = new InputStreamReader(new FileInputStream(file), "UTF-8")) {
                    rows = JsonParser.parseReader(reader).getAsJsonArray();
                } catch (IOException e) {
                    throw new IllegalStateException("cannot read " + file, e);
                }
            }
            tables.put(name, rows);
        }
        return rows;
    }

    static String tableName(Class<?> type) {
        return BmobUser.class.isAssignableFrom(type) ? "_User" : type.getSimpleName();
    }

    static JsonObject findById(String table, String objectId) {
        for (JsonElement row : table(table)) {
            JsonElement id = row.getAsJsonObject().get("objectId");
            if (id != null && id.getAsString().equals(objectId)) {
                return row.getAsJsonObject();
            }
        }
        return null;
    }

    private static boolean isOnline(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** How a request tells its caller that it failed. */
    interface Failure {
        void onFailure(int code, String msg);
    }

    /**
     * Runs a request later on the main thread, as an answer from the server would come; without
     * a network it fails instead (failure may be null when nobody listens).
     */
    static void post(final Context context, final Failure failure, final Runnable request) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (isOnline(context)) {
                    request.run();
                } else if (failure != null) {
                    failure.onFailure(CODE_NO_NETWORK, NO_NETWORK);
                }
            }
        });
    }

    static String newObjectId() {
        String chars = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
        StringBuilder id = new StringBuilder();
        for (int i = 0; i < 8; i++) {
            id.append(chars.charAt(RANDOM.nextInt(chars.length())));
        }
        return id.toString();
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }
}
