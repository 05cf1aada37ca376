package com.briretix.plasoliveclassandroidsdk.newupime.status;

import androidx.fragment.app.Fragment;

/**
 * The class status panel of the 16:9 board for a teacher.
 */
public class StatusFragment1609T extends Fragment {
}
