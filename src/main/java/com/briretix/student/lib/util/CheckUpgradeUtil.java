package com.briretix.student.lib.util;

import android.app.Activity;

import androidx.lifecycle.LifecycleOwner;

import autodispose2.AutoDispose;
import autodispose2.androidx.lifecycle.AndroidLifecycleScopeProvider;

import com.briretix.student.lib.api.RetrofitHelper;
import com.briretix.util.BriretixProp;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;

/**
 * Asks the server for the OEM's newest release (custom/yxtapk.json) and compares it with the
 * running version: newer -> onSuccessAndNeedUpgrade (forced when the running version is older than
 * its minVer), else onSuccess; a failed request -> onFail.
 */
public class CheckUpgradeUtil {

    public interface CheckUpgradeCallback {
        void onSuccessAndNeedUpgrade(Version nextVersion, boolean isForseUpdate);

        void onSuccess();

        void onFail(Throwable throwable);
    }

    public static void checkUpgrade(Activity activity, LifecycleOwner owner, CheckUpgradeCallback callback) {
        String appVer = BriretixProp.getApp_ver();
        RetrofitHelper.getService().yxtApk(BriretixProp.getOem(), String.valueOf(System.currentTimeMillis()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(owner)))
                .subscribe(next -> {
                    if (com.briretix.util.Version.versionCompare(next.version, appVer) > 0) {
                        callback.onSuccessAndNeedUpgrade(next, com.briretix.util.Version.versionCompare(next.minVer, appVer) > 0);
                    } else {
                        callback.onSuccess();
                    }
                }, callback::onFail);
    }
}
