/*
 * Stand-in for the Bmob SDK's BmobObject (see Bmob): a row of the in-process backend.
 */
package cn.bmob.v3;

import android.content.Context;

import com.google.gson.JsonObject;

import java.io.Serializable;
import java.util.Map;

import cn.bmob.v3.listener.UpdateListener;

public class BmobObject implements Serializable {

    private static final long serialVersionUID = 1L;
    private String objectId;
    private String createdAt;
    private String updatedAt;

    public String getObjectId() {
        return objectId;
    }

    public void setObjectId(String objectId) {
        this.objectId = objectId;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    /**
     * Writes the fields that are set (not null) into the row objectId of this class's table.
     * When that row is the signed-in user, the cached current user is refreshed too.
     */
    public void update(final Context context, final String objectId, final UpdateListener listener) {
        final JsonObject changes = Bmob.GSON.toJsonTree(this).getAsJsonObject();
        changes.remove("objectId");
        changes.remove("createdAt");
        final String table = Bmob.tableName(getClass());
        Bmob.post(context, listener == null ? null : listener::onFailure, new Runnable() {
            @Override
            public void run() {
                JsonObject row = Bmob.findById(table, objectId);
                if (row == null) {
                    if (listener != null) {
                        listener.onFailure(101, "object not found for " + objectId + ".");
                    }
                    return;
                }
                for (Map.Entry<String, com.google.gson.JsonElement> change : changes.entrySet()) {
                    row.add(change.getKey(), change.getValue());
                }
                row.addProperty("updatedAt", Bmob.now());
                BmobUser current = BmobUser.getCurrentUser(context, BmobUser.class);
                if (current != null && objectId.equals(current.getObjectId())) {
                    BmobUser.keepCurrentUser(context, row);
                }
                if (listener != null) {
                    listener.onSuccess();
                }
            }
        });
    }
}
