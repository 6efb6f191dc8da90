/*
 * Part of the stand-in server (StandInServer): not written yet.
 */
package server;

import com.sun.net.httpserver.HttpServer;

final class SkinHandler {
    static final String LIST_PATH = "/skins";

    private SkinHandler() {
    }

    static void register(HttpServer server) {
    }
}
