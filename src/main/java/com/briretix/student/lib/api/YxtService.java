/*
 * Declares the app's HTTP endpoints as a Retrofit interface. Retrofit builds each request from the
 * annotations and turns the response body into the declared return type. Each method is bound to a
 * path, except downloadFile, which takes a full URL at call time. All methods but the two
 * streaming downloads return a cold RxJava Observable, so no request goes out until something
 * subscribes, and each new subscription sends it again; getPdf and downloadFile return a Call,
 * which is sent only by execute or enqueue. Several paths are declared more than once with
 * different request or response types, so one wire endpoint backs several Java signatures.
 */
package com.briretix.student.lib.api;

import cn.briretix.api.resp.MeetingConfig;

import com.briretix.student.lib.api.request.AddTagReq;
import com.briretix.student.lib.api.request.BasicReq;
import com.briretix.student.lib.api.request.BindPhoneReq;
import com.briretix.student.lib.api.request.BuildNewClassReq;
import com.briretix.student.lib.api.request.CheckAndrodDeviceReq;
import com.briretix.student.lib.api.request.CollectRequest;
import com.briretix.student.lib.api.request.ConflictLiveReq;
import com.briretix.student.lib.api.request.DeleteTagReq;
import com.briretix.student.lib.api.request.EnableJoinRequest;
import com.briretix.student.lib.api.request.ExamDetailReq;
import com.briretix.student.lib.api.request.ExamListReq;
import com.briretix.student.lib.api.request.FavRemoveRequest;
import com.briretix.student.lib.api.request.GenBsReq;
import com.briretix.student.lib.api.request.GetGroupByActiveReq;
import com.briretix.student.lib.api.request.GetMeetingQueryReq;
import com.briretix.student.lib.api.request.GetScoreReq;
import com.briretix.student.lib.api.request.GetSignReq;
import com.briretix.student.lib.api.request.GetTeacherListReq;
import com.briretix.student.lib.api.request.GroupCodeReq;
import com.briretix.student.lib.api.request.GroupInfoReq;
import com.briretix.student.lib.api.request.GroupListReq;
import com.briretix.student.lib.api.request.GroupReq;
import com.briretix.student.lib.api.request.HideQaRequest;
import com.briretix.student.lib.api.request.IdReq;
import com.briretix.student.lib.api.request.ImgCodeRequest;
import com.briretix.student.lib.api.request.InviteCodeReq;
import com.briretix.student.lib.api.request.JoinWithCodeReq;
import com.briretix.student.lib.api.request.LcGetUsersReq;
import com.briretix.student.lib.api.request.LiveClassInfoReq;
import com.briretix.student.lib.api.request.LiveClassReq;
import com.briretix.student.lib.api.request.LiveInfoReq;
import com.briretix.student.lib.api.request.LocationPathReq;
import com.briretix.student.lib.api.request.LoginReq;
import com.briretix.student.lib.api.request.MeetingConfigReq;
import com.briretix.student.lib.api.request.OrgSettingReq;
import com.briretix.student.lib.api.request.PackageListRequest;
import com.briretix.student.lib.api.request.PreServiceMaterialReq;
import com.briretix.student.lib.api.request.PreServiceReq;
import com.briretix.student.lib.api.request.ProgressRequest;
import com.briretix.student.lib.api.request.PublishTMReq;
import com.briretix.student.lib.api.request.QaRequest;
import com.briretix.student.lib.api.request.QaSearchRequest;
import com.briretix.student.lib.api.request.QueryNameDomainReq;
import com.briretix.student.lib.api.request.RemoveLiveRequest;
import com.briretix.student.lib.api.request.ResetStuPwdRequest;
import com.briretix.student.lib.api.request.SIdReq;
import com.briretix.student.lib.api.request.ScheducedReq;
import com.briretix.student.lib.api.request.ScoreRuleReq;
import com.briretix.student.lib.api.request.StsInfoReq;
import com.briretix.student.lib.api.request.StudentHomeworkUploadTokenReq;
import com.briretix.student.lib.api.request.TeacherGroupReq;
import com.briretix.student.lib.api.request.TeacherHomeworkUploadTokenReq;
import com.briretix.student.lib.api.request.TeacherSetReq;
import com.briretix.student.lib.api.request.UnReadNumReq;
import com.briretix.student.lib.api.request.UpdateHeadIconReq;
import com.briretix.student.lib.api.request.UpdateInfoReq;
import com.briretix.student.lib.api.request.UploadMiniReq;
import com.briretix.student.lib.api.request.UploadTokenByLocationPathReq;
import com.briretix.student.lib.api.request.UploadTokenFileReq;
import com.briretix.student.lib.api.request.UploadTokenReq;
import com.briretix.student.lib.api.request.UserIdReq;
import com.briretix.student.lib.api.request.WatchProgressRequest;
import com.briretix.student.lib.api.request.WkProgressRequest;
import com.briretix.student.lib.api.request.XFilesReq;
import com.briretix.student.lib.api.request.XGroupReq;
import com.briretix.student.lib.api.request.ZuoyeDetailReq;
import com.briretix.student.lib.api.request.ZyjOrgsettingReq;
import com.briretix.student.lib.api.response.AnnotationTagResp;
import com.briretix.student.lib.api.response.BasicResp;
import com.briretix.student.lib.api.response.BuildNewClassResp;
import com.briretix.student.lib.api.response.CheckAndrodDeviceResp;
import com.briretix.student.lib.api.response.CollectionResponse;
import com.briretix.student.lib.api.response.ConflictLiveResp;
import com.briretix.student.lib.api.response.ExamList;
import com.briretix.student.lib.api.response.ExamListResp;
import com.briretix.student.lib.api.response.FavRequest;
import com.briretix.student.lib.api.response.FileCommon;
import com.briretix.student.lib.api.response.FileProgressResp;
import com.briretix.student.lib.api.response.GenBsResp;
import com.briretix.student.lib.api.response.GetGroupByActiveResp;
import com.briretix.student.lib.api.response.GetLimitTimeResp;
import com.briretix.student.lib.api.response.GetSignResp;
import com.briretix.student.lib.api.response.GetTeacherResp;
import com.briretix.student.lib.api.response.GroupCodeResp;
import com.briretix.student.lib.api.response.GroupInviteCodeResp;
import com.briretix.student.lib.api.response.GroupListResp;
import com.briretix.student.lib.api.response.HomeworkSetResp;
import com.briretix.student.lib.api.response.InviteCodeResp;
import com.briretix.student.lib.api.response.JoinWithCodeResp;
import com.briretix.student.lib.api.response.KnowledgePointsResp;
import com.briretix.student.lib.api.response.LcGetUsersResp;
import com.briretix.student.lib.api.response.LoginResp;
import com.briretix.student.lib.api.response.MaterialList;
import com.briretix.student.lib.api.response.MeetingConfigResp;
import com.briretix.student.lib.api.response.MeetingQuery;
import com.briretix.student.lib.api.response.NcUserInfo;
import com.briretix.student.lib.api.response.OrgSettingResp;
import com.briretix.student.lib.api.response.PreServiceCatagroy;
import com.briretix.student.lib.api.response.ProgressResponse;
import com.briretix.student.lib.api.response.PublishTmRsp;
import com.briretix.student.lib.api.response.QueryNameDomainResp;
import com.briretix.student.lib.api.response.RandomCodeResp;
import com.briretix.student.lib.api.response.ScoreRuleResp;
import com.briretix.student.lib.api.response.SectionResp;
import com.briretix.student.lib.api.response.ServerTimeResq;
import com.briretix.student.lib.api.response.TagResp;
import com.briretix.student.lib.api.response.TeacherGroup;
import com.briretix.student.lib.api.response.TeacherGroupInfo;
import com.briretix.student.lib.api.response.TeacherGroupResp;
import com.briretix.student.lib.api.response.TestDetailResp;
import com.briretix.student.lib.api.response.TimeTable;
import com.briretix.student.lib.api.response.TokenResp;
import com.briretix.student.lib.api.response.UnReadQaNumResp;
import com.briretix.student.lib.api.response.UndateInfoResp;
import com.briretix.student.lib.api.response.UploadMiniResp;
import com.briretix.student.lib.api.response.XFileList;
import com.briretix.student.lib.api.response.XTeacherFiles;
import com.briretix.student.lib.api.response.YxtApkResp;
import com.briretix.student.lib.api.response.ZyDetailResp;
import com.briretix.student.lib.api.response.ZyUploadTokenResp;
import com.briretix.student.lib.api.response.ZyjOrgSettingResp;
import com.briretix.student.lib.model.CapaChaId;
import com.briretix.student.lib.model.LiveInfoEntity;
import com.briretix.student.lib.model.LocationPath;
import com.briretix.student.lib.model.QAListEntity;
import com.briretix.student.lib.model.ScoreRecordEntity;
import com.briretix.student.lib.model.StsInfo;
import com.briretix.student.lib.model.TeacherGroupEntity;

import io.reactivex.rxjava3.core.Observable;

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

/**
 * Relative paths resolve against the base URL given when the Retrofit instance is built. The two
 * paths that start with a slash, mySimpleGroupInfo and getPdf, resolve against the host root
 * instead and drop any path segment in that base URL.
 */
public interface YxtService {


    //检测当前设备是否支持，不需要token
    @POST("custom/deviceModel/checkAndrodDevice")
    Observable<CheckAndrodDeviceResp> checkAndrodDevice(@Body CheckAndrodDeviceReq request);

    //获取服务器时间
    @GET("custom/config/time.json")
    Observable<ServerTimeResq> getServerTime();

    //登录接口
    @POST("custom/usr/doLogin")
    Observable<LoginResp> doLogin(@Body LoginReq req);

    /**
     * Same endpoint as doLogin, with an extra briretix-requestid header. Retrofit leaves out a header
     * whose value is null, so passing null sends the same request as doLogin.
     */
    @POST("custom/usr/doLogin")
    Observable<LoginResp> doLoginPhone(@Body LoginReq req,@retrofit2.http.Header("briretix-requestid") String briretixRequestid);

    //绑定手机号
    @POST("briretix/servlet/json/bindUserPhone")
    Observable<String> bindPhone(@retrofit2.http.Header("access-token") String accessToken, @Body BindPhoneReq req,@retrofit2.http.Header("briretix-requestid") String briretixRequestid);


    //获取学校配置
    @POST("yxt/servlet/org/getOrgConfig")
    Observable<OrgSettingResp> getOrgSetting(@Body OrgSettingReq req);


    /**
     * Shares the TimeTable response type with getTimeTable near the end, which posts a
     * LiveClassReq to the getTimeTable path instead of getClassScheduleCard.
     */
    @POST("gt/servlet/timeTable/getClassScheduleCard")
    Observable<TimeTable> getTimeSchduce (@Body ScheducedReq req);

    /**
     * Overloaded with the getScoreRule that takes a BasicReq: both post to the same path. Java
     * picks the overload from the argument's static type, and that choice decides which object is
     * serialized as the JSON body.
     */
    @POST("yxt/servlet/score/getPointsRule")
    Observable<ScoreRuleResp> getScoreRule(@Body ScoreRuleReq req);

    /**
     * The token travels in the access-token header and GetSignReq is the JSON body. Retrofit
     * matches parameters by annotation, not position, so the header and body can be given in
     * either order.
     */
    @POST("yxt/servlet/sign/getSign")
    Observable<GetSignResp> getSign(@retrofit2.http.Header("access-token") String accessToken, @Body GetSignReq req);

    /**
     * 发送短信
     */
    @POST("briretix/servlet/json/public/forget/sendSms")
    Observable<Object> sendSms(@Body  Object req,@retrofit2.http.Header("briretix-requestid") String briretixRequestid);

    /**
     * 上传头像
     */
    @Multipart
    @POST("yxt/servlet/user/updateHeadIcon")
    Observable<String> upLoadHeader(@retrofit2.http.Header("access-token") String accessToken, @Part MultipartBody.Part file);

    /**
     * Same path as the multipart upLoadHeader above, but this method sends an UpdateHeadIconReq as
     * a serialized body instead of a file part, and it leaves the response untyped.
     */
    @POST("yxt/servlet/user/updateHeadIcon")
    Observable<Object> updateHeadIcon(@Body UpdateHeadIconReq req);

    /**
     * Counterpart of the ScoreRuleReq overload above. Passing a plain BasicReq selects this one,
     * and its fields alone make up the JSON body.
     */
    @POST("yxt/servlet/score/getPointsRule")
    Observable<ScoreRuleResp> getScoreRule(@Body BasicReq req);

    /**
     * 获取作业设置
     */
    @POST("yxt/servlet/zuoye/getSettings")
    Observable<HomeworkSetResp> getHomeworkSet(@Body BasicReq req);

    /**
     * Writes the homework settings that getHomeworkSet reads from the sibling zuoye/getSettings
     * path, using a TeacherSetReq body.
     */
    @POST("yxt/servlet/zuoye/setSettings")
    Observable<Object> homeworkSetting(@Body TeacherSetReq req);


    /**
     * Overloaded by the header-only getTeacherGroup further down, which posts to the gt path
     * instead of yxt and returns TeacherGroupResp items. Which one runs depends on whether a
     * BasicReq or a token string is passed.
     */
    @POST("yxt/servlet/teachergroup/teacher/getTeacherGroup")
    Observable<List<TeacherGroup>> getTeacherGroup(@Body BasicReq req);

    /**
     * Returns the whole favourites list for the request as CollectionResponse items; saveInfo and
     * removeFav near the end add or remove single entries.
     */
    @POST("yxt/servlet/fav/filesFav")
    Observable<List<CollectionResponse>> filesFav(@Body FavRequest req);

    @POST("yxt/servlet/qa/getUnreadNum")
    Observable<List<UnReadQaNumResp>> getUnreadNum(@Body UnReadNumReq req);

    /**
     * Not the same call as the form-encoded getMeetingConfig near the end. This one sends JSON to
     * the yxt user path and maps the reply to MeetingConfigResp, while that one posts form fields
     * to liveclass/getMeetingConfig.
     */
    @POST("yxt/servlet/user/getMeetingConfig")
    Observable<MeetingConfigResp> getMeetingConfig(@Body MeetingConfigReq req);


    @POST("yxt/servlet/qa/HideQAThread")
    Observable<BasicResp> hideQa(@Body HideQaRequest req);

    /**
     * The response is left as Object, so callers get whatever the converter produces for an
     * untyped target.
     */
    @POST("gt/servlet/liveclass/removeLiveClass")
    Observable<Object> removeLiveClass(@Body RemoveLiveRequest req);

    @POST("yxt/servlet/bigDir/getPackageList")
    Observable<List<MaterialList>> getPackageList(@Body PackageListRequest req);

    /**
     * Unlike most calls here, the access token is an explicit header argument; a null token leaves
     * the header out of the request.
     */
    @POST("yxt/servlet/score/getScoreByIds")
    Observable<List<ScoreRecordEntity>> getScoreByIds(@retrofit2.http.Header("access-token") String accessToken, @Body GetScoreReq req);

    @POST("yxt/servlet/user/updateInfo")
    Observable<UndateInfoResp> updateInfo(@Body UpdateInfoReq req);

    /**
     * queryNameDomain and liveJoinCode share both QueryNameDomainReq and QueryNameDomainResp and
     * differ only in the cloud path they post to.
     */
    @POST("cloud/org/nc/queryNameDomain")
    Observable<QueryNameDomainResp> queryNameDomain(@Body QueryNameDomainReq req);

    @POST("cloud/org/nc/liveJoinCode")
    Observable<QueryNameDomainResp> liveJoinCode(@Body QueryNameDomainReq req);

    /**
     * Joins with a code; the result comes back as a JoinWithCodeResp.
     */
    @POST("yxt/servlet/user/nc/joinWithCode")
    Observable<JoinWithCodeResp> joinWithCode(@Body JoinWithCodeReq req);

    @POST("yxt/servlet/user/nct/getTeacherList")
    Observable<GetTeacherResp> getTeacherList(@Body GetTeacherListReq req);

    /**
     * The getgroupcode, getgroupstudent and getgroupbycode calls all live under
     * gt/servlet/oldgroup, each with its own request and response pair.
     */
    @POST("gt/servlet/oldgroup/getgroupcode")
    Observable<GroupInviteCodeResp> acquireInviteCode(@Body InviteCodeReq req);

    @POST("gt/servlet/oldgroup/getgroupstudent")
    Observable<GroupListResp> acquireGroupList(@Body GroupListReq req);

    @POST("gt/servlet/oldgroup/getgroupbycode")
    Observable<GroupCodeResp> acquireGroupCode(@Body GroupCodeReq req);

    /**
     * Returns the organisation grades as Object, so the caller has to inspect the converted
     * structure itself.
     */
    @POST("yxt/servlet/grade/getOrgGrade")
    Observable<Object> getOrgGrade(@Body BasicReq req);

    //获取老师组
    @POST("gt/servlet/teachergroup/teacher/getTeacherGroup")
    Observable<List<TeacherGroupResp>> getTeacherGroup(@retrofit2.http.Header("access-token") String accessToken);

    /**
     * Sends both an access-token header and a ZyjOrgsettingReq body to the zyj org path.
     */
    @POST("zyj/org/getZyjOrgSetting")
    Observable<ZyjOrgSettingResp> getZyjOrgSetting(@retrofit2.http.Header("access-token") String accessToken, @Body ZyjOrgsettingReq req);

    //知识点
    @POST("zyj/wrongZy/getKnowledge")
    Observable<List<KnowledgePointsResp>> getKnowledge(@retrofit2.http.Header("access-token") String accessToken, @Body BasicReq req);

    /**
     * Reuses UndateInfoResp, the response type of updateInfo, for unbinding the device.
     */
    @POST("yxt/servlet/user/unBindDevice")
    Observable<UndateInfoResp> unBindDevice(@Body BasicReq req);

    /**
     * The annotation tag calls share one zuoye prefix: get returns a list of AnnotationTagResp,
     * while delete and add both return a TagResp.
     */
    @POST("yxt/servlet/zuoye/getAnnotationTag")
    Observable<List<AnnotationTagResp>> getAnnotationTag(@Body BasicReq req);

    @POST("yxt/servlet/zuoye/delAnnotationTag")
    Observable<TagResp> delAnnotationTag(@Body DeleteTagReq req);

    //添加标签
    @POST("yxt/servlet/zuoye/addAnnotationTag")
    Observable<TagResp> addAnnotationTag(@Body AddTagReq req);

    /**
     * Fetches StsInfo for the given request; the three upload-token calls further down post to
     * separate sts paths.
     */
    @POST("yxt/servlet/stsInfo")
    Observable<StsInfo> getStsInfo(@Body StsInfoReq req);

    /**
     * Same path as getExamListStudent below. Here the reply is deserialized as one ExamListResp
     * object, while that method expects a top-level list of ExamList, so each caller must use the
     * one that matches the reply it gets.
     */
    @POST("question/exam/yxt/list")
    Observable<ExamListResp> getExamList(@Body ExamListReq req);

    /**
     * List-typed twin of getExamList above: same path and ExamListReq body, different target type.
     */
    @POST("question/exam/yxt/list")
    Observable<List<ExamList>> getExamListStudent(@Body ExamListReq req);

    /**
     * Location paths returned here can feed getUploadTokenByLocationPath, which takes a
     * location-path request.
     */
    @POST("yxt/servlet/file/getlocationpath")
    Observable<List<LocationPath>> getLocationPath(@Body LocationPathReq req);

    /**
     * The leading slash makes this path absolute from the host root, unlike its gt neighbours, so
     * any path prefix in the base URL is not applied.
     */
    @POST("/gt/servlet/group/mySimpleGroupInfo")
    Observable<List<TeacherGroupInfo>> mySimpleGroupInfo(@Body TeacherGroupReq req);

    /**
     * 获取作业上传token
     */
    @POST("yxt/servlet/sts/getStudentHomeworkUploadToken")
    Observable<ZyUploadTokenResp> getStudentHomeworkUploadToken(@Body StudentHomeworkUploadTokenReq req);

    /**
     * Teacher counterpart of getStudentHomeworkUploadToken: same ZyUploadTokenResp type, different
     * sts path and request class.
     */
    @POST("yxt/servlet/sts/getTeacherHomeworkUploadToken")
    Observable<ZyUploadTokenResp> getTeacherHomeworkUploadToken(@Body TeacherHomeworkUploadTokenReq req);

    /**
     * Posts to the same getQAthreadForM path as getQAthreadForM below but with a QaSearchRequest
     * body. Both map the reply to a list of QAListEntity.
     */
    @POST("yxt/servlet/qa/getQAthreadForM")
    Observable<List<QAListEntity>> searchQa(@Body QaSearchRequest req);
    /**
     * Shares its path with getUploadTokenByLocationPath near the end; only the request class
     * differs, UploadTokenFileReq here.
     */
    @POST("yxt/servlet/sts/getUploadTokenByLocationPath")
    Observable<TokenResp> getUploadToken2(@Body UploadTokenFileReq req);

    @POST("yxt/servlet/qa/getQAthreadForM")
    Observable<List<QAListEntity>> getQAthreadForM(@Body QaRequest req);

    @POST("gt/servlet/liveClass/getUsers")
    Observable<LcGetUsersResp> getLcUsers(@Body LcGetUsersReq req);

    /**
     * Sends watch progress in a WkProgressRequest; getWkProgress near the end reads progress from
     * a different path.
     */
    @POST("yxt/servlet/user/setWkProgress")
    Observable<Object> setWkProgress(@Body WkProgressRequest req);


    /**
     * POST with no body parameter, so Retrofit sends an empty request body; the access-token
     * header is the only input.
     */
    @POST("gt/servlet/liveClass/getLimitTime")
    Observable<GetLimitTimeResp> getLimitTime(@retrofit2.http.Header("access-token") String accessToken);

    /**
     * Same liveInfo path as getLiveClassInfo further down. The request classes differ (LiveInfoReq
     * here, LiveClassInfoReq there), but both map the reply to a list of LiveInfoEntity.
     */
    @POST("gt/servlet/liveClass/liveInfo")
    Observable<List<LiveInfoEntity>> getLiveInfo(@Body LiveInfoReq req);
    @POST("yxt/servlet/user/getMeetingQuery")
    Observable<MeetingQuery> getMeetingQuery(@Body GetMeetingQueryReq req);


    /**
     * Top-level categories for the request, with the token given as a header;
     * getTeachingMaterialById below fetches the section content.
     */
    @POST("yxt/servlet/tcategory/getTCategory")
    Observable<List<PreServiceCatagroy>> getTCategory(@retrofit2.http.Header("access-token") String accessToken, @Body PreServiceReq req);

    @POST("yxt/servlet/tmaterial/getTeachingMaterialById")
    Observable<SectionResp> getTeachingMaterialById(@Body PreServiceMaterialReq req);


    /**
     * GET with no parameters, so every call sends the same request and only the server decides the
     * returned CapaChaId.
     */
    @GET("yxt/servlet/org/nc/getAppIdByType")
    Observable<CapaChaId> getCapaChaId();

    //重置密码
    @POST("briretix/servlet/json/public/forget/checkUserWithImgCode")
    Observable<Object> checkUserWithImgCode(@Body ImgCodeRequest req,@retrofit2.http.Header("briretix-requestid") String briretixRequestid);

    /**
     * The student and teacher info calls take the same UserIdReq and return NcUserInfo lists; only
     * the path segment differs.
     */
    @POST("yxt/servlet/user/nc/getStudentInfo")
    Observable<List<NcUserInfo>> getNcStudentInfo(@Body UserIdReq req);

    @POST("yxt/servlet/user/nc/getTeacherInfo")
    Observable<List<NcUserInfo>> getNcTeacherInfo(@Body UserIdReq req);

    @POST("gt/servlet/liveClass/liveInfo")
    Observable<List<LiveInfoEntity>> getLiveClassInfo(@Body LiveClassInfoReq req);

    @POST("yxt/servlet/bigDir/getContent")
    Observable<List<FileCommon>> getContent(@Body SIdReq req);

    /**
     * Body before header here, unlike getTagroup-style methods; Retrofit binds by annotation, so
     * parameter order has no effect on the request.
     */
    @POST("briretix/servlet/json/xfilegroup/getTeacherGroupXFiles")
    Observable<XTeacherFiles>  getTeacherGroupXFiles(@Body XFilesReq req, @retrofit2.http.Header("access-token") String accessToken);
    @POST("question/exam/yxt/groupExamDetail")
    Observable<TestDetailResp> groupExamDetail(@Body ExamDetailReq req);

    /**
     * Returns the file list of one group; like getTeacherGroupXFiles it needs the access token as
     * an explicit header.
     */
    @POST("briretix/servlet/json/xfilegroup/getXFileGroupInfo")
    Observable<XFileList> getXFileGroupInfo(@Body XGroupReq req, @retrofit2.http.Header("access-token") String accessToken);

    @POST("yxt/servlet/tmaterial/getPublishTM")
    Observable<PublishTmRsp> getPublishTM(@retrofit2.http.Header("access-token") String accessToken, @Body PublishTMReq req);

    /**
     * The oldgroup setEnableJoin and resetstudentpwd calls both reply with a BasicResp.
     */
    @POST("gt/servlet/oldgroup/setEnableJoin")
    Observable<BasicResp> setEnableJoin(@Body EnableJoinRequest req);

    @POST("gt/servlet/oldgroup/resetstudentpwd")
    Observable<BasicResp> resetStuPwd(@Body ResetStuPwdRequest req);

    /**
     * Returns group details as a list of TeacherGroupEntity, the same type getGroups returns
     * further down.
     */
    @POST("gt/servlet/group/groupInfo")
    Observable<List<TeacherGroupEntity>>  groupInfo(@Body GroupInfoReq req);

    @POST("gt/servlet/timeTable/getTimeTable")
    Observable<TimeTable>  getTimeTable(@Body LiveClassReq req);

    /**
     * Each map entry becomes a query parameter, its value converted to a string; Retrofit rejects
     * a null key or value with an IllegalArgumentException.
     */
    @GET("fbndrpt/__prpt.gif")
    Observable<Object> buryingPoint(@QueryMap Map<String, Object> params);

    /**
     * Form-encoded: each map entry is sent as a URL-encoded field in the body. The return type
     * comes from the cn.briretix.api.resp package, not this app's response package.
     */
    @FormUrlEncoded
    @POST("liveclass/getMeetingConfig")
    Observable<MeetingConfig> getMeetingConfig(@FieldMap Map<String, String> params);

    /**
     * Posts UploadMiniReq to the bigDir upload path and maps the result to UploadMiniResp.
     */
    @POST("yxt/servlet/bigDir/uploadUpime2")
    Observable<UploadMiniResp> uploadMini(@Body UploadMiniReq req);

    @POST("gt/servlet/oldgroup/getGroupsByActive")
    Observable<GetGroupByActiveResp> getGroupsByActive(@Body GetGroupByActiveReq req);

    /**
     * Streaming keeps the PDF body unbuffered, so the caller must read and close the ResponseBody.
     * The leading slash makes the path host-absolute, and Retrofit URL-encodes the furl value into
     * the query string.
     */
    @Streaming
    @GET("/ppt/getPdf")
    Call<ResponseBody> getPdf(
            @Query("furl") String fileUrl);

    /**
     * Progress entries for the requested package content, returned as a list of ProgressResponse.
     */
    @POST("yxt/servlet/bigDir/getProgressList")
    Observable<List<ProgressResponse>> getProgressList(@Body ProgressRequest request);


    //知识点接口
    @Multipart
    @POST("zyj/wrongZy/uploadFile")
    Observable<Object> uploadKnowledge(@retrofit2.http.Header("access-token") String accessToken, @Part List<MultipartBody.Part> files);




    /**
     * Multipart request whose parts are all supplied by the caller; no token header is declared,
     * unlike uploadKnowledge above.
     */
    @Multipart
    @POST("briretix/servlet/randomCode")
    Observable<RandomCodeResp> getRandomCode(@Part List<MultipartBody.Part> files);




    /**
     * Returns the caller's groups as TeacherGroupEntity items.
     */
    @POST("gt/servlet/oldgroup/getMyGroups")
    Observable<List<TeacherGroupEntity>> getGroups(@Body GroupReq req);



    /**
     * The result is the nested InviteCode type rather than the outer InviteCodeResp.
     */
    @POST("gt/servlet/liveclass/invite")
    Observable<InviteCodeResp.InviteCode> getInviteCode(@Body IdReq req);

    /**
     * A null oemName or v is left out of the query string, since Retrofit skips null query values.
     */
    @GET("custom/yxtapk.json")
    Observable<YxtApkResp> yxtApk(@Query("oemName") String oemName, @Query("v") String v);


    @GET
    @Streaming
    Call<ResponseBody> downloadFile(@Url String fileUrl);

    /**
     * Returns the live classes that conflict with the request as ConflictLiveResp items.
     */
    @POST("gt/servlet/liveClass/getConflictLive")
    Observable<List<ConflictLiveResp>> getConflictLive(@Body ConflictLiveReq req);

    /**
     * Reads watch progress from getWKProgress; setWkProgress above writes to the differently named
     * setWkProgress path.
     */
    @POST("yxt/servlet/user/getWKProgress")
    Observable<List<FileProgressResp>> getWkProgress(@Body WatchProgressRequest req);


    /**
     * Homework detail for the given ZuoyeDetailReq, returned as ZyDetailResp.
     */
    @POST("yxt/servlet/zuoye/zuoyesDetail")
    Observable<ZyDetailResp> getZuoyeDetail(@Body ZuoyeDetailReq req);

    /**
     * Plain sts upload token; the two location-path variants post to getUploadTokenByLocationPath
     * instead.
     */
    @POST("yxt/servlet/sts/uploadToken")
    Observable<TokenResp> getUploadToken(@Body UploadTokenReq req);

    /**
     * Same path as getUploadToken2; the UploadTokenByLocationPathReq body is the only difference.
     */
    @POST("yxt/servlet/sts/getUploadTokenByLocationPath")
    Observable<TokenResp> getUploadTokenByLocationPath(@Body UploadTokenByLocationPathReq req);
    @POST("yxt/servlet/fav/saveInfo")
    Observable<CollectionResponse> saveInfo(@Body CollectRequest req);

    /**
     * Deletes a favourite; the response stays untyped.
     */
    @POST("yxt/servlet/fav/remove")
    Observable<Object> removeFav(@Body FavRemoveRequest req);

    /**
     * Creates a live class from BuildNewClassReq; note the lower-case liveclass segment, as in
     * removeLiveClass and invite.
     */
    @POST("gt/servlet/liveclass/newLiveClass")
    Observable<BuildNewClassResp> newLiveClass(@Body BuildNewClassReq req);

    /**
     * Posts to the upime path with the token as a header and a GenBsReq body.
     */
    @POST("upime/bs/genBs")
    Observable<GenBsResp> genBs(@retrofit2.http.Header("access-token") String accessToken, @Body GenBsReq req);
}
