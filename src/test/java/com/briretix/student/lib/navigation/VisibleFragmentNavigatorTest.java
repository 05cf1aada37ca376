package com.briretix.student.lib.navigation;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.navigation.fragment.FragmentNavigator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VisibleFragmentNavigatorTest {

    @Test
    public void nextPageHidesThePreviousOneAndBackShowsItAgain() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FrameLayout container = new FrameLayout(activity);
        container.setId(0x7f0a7777);
        activity.setContentView(container);
        FragmentManager fm = activity.getSupportFragmentManager();
        VisibleFragmentNavigator navigator = new VisibleFragmentNavigator(activity, fm, container.getId());

        navigator.navigate(destination(navigator, 1), null, null, null);
        fm.executePendingTransactions();
        navigator.navigate(destination(navigator, 2), null, null, null);
        fm.executePendingTransactions();
        Fragment first = fm.findFragmentByTag("1");
        assertTrue(first.isHidden());
        assertFalse(fm.findFragmentByTag("2").isHidden());

        assertTrue(navigator.popBackStack());
        fm.executePendingTransactions();
        assertFalse(first.isHidden());
        assertNull(fm.findFragmentByTag("2"));
    }

    private static FragmentNavigator.Destination destination(VisibleFragmentNavigator navigator, int id) {
        FragmentNavigator.Destination destination = navigator.createDestination();
        destination.setId(id);
        destination.setClassName(Fragment.class.getName());
        return destination;
    }
}
