package com.bramelor.tourism.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.bramelor.tourism.AppRunner;
import com.bramelor.tourism.R;
import com.bramelor.tourism.TestBackend;
import com.bramelor.tourism.activity.home.SearchActivity;
import com.bramelor.tourism.activity.my.MessageListActivity;
import com.bramelor.tourism.feature.person.message.MessageTypeListActivity;
import com.bramelor.tourism.util.AppPrefs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.lang.reflect.Field;

/** Issue 23: a finger on a phone-sized screen, not performClick: the home search bar opens search, a 消息 row opens its list. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h740dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TouchTest {

    @Before
    public void freshPrefs() throws Exception {
        Field instance = AppPrefs.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    @Test
    public void searchBarAndMessageRowAnswerAFinger() {
        MainActivity main = StartTest.startToMain();
        AppRunner.touch(main.findViewById(R.id.searchBarTv));
        assertTrue(AppRunner.follow(main, a -> a instanceof SearchActivity) instanceof SearchActivity);

        TestBackend.logIn("13800000000", "123456");
        AppRunner.touch(main.findViewById(R.id.weatherGroup));
        Activity types = AppRunner.follow(main, a -> a instanceof MessageTypeListActivity);
        AppRunner.touch(types.findViewById(R.id.questions_layout));
        Activity list = AppRunner.follow(types, a -> a instanceof MessageListActivity);
        assertEquals(2, list.getIntent().getIntExtra("type", -1));
    }
}
