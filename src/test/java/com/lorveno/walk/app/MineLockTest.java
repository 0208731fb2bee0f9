package com.lorveno.walk.app;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.drinkwater.diary.earn.money.wxapi.WXEntryActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.robolectric.Robolectric;

import java.lang.reflect.Field;

import testing.AppTest;

/** What the tests of the mine tab, the lock screen and the step home page share. */
abstract class MineLockTest extends AppTest {

    /** Screens that earlier tests left open would still hear this test's WeChat answers. */
    @Before
    public void dropEarlierSubscribers() throws Exception {
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
    }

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
