package cn.briretix.server;

import java.util.List;

/**
 * Decodes one command list, [code, ...].
 */
public interface Handler {
    void handle(List<Object> data);
}
