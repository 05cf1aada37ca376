// Stand-in for the ncalendar library's calendar state (the library is not served): month or week view.
package com.necer.enumeration;

public enum CalendarState {
    MONTH, WEEK
}
