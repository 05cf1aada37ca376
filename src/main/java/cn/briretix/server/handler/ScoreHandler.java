/*
 * Turns a score command into a ScoreInfo built from the whole list, and passes it to the service
 * after the base handling runs.
 */
package cn.briretix.server.handler;

import cn.briretix.data.ScoreInfo;
import cn.briretix.server.BaseService;

import java.util.List;

/**
 * Scores (19): [19, [[loginName, score], ...]].
 */
public class ScoreHandler extends BaseHandler {
    public ScoreHandler(BaseService service) {
        super(service);
    }

    @Override
    public void handle(List<Object> data) {
        super.handle(data);
        service.onScoreInfo(new ScoreInfo(data));
    }
}
