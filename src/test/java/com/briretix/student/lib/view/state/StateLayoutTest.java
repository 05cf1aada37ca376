/*
 * Drives a StateLayout inside a Robolectric activity through its empty, error and content states.
 * It checks which child is visible after each change. It also checks that the retry button reaches
 * the listener only while a network is active, and that otherwise a toast appears.
 */
package com.briretix.student.lib.view.state;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.TextView;

import com.briretix.student.lib.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class StateLayoutTest {

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void stateLayoutShowsOneStateAndRetriesOnlyWhenOnline() {
        StateLayout state = new StateLayout(activity);
        // A one-element array lets the lambda count clicks, since a captured local int could not
        // be changed.
        int[] retries = {0};
        state.setErrorClickListener(v -> retries[0]++);

        state.showEmpty("nothing here");
        assertTrue(state.isEmpty());
        assertEquals("nothing here",
                ((TextView) state.getmEmptyView().findViewById(R.id.tv_default_dsc)).getText().toString());

        state.showError();
        // Children are read by index: the asserts take index 1 as the error view and index 2 as
        // the view shown after a retry.
        View errorView = state.getChildAt(1);
        assertEquals(View.VISIBLE, errorView.getVisibility());
        assertEquals(View.GONE, state.getmEmptyView().getVisibility());
        errorView.findViewById(R.id.btn_retry).performClick();
        assertEquals(1, retries[0]);
        assertEquals(View.VISIBLE, state.getChildAt(2).getVisibility());

        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the second retry click must leave the counter at 1 and only
        // raise the network-error toast.
        shadowOf(cm).setActiveNetworkInfo(null);
        state.showError();
        errorView.findViewById(R.id.btn_retry).performClick();
        assertEquals(1, retries[0]);
        assertEquals(activity.getString(R.string.dialog_content_network_err), ShadowToast.getTextOfLatestToast());

        state.showContent();
        assertEquals(View.GONE, state.getVisibility());
    }
}
