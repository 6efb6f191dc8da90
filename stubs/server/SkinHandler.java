/*
 * Part of the stand-in server (StandInServer), not the real skin service: it serves the skin list
 * in the form SkinMainManager / SkinBean parse ({"clockskin":[{index, name, thumbUrl, imageUrl,
 * skinUrl}]}), the skin files in the skin library stand-in's own format (a zip with
 * colors.properties, see f.a.a.b.d_2) and the skins' pictures (small solid PNGs). Everything is
 * made in code; the addresses in the list point back at this server.
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.zip.CRC32;
import java.util.zip.Deflater;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Answers requests routed to it under LIST_PATH. The exact list path gets JSON built from SKINS.
 * FILE_PATH plus a number gets a zip holding that skin's colour text as colors.properties.
 * PICTURE_PATH plus <n>.png or <n>-thumb.png gets a 16- or 8-pixel square PNG filled with the
 * skin's first listed colour. Any other path, or a number that is not a valid SKINS position, gets
 * 404 with no body, and the exchange is closed in every case.
 */
final class SkinHandler {
    static final String LIST_PATH = "/skins";
    static final String FILE_PATH = LIST_PATH + "/files/";
    static final String PICTURE_PATH = LIST_PATH + "/pictures/";

    /**
     * The served skins: name, then its colours (resource entry name, #AARRGGBB), clearly unlike
     * the app's own. Index 2 on comes after the two built-in skins.
     */
    private static final String[][] SKINS = {
            {"Ocean blue",
                    "bg_clock_gradient_shape=#FF0D47A1\n"
                            + "timer_bg_shape=#FF1565C0\n"
                            + "timer_gradient=#4D0D47A1\n"
                            + "bg_home_item_selector=#FF1976D2\n"
                            + "color_FCEF5C=#FF4FC3F7\n"
                            + "color_FCEF5C_20=#334FC3F7\n"
                            + "circle_outside_color=#FF0B3C86\n"},
            {"Forest green",
                    "bg_clock_gradient_shape=#FF1B5E20\n"
                            + "timer_bg_shape=#FF2E7D32\n"
                            + "timer_gradient=#4D1B5E20\n"
                            + "bg_home_item_selector=#FF388E3C\n"
                            + "color_FCEF5C=#FFA5D6A7\n"
                            + "color_FCEF5C_20=#33A5D6A7\n"
                            + "circle_outside_color=#FF14461A\n"},
    };

    private SkinHandler() {
    }

    static void register(HttpServer server) {
        server.createContext(LIST_PATH, SkinHandler::handle);
    }

    private static void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        try {
            if (path.equals(LIST_PATH)) {
                send(exchange, "application/json", list(base(exchange)).getBytes(StandardCharsets.UTF_8));
                return;
            }
            if (path.startsWith(FILE_PATH)) {
                String[] skin = find(path.substring(FILE_PATH.length()));
                if (skin != null) {
                    send(exchange, "application/zip", skinFile(skin[1]));
                    return;
                }
            } else if (path.startsWith(PICTURE_PATH) && path.endsWith(".png")) {
                // <index>.png is the preview, <index>-thumb.png the thumbnail
                String name = path.substring(PICTURE_PATH.length(), path.length() - ".png".length());
                String[] skin = find(name.replace("-thumb", ""));
                if (skin != null) {
                    int color = Integer.parseUnsignedInt(skin[1].substring(skin[1].indexOf('#') + 1, skin[1].indexOf('\n')), 16);
                    send(exchange, "image/png", png(name.endsWith("-thumb") ? 8 : 16, color));
                    return;
                }
            }
            exchange.sendResponseHeaders(404, -1);
        } finally {
            exchange.close();
        }
    }

    private static String base(HttpExchange exchange) {
        InetSocketAddress local = exchange.getLocalAddress();
        return "http://127.0.0.1:" + local.getPort();
    }

    /** The skin whose number (its place in SKINS) is given, or null. */
    private static String[] find(String number) {
        try {
            int i = Integer.parseInt(number);
            return i >= 0 && i < SKINS.length ? SKINS[i] : null;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static String list(String base) {
        StringBuilder json = new StringBuilder("{\"clockskin\":[");
        for (int i = 0; i < SKINS.length; i++) {
            if (i > 0) {
                json.append(',');
            }
            // The listed index is the SKINS position plus 2, so Ocean blue is listed as 2. Its
            // thumbUrl, imageUrl and skinUrl still carry the bare position 0, because find looks
            // skins up by that position.
            json.append("{\"index\":").append(i + 2)
                    .append(",\"name\":\"").append(SKINS[i][0]).append('"')
                    .append(",\"thumbUrl\":\"").append(base).append(PICTURE_PATH).append(i).append("-thumb.png\"")
                    .append(",\"imageUrl\":\"").append(base).append(PICTURE_PATH).append(i).append(".png\"")
                    .append(",\"skinUrl\":\"").append(base).append(FILE_PATH).append(i).append('"')
                    .append('}');
        }
        return json.append("]}").toString();
    }

    private static byte[] skinFile(String colors) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry("colors.properties"));
            zip.write(colors.getBytes(StandardCharsets.ISO_8859_1));
            zip.closeEntry();
        }
        return bytes.toByteArray();
    }

    /** A size x size PNG of one colour (0xAARRGGBB), 8-bit RGBA. */
    private static byte[] png(int size, int argb) throws IOException {
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        for (int y = 0; y < size; y++) {
            raw.write(0);
            for (int x = 0; x < size; x++) {
                raw.write(argb >> 16 & 0xFF);
                raw.write(argb >> 8 & 0xFF);
                raw.write(argb & 0xFF);
                raw.write(argb >>> 24);
            }
        }
        ByteArrayOutputStream data = new ByteArrayOutputStream();
        try (DeflaterOutputStream deflate = new DeflaterOutputStream(data, new Deflater())) {
            raw.writeTo(deflate);
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        png.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'});
        ByteArrayOutputStream header = new ByteArrayOutputStream();
        writeInt(header, size);
        writeInt(header, size);
        header.write(new byte[]{8, 6, 0, 0, 0});
        chunk(png, "IHDR", header.toByteArray());
        chunk(png, "IDAT", data.toByteArray());
        chunk(png, "IEND", new byte[0]);
        return png.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        byte[] typeBytes = type.getBytes(StandardCharsets.US_ASCII);
        writeInt(out, data.length);
        out.write(typeBytes);
        out.write(data);
        CRC32 crc = new CRC32();
        crc.update(typeBytes);
        crc.update(data);
        writeInt(out, (int) crc.getValue());
    }

    private static void writeInt(ByteArrayOutputStream out, int value) {
        out.write(value >>> 24);
        out.write(value >>> 16 & 0xFF);
        out.write(value >>> 8 & 0xFF);
        out.write(value & 0xFF);
    }

    private static void send(HttpExchange exchange, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
