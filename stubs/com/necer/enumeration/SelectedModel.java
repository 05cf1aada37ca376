// Stand-in for the ncalendar library's selection mode (the library is not served); the stand-in
// calendar always selects one date.
package com.necer.enumeration;

public enum SelectedModel {
    SINGLE_SELECTED
}
