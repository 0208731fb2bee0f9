package com.lorveno.walk.app;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.drinkwater.diary.earn.money.wxapi.WXEntryActivity;

import org.robolectric.Robolectric;

import testing.AppTest;

/** What the tests of the mine tab, the lock screen and the step home page share. */
abstract class MineLockTest extends AppTest {

    /** The intent of the next started activity of that class, or null; others are skipped. */
    static Intent nextStarted(Class<?> type) {
        for (Intent i; (i = shadowOf(app()).getNextStartedActivity()) != null; ) {
            if (type.getName().equals(i.getComponent().getClassName())) {
                return i;
            }
        }
        return null;
    }

    /**
     * Lets a frame run and then what it posted (a click's re-enabling among it): one pass of the
     * clock does not run what the frame posts.
     */
    static void settle() {
        advance(50);
        advance(50);
    }

    /** WeChat answers the request the app just sent, as the stand-in plays it. */
    static void answerWeChat() {
        Intent answer = nextStarted(WXEntryActivity.class);
        assertTrue("the app asked WeChat", answer != null);
        Robolectric.buildActivity(WXEntryActivity.class, answer).setup();
        settle();
    }
}
