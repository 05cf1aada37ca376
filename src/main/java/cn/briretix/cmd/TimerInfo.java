package cn.briretix.cmd;

import java.util.List;

/**
 * Timer command: [14, state, seconds]; state 1 starts, 0 stops.
 */
public class TimerInfo {
    public int state;
    public int seconds;

    public TimerInfo(List<Object> data) {
        state = ((Number) data.get(1)).intValue();
        seconds = data.size() > 2 ? ((Number) data.get(2)).intValue() : 0;
    }
}
