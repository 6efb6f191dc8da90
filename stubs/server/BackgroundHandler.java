/*
 * Part of the stand-in server (StandInServer): not written yet.
 */
package server;

import com.sun.net.httpserver.HttpServer;

final class BackgroundHandler {
    static final String LIST_PATH = "/alarm-backgrounds";

    private BackgroundHandler() {
    }

    static void register(HttpServer server) {
    }
}
