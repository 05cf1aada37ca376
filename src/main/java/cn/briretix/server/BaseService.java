/*
 * Dispatches a decoded message (a list whose element 0 is an Integer command) to a handler picked
 * by that command, and relays typed events from handlers to the one callback given at
 * construction. Subclasses override getHandler to map commands to their own handlers. The base
 * version ignores the command and returns a BaseHandler bound to this service. Each on... method
 * passes its argument unchanged to the callback, so handlers call these to report results upward.
 */
package cn.briretix.server;

import android.util.Log;

import cn.briretix.cmd.AVInfo;
import cn.briretix.cmd.MessageInfo;
import cn.briretix.cmd.TimerInfo;
import cn.briretix.data.GroupSetting;
import cn.briretix.data.Quiz;
import cn.briretix.data.ScoreInfo;
import cn.briretix.server.handler.BaseHandler;
import cn.briretix.server.handler.DynamicStateHandler;
import cn.briretix.server.handler.ServerStateHandler;
import cn.briretix.server.handler.StaticStateHandler;

import java.util.Arrays;
import java.util.List;

public class BaseService {
    /**
     * getClass() gives the runtime class, so each subclass logs under its own simple name.
     */
    protected String tag = getClass().getSimpleName();

    /**
     * The command is ignored here, so every message gets a plain BaseHandler unless a subclass
     * overrides this.
     */
    protected Handler getHandler(int cmd) {
        return new BaseHandler(this);
    }

    protected void handle(List<Object> data) {
        // Throws NullPointerException for a null list, IndexOutOfBoundsException for an empty one,
        // and ClassCastException if element 0 is not an Integer.
        int cmd = (Integer) data.get(0);
        Handler handler = getHandler(cmd);
        Log.d(tag, "handle " + Arrays.toString(data.toArray()) + ", ");
        // The handler receives the whole list, with the command still at index 0, so payload
        // fields start at index 1.
        handler.handle(data);
    }

    /**
     * Must be non-null, since every relay method dereferences it without a check.
     */
    private ServiceCallback callback;

    public BaseService(ServiceCallback callback) {
        this.callback = callback;
    }

    public void onAVInfo(AVInfo avInfo) {
        callback.onAVInfo(avInfo);
    }

    public boolean onEnableAudio(boolean enable) {
        // Returns whatever the callback returns; with ServiceManager as the callback this is
        // always true.
        return callback.onEnableAudio(enable);
    }

    public boolean onEnableVideo(boolean enable) {
        return callback.onEnableVideo(enable);
    }

    public void onEnableStatusChanged(int av, boolean enable) {
        callback.onEnableStatusChanged(av, enable);
    }

    public void onTimer(TimerInfo timerInfo) {
        callback.onTimer(timerInfo);
    }

    public void onGroup(GroupSetting groupSetting) {
        callback.onGroup(groupSetting);
    }

    public void onReceiveMessage(MessageInfo messageInfo) {
        callback.onReceiveMessage(messageInfo);
    }

    public void onStaticState(List<StaticStateHandler.Status> statusList) {
        callback.onStaticState(statusList);
    }

    public void onDynamicStatus(List<DynamicStateHandler.Status> statusList) {
        callback.onDynamicStatus(statusList);
    }
    public void onServerState(ServerStateHandler.Status state) {
        callback.onServerState(state);
    }
    public void onConnectState(int errorCode) {
        callback.onConnectState(errorCode);
    }

    public void onSubmitAnswer(Quiz.SubmittedAnswer submittedAnswer) {
        callback.onSubmitAnswer(submittedAnswer);
    }

    public void onQuiz(Quiz.Question question) {
        callback.onQuiz(question);
    }

    public void onQuizResult(List<Quiz.QuizResult> resultList) {
        callback.onQuizResult(resultList);
    }

    public void onScoreInfo(ScoreInfo info) {
        callback.onScoreInfo(info);
    }

    public void onVideoMark(String srcId, boolean isMark) {
        callback.onVideoMark(srcId, isMark);
    }

    public void redPacketSet(List<Object> data) {
        callback.redPacketSet(data);
    }

    public void onLoginName(String ownLoginName) {
        callback.onLoginName(ownLoginName);
    }

    public void onSendBugReport(String type) {
        callback.onSendBugReport(type);
    }
}
