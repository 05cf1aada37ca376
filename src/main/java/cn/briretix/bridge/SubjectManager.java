/*
 * Holds one RxJava PublishSubject per class event kind. Producers call a publish method and
 * consumers subscribe through the matching subject getter. All subjects are created once, in the
 * private constructor of a lazily built singleton, and live as long as it does. PublishSubjects do
 * not replay, so a subscriber sees only values emitted after it subscribed. Most getters expose a
 * read-only Observable, but conversations and messages come back as Subject, so holders of those
 * can also emit. HelperObserver is a no-op Observer to subclass when only some callbacks matter.
 */
package cn.briretix.bridge;

import cn.briretix.cmd.MessageInfo;
import cn.briretix.cmd.TimerInfo;
import cn.briretix.data.GroupSetting;
import cn.briretix.data.Quiz;
import cn.briretix.data.ScoreInfo;
import cn.briretix.data.StateTip;
import cn.briretix.data.User;
import cn.briretix.server.handler.ServerStateHandler;

import com.briretix.plasoliveclassandroidsdk.newupime.HeaderLocInfo;
import com.briretix.plasoliveclassandroidsdk.newupime.User1609;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.subjects.PublishSubject;
import io.reactivex.rxjava3.subjects.Subject;

import java.util.List;

public class SubjectManager {

    private static volatile SubjectManager instance;
    /**
     * Fixed marker sent by publishConversationEvent. Subscribers get the same object every time,
     * so only the emission itself carries meaning.
     */
    private Object obj = new Object();
    /**
     * Each field pairs with one getter and one publish method, but the names do not always match.
     * For example, stateSubject is read through subjectLiveStatus and fed by publishRecord, and
     * medalUser is fed by publishMedelUser.
     */
    private PublishSubject<User> me;
    private PublishSubject<User> medalUser;
    private PublishSubject<List<User>> users;
    private PublishSubject<List<MessageInfo>> messages;
    private PublishSubject<Object> conversations;
    private PublishSubject<ScoreInfo> scoreInfo;
    private PublishSubject<TimerInfo> timerInfo;
    private PublishSubject<User> userStatus;
    private PublishSubject<GroupSetting> groupInfo;
    private PublishSubject<StateTip> tip;
    private PublishSubject<Boolean> msgSendForbidden;
    private PublishSubject<Quiz> quiz;
    private PublishSubject<List<Object>> redPacketMessage;
    private PublishSubject<Boolean> classStatus;
    private PublishSubject<Integer> redpacketScore;
    private PublishSubject<Object> redpacketAllScore;
    private PublishSubject<ServerStateHandler.Status> stateSubject;
    private PublishSubject<Integer> classDelay;
    private PublishSubject<List<User1609>> mAddUsers;
    private PublishSubject<List<String>> mRemoveUsers;
    private PublishSubject<User1609> mUpdateUser;
    private PublishSubject<HeaderLocInfo> mLocHeaderInfo;
    private PublishSubject<Integer> mGroupType;
    private PublishSubject<List<Object>> mGroupColor;
    private PublishSubject<List<Object>> mScore;
    private PublishSubject<List<Object>> mFixState;
    private PublishSubject<Boolean> mShowCamChange;
    private PublishSubject<List<Object>> mMirrorChange;

    /**
     * Lazy double-checked creation over the volatile instance. The constructor fills every subject
     * before the instance is assigned.
     */
    public static SubjectManager getInstance() {
        if (instance == null) {
            synchronized (DataManager.class) {
                if (instance == null) {
                    instance = new SubjectManager();
                }
            }
        }
        return instance;
    }

    /**
     * This class never completes or replaces a subject, so a subscription stays attached to the
     * same stream for the singleton's life.
     */
    private SubjectManager() {
        me = PublishSubject.create();
        medalUser = PublishSubject.create();
        users = PublishSubject.create();
        messages = PublishSubject.create();
        conversations = PublishSubject.create();
        scoreInfo = PublishSubject.create();
        timerInfo = PublishSubject.create();
        userStatus = PublishSubject.create();
        groupInfo = PublishSubject.create();
        tip = PublishSubject.create();
        msgSendForbidden = PublishSubject.create();
        quiz = PublishSubject.create();
        redPacketMessage = PublishSubject.create();
        classStatus = PublishSubject.create();
        redpacketScore = PublishSubject.create();
        redpacketAllScore = PublishSubject.create();
        stateSubject = PublishSubject.create();
        classDelay = PublishSubject.create();
        mAddUsers = PublishSubject.create();
        mRemoveUsers = PublishSubject.create();
        mUpdateUser = PublishSubject.create();
        mLocHeaderInfo = PublishSubject.create();
        mGroupType = PublishSubject.create();
        mGroupColor = PublishSubject.create();
        mScore = PublishSubject.create();
        mFixState = PublishSubject.create();
        mShowCamChange = PublishSubject.create();
        mMirrorChange = PublishSubject.create();
    }

    /**
     * These getters widen the subject to Observable, so subscribers cannot emit through them.
     */
    public Observable<User> subjectMe() {
        return me;
    }

    public Observable<User> subjectMedalUser() {
        return medalUser;
    }

    public Observable<List<User>> subjectUsers() {
        return users;
    }

    public Observable<User> subjectUserStatus() {
        return userStatus;
    }

    /**
     * Returned as Subject, not Observable, so callers can also call onNext on this stream.
     */
    public Subject<Object> subjectConversations() {
        return conversations;
    }

    public Observable<ScoreInfo> subjectScoreInfo() {
        return scoreInfo;
    }

    public Observable<TimerInfo> subjectTimerInfo() {
        return timerInfo;
    }

    /**
     * Also returned as Subject, which lets callers push message lists directly.
     */
    public Subject<List<MessageInfo>> subjectMessages() {
        return messages;
    }

    public Observable<GroupSetting> subjectGroupInfo() {
        return groupInfo;
    }

    public Observable<StateTip> subjectTip() {
        return tip;
    }

    public Observable<Boolean> subjectMsgSendForbidden() {
        return msgSendForbidden;
    }

    public Observable<Quiz> subjectQuiz() {
        return quiz;
    }



    public Observable<List<Object>> subjectRedPacketMessage() {
        return redPacketMessage;
    }

    public Observable<Boolean> subjectClassStatus() {
        return classStatus;
    }

    public Observable<Integer> subjectRedpacketScore() {
        return redpacketScore;
    }

    public Observable<Object> subjectRedpacketAllScore() {
        return redpacketAllScore;
    }

    /**
     * Backed by stateSubject, which only publishRecord feeds.
     */
    public Observable<ServerStateHandler.Status> subjectLiveStatus() {
        return stateSubject;
    }

    public Observable<Integer> subjectClassDelay() {
        return classDelay;
    }

    /**
     * The User1609 streams are split three ways: additions carry a list of users, updates carry
     * one user, and removals carry id strings.
     */
    public Observable<List<User1609>> subjectAddUsers() {
        return mAddUsers;
    }

    public Observable<User1609> subjectUpdateUser() {
        return mUpdateUser;
    }

    public Observable<List<String>> subjectRemoveUsers() {
        return mRemoveUsers;
    }

    public Observable<HeaderLocInfo> subjectLocHeaderInfo() {
        return mLocHeaderInfo;
    }

    /**
     * These one-line getters follow the same pattern, each returning its PublishSubject typed as
     * Observable.
     */
    public Observable<Integer> subjectGroupType() {return mGroupType;}

    public Observable<List<Object>> subjectGroupColor() {return mGroupColor;}

    public Observable<List<Object>> subjectScore() {return mScore;}

    public Observable<List<Object>> subjectFixState() {return mFixState;}

    public Observable<Boolean> subjectCamZoneChange() {return mShowCamChange;}

    public Observable<List<Object>> subjectMirrorChange() {return mMirrorChange;}

    /**
     * The publish methods without a modifier can only be called from cn.briretix.bridge. The public
     * ones can be called from anywhere. RxJava 3 subjects throw on a null value, so none of these
     * accept null.
     */
    void publishUsers(List<User> users) {
        this.users.onNext(users);
    }

    /**
     * Sends the shared marker object, so each emission is only a change signal with no payload.
     */
    void publishConversationEvent() {
        conversations.onNext(obj);
    }

    void publishScoreInfo(ScoreInfo scoreInfo) {
        this.scoreInfo.onNext(scoreInfo);
    }

    void publishTimerInfo(TimerInfo timerInfo) {
        this.timerInfo.onNext(timerInfo);
    }

    void publishMessages(List<MessageInfo> messages) {
        this.messages.onNext(messages);
    }

    void publishMe(User user) {
        this.me.onNext(user);
    }

    void publishMedelUser(User user) {
        this.medalUser.onNext(user);
    }

    public void publishUserStatus(User user) {
        this.userStatus.onNext(user);
    }

    void publishGroupInfo(GroupSetting groupInfo) {
        this.groupInfo.onNext(groupInfo);
    }

    void publishTip(StateTip tip) {
        this.tip.onNext(tip);
    }

    /**
     * Primitive arguments such as this boolean are autoboxed before onNext, so these methods can
     * never emit null.
     */
    public void publishMsgSendForbidden(boolean isForbid) {
        this.msgSendForbidden.onNext(isForbid);
    }

    void publishQuiz(Quiz quiz) {
        this.quiz.onNext(quiz);
    }

    void publishRedPacketMessage(List<Object> message) {
        redPacketMessage.onNext(message);
    }

    public void publishClassStatus(boolean status) {
        classStatus.onNext(status);
    }

    /**
     * Feeds the stream read by subjectRedpacketScore.
     */
    public void publicRedpacketScore(int score) {
        redpacketScore.onNext(score);
    }

    public void publishRedpacketAllScore(Object scoreMap) {
        redpacketAllScore.onNext(scoreMap);
    }

    /**
     * Drops a null status before it reaches onNext; the other publish methods pass their argument
     * on without a check.
     */
    public void publishRecord(ServerStateHandler.Status status) {
        if (status == null) return;
        stateSubject.onNext(status);
    }

    public void publishClassDelay(int delay) {
        classDelay.onNext(delay);
    }

    /**
     * onNext hands subscribers the same list reference the caller passed.
     */
    public void publishAddUser(List<User1609> userList) {
        mAddUsers.onNext(userList);
    }

    public void publishRemoveUser(List<String> userList) {
        mRemoveUsers.onNext(userList);
    }

    public void publishLocHeaderInfo(HeaderLocInfo headerLocInfo) {
        mLocHeaderInfo.onNext(headerLocInfo);
    }

    /**
     * Feeds the stream read by subjectUpdateUser.
     */
    public void publishUpdateUserStatus(User1609 update) {mUpdateUser.onNext(update);}

    public void publishGroupType(int type){mGroupType.onNext(type);}

    public void publishGroupColor(List<Object> groupColors){mGroupColor.onNext(groupColors);}

    public void publishScore(List<Object> scoreList){mScore.onNext(scoreList);}

    public void publishFixState(List<Object> fixStateList){mFixState.onNext(fixStateList);}

    /**
     * Feeds subjectCamZoneChange, whose backing field is named mShowCamChange.
     */
    public void publishCamZoneChange(boolean showCamChange){mShowCamChange.onNext(showCamChange);}

    public void publishMirrorChange(List<Object> mirrorChangeList){mMirrorChange.onNext(mirrorChangeList);}

    /**
     * Every method is empty, so a subclass overrides only what it needs. An error reaching an
     * instance that does not override onError is ignored.
     */
    public static class HelperObserver<T> implements Observer<T> {
        @Override
        public void onSubscribe(Disposable d) {
        }

        @Override
        public void onNext(T t) {
        }

        @Override
        public void onError(Throwable e) {
        }

        @Override
        public void onComplete() {
        }
    }
}
