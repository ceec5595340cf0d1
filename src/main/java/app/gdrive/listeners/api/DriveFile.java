package app.gdrive.listeners.api;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/** A file resource as Drive returns it; fields that were not asked for stay null or -1. */
public class DriveFile {
    public String id;
    public String name;
    public String mimeType;
    public String modifiedTime;
    public long size = -1;
    public final Map<String, String> appProperties = new HashMap<>();

    public static DriveFile fromJson(JSONObject json) {
        DriveFile file = new DriveFile();
        file.id = json.optString("id", null);
        file.name = json.optString("name", null);
        file.mimeType = json.optString("mimeType", null);
        file.modifiedTime = json.optString("modifiedTime", null);
        // Drive sends int64 values as strings.
        if (json.has("size")) {
            file.size = Long.parseLong(json.optString("size"));
        }
        JSONObject properties = json.optJSONObject("appProperties");
        if (properties != null) {
            for (Iterator<String> keys = properties.keys(); keys.hasNext(); ) {
                String key = keys.next();
                file.appProperties.put(key, properties.optString(key));
            }
        }
        return file;
    }
}
