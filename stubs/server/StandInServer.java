/*
 * Stand-in for the app's remote servers (not the real services): one HTTP server on a loopback port
 * serving the alarm-background list and its videos, the skin list with skin files and pictures, and
 * the two Face++ endpoints that face ageing calls. start() points the app's settings for those fixed
 * addresses (Java system properties) at it.
 */
package server;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;

public final class StandInServer {
    private static HttpServer sServer;

    private StandInServer() {
    }

    /** Starts the server once and returns its base address, e.g. http://127.0.0.1:40123 */
    public static synchronized String start() throws IOException {
        if (sServer == null) {
            sServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            BackgroundHandler.register(sServer);
            SkinHandler.register(sServer);
            FaceplusHandler.register(sServer);
            sServer.start();
        }
        String base = "http://127.0.0.1:" + sServer.getAddress().getPort();
        System.setProperty("aiclock.background.url", base + BackgroundHandler.LIST_PATH);
        System.setProperty("aiclock.skin.url", base + SkinHandler.LIST_PATH);
        System.setProperty("aiclock.faceplus.url", base);
        return base;
    }
}
