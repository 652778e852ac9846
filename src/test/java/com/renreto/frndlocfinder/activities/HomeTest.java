/*
 * Checks the home grid and the friends list through their real screens. A local picture URI stored
 * as IMAGE travels through the third tile as the IMG extra into ProfilePic, and FBList entries
 * added to FacebookFrndList show up as cards. Both tests wait until Picasso has finished loading
 * the picture.
 */
package com.renreto.frndlocfinder.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.TextView;

import com.renreto.frndlocfinder.R;
import com.renreto.frndlocfinder.beans.FBList;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;

public class HomeTest extends AppTest {

    /**
     * A file URI relative to the working directory of the test run, so Picasso loads it without a
     * network.
     */
    private static final String PICTURE = Uri.fromFile(new File("src/main/res/drawable/ic_frnd.png")).toString();

    @Test
    public void homeGridTilesOpenTheirScreensAndPictureViewShowsIt() throws InterruptedException {
        // commit writes synchronously, so the value is stored before the tile click reads it.
        prefs().edit().putString("IMAGE", PICTURE).commit();
        NewMainActivity home = Robolectric.buildActivity(NewMainActivity.class).setup().get();
        RecyclerView grid = (RecyclerView) home.findViewById(R.id.maingrid);
        assertEquals(2, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        // Three children, one for each GridAdapter title.
        assertEquals(3, grid.getChildCount());
        assertEquals("Friends", ((TextView) grid.getChildAt(0).findViewById(R.id.tiletext)).getText());

        // Each next call consumes the intent it checks, so the following click's check sees only
        // its own screen.
        grid.getChildAt(0).performClick();
        next(home, FacebookFrndList.class);
        grid.getChildAt(1).performClick();
        next(home, FillDetails.class);
        grid.getChildAt(2).performClick();
        // peek leaves the intent queued for next below.
        assertEquals(PICTURE, shadowOf(home).peekNextStartedActivity().getStringExtra("IMG"));
        ProfilePic picture = next(home, ProfilePic.class);
        assertEquals(R.style.AnimBottom, picture.getWindow().getAttributes().windowAnimations);
        ImageView circle = (ImageView) picture.findViewById(R.id.profilePic);
        assertLoaded(circle);
    }

    @Test
    public void friendsListShowsOneCardPerFriend() throws InterruptedException {
        FacebookFrndList friends = Robolectric.buildActivity(FacebookFrndList.class).setup().get();
        friends.friendList.add(new FBList("Ann", "token-a", PICTURE));
        friends.friendList.add(new FBList("Bob", "token-b", PICTURE));
        // friendList and the adapter fb are fields the test can reach from the same package. The
        // insert notice makes the list lay out both cards, and idling lets that happen.
        friends.fb.notifyItemRangeInserted(0, 2);
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = (RecyclerView) friends.findViewById(R.id.fbist);
        assertEquals(2, list.getChildCount());
        // Child 1 is the second friend added.
        assertEquals("Bob", ((TextView) list.getChildAt(1).findViewById(R.id.name)).getText());
        assertEquals("token-b", ((TextView) list.getChildAt(1).findViewById(R.id.token)).getText());
        assertLoaded((ImageView) list.getChildAt(1).findViewById(R.id.userimg));
    }

    /** Picasso shows a loaded picture as a PicassoDrawable; placeholder and error images are plain drawables. */
    private static void assertLoaded(ImageView view) throws InterruptedException {
        // await gives up silently, so the assertion below reports a picture that never loaded.
        await(() -> view.getDrawable().getClass().getSimpleName().equals("PicassoDrawable"));
        assertEquals("PicassoDrawable", view.getDrawable().getClass().getSimpleName());
    }
}
