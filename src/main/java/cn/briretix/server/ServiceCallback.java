/*
 * Receives class commands once they are decoded into typed values: media join info, audio, video
 * and other enable switches, timers, groups, chat, per-user states, quizzes and their results,
 * scores, video marks, connection and server state, the login name and bug-report requests.
 */
package cn.briretix.server;

import cn.briretix.cmd.AVInfo;
import cn.briretix.cmd.MessageInfo;
import cn.briretix.cmd.TimerInfo;
import cn.briretix.data.GroupSetting;
import cn.briretix.data.Quiz;
import cn.briretix.data.ScoreInfo;
import cn.briretix.server.handler.DynamicStateHandler;
import cn.briretix.server.handler.ServerStateHandler;
import cn.briretix.server.handler.StaticStateHandler;

import java.util.List;

/**
 * Listener of the decoded class commands.
 */
public interface ServiceCallback {
    void onAVInfo(AVInfo avInfo);

    boolean onEnableAudio(boolean enable);

    boolean onEnableVideo(boolean enable);

    /**
     * av uses the codes of the enable commands: 1 for audio, 2 for video, and other values for
     * other tools.
     */
    void onEnableStatusChanged(int av, boolean enable);

    void onTimer(TimerInfo timerInfo);

    void onGroup(GroupSetting groupSetting);

    void onReceiveMessage(MessageInfo messageInfo);

    void onStaticState(List<StaticStateHandler.Status> statusList);

    void onDynamicStatus(List<DynamicStateHandler.Status> statusList);

    void onSubmitAnswer(Quiz.SubmittedAnswer submittedAnswer);

    void onQuiz(Quiz.Question question);

    void onQuizResult(List<Quiz.QuizResult> resultList);

    void onConnectState(int errorCode);

    void onServerState(ServerStateHandler.Status state);

    void onScoreInfo(ScoreInfo info);

    void onVideoMark(String srcId, boolean isMark);

    void redPacketSet(List<Object> data);

    void onLoginName(String ownLoginName);

    void onSendBugReport(String type);
}
