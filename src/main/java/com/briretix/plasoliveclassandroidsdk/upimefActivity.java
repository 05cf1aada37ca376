package com.briretix.plasoliveclassandroidsdk;

import com.briretix.plasoliveclassandroidsdk.newupime.FlutterUpimeActivity;

/**
 * The live-class screen for boards that are not 16:9: the same screen, the board taking its ratio
 * from the "dimension" start parameter.
 */
public class upimefActivity extends FlutterUpimeActivity {
}
