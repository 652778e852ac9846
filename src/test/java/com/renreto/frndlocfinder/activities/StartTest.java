/*
 * Runs the launch flow under Robolectric: a new splash finishes and next follows it to
 * SampleSlide; once PROFILEFILLED is 1, the sign-up slide finishes and next follows it to
 * NewMainActivity.
 */
package com.renreto.frndlocfinder.activities;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.robolectric.Robolectric;

public class StartTest extends AppTest {

    @Test
    public void launcherOpensSignUpAndFilledProfileGoesHome() {
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        assertTrue(splash.isFinishing());
        next(splash, SampleSlide.class);

        // commit writes synchronously, so the second splash built below already sees the flag.
        prefs().edit().putInt("PROFILEFILLED", 1).commit();
        SampleSlide signUp = next(Robolectric.buildActivity(SplashScreenActivity.class).setup().get(), SampleSlide.class);
        assertTrue(signUp.isFinishing());
        next(signUp, NewMainActivity.class);
    }
}
