/*
 * Launches a live classroom by gathering its start-up parameters through a chain of RxJava network
 * calls and handing them to AppLike.startUpime on the main thread. A launch starts from a meeting
 * id or from an invite query, and either way it fills one shared StartUpParams object that every
 * stage mutates and passes on. The meeting query and meeting config come first, and the protocol
 * version they reveal picks the branch. The new protocol gathers members, role and an invite link,
 * while the old one builds a classroom url. For a non-invite new-protocol launch, multi-class
 * filtering then marks some members hidden before the launch.
 */
package com.briretix.student.lib.util;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import cn.briretix.Globals;
import cn.briretix.api.resp.MeetingConfig;
import cn.briretix.data.User;

import com.google.gson.Gson;
import com.briretix.student.lib.AppLike;
import com.briretix.student.lib.R;
import com.briretix.student.lib.api.RetrofitHelper;
import com.briretix.student.lib.api.request.GetMeetingQueryReq;
import com.briretix.student.lib.api.request.GroupListReq;
import com.briretix.student.lib.api.request.GroupReq;
import com.briretix.student.lib.api.request.IdReq;
import com.briretix.student.lib.api.request.LcGetUsersReq;
import com.briretix.student.lib.api.request.LiveClassInfoReq;
import com.briretix.student.lib.api.request.UserIdReq;
import com.briretix.student.lib.api.response.ErrorResp;
import com.briretix.student.lib.api.response.GroupListResp;
import com.briretix.student.lib.api.response.InviteCodeResp;
import com.briretix.student.lib.api.response.LcGetUsersResp;
import com.briretix.student.lib.api.response.LoginResp;
import com.briretix.student.lib.api.response.NcUserInfo;
import com.briretix.student.lib.fragment.pad.SingleUrlGetter;
import com.briretix.student.lib.model.ClassInfo;
import com.briretix.student.lib.model.LiveInfoEntity;
import com.briretix.student.lib.model.Student;
import com.briretix.student.lib.model.TeacherGroupEntity;
import com.briretix.student.lib.view.LoadingDialog;
import com.briretix.student.lib.view.MyToast;
import com.briretix.student.lib.view.progressDialog;
import com.briretix.util.BriretixProp;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.annotations.NonNull;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.ObservableOnSubscribe;
import io.reactivex.rxjava3.core.ObservableSource;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.BiFunction;
import io.reactivex.rxjava3.functions.Function;
import io.reactivex.rxjava3.functions.Function3;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class UpimeUtils {
    private static final String TAG = "UpimeUtils";

    /**
     * Builds a classroom url from SingleUrlGetter's token-free base with app type liveclassroom.
     * Pads get a device type and the raw app version, while phones get the parsed sdk version plus
     * the raw app version.
     */
    public static String getExperienceLiveUrl() {
        String url = SingleUrlGetter.Builder().baseUrlWithoutToken().appType("liveclassroom").toString();
        if (AppLike.getAppLike().isPad()) {
            url += "&deviceType=androidPad&androidVersion=" + BriretixProp.getApp_ver();
        } else {
            url += String.format("&sdkversion=%s&androidVersion=%s", AppUtil.parseVersion(BriretixProp.getApp_ver()), BriretixProp.getApp_ver());
        }
        return url;
    }

    /**
     * An id launch starts with query, role and name empty, and the chain fetches or fills them in
     * later.
     */
    public static void startUpimeById(Context context, int id) {
        StartUpParams params = new StartUpParams();
        params.isFromInvite = false;
        params.meetingId = id;
        startUpimeInternal(context, params);
    }

    /**
     * An invite launch already holds the query, so it makes no meeting-query or member request.
     * Its role is never set, which makes isListener() true and skips the invite code.
     */
    public static void startUpimeByQuery(Context context, String query, String userName) {
        StartUpParams params = new StartUpParams();
        params.isFromInvite = true;
        params.query = query;
        params.name = userName;
        startUpimeInternal(context, params);
    }

    private static void startUpimeInternal(Context context, StartUpParams params) {
        Log.d(TAG, "startUpimeInternal: " + params);
        AppLike appLike = AppLike.getAppLike();
        // Only the branch chosen by the protocol flag subscribes to its observables, so the
        // old-protocol url and the new-protocol members are never both pulled.
        Observable<StartUpParams> meetingConfigObservable = getMeetingConfigObservable(getMeetingQueryObservable(params));
        Observable<List<User>> usersObservable = getUsersObservable(params);
        Observable<InviteCodeResp.InviteCode> inviteCodeObservable = getInviteCodeObservable(params);
        Observable<String> urlObservable = getUrlObservable(params);
        // The config stage has already set isNewProtocol. New-protocol launches gather members,
        // role and possibly an invite link, while old-protocol ones only need the classroom url.
        Observable<StartUpParams> observable = meetingConfigObservable.switchMap(params1 -> {
            if (params1.isNewProtocol) {
                // A members request failure goes on to the subscriber, which ends the launch.
                return usersObservable.map(users -> {
                    params1.memberList = users;
                    if (!params1.isFromInvite) {
                        // The role read here was stored on the app user by getUsersObservable
                        // while the members were fetched, so this must run after that request
                        // emits.
                        params1.role = appLike.getUser().toUser().getRole();
                        params1.name = appLike.getName();
                    }
                    return params1;
                }).switchMap(params2 -> {
                    // 听课人不需要邀请码
                    if (!params2.isListener()) {
                        // An invite-code error goes on to the subscriber, which ends the launch.
                        return inviteCodeObservable.map(inviteCode -> {
                            // The raw code becomes a share link, or an empty string when the user
                            // lacks the invite permission bit (see getInviteCodeLink).
                            params2.inviteCode = getInviteCodeLink(inviteCode.getInviteCode());
                            return params2;
                        });
                    } else {
                        // Listeners pass through unchanged with no invite code; this includes
                        // every invite launch, whose role stays null.
                        return Observable.create(new ObservableOnSubscribe<StartUpParams>() {

                            @Override
                            public void subscribe(@NonNull ObservableEmitter<StartUpParams> emitter) throws Throwable {
                                emitter.onNext(params2);
                                emitter.onComplete();
                            }
                        });
                    }
                });
            } else {
                // On the old protocol the params carry a ready url instead of members, so
                // memberList stays null and the multi-class block below, which requires
                // isNewProtocol, is skipped.
                return urlObservable.map(url -> {
                    params1.url = url;
                    return params1;
                });
            }
        }).map(params2 -> {
            // This is null on the old-protocol path, but it is only read inside the new-protocol
            // block.
            List<User> users1 = params2.memberList;
            // 多班逻辑
            if (!params2.isFromInvite && params2.isNewProtocol) {
                // Collects the assistant id of each of my groups in this class, for the assistant
                // lookup further down.
                List<Integer> teacherIds = new ArrayList<>();
                AtomicBoolean atomicBoolean = new AtomicBoolean(false);// 标记是否为多班课堂
                AtomicBoolean atomicBoolean1 = new AtomicBoolean(false); // 标记多班老师在当前课程没有任教班级
                List<String> stuloginNames = new ArrayList<>();
                // Set when any single roster request fails, which turns off student hiding
                // entirely rather than hiding against a partial list.
                AtomicBoolean groupListFailed = new AtomicBoolean(false);
                // Pairs the class's own info with the groups the current user teaches. The
                // combiner returns my group ids within this class, and each id is then fanned out
                // into its own roster request.
                Observable.zip(RetrofitHelper.getService().getLiveClassInfo(new LiveClassInfoReq(params.meetingId)),
                                RetrofitHelper.getService().getGroups(new GroupReq(AppLike.getAppLike().getUser().getMyid())),
                                (BiFunction<List<LiveInfoEntity>, List<TeacherGroupEntity>, List<Integer>>) (liveInfoModels, teacherGroups) -> {
                                    // Each throw ends the zip through onError, which only prints
                                    // the trace. These first checks run before the multi-class
                                    // flag is set, so the launch then proceeds as single-class.
                                    if (liveInfoModels.size() < 1) {
                                        throw new RuntimeException("获取实时课堂信息异常");
                                    }
                                    LiveInfoEntity liveInfoModel = liveInfoModels.get(0);
                                    if (liveInfoModel == null || liveInfoModel.getGroupIds() == null || liveInfoModel.getGroupIds().size() < 1) {
                                        throw new RuntimeException("获取实时课堂班级异常");
                                    }
                                    List<Integer> groupIds = liveInfoModel.getGroupIds();
                                    // 单班
                                    if (groupIds.size() == 1) {
                                        // Example: groupIds [12] throws here before the flag is
                                        // set, so the map returns params2 untouched, while [12,
                                        // 15] carries on.
                                        throw new RuntimeException("非多班课堂");
                                    }
                                    atomicBoolean.set(true);// 标记我是多班老师
                                    // This throw comes after the flag is set, so the launch still
                                    // counts as multi-class, with an empty roster and no assistant
                                    // ids.
                                    if (teacherGroups == null) {
                                        throw new RuntimeException("获取班级列表异常");
                                    }
                                    List<Integer> myGroupIds = new ArrayList<>();
                                    // Example: class groups [12, 15] and my groups 15 and 20 give
                                    // myGroupIds [15], and group 15's assistant id is added to
                                    // teacherIds.
                                    for (TeacherGroupEntity teacherGroupModel : teacherGroups) {
                                        if (groupIds.contains(teacherGroupModel.getId())) {
                                            myGroupIds.add(teacherGroupModel.getId());
                                            teacherIds.add(teacherGroupModel.getAssistantId());
                                        }
                                    }
                                    if (myGroupIds.size() == 0) {
                                        atomicBoolean1.set(true);// 我没有任教当前班级
                                    }
                                    return myGroupIds;
                                }).flatMap((Function<List<Integer>, ObservableSource<Integer>>) integers -> Observable.fromIterable(integers))
                        .flatMap((Function<Integer, ObservableSource<GroupListResp>>) integer -> RetrofitHelper.getService().acquireGroupList(new GroupListReq(integer)).doOnError(err -> groupListFailed.set(true)))
                        .subscribe(new Observer<GroupListResp>() {
                            @Override
                            public void onSubscribe(Disposable d) {

                            }

                            @Override
                            public void onNext(GroupListResp groupListResp) {
                                // Every roster response adds its students' login names, so the
                                // students of all my groups pile into one list.
                                List<Student> students = groupListResp.getStudents();
                                for (Student s : students) {
                                    stuloginNames.add(s.getLoginName());
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                                // A failure here is only printed. Only a failing roster request
                                // sets groupListFailed.
                                e.printStackTrace();
                            }

                            @Override
                            public void onComplete() {

                            }
                        });
                // 隐藏不在我任教班级中的学生
                for (User u : users1) {
                    // Hiding needs both a multi-class launch and a complete roster set. Example:
                    // listeners a and b with roster [a] leave a visible and mark b hidden.
                    // Non-listeners are never hidden in this pass.
                    if (atomicBoolean.get() && !groupListFailed.get()) {
                        String loginName = u.getLoginName();
                        if (u.isListener() && !stuloginNames.contains(loginName)) {
                            u.hidden = true;// 隐藏
                        }
                    }
                }

                // Single-class launches, and those that failed before the flag was set, start with
                // every member visible and isMultiClass false.
                if (!atomicBoolean.get()) {
                    // 不是多班课堂
                    return params2;
                }
                params2.isMultiClass = true;// 标记我是多班老师

                // 学生端: 有任教班级时屏蔽其他端
                if (AppLike.getAppLike().isStudent()) {
                    params2.setHideOtherClient(!atomicBoolean1.get());
                }

                // 获取assistants
                List<String> assiantLoginNames = new ArrayList<>();
                // Set if the assistant lookup fails, in which case no assistant is hidden.
                AtomicBoolean assistantFailed = new AtomicBoolean(false);
                // Looks up login names for the assistant ids gathered from my groups.
                RetrofitHelper.getService().getNcTeacherInfo(new UserIdReq().setUserId(teacherIds)).subscribe(new Observer<List<NcUserInfo>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(List<NcUserInfo> ncUserInfos) {
                        List<NcUserInfo> assiantList = new ArrayList<>();
                        for (NcUserInfo u : ncUserInfos) {
                            assiantLoginNames.add(u.getLoginName());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        assistantFailed.set(true);
                        e.printStackTrace();
                    }

                    @Override
                    public void onComplete() {

                    }
                });

                // 隐藏不属于我任教班级的助教
                for (User u : users1) {
                    // Example: assistants x and y, with only x among my groups' assistants, hide
                    // y. Speakers and listeners are untouched by this pass.
                    if (atomicBoolean.get() && !assistantFailed.get()) {
                        String loginName = u.getLoginName();
                        if (u.isAssistant() && !assiantLoginNames.contains(loginName)) {
                            u.hidden = true;// 隐藏
                        }
                    }
                }
            }
            return params2;
        });
        // The dialog is shown on the calling thread before the chain starts, and it is dismissed
        // on both success and error.
        LoadingDialog dialog = progressDialog.getMyDialog(context, R.string.loading, true);
        if (dialog != null) {
            dialog.show();
        }
        // Network work runs on the io scheduler, and results and errors come back on the main
        // thread, where the dialog, toasts and launch are handled.
        observable.map(startUpParams -> startUpParams).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(params1 -> {
                    Log.d(TAG, "startUpimeById: params: " + new Gson().toJson(params1));
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }

                    // Hands the finished params to the app for the actual classroom launch, after
                    // the dialog has been closed.
                    appLike.startUpime(context, params1);
                }, throwable -> {
                    Log.w(TAG, "startUpimeById: ", throwable);
                    // Only an ErrorResp with code 3000 shows a toast, with students getting their
                    // own message. Every other failure just logs and closes the dialog.
                    if (throwable instanceof ErrorResp) {
                        ErrorResp errorResp = (ErrorResp) throwable;
                        if (errorResp.getCode() == 3000) {
                            String tipMoney = context.getResources().getString(R.string.tip_has_no_money);
                            MyToast.makeText(context, (AppLike.getAppLike().isStudent() ? context.getResources().getString(R.string.join_class_no_money_student) : tipMoney), MyToast.InfoType.Error).show();
                        }
                    }
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                });
    }

    /**
     * Yields the old-protocol classroom url. An invite launch appends its query to the app's
     * live-class url, and an id launch builds the url from the class info.
     */
    private static Observable<String> getUrlObservable(StartUpParams params) {
        final AppLike appLike = AppLike.getAppLike();
        if (params.isFromInvite) {
            return Observable.create(new ObservableOnSubscribe<String>() {
                @Override
                public void subscribe(@NonNull ObservableEmitter<String> emitter) throws Throwable {
                    // Emits once and never completes. The final subscriber handles only values and
                    // errors, so the launch still goes ahead.
                    emitter.onNext(appLike.getLiveclassUrl() + "&" + params.query);
                }
            });
        } else {
            // The resulting url is the live-class url plus the encoded token, the class info as
            // JSON and the user id, all as query parameters.
            return RetrofitHelper.getService().getLiveClassInfo(
                            new LiveClassInfoReq(params.meetingId))
                    .map(new Function<List<LiveInfoEntity>, LiveInfoEntity>() {
                        @Override
                        public LiveInfoEntity apply(@NonNull List<LiveInfoEntity> models) throws Throwable {
                            Log.d(TAG, "getLiveClassInfo: map ");
                            // A null from an RxJava map raises an error, which goes on to the
                            // subscriber, so an empty list gives no url.
                            if (models == null || models.isEmpty()) {
                                return null;
                            }
                            return models.get(0);
                        }
                    })
                    .switchMap(new Function<LiveInfoEntity, ObservableSource<ClassInfo>>() {
                        @Override
                        public ObservableSource<ClassInfo> apply(@NonNull LiveInfoEntity model) throws Throwable {
                            // Requests the teacher and, when present, the assistant; an assistant
                            // id of -100 is not requested.
                            List<Integer> teachers = new ArrayList<>();
                            teachers.add(model.getTeacher());
                            if (model.getAssistantId() != -100) {
                                teachers.add(model.getAssistantId());
                            }
                            return RetrofitHelper.getService().getNcTeacherInfo(new UserIdReq().setUserId(teachers))
                                    .map(new Function<List<NcUserInfo>, ClassInfo>() {
                                        @Override
                                        public ClassInfo apply(@NonNull List<NcUserInfo> teachers) throws Throwable {
                                            Log.d(TAG, "getNcTeacherInfo: map " + teachers);
                                            ClassInfo classInfo = ClassInfo.parse(model);
                                            // The first returned user becomes teacherObj and the
                                            // second becomes assistantObj. A shorter reply leaves
                                            // the missing ones unset.
                                            if (teachers.size() >= 1) {
                                                classInfo.teacherObj = teachers.get(0);
                                            }

                                            if (teachers.size() >= 2) {
                                                classInfo.assistantObj = teachers.get(1);
                                            }
                                            return classInfo;
                                        }
                                    });
                        }
                    })
                    .map(classInfo ->
                            appLike.getLiveclassUrl() + "&token=" + appLike.getEncodeToken() + "&clsinfo=" + new Gson().toJson(classInfo) + "&userid=" + appLike.getBriretixUserId());
        }
    }

    /**
     * Invite launches get an empty stream. The branch that would subscribe to it is skipped,
     * because their role stays null.
     */
    private static Observable<InviteCodeResp.InviteCode> getInviteCodeObservable(StartUpParams params) {
        if (params.isFromInvite) {
            return Observable.empty();
        } else {
            // Errors go on to the subscriber, so a failed request ends the launch.
            return RetrofitHelper.getService().getInviteCode(new IdReq().setId(params.meetingId));
        }
    }

    /**
     * Returns the class members as one list ordered speakers, assistants, listeners; invite
     * launches get an empty list.
     */
    private static Observable<List<User>> getUsersObservable(StartUpParams params) {
        if (params.isFromInvite) {
            return Observable.create(emitter -> {
                emitter.onNext(new ArrayList<>());
                emitter.onComplete();
            });
        } else {
            final AppLike appLike = AppLike.getAppLike();
            return RetrofitHelper.getService().getLcUsers(new LcGetUsersReq().setLiveClassId(params.meetingId))
                    .flatMap(new Function<LcGetUsersResp, ObservableSource<List<User>>>() {
                        @Override
                        public ObservableSource<List<User>> apply(@NonNull LcGetUsersResp resp) throws Throwable {
                            Log.d(TAG, "getLcUsers: flatMap");
                            // Sets the role found for the current user in the member response
                            // through appLike.getUser().toUser(). The new-protocol branch reads
                            // the role back the same way.
                            String role = resp.getUserRole(appLike.getBriretixUserId());
                            appLike.getUser().toUser().setRole(role);

                            Observable<List<User>> assistantOb = resp.getInfoOb("assistant");
                            return Observable.zip(resp.getInfoOb("speaker"), assistantOb, resp.getInfoOb("listener"),
                                    new Function3<List<User>, List<User>, List<User>, List<User>>() {
                                        @Override
                                        public List<User> apply(@NonNull List<User> users, @NonNull List<User> users2, @NonNull List<User> users3) throws Throwable {
                                            // The speaker list is extended in place with
                                            // assistants and then listeners. The zip waits for one
                                            // emission from each of the three lists.
                                            users.addAll(users2);
                                            users.addAll(users3);
                                            return users;
                                        }
                                    });
                        }
                    });
        }
    }

    /**
     * An id launch fetches the query and end-reminder time for the meeting and stores them on
     * params, while an invite launch passes params on unchanged.
     */
    private static Observable<StartUpParams> getMeetingQueryObservable(StartUpParams params) {
        if (params.isFromInvite) {
            return Observable.create(emitter -> {
                emitter.onNext(params);
                emitter.onComplete();
            });
        } else {
            return RetrofitHelper.getService().getMeetingQuery(new GetMeetingQueryReq(params.meetingId))
                    .map(meetingQuery -> {
                        params.query = meetingQuery.query;
                        params.endRemindTime = meetingQuery.endRemindTime;
                        Log.d(TAG, "getMeetingQueryObservable: ");
                        return params;
                    });
        }
    }

    private static Observable<StartUpParams> getMeetingConfigObservable(Observable<StartUpParams> ob) {
        return ob.switchMap(new Function<StartUpParams, ObservableSource<StartUpParams>>() {
            @Override
            public ObservableSource<StartUpParams> apply(@NonNull StartUpParams params) throws Throwable {
                Log.d(TAG, "getMeetingConfigObservable: switchMap " + params);
                // The query must be non-null. It is URL-decoded as UTF-8 before being parsed into
                // the config request.
                String query = URLDecoder.decode(params.query, "utf-8");
                return RetrofitHelper.getService().getMeetingConfig(Globals.INSTANCE.parse(query))
                        .map(new Function<MeetingConfig, StartUpParams>() {
                            @Override
                            public StartUpParams apply(@NonNull MeetingConfig config) throws Throwable {
                                Log.d(TAG, "getMeetingConfigObservable: map " + config.getQuery());
                                // Example: pv 7.0 or 7.2 selects the new protocol, while 6.9 falls
                                // back to the old url path.
                                params.isNewProtocol = config.getPv() >= 7.0;
                                return params;
                            }
                        });
            }
        });
    }

    /**
     * Turns a raw invite code into a share link when the user may create invite codes.
     */
    public static String getInviteCodeLink(String inviteCode) {
        LoginResp loginResp = AppLike.getAppLike().getUser();
        // With no logged-in user, the raw code is returned as is.
        if (loginResp == null) {
            return inviteCode;
        }
        // 权限位 2: 允许生成邀请码
        boolean isCreateInviteCode = (loginResp.getPowers() & 2) == 2;
        // Example: powers 6 (binary 110) passes the bit-2 test, while powers 5 (binary 101) gives
        // 0 and an empty link.
        if (!isCreateInviteCode) {
            return "";
        }
        try {
            // The teacher name is URL-encoded as UTF-8. If encoding throws, the assignment never
            // runs and the raw code is returned.
            inviteCode = BriretixProp.getOem_server() + "static/yxt/static/invitePage.html?"
                    + "oemName=" + BriretixProp.getOem() + "&teacherName=" + URLEncoder.encode(loginResp.getName(), "utf-8") + "&code=" + inviteCode;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return inviteCode;
    }

    /**
     * Mutable carrier passed through every launch stage and finally to AppLike.startUpime. The
     * stages fill its fields in place.
     */
    public static class StartUpParams {
        public boolean isFromInvite;  // 是否来自邀请链接
        public int meetingId;// 实时课堂id
        public String query;// 如果不是来自邀请链接, 通过实时课堂id获取到的query
        public boolean isNewProtocol; // true课堂新协议, false课堂旧协议
        /**
         * Speakers, then assistants, then listeners, some of them possibly marked hidden by
         * multi-class filtering. It is null on the old protocol.
         */
        public List<User> memberList;
        public String role;  // 用户角色
        public boolean isMultiClass = false;// 标志位, 是否是多班老师
        public String inviteCode;// 邀请链接
        public String url;// 旧协议的url
        /**
         * Holds the invite caller's user name, or appLike.getName() on a new-protocol id launch.
         */
        public String name;
        /**
         * Copied from the meeting-query response on id launches, and left at 0 for invites.
         */
        public int endRemindTime;
        private boolean hideOtherClient = false;// 屏蔽其他端, 默认为false

        public boolean isHideOtherClient() {
            return hideOtherClient;
        }

        public void setHideOtherClient(boolean hideOtherClient) {
            this.hideOtherClient = hideOtherClient;
        }

        /**
         * A null or empty role counts as a listener, so any launch that never set a role is
         * treated as one.
         */
        public boolean isListener() {
            return TextUtils.isEmpty(role) || "listener".equals(role);
        }

        public boolean isAssistant() {
            return !TextUtils.isEmpty(role) && "assistant".equals(role);
        }

        public boolean isTeacher() {
            return !TextUtils.isEmpty(role) && "speaker".equals(role);
        }

        @Override
        public String toString() {
            // The log string leaves out isMultiClass, hideOtherClient and endRemindTime.
            return "StartUpParams{" +
                    "isFromInvite=" + isFromInvite +
                    ", meetingId=" + meetingId +
                    ", query='" + query + '\'' +
                    ", isNewProtocol=" + isNewProtocol +
                    ", memberList=" + memberList +
                    ", role='" + role + '\'' +
                    ", inviteCode='" + inviteCode + '\'' +
                    ", url='" + url + '\'' +
                    ", name='" + name + '\'' +
                    '}';
        }
    }
}
