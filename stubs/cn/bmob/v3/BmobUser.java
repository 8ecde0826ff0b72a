/*
 * Stand-in for the Bmob SDK's BmobUser (see Bmob): sign-up, login and the current user of the
 * in-process backend. The signed-in user is kept in the app's preferences ("bmob").
 */
package cn.bmob.v3;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import cn.bmob.v3.listener.SaveListener;

/**
 * Keeps users as rows of _User: signUp adds a row unless the name is taken, login matches name and
 * password, and either one saves a copy of the row without its password as the current user, which
 * getCurrentUser reads and logOut removes.
 */
public class BmobUser extends BmobObject {

    private static final long serialVersionUID = 1L;
    private static final String CURRENT_USER = "currentUser";
    private String username;
    private String password;

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    /** Adds this user to _User and signs it in; a name that is taken is refused. */
    public void signUp(final Context context, final SaveListener listener) {
        final JsonObject row = Bmob.GSON.toJsonTree(this).getAsJsonObject();
        Bmob.post(context, listener::onFailure, new Runnable() {
            @Override
            public void run() {
                if (findByName(username) != null) {
                    listener.onFailure(202, "username '" + username + "' already taken.");
                    return;
                }
                String now = Bmob.now();
                row.addProperty("objectId", Bmob.newObjectId());
                row.addProperty("createdAt", now);
                row.addProperty("updatedAt", now);
                Bmob.table("_User").add(row);
                setObjectId(row.get("objectId").getAsString());
                keepCurrentUser(context, row);
                listener.onSuccess();
            }
        });
    }

    /** Signs in when the name and password match a row of _User. */
    public void login(final Context context, final SaveListener listener) {
        Bmob.post(context, listener::onFailure, new Runnable() {
            @Override
            public void run() {
                JsonObject row = findByName(username);
                JsonElement saved = row == null ? null : row.get("password");
                if (saved == null || !saved.getAsString().equals(password)) {
                    listener.onFailure(101, "username or password incorrect.");
                    return;
                }
                keepCurrentUser(context, row);
                listener.onSuccess();
            }
        });
    }

    public static <T> T getCurrentUser(Context context, Class<T> type) {
        String json = preferences(context).getString(CURRENT_USER, null);
        return json == null ? null : Bmob.GSON.fromJson(json, type);
    }

    public static void logOut(Context context) {
        preferences(context).edit().remove(CURRENT_USER).commit();
    }

    static void keepCurrentUser(Context context, JsonObject row) {
        JsonObject user = row.deepCopy();
        user.remove("password");
        preferences(context).edit().putString(CURRENT_USER, user.toString()).commit();
    }

    private static JsonObject findByName(String username) {
        for (JsonElement row : Bmob.table("_User")) {
            JsonElement name = row.getAsJsonObject().get("username");
            if (name != null && name.getAsString().equals(username)) {
                return row.getAsJsonObject();
            }
        }
        return null;
    }

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences("bmob", Context.MODE_PRIVATE);
    }
}
