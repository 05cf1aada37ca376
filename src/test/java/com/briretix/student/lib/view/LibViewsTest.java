package com.briretix.student.lib.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.TextView;

import com.briretix.student.lib.R;
import com.briretix.student.lib.view.state.StateLayout;
import com.briretix.util.BriretixProp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LibViewsTest {

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void stateLayoutShowsOneStateAndRetriesOnlyWhenOnline() {
        StateLayout state = new StateLayout(activity);
        int[] retries = {0};
        state.setErrorClickListener(v -> retries[0]++);

        state.showEmpty("nothing here");
        assertTrue(state.isEmpty());
        assertEquals("nothing here",
                ((TextView) state.getmEmptyView().findViewById(R.id.tv_default_dsc)).getText().toString());

        state.showError();
        View errorView = state.getChildAt(1);
        assertEquals(View.VISIBLE, errorView.getVisibility());
        assertEquals(View.GONE, state.getmEmptyView().getVisibility());
        errorView.findViewById(R.id.btn_retry).performClick();
        assertEquals(1, retries[0]);
        assertEquals(View.VISIBLE, state.getChildAt(2).getVisibility());

        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        state.showError();
        errorView.findViewById(R.id.btn_retry).performClick();
        assertEquals(1, retries[0]);
        assertEquals(activity.getString(R.string.dialog_content_network_err), ShadowToast.getTextOfLatestToast());

        state.showContent();
        assertEquals(View.GONE, state.getVisibility());
    }

    @Test
    public void loadingDialogShowsItsHint() {
        LoadingDialog dialog = progressDialog.getMyDialog(activity, R.string.network_error_fails, false);
        dialog.show();
        dialog.showLoadingHint("42%");
        assertTrue(dialog.isShowing());
        assertEquals("42%", ((TextView) dialog.findViewById(R.id.tv_loading_hint)).getText().toString());
    }

    @Test
    public void myToastShowsText() {
        MyToast.makeText(activity, "saved", MyToast.InfoType.Success).show();
        assertEquals(1, ShadowToast.shownToastCount());
        MyToast.makeText(activity, R.string.minibook_delete, 0).show();
        assertEquals(activity.getString(R.string.minibook_delete), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void realServerFallsBackToOemServer() {
        BriretixProp.setOem_server("https://oem.example/");
        BriretixProp.setRealoem_server(null);
        assertEquals("https://oem.example/", BriretixProp.getRealoem_server());
        BriretixProp.setRealoem_server("https://org.example/");
        assertEquals("https://org.example/", BriretixProp.getRealoem_server());
    }
}
