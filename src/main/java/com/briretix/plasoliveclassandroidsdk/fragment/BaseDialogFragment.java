package com.briretix.plasoliveclassandroidsdk.fragment;

import androidx.fragment.app.DialogFragment;

/**
 * Base of the board's dialog fragments.
 */
public class BaseDialogFragment extends DialogFragment {
}
