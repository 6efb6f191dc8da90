/*
 * Checks that OldifyUtil.getOldify gives null for a head turned too far. Each face is built from a
 * JSON string that Gson parses into FaceplusDetectResult, which is then wrapped in a
 * FaceDetectResult.
 */
package com.syrafen.aiclock.function.faceold.oldify;

import android.content.Context;
import android.graphics.Bitmap;

import com.google.gson.Gson;
import com.sollavex.face_plus.bean.FaceplusDetectResult;
import com.syrafen.aiclock.TestApp;
import com.syrafen.aiclock.function.faceold.face.bean.FaceDetectResult;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertNull;

/** The local ageing places its mask only on a face turned less than 20 degrees either way. */
@RunWith(RobolectricTestRunner.class)
public class OldifyUtilTest {
    @Rule
    public TestRule app = TestApp.rule();

    @Test
    public void turnedHeadIsRefused() {
        Context context = RuntimeEnvironment.getApplication();
        // A blank 250 by 250 photo is used, so the three calls differ only in pose and in their
        // last argument.
        Bitmap photo = Bitmap.createBitmap(250, 250, Bitmap.Config.ARGB_8888);

        // The yaw is 25, past +20. Then the yaw is -21, one degree past -20. Then the pitch is
        // -25, so the pitch alone is over the limit.
        assertNull(OldifyUtil.getOldify(context, photo, face(0, 25), 40));
        assertNull(OldifyUtil.getOldify(context, photo, face(0, -21), 60));
        assertNull(OldifyUtil.getOldify(context, photo, face(-25, 0), 20));
    }

    /** A detection answer, as FaceApi reads it, with only the head's pose filled in. */
    private static FaceDetectResult face(float pitch, float yaw) {
        // Floats join the string in Java's form, so face(0, 25) gives "pitch_angle":0.0 and
        // "yaw_angle":25.0. Roll is always 0.
        String json = "{\"faces\":[{\"attributes\":{\"headpose\":{\"pitch_angle\":" + pitch
                + ",\"roll_angle\":0,\"yaw_angle\":" + yaw + "}}}]}";
        FaceDetectResult result = new FaceDetectResult();
        result.setDetectResult(new Gson().fromJson(json, FaceplusDetectResult.class));
        return result;
    }
}
