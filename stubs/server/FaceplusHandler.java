/*
 * Part of the stand-in server (StandInServer): a stand-in for the two Face++ endpoints that face
 * ageing calls, not the real service. There is no face recognition: detect finds one face laid out
 * proportionally in the posted image (a fixed rectangle and 83-point landmark set scaled to the
 * image size) with plain attribute values and a straight head; mergeface gives back the template at
 * its own size, with the face rectangle of the posted face laid over the template's at half strength
 * (Face++'s default merge rate, 50). A request it cannot read gets Face++'s error answer
 * (error_message set).
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.AlphaComposite;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import javax.imageio.ImageIO;

final class FaceplusHandler {
    static final String DETECT_PATH = "/facepp/v3/detect";
    static final String MERGE_PATH = "/imagepp/v1/mergeface";

    /** The age every face is given; the setting of this name changes it (for the age branches). */
    static final String AGE_PROPERTY = "aiclock.faceplus.age";
    private static final int AGE = 12;

    /**
     * The points of the face's left half and middle line, as fractions of the face rectangle
     * (name, x, y); the right half mirrors the left ones.
     */
    private static final Object[][] LANDMARKS = {
            {"contour_chin", 0.5, 1.0},
            {"contour_left1", 0.0, 0.25},
            {"contour_left2", 0.008, 0.38},
            {"contour_left3", 0.03, 0.51},
            {"contour_left4", 0.067, 0.63},
            {"contour_left5", 0.117, 0.73},
            {"contour_left6", 0.179, 0.82},
            {"contour_left7", 0.25, 0.90},
            {"contour_left8", 0.329, 0.95},
            {"contour_left9", 0.413, 0.99},
            {"left_eye_bottom", 0.3, 0.33},
            {"left_eye_center", 0.3, 0.3},
            {"left_eye_left_corner", 0.2, 0.3},
            {"left_eye_lower_left_quarter", 0.25, 0.32},
            {"left_eye_lower_right_quarter", 0.35, 0.32},
            {"left_eye_pupil", 0.3, 0.3},
            {"left_eye_right_corner", 0.4, 0.3},
            {"left_eye_top", 0.3, 0.27},
            {"left_eye_upper_left_quarter", 0.25, 0.28},
            {"left_eye_upper_right_quarter", 0.35, 0.28},
            {"left_eyebrow_left_corner", 0.12, 0.22},
            {"left_eyebrow_lower_left_quarter", 0.2, 0.2},
            {"left_eyebrow_lower_middle", 0.28, 0.19},
            {"left_eyebrow_lower_right_quarter", 0.36, 0.2},
            {"left_eyebrow_right_corner", 0.43, 0.21},
            {"left_eyebrow_upper_left_quarter", 0.2, 0.17},
            {"left_eyebrow_upper_middle", 0.28, 0.16},
            {"left_eyebrow_upper_right_quarter", 0.36, 0.17},
            {"mouth_left_corner", 0.35, 0.72},
            {"mouth_lower_lip_bottom", 0.5, 0.78},
            {"mouth_lower_lip_left_contour1", 0.45, 0.77},
            {"mouth_lower_lip_left_contour2", 0.4, 0.76},
            {"mouth_lower_lip_left_contour3", 0.38, 0.735},
            {"mouth_lower_lip_top", 0.5, 0.73},
            {"mouth_upper_lip_bottom", 0.5, 0.71},
            {"mouth_upper_lip_left_contour1", 0.45, 0.67},
            {"mouth_upper_lip_left_contour2", 0.4, 0.69},
            {"mouth_upper_lip_left_contour3", 0.38, 0.715},
            {"mouth_upper_lip_top", 0.5, 0.68},
            {"nose_contour_left1", 0.44, 0.32},
            {"nose_contour_left2", 0.42, 0.45},
            {"nose_contour_left3", 0.44, 0.55},
            {"nose_contour_lower_middle", 0.5, 0.57},
            {"nose_left", 0.4, 0.52},
            {"nose_tip", 0.5, 0.52},
    };

    private FaceplusHandler() {
    }

    static void register(HttpServer server) {
        server.createContext(DETECT_PATH, exchange -> answer(exchange, true));
        server.createContext(MERGE_PATH, exchange -> answer(exchange, false));
    }

    private static void answer(HttpExchange exchange, boolean detect) throws IOException {
        Map<String, String> form = readForm(exchange);
        String error = checkKeys(form);
        BufferedImage image = null;
        BufferedImage template = null;
        if (error == null) {
            // Only the base64 fields are read here; Face++ also takes a picture as image_url or
            // image_file (template_url, merge_url and so on for mergeface), but a request that
            // sends only those gets MISSING_ARGUMENTS in this stub.
            String field = detect ? "image_base64" : "merge_base64";
            image = readImage(form.get(field));
            if (image == null) {
                error = form.get(field) == null ? "MISSING_ARGUMENTS: " + field
                        : "IMAGE_ERROR_UNSUPPORTED_FORMAT: " + field;
            } else if (!detect && (template = readImage(form.get("template_base64"))) == null) {
                error = form.get("template_base64") == null ? "MISSING_ARGUMENTS: template_base64"
                        : "IMAGE_ERROR_UNSUPPORTED_FORMAT: template_base64";
            }
        }
        String requestId = System.currentTimeMillis() / 1000 + "," + UUID.randomUUID();
        String json;
        int status = 200;
        if (error != null) {
            status = 400;
            json = "{\"time_used\":1,\"error_message\":\"" + error + "\",\"request_id\":\"" + requestId + "\"}";
        } else if (detect) {
            // Landmarks and attributes are always sent here; Face++ detect returns them only when
            // return_landmark and return_attributes ask for them. Face++ also gives face_num 0 and
            // an empty faces list for a picture with no face, where this stub always finds one.
            json = "{\"request_id\":\"" + requestId + "\",\"time_used\":1,\"image_id\":\""
                    + UUID.randomUUID() + "\",\"face_num\":1,\"faces\":[" + face(image) + "]}";
        } else {
            json = "{\"request_id\":\"" + requestId + "\",\"time_used\":1,\"result\":\""
                    + Base64.getEncoder().encodeToString(jpeg(merge(template, image))) + "\"}";
        }
        byte[] body = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static Map<String, String> readForm(HttpExchange exchange) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = exchange.getRequestBody().read(buffer)) != -1) {
            bytes.write(buffer, 0, n);
        }
        Map<String, String> form = new HashMap<>();
        for (String pair : bytes.toString("UTF-8").split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
                        URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return form;
    }

    private static String checkKeys(Map<String, String> form) {
        for (String key : new String[]{"api_key", "api_secret"}) {
            String value = form.get(key);
            // Only the presence of the key and secret is checked, so any non-empty values pass,
            // unlike Face++, which answers a wrong key or secret with an AUTHENTICATION_ERROR.
            if (value == null || value.isEmpty()) {
                return "MISSING_ARGUMENTS: " + key;
            }
        }
        return null;
    }

    /** The image of a base64 field, or null when there is none or it is no picture. */
    private static BufferedImage readImage(String base64) {
        if (base64 == null || base64.isEmpty()) {
            return null;
        }
        try {
            return ImageIO.read(new ByteArrayInputStream(Base64.getMimeDecoder().decode(base64)));
        } catch (IllegalArgumentException | IOException e) {
            return null;
        }
    }

    private static byte[] jpeg(BufferedImage image) throws IOException {
        // JPEG takes no alpha channel: the picture is drawn onto a plain RGB one first.
        BufferedImage rgb = new BufferedImage(image.getWidth(), image.getHeight(), BufferedImage.TYPE_INT_RGB);
        rgb.createGraphics().drawImage(image, 0, 0, java.awt.Color.WHITE, null);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(rgb, "jpg", out);
        return out.toByteArray();
    }

    /**
     * The template at its size, with the posted face's rectangle (where detect finds a face) laid
     * over the template's at half strength.
     */
    private static BufferedImage merge(BufferedImage template, BufferedImage face) {
        BufferedImage result = new BufferedImage(template.getWidth(), template.getHeight(),
                BufferedImage.TYPE_INT_ARGB);
        Graphics2D graphics = result.createGraphics();
        graphics.drawImage(template, 0, 0, null);
        // The strength is always half; a posted merge_rate is ignored, unlike Face++ mergeface,
        // which blends by that rate and uses 50 only when none is given.
        graphics.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.5f));
        graphics.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
        Rectangle to = faceArea(template);
        Rectangle from = faceArea(face);
        graphics.drawImage(face, to.x, to.y, to.x + to.width, to.y + to.height,
                from.x, from.y, from.x + from.width, from.y + from.height, null);
        graphics.dispose();
        return result;
    }

    /** Where the one face stands: the middle half of the width, three fifths of the height from a fifth down. */
    private static Rectangle faceArea(BufferedImage image) {
        return new Rectangle(image.getWidth() / 4, image.getHeight() / 5, image.getWidth() / 2,
                image.getHeight() * 3 / 5);
    }

    /** One face, in the face area. */
    private static String face(BufferedImage image) {
        Rectangle area = faceArea(image);
        int left = area.x;
        int top = area.y;
        int width = area.width;
        int height = area.height;
        StringBuilder landmark = new StringBuilder();
        for (Object[] point : LANDMARKS) {
            String name = (String) point[0];
            double x = (Double) point[1];
            double y = (Double) point[2];
            appendPoint(landmark, name, left + x * width, top + y * height);
            if (name.contains("left")) {
                // the mirror point: left and right change places in the name
                String mirror = name.replace("left", "#").replace("right", "left").replace("#", "right");
                appendPoint(landmark, mirror, left + (1 - x) * width, top + y * height);
            }
        }
        int age = Integer.getInteger(AGE_PROPERTY, AGE);
        return "{\"face_token\":\"" + UUID.randomUUID().toString().replace("-", "") + "\""
                + ",\"face_rectangle\":{\"top\":" + top + ",\"left\":" + left + ",\"width\":" + width
                + ",\"height\":" + height + "}"
                + ",\"landmark\":{" + landmark + "}"
                + ",\"attributes\":{"
                + "\"gender\":{\"value\":\"Male\"}"
                + ",\"age\":{\"value\":" + age + "}"
                + ",\"smile\":{\"value\":20.0,\"threshold\":50.0}"
                + ",\"headpose\":{\"pitch_angle\":0.0,\"roll_angle\":0.0,\"yaw_angle\":0.0}"
                + ",\"emotion\":{\"anger\":0.0,\"disgust\":0.0,\"fear\":0.0,\"happiness\":20.0"
                + ",\"neutral\":80.0,\"sadness\":0.0,\"surprise\":0.0}"
                + ",\"facequality\":{\"value\":80.0,\"threshold\":70.1}"
                + ",\"ethnicity\":{\"value\":\"\"}"
                + ",\"beauty\":{\"male_score\":60.0,\"female_score\":60.0}"
                + ",\"skinstatus\":{\"health\":60.0,\"stain\":10.0,\"dark_circle\":10.0,\"acne\":10.0}"
                + "}}";
    }

    private static void appendPoint(StringBuilder landmark, String name, double x, double y) {
        if (landmark.length() > 0) {
            landmark.append(',');
        }
        landmark.append(String.format(Locale.US, "\"%s\":{\"x\":%d,\"y\":%d}",
                name, Math.round(x), Math.round(y)));
    }
}
