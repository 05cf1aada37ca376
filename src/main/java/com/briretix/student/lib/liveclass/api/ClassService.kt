/*
 * Declares the Retrofit endpoints used by the live-class features. Each one is a suspend function
 * that POSTs a JSON body and returns the decoded response, except newShare, which issues a GET
 * with query parameters. LocationPathHelper shows the pattern of reaching them through
 * RetrofitHelper.getClassService(). Endpoints that take a token parameter default it to AppLike's
 * current token and send it as the access-token header; newShare sends it as the token query
 * parameter instead. Several request bodies used here extend BasicReq.
 */
package com.briretix.student.lib.liveclass.api

import com.briretix.student.lib.AppLike
import com.briretix.student.lib.api.request.LiveClassInfoReq
import com.briretix.student.lib.api.request.UploadTokenReq
import com.briretix.student.lib.api.response.GetTeacherResp
import com.briretix.student.lib.api.response.TeacherGroup
import com.briretix.student.lib.api.response.TokenResp
import com.briretix.student.lib.model.EvaluateBean
import com.briretix.student.lib.model.HistoryClassEntity
import com.briretix.student.lib.model.LiveInfoEntity
import com.briretix.student.lib.model.LocationPath

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Query
import retrofit2.http.QueryMap

interface ClassService {

    /** 收藏 */
    @POST("yxt/servlet/fav/saveInfo")
    suspend fun addFav(@Body addFavReq: AddFavReq): FavInfo

    /**
     * The default token is evaluated on each call that omits it, so it reflects what AppLike holds
     * at that moment; passing a value overrides it.
     */
    @POST("briretix/servlet/json/addLabels")
    suspend fun addLabels(
        @Body addLabelsReq: AddLabelsReq,
        @Header("access-token") token: String = AppLike.getAppLike().token
    ): List<SearchLabel>

    /**
     * Batch query that sends every id in fileIds in one body and returns the server's list of
     * FavInfo records.
     */
    @POST("yxt/servlet/fav/filesFav")
    suspend fun filesFav(@Body filesFavReq: FavReq): List<FavInfo>

    @POST("gt/servlet/teachergroup/getAllTeacher")
    suspend fun getAllTeachers(
        @Body req: GetAllTeachersReq,
        @Header("access-token") token: String = AppLike.getAppLike().token
    ): TeacherInfoList

    @POST("yxt/servlet/evaluate/getList")
    suspend fun getEvaluateList(
        @Body evaluateListReq: EvaluateListReq
    ): EvaluateBean

    @POST("gt/servlet/liveClass/liveInfo")
    suspend fun getLiveInfo(@Body req: LiveClassInfoReq): List<LiveInfoEntity>

    @POST("yxt/servlet/file/nc/getLocationPathInfo")
    suspend fun getLocationPathInfo(@Body locationPath: LocationPathInfoReq): List<LocationPath>

    /**
     * Takes no body, so only the access-token header is sent with the POST.
     */
    @POST("briretix/servlet/json/getOrgShareInfo")
    suspend fun getOrgShareInfo(
        @Header("access-token") token: String = AppLike.getAppLike().token
    ): OrgShareInfo

    @POST("yxt/servlet/record/getRecord")
    suspend fun getRecord(@Body recordReq: RecordReq): HistoryClassEntity

    /**
     * Called with no arguments, the body defaults to pageSize 10000, so a single request asks for
     * up to 10000 groups.
     */
    @POST("gt/servlet/teachergroup/getTeachergroupsByOrgid")
    suspend fun getTeachergroupsByOrgid(
        @Body req: GetTeachergroupsByOrgidReq = GetTeachergroupsByOrgidReq(),
        @Header("access-token") token: String = AppLike.getAppLike().token
    ): List<TeacherGroup>

    @POST("gt/servlet/teachergroup/teacher/getTeachers")
    suspend fun getTeachers(
        @Body req: GetTeacherByGroupIdReq,
        @Header("access-token") token: String = AppLike.getAppLike().token
    ): List<GetTeacherResp.TeacherInfo>

    /**
     * The map entries become query parameters, and the token is appended as its own token query
     * parameter rather than as a header.
     */
    @GET("sc/newShare")
    suspend fun newShare(
        @QueryMap map: Map<String, String>,
        @Query("token") token: String = AppLike.getAppLike().token
    ): ShareInfo

    /**
     * With a Unit return, the caller learns only whether the call completed or threw.
     */
    @POST("yxt/servlet/fav/remove")
    suspend fun removeFav(@Body removeFavReq: RemoveFavReq): Unit

    @POST("briretix/servlet/json/searchLabels")
    suspend fun searchLabels(
        @Body searchLabelsReq: SearchLabelsReq,
        @Header("access-token") token: String = AppLike.getAppLike().token
    ): SearchLabelsObj

    @POST("yxt/servlet/bigDir/updateFile")
    suspend fun updateFile(@Body req: UpdateFileReq): HistoryClassEntity.RsBean.FileCommonBean

    @POST("yxt/servlet/record/updateRecord")
    suspend fun updateRecord(
        @Body req: UpdateRecordReq,
        @Header("access-token") token: String = AppLike.getAppLike().token
    ): HistoryClassEntity.RsBean


    @POST("yxt/servlet/bigDir/uploadToOrg")
    suspend fun uploadToOrg(
        @Body uploadToOrgReq: UploadToOrgReq,
        @Header("access-token") token: String = AppLike.getAppLike().token
    ): Unit


    @POST("yxt/servlet/sts/uploadToken")
    suspend fun uploadToken(@Body req: UploadTokenReq): TokenResp
}
