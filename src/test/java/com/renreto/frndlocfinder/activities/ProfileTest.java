/*
 * Tests the profile step of sign-up in SampleSlide and profile editing in FillDetails against a
 * local ImageHost. The host's url goes into the imgur.url property, so UploadService posts there.
 * Results are checked in Firebase under the number's userinfo, in the IMAGE and PROFILEFILLED
 * prefs, and in the screen that opens next. Cases cover a picked picture, no picture (a default
 * link), a registered user whose data fills the form, a blank name, a failed upload, and pictures
 * that cannot be read or saved.
 */
package com.renreto.frndlocfinder.activities;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.MotionEvent;
import android.widget.TextView;

import com.firebase.client.Firebase;
import com.renreto.frndlocfinder.R;

import imagehost.ImageHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

public class ProfileTest extends AppTest {

    /**
     * An absolute path, handed out by the fake gallery as the picked file.
     */
    private static final String PICTURE = new File("src/main/res/drawable/user.png").getAbsolutePath();
    private ImageHost host;

    @Before
    public void startImageHost() throws Exception {
        host = new ImageHost();
        // Set before each test's upload, since UploadService reads the property on every call.
        System.setProperty("imgur.url", host.url());
    }

    @After
    public void stopImageHost() {
        // A new host is started for each test and stopped here.
        host.stop();
    }

    @Test
    public void signUpUploadsPickedPictureAndGoesHome() throws Exception {
        SampleSlide signUp = verified("+15550010");
        pick(signUp, picked(PICTURE));
        save(signUp, "Ann");

        String link = (String) firebase("https://tracker-db.example/+15550010/userinfo/img");
        // The link starts with the host's url, which shows the upload reached it.
        assertTrue(link.startsWith(host.url()));
        assertEquals("Ann", firebase("https://tracker-db.example/+15550010/userinfo/Name"));
        // The same link is stored as IMAGE, the value the home grid passes on to the picture
        // screen.
        assertEquals(link, prefs().getString("IMAGE", null));
        assertEquals(1, prefs().getInt("PROFILEFILLED", 0));
        // The host serves exactly the bytes that the screen saved under FRND/user.jpg on external
        // storage, so that saved file is what gets uploaded.
        try (InputStream served = new URL(link).openStream()) {
            byte[] saved = Files.readAllBytes(new File(Environment.getExternalStorageDirectory(), "FRND/user.jpg").toPath());
            assertArrayEquals(saved, served.readAllBytes());
        }
    }

    @Test
    public void signUpWithoutPictureKeepsNameAndDefaultPicture() throws Exception {
        save(verified("+15550011"), "Bea");
        assertEquals("Bea", firebase("https://tracker-db.example/+15550011/userinfo/Name"));
        // Without a pick, the save still completes and img holds the default link.
        assertEquals("https://images.example/android_icon.png", firebase("https://tracker-db.example/+15550011/userinfo/img"));
        assertEquals(1, prefs().getInt("PROFILEFILLED", 0));
    }

    @Test
    public void registeredUserIsFilledInAndEmptyNameIsRefused() {
        // Seeded before the screen opens, so SampleSlide finds a registered user and fills in the
        // form.
        new Firebase("https://tracker-db.example/+15550012/userinfo/Name").setValue("Cid");
        new Firebase("https://tracker-db.example/+15550012/userinfo/img").setValue("https://images.example/cid.png");
        SampleSlide signUp = verified("+15550012");
        TextView name = (TextView) signUp.findViewById(R.id.profileName);
        assertEquals("Cid", name.getText().toString());
        assertEquals("https://images.example/cid.png", prefs().getString("IMAGE", null));

        // A name of only a space is refused like an empty one, and no screen is started.
        name.setText(" ");
        signUp.findViewById(R.id.fabSave).performClick();
        assertEquals("Error !! you should enter your name and choose your profile pic", name.getError().toString());
        assertNull(shadowOf(signUp).getNextStartedActivity());
    }

    @Test
    public void failedUploadLeavesUserOnScreen() throws Exception {
        // A path the host does not serve makes the upload fail, so the failure branch runs.
        System.setProperty("imgur.url", host.url() + "/missing");
        SampleSlide signUp = verified("+15550013");
        pick(signUp, picked(PICTURE));
        ((TextView) signUp.findViewById(R.id.profileName)).setText("Dan");
        signUp.findViewById(R.id.fabSave).performClick();
        // The real sleep lets the upload thread finish; idling then delivers its callback on the
        // main thread.
        Thread.sleep(1000);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(signUp.isFinishing());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("Upload failed please retry", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(signUp).getNextStartedActivity());
        // Nothing is written under userinfo, because UploadService writes only on success.
        assertNull(firebase("https://tracker-db.example/+15550013/userinfo"));
    }

    @Test
    public void editProfileLoadsUserAndUploadsNewPicture() throws Exception {
        new Firebase("https://tracker-db.example/+15550014/userinfo/Name").setValue("Eve");
        new Firebase("https://tracker-db.example/+15550014/userinfo/img").setValue("https://images.example/eve.png");
        // Only EMAIL is set; FillDetails takes the user's Firebase path from it.
        prefs().edit().putString("EMAIL", "+15550014").commit();
        FillDetails edit = Robolectric.buildActivity(FillDetails.class).setup().get();
        // Idling delivers the Firebase values that fill the form.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Eve", ((TextView) edit.findViewById(R.id.profileName)).getText().toString());

        pick(edit, picked(PICTURE));
        save(edit, "Eva");
        assertEquals("Eva", firebase("https://tracker-db.example/+15550014/userinfo/Name"));
        assertTrue(((String) firebase("https://tracker-db.example/+15550014/userinfo/img")).startsWith(host.url()));
    }

    @Test
    public void editProfileShowsNameWithoutPictureAndSavesNewName() throws Exception {
        // Only Name is seeded, so the screen must cope with a missing img.
        new Firebase("https://tracker-db.example/+15550015/userinfo/Name").setValue("Fia");
        prefs().edit().putString("EMAIL", "+15550015").commit();
        FillDetails edit = Robolectric.buildActivity(FillDetails.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Fia", ((TextView) edit.findViewById(R.id.profileName)).getText().toString());
        save(edit, "Fay");
        assertEquals("Fay", firebase("https://tracker-db.example/+15550015/userinfo/Name"));
        assertEquals(1, prefs().getInt("PROFILEFILLED", 0));
    }

    @Test
    public void pictureThatCannotBeReadOrSavedIsNotTaken() throws Exception {
        new Firebase("https://tracker-db.example/+15550016/userinfo/Name").setValue("Gus");
        SampleSlide signUp = verified("+15550016");
        assertEquals("Gus", ((TextView) signUp.findViewById(R.id.profileName)).getText().toString());
        // A null path makes the gallery return a null file, so nothing is picked.
        pick(signUp, picked(null));
        // mkdirs returns true only when it creates the path, so this confirms that a directory,
        // not a file, now occupies the save location. The next pick therefore cannot be saved.
        assertTrue(new File(Environment.getExternalStorageDirectory(), "FRND/user.jpg").mkdirs());
        pick(signUp, picked(PICTURE));
        save(signUp, "Gus");
        assertEquals("https://images.example/android_icon.png", firebase("https://tracker-db.example/+15550016/userinfo/img"));

        FillDetails edit = Robolectric.buildActivity(FillDetails.class).setup().get();
        // No provider serves this authority, so the picture cannot be read.
        pick(edit, new Intent().setData(Uri.parse("content://nowhere/1")));
        save(edit, "Hal");
        assertEquals("Hal", firebase("https://tracker-db.example/+15550016/userinfo/Name"));
        // img keeps the default link even though the new name was saved.
        assertEquals("https://images.example/android_icon.png", firebase("https://tracker-db.example/+15550016/userinfo/img"));
    }

    private static SampleSlide verified(String number) {
        // Marks the number as verified, so SampleSlide opens on the profile card; idling then lets
        // the Firebase data arrive.
        prefs().edit().putInt("VERIFIED", 1).putString("EMAIL", number).commit();
        SampleSlide signUp = Robolectric.buildActivity(SampleSlide.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return signUp;
    }

    /** Taps the screen's picture and answers the gallery request that this starts with the given answer. */
    private static void pick(Activity screen, Intent answer) {
        // A raw DOWN and UP pair is dispatched, so the view's touch handling runs as it would for
        // a real tap.
        screen.findViewById(R.id.profilepic).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        screen.findViewById(R.id.profilepic).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        shadowOf(Looper.getMainLooper()).idle();
        // getNextStartedActivity consumes the gallery request, and receiveResult returns the
        // answer to it with RESULT_OK.
        shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivity(), Activity.RESULT_OK, answer);
    }

    /** Saves the profile with the given name and waits for the home screen. */
    private static void save(Activity screen, String name) throws InterruptedException {
        ((TextView) screen.findViewById(R.id.profileName)).setText(name);
        screen.findViewById(R.id.fabSave).performClick();
        // The upload runs off the main thread, so this polls until a screen is queued; peek leaves
        // it for next, which checks that it is the home screen.
        await(() -> shadowOf(screen).peekNextStartedActivity() != null);
        next(screen, NewMainActivity.class);
    }
}
