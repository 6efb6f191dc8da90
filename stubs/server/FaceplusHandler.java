/*
 * Part of the stand-in server (StandInServer): not written yet.
 */
package server;

import com.sun.net.httpserver.HttpServer;

final class FaceplusHandler {
    static final String LIST_PATH = "/facepp";

    private FaceplusHandler() {
    }

    static void register(HttpServer server) {
    }
}
