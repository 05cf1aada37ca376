package cn.briretix.server.req.test;

import cn.briretix.server.req.Request;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A listener's answer to a quiz question, on the "test" channel: {"message": [2, studentId,
 * testIndex, [answer indices]]} (the shape TestService reads as a submitted answer).
 */
public class TestSubmitRequest extends Request {
    public int testIndex;
    public List<Integer> answers = new ArrayList<>();
    public String studentId;

    @Override
    public Method getMethod() {
        return Method.test;
    }

    @Override
    public Object getParameter() {
        Map<String, Object> map = new HashMap<>();
        map.put("message", Arrays.asList(2, studentId, testIndex, answers));
        return map;
    }
}
