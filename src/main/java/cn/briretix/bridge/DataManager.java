/*
 * Keeps the live-class state that arrives through its ServiceCallback methods and pushes each
 * change to the SubjectManager singleton. onStaticState replaces the member list, reusing User
 * objects by login name. onDynamicStatus, onQuizResult and onVideoMark update those users in
 * place. findMe links the own login name, from init or onLoginName, to a member once both are
 * known. Chat messages accumulate and are published as copies, and split-group support stays set
 * once seen. release resets all of it, and getInstance returns the one shared instance.
 */
package cn.briretix.bridge;

import android.content.Context;
import android.text.TextUtils;

import cn.briretix.Globals;
import cn.briretix.cmd.AVInfo;
import cn.briretix.cmd.MessageInfo;
import cn.briretix.cmd.TimerInfo;
import cn.briretix.data.GroupSetting;
import cn.briretix.data.Quiz;
import cn.briretix.data.ScoreInfo;
import cn.briretix.data.User;
import cn.briretix.server.ServiceCallback;
import cn.briretix.server.handler.DynamicStateHandler;
import cn.briretix.server.handler.ServerStateHandler;
import cn.briretix.server.handler.StaticStateHandler;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Class-state store of a live class (its lock is shared with SubjectManager): the members and the
 * own user, the quiz, groups, scores and chat, kept from the class commands and published through
 * SubjectManager.
 */
public class DataManager implements ServiceCallback {
    /**
     * volatile lets the double-checked getInstance hand out a fully built instance without locking
     * on every call.
     */
    private static volatile DataManager instance;
    private Context context;
    private String loginName;
    private User me;
    /**
     * This class replaces the list instead of changing it, so a list already handed out by
     * getUsers or published keeps its contents. CopyOnWriteArrayList lets the scans below iterate
     * a snapshot while another thread swaps or reads it.
     */
    private List<User> users = new CopyOnWriteArrayList<>();
    private final Quiz quiz = new Quiz();
    private boolean splitGroupSupported;
    private final List<MessageInfo> messages = new ArrayList<>();
    private final List<IBugReportListener> bugReportListeners = new CopyOnWriteArrayList<>();

    public static DataManager getInstance() {
        if (instance == null) {
            synchronized (DataManager.class) {
                if (instance == null) {
                    instance = new DataManager();
                }
            }
        }
        return instance;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
        // the own login name comes with the class query; the member list then names the own user
        loginName = Globals.INSTANCE.toUser().getLoginName();
    }

    public void addBugReportListener(IBugReportListener listener) {
        bugReportListeners.add(listener);
    }

    /** The own user, once the class has named it and listed the members; else null. */
    public User getMe() {
        return me;
    }

    public Quiz getQuiz() {
        return quiz;
    }

    public List<User> getUsers() {
        return users;
    }

    public User getUserByLoginName(String loginName) {
        for (User user : users) {
            if (TextUtils.equals(user.getLoginName(), loginName)) {
                return user;
            }
        }
        return null;
    }

    private User getUserByUid(String uid) {
        for (User user : users) {
            if (TextUtils.equals(user.getUid(), uid)) {
                return user;
            }
        }
        return null;
    }

    public boolean isVideoClass() {
        return Globals.INSTANCE.isVideo();
    }

    /** Forgets the class (the screen has closed); the bug report listeners go too. */
    public void release() {
        loginName = null;
        me = null;
        // A fresh list is used instead of clear(), so lists published earlier are left as they
        // were.
        users = new CopyOnWriteArrayList<>();
        quiz.question = null;
        messages.clear();
        bugReportListeners.clear();
        splitGroupSupported = false;
    }

    @Override
    public void onAVInfo(AVInfo avInfo) {
    }

    @Override
    public boolean onEnableAudio(boolean enable) {
        // Without a known own user there is nothing to update, and false tells the caller the
        // switch was not applied.
        if (me == null) {
            return false;
        }
        me.setMicroOpened(enable);
        SubjectManager.getInstance().publishMe(me);
        return true;
    }

    @Override
    public boolean onEnableVideo(boolean enable) {
        if (me == null) {
            return false;
        }
        me.setCameraOpened(enable);
        SubjectManager.getInstance().publishMe(me);
        return true;
    }

    @Override
    public void onEnableStatusChanged(int av, boolean enable) {
    }

    @Override
    public void onTimer(TimerInfo timerInfo) {
        SubjectManager.getInstance().publishTimerInfo(timerInfo);
    }

    /** The class has sent groups in split (discussion) mode, so its server splits groups. */
    public boolean isServerSupportSplitGroup() {
        return splitGroupSupported;
    }

    @Override
    public void onGroup(GroupSetting groupSetting) {
        // |= keeps the flag true once any split group has come, until release resets it. For
        // example, a split setting followed by an unsplit one still reads true.
        splitGroupSupported |= groupSetting.isSplit();
        SubjectManager.getInstance().publishGroupInfo(groupSetting);
    }

    @Override
    public void onReceiveMessage(MessageInfo messageInfo) {
        messages.add(messageInfo);
        // Subscribers get a copy, so later messages do not change a list they already hold.
        SubjectManager.getInstance().publishMessages(new ArrayList<>(messages));
    }

    /** The full member list: known users keep their state, new ones are made from the status. */
    @Override
    public void onStaticState(List<StaticStateHandler.Status> statusList) {
        // The result is built as a new list, so members missing from statusList drop out. A user
        // found by login name keeps its other state, such as quizResult and isMark, and only its
        // static status and uid are refreshed.
        List<User> list = new CopyOnWriteArrayList<>();
        for (StaticStateHandler.Status status : statusList) {
            User user = getUserByLoginName(status.loginName);
            if (user == null) {
                user = status.buildUser();
            }
            user.updateStaticStatus(status);
            user.setUid(status.uid);
            list.add(user);
        }
        users = list;
        // findMe runs after users is replaced, because it searches the new list.
        SubjectManager.getInstance().publishUsers(users);
        findMe();
    }

    private void findMe() {
        User user = getUserByLoginName(loginName);
        // Publishes only when the match is a different object. A repeated member list that reuses
        // the same User stays quiet, and no match leaves me unchanged.
        if (user != null && user != me) {
            me = user;
            SubjectManager.getInstance().publishMe(me);
        }
    }

    @Override
    public void onDynamicStatus(List<DynamicStateHandler.Status> statusList) {
        for (DynamicStateHandler.Status status : statusList) {
            User user = getUserByLoginName(status.loginName);
            // Status for a login name that is not in the member list is dropped.
            if (user != null) {
                user.setStatus(status.status);
                user.setOnline(status.online);
                SubjectManager.getInstance().publishUserStatus(user);
            }
        }
    }

    @Override
    public void onSubmitAnswer(Quiz.SubmittedAnswer submittedAnswer) {
    }

    @Override
    public void onQuiz(Quiz.Question question) {
        quiz.question = question;
        SubjectManager.getInstance().publishQuiz(quiz);
    }

    @Override
    public void onQuizResult(List<Quiz.QuizResult> resultList) {
        for (Quiz.QuizResult result : resultList) {
            // Results are matched by uid, which onStaticState copied from each status. The whole
            // list is published even when no result matched.
            User user = getUserByUid(result.uid);
            if (user != null) {
                user.quizResult = result;
            }
        }
        SubjectManager.getInstance().publishUsers(users);
    }

    @Override
    public void onConnectState(int errorCode) {
    }

    @Override
    public void onServerState(ServerStateHandler.Status state) {
        SubjectManager.getInstance().publishRecord(state);
    }

    @Override
    public void onScoreInfo(ScoreInfo info) {
        SubjectManager.getInstance().publishScoreInfo(info);
    }

    @Override
    public void onVideoMark(String uid, boolean isMark) {
        User user = getUserByUid(uid);
        if (user != null) {
            user.isMark = isMark;
            SubjectManager.getInstance().publishUserStatus(user);
        }
    }

    @Override
    public void redPacketSet(List<Object> result) {
        SubjectManager.getInstance().publishRedPacketMessage(result);
    }

    @Override
    public void onLoginName(String ownLoginName) {
        // The member list may already be here or may come later. findMe covers the first case now,
        // and onStaticState covers the second.
        loginName = ownLoginName;
        findMe();
    }

    @Override
    public void onSendBugReport(String reason) {
        // The loop runs over a copy-on-write snapshot, so a listener added or removed during
        // dispatch does not disturb it.
        for (IBugReportListener listener : bugReportListeners) {
            listener.onSendBugReport(reason);
        }
    }
}
