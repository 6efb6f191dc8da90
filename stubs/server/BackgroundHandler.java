/*
 * Part of the stand-in server (StandInServer), not the real service: the alarm-background list that
 * SelectAlarmBackgroundActivity fetches, in the "clocktheme" JSON form ThemeBean parses, and for
 * each background a plain solid-colour preview picture (PNG) and a short solid-colour video (MP4,
 * H.264), both made here in code.
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

import javax.imageio.ImageIO;

final class BackgroundHandler {
    static final String LIST_PATH = "/alarm-backgrounds";

    /** name, colour (RGB), index in the list; the default background of the app has index 0 */
    private static final Object[][] BACKGROUNDS = {
            {"Sunrise", 0xF4A340, 1},
            {"Ocean", 0x2D6FB5, 2},
            {"Forest", 0x2E8B57, 3},
    };

    private BackgroundHandler() {
    }

    static void register(HttpServer server) {
        server.createContext(LIST_PATH, BackgroundHandler::handle);
    }

    /** LIST_PATH gives the list; LIST_PATH/name.png and LIST_PATH/name.mp4 the files of a background. */
    private static void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String base = "http://127.0.0.1:" + exchange.getLocalAddress().getPort() + LIST_PATH + "/";
        byte[] body = null;
        String type = null;
        if (path.equals(LIST_PATH) || path.equals(LIST_PATH + "/")) {
            body = list(base).getBytes(StandardCharsets.UTF_8);
            type = "application/json; charset=utf-8";
        } else {
            for (Object[] background : BACKGROUNDS) {
                String file = LIST_PATH + "/" + fileName(background);
                int rgb = (Integer) background[1];
                if (path.equals(file + ".png")) {
                    body = png(rgb);
                    type = "image/png";
                } else if (path.equals(file + ".mp4")) {
                    body = Mp4.solid(rgb);
                    type = "video/mp4";
                }
            }
        }
        if (body == null) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static String fileName(Object[] background) {
        return ((String) background[0]).toLowerCase();
    }

    private static String list(String base) {
        JSONArray array = new JSONArray();
        try {
            for (Object[] background : BACKGROUNDS) {
                JSONObject item = new JSONObject();
                item.put("name", background[0]);
                item.put("video_url", base + fileName(background) + ".mp4");
                item.put("photo_url", base + fileName(background) + ".png");
                item.put("index", background[2]);
                array.put(item);
            }
            return new JSONObject().put("clocktheme", array).toString();
        } catch (org.json.JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] png(int rgb) throws IOException {
        BufferedImage image = new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics2D g = image.createGraphics();
        g.setColor(new Color(rgb));
        g.fillRect(0, 0, 16, 16);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    /**
     * A 16x16 H.264 (Baseline) video of one colour in an MP4 file: FRAMES intra frames, each one
     * macroblock sent uncompressed (I_PCM), so no encoder is needed.
     */
    private static final class Mp4 {
        private static final int SIZE = 16;
        private static final int FRAMES = 10;
        private static final int FRAME_MS = 100;

        static byte[] solid(int rgb) {
            int r = (rgb >> 16) & 0xff, g = (rgb >> 8) & 0xff, b = rgb & 0xff;
            // BT.601 limited range; PCM samples must not be 0, so no start code can show up
            int y = clamp(16 + (66 * r + 129 * g + 25 * b) / 256);
            int cb = clamp(128 + (-38 * r - 74 * g + 112 * b) / 256);
            int cr = clamp(128 + (112 * r - 94 * g - 18 * b) / 256);

            Bits sps = new Bits();
            sps.u(8, 66).u(8, 0xC0).u(8, 10).ue(0).ue(0).ue(2).ue(0).u(1, 0).ue(0).ue(0)
                    .u(1, 1).u(1, 1).u(1, 0).u(1, 0).trailing();
            Bits pps = new Bits();
            pps.ue(0).ue(0).u(1, 0).u(1, 0).ue(0).ue(0).ue(0).u(1, 0).u(2, 0).se().se().se()
                    .u(1, 0).u(1, 0).u(1, 0).trailing();
            byte[] spsNal = nal(0x67, sps.bytes());
            byte[] ppsNal = nal(0x68, pps.bytes());

            ByteArrayOutputStream samples = new ByteArrayOutputStream();
            int sampleSize = 0;
            for (int i = 0; i < FRAMES; i++) {
                Bits slice = new Bits();
                // IDR slice header: first_mb 0, type I, pps 0, frame_num 0, idr_pic_id, no marking
                // flags, qp delta 0; then the macroblock: mb_type I_PCM (25), aligned samples
                slice.ue(0).ue(7).ue(0).u(4, 0).ue(i % 2).u(1, 0).u(1, 0).se().ue(25).align();
                for (int s = 0; s < SIZE * SIZE; s++) {
                    slice.u(8, y);
                }
                for (int s = 0; s < SIZE * SIZE / 4; s++) {
                    slice.u(8, cb);
                }
                for (int s = 0; s < SIZE * SIZE / 4; s++) {
                    slice.u(8, cr);
                }
                byte[] frame = nal(0x65, slice.trailing().bytes());
                sampleSize = frame.length + 4;
                Box.int32(samples, frame.length);
                samples.write(frame, 0, frame.length);
            }

            Box ftyp = new Box("ftyp").str("isom").i32(0x200).str("isom").str("iso2").str("avc1").str("mp41");
            int duration = FRAMES * FRAME_MS;
            Box avcC = new Box("avcC").i8(1).i8(66).i8(0xC0).i8(10).i8(0xFF).i8(0xE1)
                    .i16(spsNal.length).raw(spsNal).i8(1).i16(ppsNal.length).raw(ppsNal);
            Box avc1 = new Box("avc1").zeros(6).i16(1).zeros(16).i16(SIZE).i16(SIZE)
                    .i32(0x00480000).i32(0x00480000).i32(0).i16(1).zeros(32).i16(0x18).i16(0xFFFF).add(avcC);
            // the chunk offset is known once the sizes before the samples are: moov's size does
            // not depend on the offset's value
            int[] offset = {0};
            Box moov = null;
            for (int pass = 0; pass < 2; pass++) {
                Box stbl = new Box("stbl")
                        .add(new Box("stsd").i32(0).i32(1).add(avc1))
                        .add(new Box("stts").i32(0).i32(1).i32(FRAMES).i32(FRAME_MS))
                        .add(new Box("stsc").i32(0).i32(1).i32(1).i32(FRAMES).i32(1))
                        .add(new Box("stsz").i32(0).i32(sampleSize).i32(FRAMES))
                        .add(new Box("stco").i32(0).i32(1).i32(offset[0]));
                Box minf = new Box("minf")
                        .add(new Box("vmhd").i32(1).zeros(8))
                        .add(new Box("dinf").add(new Box("dref").i32(0).i32(1).add(new Box("url ").i32(1))))
                        .add(stbl);
                Box mdia = new Box("mdia")
                        .add(new Box("mdhd").i32(0).i32(0).i32(0).i32(1000).i32(duration).i16(0x55C4).i16(0))
                        .add(new Box("hdlr").i32(0).i32(0).str("vide").zeros(12).raw("VideoHandler\0".getBytes(StandardCharsets.US_ASCII)))
                        .add(minf);
                Box tkhd = new Box("tkhd").i32(3).i32(0).i32(0).i32(1).i32(0).i32(duration).zeros(8)
                        .i16(0).i16(0).i16(0).i16(0).matrix().i32(SIZE << 16).i32(SIZE << 16);
                Box mvhd = new Box("mvhd").i32(0).i32(0).i32(0).i32(1000).i32(duration).i32(0x00010000)
                        .i16(0x0100).zeros(10).matrix().zeros(24).i32(2);
                moov = new Box("moov").add(mvhd).add(new Box("trak").add(tkhd).add(mdia));
                offset[0] = ftyp.size() + moov.size() + 8;
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ftyp.writeTo(out);
            moov.writeTo(out);
            Box.int32(out, samples.size() + 8);
            out.write('m');
            out.write('d');
            out.write('a');
            out.write('t');
            byte[] data = samples.toByteArray();
            out.write(data, 0, data.length);
            return out.toByteArray();
        }

        private static int clamp(int value) {
            return Math.max(16, Math.min(235, value));
        }

        /** A NAL unit with its header byte; zero runs in the payload get emulation prevention. */
        private static byte[] nal(int header, byte[] rbsp) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            out.write(header);
            int zeros = 0;
            for (byte b : rbsp) {
                if (zeros == 2 && (b & 0xff) <= 3) {
                    out.write(3);
                    zeros = 0;
                }
                out.write(b);
                zeros = b == 0 ? zeros + 1 : 0;
            }
            return out.toByteArray();
        }
    }

    /** Bit writer for H.264 syntax elements. */
    private static final class Bits {
        private final ByteArrayOutputStream mOut = new ByteArrayOutputStream();
        private int mCurrent;
        private int mCount;

        Bits u(int bits, int value) {
            for (int i = bits - 1; i >= 0; i--) {
                mCurrent = (mCurrent << 1) | ((value >> i) & 1);
                if (++mCount == 8) {
                    mOut.write(mCurrent);
                    mCurrent = 0;
                    mCount = 0;
                }
            }
            return this;
        }

        /** Exp-Golomb code of an unsigned value. */
        Bits ue(int value) {
            int code = value + 1;
            int length = 32 - Integer.numberOfLeadingZeros(code);
            return u(length - 1, 0).u(length, code);
        }

        /** Exp-Golomb code of the signed value 0. */
        Bits se() {
            return ue(0);
        }

        Bits align() {
            while (mCount != 0) {
                u(1, 0);
            }
            return this;
        }

        Bits trailing() {
            return u(1, 1).align();
        }

        byte[] bytes() {
            return mOut.toByteArray();
        }
    }

    /** An MP4 box: its fields, then its child boxes. */
    private static final class Box {
        private final ByteArrayOutputStream mBody = new ByteArrayOutputStream();
        private final String mType;

        Box(String type) {
            mType = type;
        }

        static void int32(ByteArrayOutputStream out, int value) {
            out.write(value >>> 24);
            out.write(value >>> 16);
            out.write(value >>> 8);
            out.write(value);
        }

        Box i8(int value) {
            mBody.write(value);
            return this;
        }

        Box i16(int value) {
            mBody.write(value >>> 8);
            mBody.write(value);
            return this;
        }

        Box i32(int value) {
            int32(mBody, value);
            return this;
        }

        Box zeros(int count) {
            return raw(new byte[count]);
        }

        Box str(String text) {
            return raw(text.getBytes(StandardCharsets.US_ASCII));
        }

        Box raw(byte[] bytes) {
            mBody.write(bytes, 0, bytes.length);
            return this;
        }

        /** The unity matrix of mvhd and tkhd. */
        Box matrix() {
            return i32(0x00010000).i32(0).i32(0).i32(0).i32(0x00010000).i32(0).i32(0).i32(0).i32(0x40000000);
        }

        Box add(Box child) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            child.writeTo(out);
            return raw(out.toByteArray());
        }

        int size() {
            return mBody.size() + 8;
        }

        void writeTo(ByteArrayOutputStream out) {
            int32(out, size());
            byte[] type = mType.getBytes(StandardCharsets.US_ASCII);
            out.write(type, 0, type.length);
            byte[] body = mBody.toByteArray();
            out.write(body, 0, body.length);
        }
    }
}
