/*
 * Looks up a file's status through three chained network calls. It resolves the file's location
 * path, then asks the server for a signature over the resulting directory and the current second,
 * then sends the directory, the signature and that second to the generation request. All calls run
 * on the io scheduler, and the final response is delivered on the Android main thread to the
 * BsStatusInter callback as status, url and path prefix. Any error along the chain, including an
 * empty location list, reaches fail() instead.
 */
package com.briretix.student.lib.util;

import com.briretix.student.lib.AppLike;
import com.briretix.student.lib.api.RetrofitHelper;
import com.briretix.student.lib.api.request.GenBsReq;
import com.briretix.student.lib.api.request.GetSignReq;
import com.briretix.student.lib.api.request.LocationPathReq;
import com.briretix.student.lib.api.response.GenBsResp;
import com.briretix.student.lib.api.response.GetSignResp;
import com.briretix.student.lib.model.HistoryClassEntity;
import com.briretix.student.lib.model.LocationPath;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.ObservableSource;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.functions.Function;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.List;

public class BlackboardStatusUtil {

    /**
     * Both fields are written by the first flatMap; the requests use per-call copies. They are
     * static, so every call to getStatus shares them.
     */
    public static String remoteDir;
    public static int validBegin;

    public static void getStatus(HistoryClassEntity.RsBean.FileCommonBean fileCommonBean, BsStatusInter intera) {
        LocationPathReq locationPathReq = new LocationPathReq();
        locationPathReq.lpId = fileCommonBean.getLocationPath();
        // One-element arrays let the first flatMap hand the directory and start second to the
        // second flatMap, because anonymous classes can only capture effectively final locals;
        // unlike the static fields, these belong to this call alone.
        final String[] callDir = new String[1];
        final int[] callBegin = new int[1];
        RetrofitHelper.getService()
                .getLocationPath(locationPathReq)
                .subscribeOn(Schedulers.io())//取地址
                .flatMap(new Function<List<LocationPath>, ObservableSource<GetSignResp>>() {
                    @Override
                    public ObservableSource<GetSignResp> apply(List<LocationPath> locationPaths) throws Throwable {
                        // Returning null from a flatMap function makes RxJava raise a
                        // NullPointerException, so an empty list ends in intera.fail().
                        if (locationPaths.size() == 0) return null;
                        // Only the first path is used: a pre of "p" and a location of "f" give the
                        // directory "p/f".
                        remoteDir = callDir[0] = locationPaths.get(0).pre + "/" + fileCommonBean.getLocation();
                        final GetSignReq req = new GetSignReq();
                        // Current time in whole seconds, cast to int; this same value is passed to
                        // blackboardBuild here and sent again as validBegin in the next step.
                        validBegin = callBegin[0] = (int) (System.currentTimeMillis()/1000);
                        req.blackboardBuild(callDir[0],callBegin[0]);
                        return RetrofitHelper.getService().getSign(AppLike.getAppLike().getToken(),req);
                    }
                })
                .flatMap(new Function<GetSignResp, ObservableSource<GenBsResp>>() {
                    @Override
                    public ObservableSource<GenBsResp> apply(GetSignResp getSignResp) throws Throwable {
                        GenBsReq req = new GenBsReq();
                        req.remoteDir = callDir[0];
                        // Directory and start second are the ones given to blackboardBuild for
                        // this signature, read from the per-call arrays rather than the shared
                        // static fields.
                        req.signature = getSignResp.sign;
                        req.validBegin = callBegin[0];
                        return RetrofitHelper.getService().genBs(AppLike.getAppLike().getToken(),req);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())//在主线程操作
                .subscribe(new Consumer<GenBsResp>() {
                    @Override
                    public void accept(GenBsResp genBsResp) throws Throwable {
                        intera.status(genBsResp.status,genBsResp.url,genBsResp.pathprefix);
                    }
                },new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Throwable {
                        intera.fail();
                    }
                });
    }
}
