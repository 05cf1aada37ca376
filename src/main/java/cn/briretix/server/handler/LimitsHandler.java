package cn.briretix.server.handler;

import cn.briretix.server.Handler;

import java.util.List;

import org.apache.log4j.Logger;

/**
 * User limits (6): [6, ...]. No listener takes them; they are logged.
 */
public class LimitsHandler implements Handler {
    @Override
    public void handle(List<Object> data) {
        Logger.getLogger(LimitsHandler.class).info("limits " + data);
    }
}
