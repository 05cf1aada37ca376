/*
 * Holds one participant's state: identity, role, online flag, a status bit mask and quiz progress.
 * The mask drives the microphone, drawing, camera and message checks. setStatus copies the
 * microphone and camera bits into booleans, but enableVoice and enableVideo change only the mask.
 * Equality and hashing go by loginName alone, and areContentsTheSame compares a wider set of
 * fields. Quiz results are created on first use and add up each submitted answer's score and
 * speed. Deserialization leaves the transient isFix field null until assertUnSerializedData runs.
 */
package cn.briretix.data;

import android.text.TextUtils;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import cn.briretix.server.handler.StaticStateHandler;

import java.io.Serializable;
import java.util.Objects;

public class User implements Serializable {

    public static final String ROLE_ASSISTANT = "assistant";
    public static final String ROLE_SPEAKER = "speaker";
    public static final String ROLE_LISTENER = "listener";
    private static final String ROLE_VISITOR = "visitor";
    @FlutterData
    String loginName;// 登录账号
    @FlutterData
    String name;
    String device;
    public String avatar;
    public int voicevolume;//音量大小

    boolean isMicroOpened;//麦克风
    public boolean isMark;
    boolean isCameraOpened;//摄像头
    boolean isMirror;
    @FlutterData
    String role;//角色 speaker assistant
    @FlutterData
    int online = 0; // 0离线，1在线
    @FlutterData
    String access_token;
    //按位与运算 第一位麦克风 1开 0关
    // 第二位画笔  1开 0关
    // 第三位摄像头 1开 0关
    int status = 0;
    long apply_time;
    @FlutterData
    String env;//环境
    public String groupId;//分组account
    public boolean isAppear;//是否有小视窗
    public int score;//平台分
    String uid;//传流id
    //小测时，获得的分值
    public Quiz.QuizResult quizResult;
    /**
     * Transient, so Java deserialization skips both this field and its initializer and leaves it
     * null; assertUnSerializedData must run before isFix, setFix or the LiveData getter is used on
     * a deserialized copy.
     */
    transient private MutableLiveData<Boolean> isFix = new MutableLiveData<>();
    public boolean handsUp = false;

    public boolean hidden = false;

    public boolean isFix() {
        // The value stays null until one has been delivered, and that case reads as false.
        Boolean value = isFix.getValue();
        return value != null ? value : false;
    }

    public void setFix(boolean fix) {
        // postValue delivers the value on the main thread, so isFix() called right after this may
        // still return the old value.
        this.isFix.postValue(fix);
    }

    public int getStarOfTest() {
        // No static status received yet counts as zero stars.
        return staticStatus != null ? staticStatus.starOfTest : 0;
    }

    public String getEnv() {
        return env;
    }

    public void setEnv(String env) {
        this.env = env;
    }

    public long getApply_time() {
        return apply_time;
    }

    public void setApply_time(long apply_time) {
        this.apply_time = apply_time;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        // The microphone and camera booleans follow the mask's bits: status 5 (binary 101) sets
        // both to true, and bit 2 (drawing) stays clear.
        this.isMicroOpened = (status & 1) == 1;
        this.isCameraOpened = (status & 4) == 4;
        this.status = status;
    }

    public boolean isMirror() {
        return isMirror;
    }

    public void setMirror(boolean mirror) {
        isMirror = mirror;
    }

    public String getAccess_token() {
        return access_token;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public String getLoginName() {
        return loginName;
    }

    public void setLoginName(String loginName) {
        this.loginName = loginName;
    }

    public int getOnline() {
        return online;
    }

    public void setOnline(int online) {
        this.online = online;
    }

    public String getRole() {
        return role;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDevice() {
        return device;
    }

    public void setDevice(String device) {
        this.device = device;
    }

    public boolean isMicroOpened() {
        return isMicroOpened;
    }

    public void setMicroOpened(boolean microOpened) {
        isMicroOpened = microOpened;
    }

    public boolean isCameraOpened() {
        return isCameraOpened;
    }

    public void setCameraOpened(boolean cameraOpened) {
        isCameraOpened = cameraOpened;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getUid() {
        return uid;
    }

    /**
     * Tests bit 0x100, the same bit that isMessageEnable checks.
     */
    public boolean hasMessagePower() {
        return (status & 0x100) != 0;
    }

    @Override
    public String toString() {
        return "User{" +
                "loginName='" + loginName + '\'' +
                ", name='" + name + '\'' +
                ", device='" + device + '\'' +
                ", voicevolume=" + voicevolume +
                ", isMicroOpened=" + isMicroOpened +
                ", isCameraOpened=" + isCameraOpened +
                ", role='" + role + '\'' +
                ", online=" + online +
                ", access_token='" + access_token + '\'' +
                ", status=" + status +
                ", apply_time=" + apply_time +
                ", env='" + env + '\'' +
                ", uid='" + uid + '\'' +
                '}';
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof User)) return false;
        User user = (User) o;
        // Identity depends only on loginName, and hashCode hashes the same single field so the two
        // stay consistent.
        return Objects.equals(loginName, user.loginName);
    }

    @Override
    public int hashCode() {
        return Objects.hash(loginName);
    }

    /**
     * Field-by-field comparison for users that are already equal by loginName; avatar, groupId,
     * score, quiz data and the mark, mirror, handsUp and hidden flags are not compared, and user
     * must be non-null.
     */
    public boolean areContentsTheSame(User user) {
        return this.voicevolume == user.voicevolume &&
                this.isMicroOpened == user.isMicroOpened &&
                this.isCameraOpened == user.isCameraOpened &&
                this.online == user.online &&
                this.status == user.status &&
                this.apply_time == user.apply_time &&
                Objects.equals(this.loginName, user.loginName) &&
                Objects.equals(this.name, user.name) &&
                Objects.equals(this.device, user.device) &&
                Objects.equals(this.role, user.role) &&
                Objects.equals(this.access_token, user.access_token) &&
                Objects.equals(this.env, user.env) &&
                Objects.equals(this.uid, user.uid);
    }

    public StaticStateHandler.Status staticStatus;

    public void updateStaticStatus(StaticStateHandler.Status status) {
        staticStatus = status;
    }

    public boolean isOnline() {
        return this.online == 1;
    }

    public boolean isListener() {
        // Visitors count as listeners.
        return TextUtils.equals(role, ROLE_LISTENER) ||
                isVisitor();
    }

    public boolean isVisitor() {
        return TextUtils.equals(role, ROLE_VISITOR);
    }

    public boolean isDrawOpened() {
        return (status & 0x2) == 2;
    }

    public boolean isSpeaker() {
        return TextUtils.equals(role, ROLE_SPEAKER);
    }

    public boolean isAssistant() {
        return TextUtils.equals(role, ROLE_ASSISTANT);
    }

    /**
     * Changes only bit 0x1; the isMicroOpened boolean keeps its value until setStatus is called.
     */
    public void enableVoice(boolean enable) {
        if (enable) {
            this.status |= 0x1;
        } else {
            this.status &= ~0x1;
        }
    }

    /**
     * Changes only bit 0x4; the isCameraOpened boolean is left as it is.
     */
    public void enableVideo(boolean enable) {
        if (enable) {
            this.status |= 0x4;
        } else {
            this.status &= ~0x4;
        }
    }

    /**
     * Adds the item's score, plus the speed of the current submitted answer if one exists, to a
     * quiz result created on demand.
     */
    public void addQuizScore(ScoreInfo.ScoreItem scoreItem) {
        assertQuizResult();
        quizResult.score += scoreItem.score;
        if (quizSubmittedAnswer != null) {
            quizResult.answerSpeed += quizSubmittedAnswer.speed;
        }
    }

    public int getQuizScore() {
        return quizResult != null ? quizResult.score : 0;
    }

    public boolean quizIsNull() {
        return quizResult == null;
    }

    /**
     * Does nothing without a question or a submitted answer; otherwise adds the answer's speed and
     * one point when isCorrect holds.
     */
    public void calcQuizResult(Quiz.Question question) {
        if (question == null) {
            return;
        }
        if (quizSubmittedAnswer != null) {
            if (quizResult == null) {
                quizResult = new Quiz.QuizResult();
            }
            quizResult.uid = loginName;
            quizResult.answerSpeed += quizSubmittedAnswer.speed;
            quizResult.score += (isCorrect(question) ? 1 : 0);
        }
    }

    /**
     * Creates the result on first use and stamps it with loginName so the entry can be matched to
     * this user.
     */
    private void assertQuizResult() {
        if (quizResult == null) {
            quizResult = new Quiz.QuizResult();
        }
        quizResult.uid = loginName;
    }

    public Quiz.SubmittedAnswer quizSubmittedAnswer;

    /**
     * question must be non-null; an answer counts only if its questionNum equals the question's.
     */
    public boolean isSubmittedAnswer(Quiz.Question question) {
        return quizSubmittedAnswer != null && quizSubmittedAnswer.questionNum == question.questionNum;
    }

    public int getAccuracy() {
        int accuracy = 0;
        if (quizSubmittedAnswer != null) {
            // questionNum is zero-based, so it is turned into a count of questions: questionNum 4
            // with score 3 gives 3 * 100 / 5 = 60, and integer division truncates, so 2 of 3 gives
            // 66.
            int total = (quizSubmittedAnswer.questionNum + 1);
            int score = quizResult != null ? quizResult.score : 0;
            accuracy = score * 100 / total;
        }
        return accuracy;
    }

    public boolean isCorrect(Quiz.Question question) {
        if (!isSubmittedAnswer(question)) {
            return false;
        }
        // A missing answer list on either side counts as wrong.
        if (quizSubmittedAnswer.answers == null || question.answers == null) {
            return false;
        }
        if (question.answers.size() != quizSubmittedAnswer.answers.size()) {
            return false;
        }

        // Needs the same size and every expected answer present, so the order of answers does not
        // matter.
        return quizSubmittedAnswer.answers.containsAll(question.answers);
    }

    public boolean isMessageEnable() {
        return (status & 0x100) == 0x100;
    }

    public boolean isPlatformOn() {
        // 0x7 covers the microphone, drawing and camera bits; any one of them being set is enough.
        return (status & 0x7) != 0;
    }

    public void assertUnSerializedData() {
        // Restores the LiveData after deserialization, starting at false.
        if (isFix == null) {
            isFix = new MutableLiveData<>(false);
        }
    }

    public LiveData<Boolean> getFixLiveData() {
        return isFix;
    }
}
