/*
 * Base class for real-time engine implementations. It keeps the shared config, ids, context and
 * audio/video flags, and relays network, volume and error-code statistics to subscribers through
 * three PublishSubjects. Subclasses publish through the update methods, and subscribers attach
 * through the handler returned by getEventHandler, receiving items on the Android main thread
 * until their scope ends. getVideoView resolves "local" to the local uid and reuses a cached view
 * that is still alive. Otherwise it asks the subclass to create a view and caches it weakly.
 */
package cn.briretix.rtcs;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import autodispose2.AutoDispose;
import autodispose2.ScopeProvider;

import cn.briretix.prtcw.EngineConfig;
import cn.briretix.prtcw.IChannelListener;
import cn.briretix.prtcw.RtcEngine;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.schedulers.Schedulers;
import io.reactivex.rxjava3.subjects.PublishSubject;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

public abstract class BaseEngine implements RtcEngine<IEngineEventHandler> {
    Logger logger = Logger.getLogger(BaseEngine.class);

    protected EngineConfig mConfig;
    protected IChannelListener mChannelListener;
    protected String mLocalUid;

    protected String mSdkAppId;
    protected String mClassCode;

    protected Context mContext;

    protected boolean mAudioEnabled;
    protected boolean mVideoEnabled;

    /**
     * Both flags start true, so audio and video count as muted until a subclass changes them.
     */
    protected boolean audioMuted = true;
    protected boolean videoMuted = true;

    /**
     * using observer pattern to response network stats, volume and error code events
     */
    private PublishSubject<List<String>> mNetworkStats;
    private PublishSubject<Map<String, Integer>> mVolumeStats;
    private PublishSubject<List<Object>> mErrorCodeStats;
    /**
     * Keyed by the subscriber's Consumer, so the same callback object can be unsubscribed later.
     * Each Consumer has at most one Disposable here.
     */
    private Map<Consumer, Disposable> mNetworkStatsObservers;
    private Map<Consumer, Disposable> mVolumeStatsObservers;
    private Map<Consumer, Disposable> mErrorCodeStatsObservers;

    /**
     * Each of the three subscribe methods follows one pattern: subscribe, dispose any earlier
     * subscription held for the same Consumer, then store the new one. Each unsubscribe method
     * removes that Consumer's entry and disposes it.
     */
    private IEngineEventHandler baseEventHandler = new IEngineEventHandler2() {

        @Override
        public void subscribeNetworkStats(ScopeProvider lifecycle, Consumer<List<String>> onNext) {
            Disposable disp = mNetworkStats.subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .to(AutoDispose.autoDisposable(lifecycle))
                    .subscribe(onNext);
            // If the same Consumer subscribes again, its earlier subscription is disposed, so the
            // callback gets each item once rather than twice. The new Disposable then replaces the
            // map entry.
            Disposable old = mNetworkStatsObservers.get(onNext);
            if (null != old) {
                old.dispose();
            }
            mNetworkStatsObservers.put(onNext, disp);
        }

        @Override
        public void subscribeVolumeStats(ScopeProvider lifecycle, Consumer<Map<String, Integer>> onNext) {
            // Same replace-on-resubscribe steps as the network-stats subscription, applied to
            // volume maps.
            Disposable disp = mVolumeStats.subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .to(AutoDispose.autoDisposable(lifecycle))
                    .subscribe(onNext);
            Disposable old = mVolumeStatsObservers.get(onNext);
            if (null != old) {
                old.dispose();
            }
            mVolumeStatsObservers.put(onNext, disp);
        }

        @Override
        public void subscribeErrorCodeStats(ScopeProvider lifecycle, Consumer<List<Object>> onNext) {
            // Same replace-on-resubscribe steps, applied to error-code lists.
            Disposable disp = mErrorCodeStats.subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .to(AutoDispose.autoDisposable(lifecycle))
                    .subscribe(onNext);
            Disposable old = mErrorCodeStatsObservers.get(onNext);
            if (null != old) {
                old.dispose();
            }
            mErrorCodeStatsObservers.put(onNext, disp);
        }

        @Override
        public void unsubscribeNetworkStats(Consumer<List<String>> onNext) {
            // remove returns null for a Consumer never subscribed or already removed, so the call
            // does nothing then. Entries whose subscription ended with its scope stay in the map
            // until this call or a resubscribe.
            Disposable disp = mNetworkStatsObservers.remove(onNext);
            if (null != disp) {
                disp.dispose();
                logger.debug(onNext + " disposed");
            }
        }

        @Override
        public void unsubscribeVolumeStats(Consumer<Map<String, Integer>> onNext) {
            Disposable disp = mVolumeStatsObservers.remove(onNext);
            if (null != disp) {
                disp.dispose();
                logger.debug(onNext + " disposed");
            }
        }

        @Override
        public void unsubscribeErrorCodeStats(Consumer<List<Object>> onNext) {
            Disposable disp = mErrorCodeStatsObservers.remove(onNext);
            if (null != disp) {
                disp.dispose();
                logger.debug(onNext + " disposed");
            }
        }
    };

    protected boolean mIsFrontCamera;

    /**
     * All subjects and maps are created here, so the event handler works before initEngine.
     * mLocalUid is not assigned in this class.
     */
    public BaseEngine(String sdkId, Context context) {
        mContext = context;
        mSdkAppId = sdkId;
        mNetworkStats = PublishSubject.create();
        mVolumeStats = PublishSubject.create();
        mErrorCodeStats = PublishSubject.create();
        mNetworkStatsObservers = new HashMap<>();
        mVolumeStatsObservers = new HashMap<>();
        mErrorCodeStatsObservers = new HashMap<>();

        mVideoViewCache = new HashMap<>();

        mIsFrontCamera = true;
    }

    /**
     * Weak references let a view be garbage-collected once no layout holds it. findVideoView then
     * drops the stale entry.
     */
    private HashMap<String, WeakReference<View>> mVideoViewCache;

    protected View findVideoView(String uid) {
        // Example: if uid "42" maps to a reference whose view was collected, the entry is removed
        // and null is returned, so getVideoView creates a fresh view.
        if (null != mVideoViewCache.get(uid)) {
            if (null != mVideoViewCache.get(uid).get())
                return mVideoViewCache.get(uid).get();
            else
                mVideoViewCache.remove(uid);
        }
        return null;
    }

    protected View reuseVideoView(String uid) {
        // check old video view, return if exists
        View v = findVideoView(uid);
        if (null != v) {
            // The view is detached from its old parent so the caller can add it to a new
            // container. Android's addView throws if the child already has a parent.
            if (null != v.getParent()) {
                ((ViewGroup) v.getParent()).removeView(v);
            }
            logger.debug("reuseVideoView. uid:" + uid);
        }
        return v;
    }

    abstract protected View createLocalView();

    abstract protected View createRemoteView(String uid);

    @Override
    public boolean initEngine(EngineConfig config) {
        // Only stores the config and reports success.
        mConfig = config;
        return true;
    }

    @Override
    public void releaseEngine() {
        // Only the view cache is cleared; stats subscriptions and their maps are kept.
        mVideoViewCache.clear();
    }

    @Override
    public IEngineEventHandler getEventHandler() {
        return baseEventHandler;
    }

    @Override
    public View getVideoView(String uid) {
        View v = null;

        logger.debug("getVideoView. uid:" + uid);
        // With mLocalUid "1001", getVideoView("local") and getVideoView("1001") resolve to the
        // same cache entry and the same local view.
        if ("local".equals(uid)) {
            uid = mLocalUid;
        }

        v = reuseVideoView(uid);

        if (null == v) {
            if (uid.equals(mLocalUid)) {
                v = createLocalView();
            } else {
                v = createRemoteView(uid);
            }
            // Cached under the resolved uid, so later calls with either form of the local id find
            // this view.
            mVideoViewCache.put(uid, new WeakReference<View>(v));
        }

        return v;
    }

    @Override
    public void releaseVideoView(String uid) {
        // Only logs; the view stays cached until it is collected or releaseEngine runs.
        logger.debug("releaseVideoView. uid:" + uid);
    }


    @Override
    public boolean isFrontCamera() {
        return mIsFrontCamera;
    }

    protected void updateNetworkStats(List<String> stats) {
        // PublishSubject delivers only to current subscribers, so stats pushed before a
        // subscription are not replayed to it.
        mNetworkStats.onNext(stats);
    }

    protected void updateVolumeStats(Map<String, Integer> stats) {
        mVolumeStats.onNext(stats);
    }

    protected void updateErrorCodeStats(List<Object> stats) {
        mErrorCodeStats.onNext(stats);
    }

    public void addChannelListener(IChannelListener listener) {
        // Holds one listener; a later call replaces the earlier one.
        mChannelListener = listener;
    }

    public void removeChannelListener() {
        mChannelListener = null;
    }
}
