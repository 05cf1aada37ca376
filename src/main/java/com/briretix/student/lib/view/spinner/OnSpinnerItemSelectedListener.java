/*
 * Callback for a selection in NiceSpinner, giving the chosen row's view, position and id.
 */
package com.briretix.student.lib.view.spinner;

import android.view.View;

public interface OnSpinnerItemSelectedListener {

    void onItemSelected(NiceSpinner parent, View view, int position, long id);

}
