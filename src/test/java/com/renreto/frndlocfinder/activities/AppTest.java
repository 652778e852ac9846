/*
 * Base class for the Robolectric tests: subclasses inherit the runner annotation. Its static
 * helpers read the app's "NAME" prefs and start each screen that a screen requests. They also poll
 * the main looper until a condition holds, read a Firebase value once, and register a fake gallery
 * provider that answers queries with a chosen file path.
 */
package com.renreto.frndlocfinder.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;

import com.firebase.client.DataSnapshot;
import com.firebase.client.Firebase;
import com.firebase.client.FirebaseError;
import com.firebase.client.ValueEventListener;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** What the app's tests share: its prefs, its screens as the app starts them, waiting, Firebase and the gallery. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    /**
     * This is the same preferences file name that the app code reads and writes.
     */
    static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("NAME", Context.MODE_PRIVATE);
    }

    /** Starts the screen that the given one asked for, checking that it is the expected one. */
    static <T extends Activity> T next(Activity from, Class<T> expected) {
        // getNextStartedActivity removes the intent from the queue, so each call consumes one
        // request; when no screen was started, the intent is null and the call fails.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        // The screen is built from the requested intent so that its extras arrive, and setup takes
        // it through create, start and resume.
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    /**
     * Makes at most 200 rounds. Each round advances the main looper's clock by 50 ms and sleeps 25
     * ms of real time so background threads such as uploads can progress. That gives up after
     * about 5 real seconds and 10 simulated ones without failing, so callers assert afterwards.
     */
    static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(25);
        }
    }

    static Object firebase(String url) {
        // A one-element array, because the anonymous listener may only capture effectively final
        // locals.
        final Object[] value = new Object[1];
        new Firebase(url).addValueEventListener(new ValueEventListener() {
            public void onDataChange(DataSnapshot snapshot) {
                value[0] = snapshot.getValue();
            }

            public void onCancelled(FirebaseError error) {
            }
        });
        // Idling runs the queued main-looper work, so the listener has its value before the method
        // returns. If no value has arrived by then, the result is null.
        shadowOf(Looper.getMainLooper()).idle();
        return value[0];
    }

    /** The gallery's answer to ACTION_PICK: a content URI whose DATA column is the picked file, or empty for null. */
    static Intent picked(String path) {
        Robolectric.setupContentProvider(Gallery.class, "media");
        // A null path adds no query, so getQueryParameter returns null and the cursor row holds
        // null.
        return new Intent().setData(Uri.parse("content://media/external/images/media/1" + (path == null ? "" : "?path=" + Uri.encode(path))));
    }

    public static class Gallery extends ContentProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // The row has one value, so the caller's projection must name exactly one column.
            MatrixCursor cursor = new MatrixCursor(projection);
            cursor.addRow(new Object[]{uri.getQueryParameter("path")});
            return cursor;
        }

        public boolean onCreate() {
            return true;
        }

        public String getType(Uri uri) {
            // Every URI reports the same type; the write methods below change nothing.
            return "image/png";
        }

        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
