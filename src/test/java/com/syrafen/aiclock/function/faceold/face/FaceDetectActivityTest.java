/*
 * Follows face ageing from the home page's tab to the camera, the crop screen, detection and the
 * result screen, using a generated JPEG as the album photo. Detection and image loading run on
 * real threads, so waitFor polls with sleeps and looper idling. Results are passed back down the
 * screens by hand through pass, because Robolectric delivers none between activities. The crop and
 * detect fields are set by age and read by back, so back must follow age. Other tests check
 * detection errors, the age property's two paths and a rotation during back.
 */
package com.syrafen.aiclock.function.faceold.face;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.syrafen.aiclock.R;
import com.syrafen.aiclock.TestApp;
import com.syrafen.aiclock.function.faceold.PermissionRequestingActivity;
import com.syrafen.aiclock.function.faceold.camera.CameraActivity;
import com.syrafen.aiclock.function.faceold.camera.CropActivity;
import com.syrafen.aiclock.function.faceold.face.view.FaceView;
import com.syrafen.aiclock.function.faceold.util.FileUtil;
import com.syrafen.aiclock.function.home.HomeActivity;
import com.syrafen.aiclock.view.HomeTitleView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Face ageing, from the home page's entry to the result screen with the aged picture. */
@RunWith(RobolectricTestRunner.class)
public class FaceDetectActivityTest {
    @Rule
    public TestRule app = TestApp.rule();

    @Before
    public void mountStorage() {
        // the pictures go to the external cache, as on a phone
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    @Test
    public void albumPhotoIsAgedThenRetestAndDone() throws Exception {
        HomeActivity home = TestApp.startHome();
        ((HomeTitleView) home.findViewById(R.id.view_home_title)).getTabView(5).performClick();
        TestApp.idle(500);
        home.findViewById(R.id.fl_old).performClick();
        CameraActivity camera = TestApp.follow(home, CameraActivity.class);

        // the camera asks for its permissions on the page the action names
        Intent ask = shadowOf(camera).getNextStartedActivity();
        assertEquals(PermissionRequestingActivity.class.getName(),
                camera.getPackageManager().resolveActivity(ask, 0).activityInfo.name);
        PermissionRequestingActivity page =
                Robolectric.buildActivity(PermissionRequestingActivity.class, ask).setup().get();
        // The permissions the camera asked for, passed on as an extra; they are granted in the
        // shadow below before the result is sent.
        String[] asked = ask.getStringArrayExtra("permissions");
        // the system's permission dialog, which answers with all granted
        assertNotNull(shadowOf(page).getNextStartedActivity());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked);
        int[] granted = new int[asked.length];
        Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
        // Sends request code 1 with every permission granted; the page must then finish.
        page.onRequestPermissionsResult(1, asked, granted);
        assertTrue(page.isFinishing());

        camera.findViewById(R.id.iv_album).performClick();
        Intent pick = shadowOf(camera).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // Delivers the album's answer with the photo's file URI, as a real picker would.
        shadowOf(camera).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(photo())));

        // Age 60 taps child (60 - 20) / 10 = 4 of the ages list.
        FaceOlderResultActivity result = age(camera, 60);
        result.findViewById(R.id.tv_retest).performClick();
        // Retest hands the result back down the screens and must leave the camera open.
        back(result, camera);
        assertFalse(camera.isFinishing());

        // the second time with the camera, and done closes the feature
        camera.findViewById(R.id.iv_take_picture).performClick();
        TestApp.idle(100);
        // Age 40 taps child (40 - 20) / 10 = 2.
        result = age(camera, 40);
        result.findViewById(R.id.tv_accomplish).performClick();
        back(result, camera);
        // Done, handed back the same way, must close the camera as well.
        assertTrue(camera.isFinishing());
    }

    @Test
    public void errorAnswerOrNoNetworkShowsTheError() throws Exception {
        // a picture the server cannot read gets Face++'s error answer
        Context context = RuntimeEnvironment.getApplication();
        // Bytes that are no image, saved as the crop picture, so the detect screen gets the
        // server's error answer and finishes with its message.
        FileUtil.saveCropImage1(context, "no picture".getBytes());
        FaceDetectActivity detect = Robolectric.buildActivity(FaceDetectActivity.class).setup().get();
        waitFor(detect::isFinishing);
        assertEquals("No face found, please try another photo", toast());

        // With no active network, detection fails during setup and the screen is already
        // finishing.
        shadowOf(context.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        detect = Robolectric.buildActivity(FaceDetectActivity.class).setup().get();
        assertTrue(detect.isFinishing());
        assertEquals("No network connection", toast());
    }

    @Test
    public void facesOf15AndUnderAreMergedOlderOnesAgedHere() throws Exception {
        FileUtil.saveCropImage1(RuntimeEnvironment.getApplication(), Files.readAllBytes(photo().toPath()));
        try {
            // The age read from this property decides the path: at 15 the result screen starts
            // directly.
            System.setProperty("aiclock.faceplus.age", "15");
            FaceDetectActivity detect = Robolectric.buildActivity(FaceDetectActivity.class).setup().get();
            waitFor(() -> shadowOf(detect).peekNextStartedActivity() != null);
            assertEquals(FaceOlderResultActivity.class.getName(),
                    shadowOf(detect).getNextStartedActivity().getComponent().getClassName());

            // 16: the landmarks are drawn over the photo before the local ageing
            System.setProperty("aiclock.faceplus.age", "16");
            ActivityController<FaceDetectActivity> older =
                    Robolectric.buildActivity(FaceDetectActivity.class).setup();
            FaceView faceView = older.get().findViewById(R.id.face_view);
            // The face view holds the detected face once detection answers; at 16 no screen is
            // started.
            waitFor(() -> faceView.getMFace() != null);
            assertEquals(16, faceView.getMFace().getAge());
            assertNull(shadowOf(older.get()).peekNextStartedActivity());
            older.destroy();
        } finally {
            // Cleared even on failure so no later test reads the age.
            System.clearProperty("aiclock.faceplus.age");
        }
    }

    @Test
    public void turningTheScreenWhileBackReturnsToTheFirstPlayer() {
        Context context = RuntimeEnvironment.getApplication();
        // A camera started with face type 5 for two players.
        Intent two = new Intent(context, CameraActivity.class)
                .putExtra(context.getString(R.string.extra_key_face_type), 5)
                .putExtra(context.getString(R.string.extra_key_face_number), 2);
        ActivityController<CameraActivity> controller = Robolectric.buildActivity(CameraActivity.class, two).setup();
        // the first player's crop asks for the second player; back goes to the first one
        shadowOf(controller.get()).callOnActivityResult(101, Activity.RESULT_OK,
                new Intent().putExtra(context.getString(R.string.extra_key_choose_second), true));
        controller.get().onBackPressed();
        // the screen turns within the back's 300 ms: saved, destroyed and made again
        Bundle state = new Bundle();
        // Saves the state into the bundle and destroys the screen, as a rotation would.
        controller.pause().stop().saveInstanceState(state).destroy();
        // setup with the saved bundle rebuilds the screen from that state.
        CameraActivity turned = Robolectric.buildActivity(CameraActivity.class, two).setup(state).get();
        // the camera shows again on the turned screen
        assertFalse(turned.getSupportFragmentManager().findFragmentById(R.id.camera_layout).isHidden());
    }

    /**
     * Set by age and read by back; each round of age overwrites them.
     */
    private CropActivity crop;
    private FaceDetectActivity detect;

    /** From the crop screen the camera opened to the result screen, with the age chosen. */
    private FaceOlderResultActivity age(CameraActivity camera, int age) throws Exception {
        crop = TestApp.follow(camera, CropActivity.class);
        ImageView photoView = crop.findViewById(R.id.photo_view);
        // Waits for the photo to load into the crop view on its background thread.
        waitFor(() -> photoView.getDrawable() != null);
        RecyclerView ages = crop.findViewById(R.id.rv_age);
        // Ages start at 20 in steps of 10, one child each, so the index is (age - 20) / 10; only
        // laid-out children can be reached.
        ages.getChildAt((age - 20) / 10).performClick();
        // Draws once so that work done during drawing runs before the age button is checked.
        draw(crop);
        // ageing crops with its own button, shown under the ages
        View older = crop.findViewById(R.id.tv_choose_age);
        assertTrue(older.isShown());
        older.performClick();
        File image = new File(FileUtil.getCropImage1Path(crop));
        // The cropped bytes are kept so the check below can see detection replace them.
        byte[] cropped = Files.readAllBytes(image.toPath());

        detect = TestApp.follow(crop, FaceDetectActivity.class);
        // Waits for detection to start its next screen, which the detect screen does after the
        // server answers.
        waitFor(() -> shadowOf(detect).peekNextStartedActivity() != null);
        // the merge answer took the cropped picture's place
        assertFalse(Arrays.equals(cropped, Files.readAllBytes(image.toPath())));
        FaceOlderResultActivity result = TestApp.follow(detect, FaceOlderResultActivity.class);
        ImageView avatar = result.findViewById(R.id.iv_avatar_1);
        // Waits for the aged picture to load into the result view.
        waitFor(() -> avatar.getDrawable() != null);
        return result;
    }

    /** The result screen's answer goes back through detection and crop to the camera. */
    private void back(FaceOlderResultActivity result, CameraActivity camera) {
        // Results go from the result screen to detection, then to crop, then to the camera, in
        // that order.
        pass(result, detect);
        pass(detect, crop);
        pass(crop, camera);
    }

    private static void pass(Activity from, Activity to) {
        assertTrue(from.isFinishing());
        // Each screen receives the finishing one's result code and data, matched by the intent
        // that started it.
        shadowOf(to).receiveResult(from.getIntent(),
                shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
    }

    /** Draws the screen as a display does (Robolectric lays screens out but draws none). */
    private static void draw(Activity activity) {
        View root = activity.getWindow().getDecorView();
        // The root must already be laid out, since a zero width or height makes createBitmap throw
        // IllegalArgumentException.
        root.draw(new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888)));
    }

    /** A photo as the album gives it: a file of the pictures' folder. */
    private static File photo() throws Exception {
        // A 600 by 800 bitmap in one colour, saved as a quality 90 JPEG in external files storage.
        Bitmap bitmap = Bitmap.createBitmap(600, 800, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFFC08060);
        File file = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "photo.jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    /** The app's toasts show their text in a view of their own. */
    private static String toast() {
        // Casts the toast's view to TextView, so a toast with another kind of view would throw
        // ClassCastException.
        return ((TextView) ShadowToast.getLatestToast().getView()).getText().toString();
    }

    /** Background threads (Glide, the network) run for real: waits for them and the main looper. */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        // At most 250 rounds of 20 ms sleep and 20 ms idle, about 10 s, before the assert fails;
        // no idling follows success.
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            TestApp.idle(20);
        }
        assertTrue(done.getAsBoolean());
    }
}
