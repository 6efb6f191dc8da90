/*
 * Stand-in for the private ad/commerce SDK's remote strategy config (no registry serves it).
 * getToolAction answers from the JSON file tool_action.json beside this class on the class path
 * (stubs/c/a/b/tool_action.json), not from a server; the system property aiclock.ad.config may name
 * another class-path file instead. The file maps "service_<id>" to that service's config; as shipped,
 * every ad switch is "0" (ads off).
 */
package c.a.b;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

public class a_2 {

    private static final String CONFIG_FILE = "tool_action.json";
    private static final Handler sMainHandler = new Handler(Looper.getMainLooper());

    /**
     * Answer of getToolAction, given on the main thread.
     */
    public interface a_3 {

        void onActionError(String msg);

        /**
         * @param jsonObject {"service_<id>": {...}} for the asked service
         */
        void onActionSuccess(JSONObject jsonObject);
    }

    /**
     * Reads the config of one service.
     *
     * @param callback  gets the config, or the reason there is none
     * @param useCache  not read by this stand-in (the file is always read)
     * @param serviceId the service whose "service_<id>" entry is answered
     */
    public static void getToolAction(a_3 callback, boolean useCache, int serviceId) {
        String key = "service_" + serviceId;
        String error = null;
        JSONObject answer = null;
        try {
            JSONObject all = new JSONObject(readConfigFile());
            JSONObject service = all.optJSONObject(key);
            if (service == null) {
                error = "no config for " + key;
            } else {
                answer = new JSONObject();
                answer.put(key, service);
            }
        } catch (IOException | JSONException e) {
            error = "config unreadable: " + e.getMessage();
        }
        final String finalError = error;
        final JSONObject finalAnswer = answer;
        sMainHandler.post(() -> {
            if (callback == null) {
                return;
            }
            if (finalError != null) {
                callback.onActionError(finalError);
            } else {
                callback.onActionSuccess(finalAnswer);
            }
        });
    }

    private static String readConfigFile() throws IOException {
        InputStream in = a_2.class.getResourceAsStream(System.getProperty("aiclock.ad.config", CONFIG_FILE));
        if (in == null) {
            throw new IOException(CONFIG_FILE + " not on the class path");
        }
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        } finally {
            in.close();
        }
    }
}
