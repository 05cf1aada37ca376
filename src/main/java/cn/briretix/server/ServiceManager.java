/*
 * Routes incoming messages by jid to a per-jid BaseService, creating and caching each service
 * lazily, and sends every event from those services to all registered callbacks. ServiceManager
 * passes itself as each service's callback, so an event flows handler → service → manager → each
 * registered ServiceCallback in registration order. The services map and the callback list are the
 * shared state. release empties both, so services are built again on the next handle.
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
import cn.briretix.server.service.ControlService;
import cn.briretix.server.service.TestService;
import cn.briretix.server.service.UpimeEventService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

public class ServiceManager implements ServiceCallback {
    /**
     * Only these three jids select a dedicated service subclass; any other jid gets a plain
     * BaseService.
     */
    private static final String TEST = "test";
    private static final String CONTROL = "control";
    private static final String UPIME_EVENT = "upimeEvent";
    /**
     * One cached service per jid, kept until release, so handler state inside a service lasts
     * across messages for that jid.
     */
    private Map<String, BaseService> services = new HashMap<>();
    /**
     * A callback must not add or remove callbacks while being notified, because the for-each loops
     * over this ArrayList would throw ConcurrentModificationException.
     */
    private List<ServiceCallback> serviceCallbacks = new ArrayList<>();

    public void addCallback(ServiceCallback callback) {
        // contains uses equals, so adding the same callback twice registers it once and it is
        // notified once per event.
        if (!serviceCallbacks.contains(callback)) {
            serviceCallbacks.add(callback);
        }
    }

    public void removeCallback(ServiceCallback callback) {
        // Removing a callback that was never added does nothing.
        serviceCallbacks.remove(callback);
    }


    public void release() {
        // After release, handle still works and builds fresh services, but events reach no one
        // until addCallback is called again.
        serviceCallbacks.clear();
        services.clear();
    }

    private BaseService getService(String jid) {
        BaseService service = services.get(jid);
        if (service == null) {
            // A null jid reaches createService, where jid.equals throws NullPointerException.
            service = createService(jid);
            services.put(jid, service);
        }
        return service;
    }


    private BaseService createService(String jid) {
        // For example, jid "control" yields a ControlService, while "chat" yields a BaseService
        // whose handlers are all BaseHandler.
        if (jid.equals(TEST)) {
            return new TestService(this);
        } else if (jid.equals(CONTROL)) {
            return new ControlService(this);
        } else if (jid.equals(UPIME_EVENT)) {
            return new UpimeEventService(this);
        }
        return new BaseService(this);
    }

    public void handle(String jid, List<Object> data) {
        // A null list is only skipped for logging; it is still passed on, and the base
        // BaseService.handle would then throw NullPointerException.
        if (data != null) {
            Logger.getLogger(ServiceManager.class).info(Arrays.toString(data.toArray()));
        }
        BaseService service = getService(jid);
        service.handle(data);
    }

    @Override
    public void onAVInfo(AVInfo avInfo) {
        // Callbacks run in registration order; an exception from one stops the callbacks after it
        // from being notified.
        for (ServiceCallback callback : serviceCallbacks) {
            callback.onAVInfo(avInfo);
        }
    }

    @Override
    public boolean onEnableAudio(boolean enable) {
        // Each callback's boolean result is discarded, and true is returned whatever they
        // answered.
        for (ServiceCallback callback : serviceCallbacks) {
            callback.onEnableAudio(enable);
        }
        return true;
    }

    @Override
    public boolean onEnableVideo(boolean enable) {
        for (ServiceCallback callback : serviceCallbacks) {
            callback.onEnableVideo(enable);
        }
        return true;
    }

    @Override
    public void onEnableStatusChanged(int av, boolean enable) {
        for (ServiceCallback callback : serviceCallbacks) {
            callback.onEnableStatusChanged(av, enable);
        }
    }

    @Override
    public void onTimer(TimerInfo timerInfo) {
        for (ServiceCallback callback : serviceCallbacks) {
            callback.onTimer(timerInfo);
        }
    }

    @Override
    public void onGroup(GroupSetting groupSetting) {
        for (ServiceCallback callback : serviceCallbacks) {
            callback.onGroup(groupSetting);
        }
    }

    @Override
    public void onReceiveMessage(MessageInfo messageInfo) {
        for (ServiceCallback callback : serviceCallbacks) {
            callback.onReceiveMessage(messageInfo);
        }
    }

    @Override
    public void onStaticState(List<StaticStateHandler.Status> statusList) {
        // The same list instance goes to every callback, so a callback that changes it affects the
        // callbacks after it.
        for (ServiceCallback callback : serviceCallbacks) {
            callback.onStaticState(statusList);
        }
    }

    @Override
    public void onDynamicStatus(List<DynamicStateHandler.Status> statusList) {
        for (ServiceCallback callback : serviceCallbacks) {
            callback.onDynamicStatus(statusList);
        }
    }

    @Override
    public void onSubmitAnswer(Quiz.SubmittedAnswer submittedAnswer) {
        for (ServiceCallback callback : serviceCallbacks) {
            callback.onSubmitAnswer(submittedAnswer);
        }
    }

    @Override
    public void onQuiz(Quiz.Question question) {
        for (ServiceCallback callback : serviceCallbacks) {
            callback.onQuiz(question);
        }
    }

    @Override
    public void onQuizResult(List<Quiz.QuizResult> resultList) {
        for (ServiceCallback callback : serviceCallbacks) {
            callback.onQuizResult(resultList);
        }
    }

    @Override
    public void onConnectState(int errorCode) {
        for (ServiceCallback callback : serviceCallbacks) {
            callback.onConnectState(errorCode);
        }
    }

    @Override
    public void onServerState(ServerStateHandler.Status state) {
        for (ServiceCallback callback : serviceCallbacks) {
            callback.onServerState(state);
        }
    }

    @Override
    public void onScoreInfo(ScoreInfo info) {
        for (ServiceCallback callback : serviceCallbacks) {
            callback.onScoreInfo(info);
        }
    }

    @Override
    public void onVideoMark(String srcId, boolean isMark) {
        for (ServiceCallback callback : serviceCallbacks) {
            callback.onVideoMark(srcId, isMark);
        }
    }

    @Override
    public void redPacketSet(List<Object> data) {
        // The raw, unparsed payload list is passed through as received.
        for (ServiceCallback callback : serviceCallbacks) {
            callback.redPacketSet(data);
        }
    }


    @Override
    public void onLoginName(String ownLoginName) {
        for (ServiceCallback callback : serviceCallbacks) {
            callback.onLoginName(ownLoginName);
        }
    }

    @Override
    public void onSendBugReport(String type) {
        for (ServiceCallback callback : serviceCallbacks) {
            callback.onSendBugReport(type);
        }
    }
}
