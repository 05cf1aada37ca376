/*
 * Holds the activity it bound. The two-argument constructor looks up each view by R id in the
 * source view and assigns it to the activity field of the same purpose, and a view that is missing
 * or of the wrong class makes the lookup fail. The one-argument form searches the window's decor
 * view, so the activity's content must already be set. unbind nulls the fields and the target, and
 * a second call throws.
 */
package com.briretix.plasoliveclassandroidsdk.newupime;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.briretix.plasoliveclassandroidsdk.R;
import com.briretix.plasoliveclassandroidsdk.view.DragView;
import com.briretix.plasoliveclassandroidsdk.view.UpimeMap;

/**
 * ButterKnife's binding of FlutterUpimeActivity (the @BindView numbers are this library's R2 ids
 * of the views named here; 3373 is view_map): fills the view fields from activity_upime_1609,
 * unbind() nulls them again.
 */
public class FlutterUpimeActivity_ViewBinding implements Unbinder {
    private FlutterUpimeActivity target;

    public FlutterUpimeActivity_ViewBinding(FlutterUpimeActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public FlutterUpimeActivity_ViewBinding(FlutterUpimeActivity target, View source) {
        this.target = target;
        // The quoted text names the field in the error raised when the id is absent or the view is
        // not of the given class.
        target.viewMain = Utils.findRequiredViewAsType(source, R.id.view_main, "field 'viewMain'", ConstraintLayout.class);
        target.mClCamera = Utils.findRequiredViewAsType(source, R.id.cl_camera, "field 'mClCamera'", ConstraintLayout.class);
        target.mFlContinerC = Utils.findRequiredViewAsType(source, R.id.fl_container_c, "field 'mFlContinerC'", ConstraintLayout.class);
        target.btnCast = Utils.findRequiredViewAsType(source, R.id.btn_cast, "field 'btnCast'", Button.class);
        target.flPdfContainer = Utils.findRequiredViewAsType(source, R.id.fl_pdf_container, "field 'flPdfContainer'", FrameLayout.class);
        target.flFullScreenContainer = Utils.findRequiredViewAsType(source, R.id.fl_full_screen_container, "field 'flFullScreenContainer'", DragView.class);
        target.flContainer = Utils.findRequiredViewAsType(source, R.id.fl_container, "field 'flContainer'", ConstraintLayout.class);
        // Taken as a plain View, so its class is not checked.
        target.examLayout = Utils.findRequiredView(source, R.id.examLayout, "field 'examLayout'");
        target.upimeMapView = Utils.findRequiredViewAsType(source, R.id.view_map, "field 'upimeMapView'", UpimeMap.class);
    }

    @Override
    public void unbind() {
        FlutterUpimeActivity target = this.target;
        // The target is nulled on the first unbind, so this check turns a repeated unbind into an
        // exception rather than a silent no-op.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.viewMain = null;
        target.mClCamera = null;
        target.mFlContinerC = null;
        target.btnCast = null;
        target.flPdfContainer = null;
        target.flFullScreenContainer = null;
        target.flContainer = null;
        target.examLayout = null;
        target.upimeMapView = null;
    }
}
