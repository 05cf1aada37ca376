// Stand-in for the ncalendar library's scrolling listener (the library is not served); the stand-in
// calendar does not scroll between month and week and never calls it.
package com.necer.listener;

public interface OnCalendarScrollingListener {
    void onCalendarScrolling(float dy);
}
