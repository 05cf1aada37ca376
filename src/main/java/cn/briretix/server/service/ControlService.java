/*
 * Routes numbered incoming commands to handler objects. The constructor fills a SparseArray keyed
 * by the private int codes. getHandler looks up a code there and falls back to the base service's
 * lookup when no handler is registered. Every handler except the permissions one receives this
 * service when it is built. The array is filled once and not changed afterwards.
 */
package cn.briretix.server.service;

import android.util.Log;
import android.util.SparseArray;

import cn.briretix.server.BaseService;
import cn.briretix.server.Handler;
import cn.briretix.server.ServiceCallback;
import cn.briretix.server.handler.AVNoticeHandler;
import cn.briretix.server.handler.ClassDelayHandler;
import cn.briretix.server.handler.ClassDisableHandler;
import cn.briretix.server.handler.ClassEnableHandler;
import cn.briretix.server.handler.DisableHandler;
import cn.briretix.server.handler.DynamicStateHandler;
import cn.briretix.server.handler.EnableHandler;
import cn.briretix.server.handler.GroupHandler;
import cn.briretix.server.handler.LimitsHandler;
import cn.briretix.server.handler.MirrorHandler;
import cn.briretix.server.handler.NewGroupHandler;
import cn.briretix.server.handler.ReceiveMsgHandler;
import cn.briretix.server.handler.RedpacketHandler;
import cn.briretix.server.handler.ScoreHandler;
import cn.briretix.server.handler.ServerStateHandler;
import cn.briretix.server.handler.StateHandler;
import cn.briretix.server.handler.StaticStateHandler;
import cn.briretix.server.handler.TimerHandler;
import cn.briretix.server.handler.VideoMarkHandler;

public class ControlService extends BaseService {

    /**
     * Keyed by command code, each code maps to at most one handler, because a later put with the
     * same key replaces the earlier entry.
     */
    SparseArray<Handler> handlers;
    public ControlService(ServiceCallback service) {
        super(service);
        registerHandlers();
    }

    private void registerHandlers() {

        handlers = new SparseArray<>();
        handlers.put(AV_NOTICE, new AVNoticeHandler(this));
        handlers.put(TIMER, new TimerHandler(this));
        handlers.put(ENABLE, new EnableHandler(this));
        handlers.put(DISABLE, new DisableHandler(this));
        handlers.put(SCORE, new ScoreHandler(this));

        // One instance serves both the start and end codes, so any state it keeps is shared
        // between the two commands.
        VideoMarkHandler videoMarkHandler = new VideoMarkHandler(this);
        handlers.put(VIDEO_MARK_START, videoMarkHandler);
        handlers.put(VIDEO_MARK_END, videoMarkHandler);

        handlers.put(GROUP, new GroupHandler(this));
        handlers.put(GROUP_NEW, new NewGroupHandler(this));

        handlers.put(STATE, new StateHandler(this));
        handlers.put(RECEIVE_MSG, new ReceiveMsgHandler(this));

        handlers.put(SERVER_STATE, new ServerStateHandler(this));
        handlers.put(STATIC_STATE, new StaticStateHandler(this));
        handlers.put(DYNAMIC_STATE, new DynamicStateHandler(this));

        handlers.put(REDPACKET_STATE, new RedpacketHandler(this));

        handlers.put(CLASS_ENABLE, new ClassEnableHandler(this));
        handlers.put(CLASS_DISABLE, new ClassDisableHandler(this));

        // Unlike the other handlers, this one is built without a reference to the service.
        handlers.put(LIMITS, new LimitsHandler());

        handlers.put(CLASS_DELAY, new ClassDelayHandler(this));

        handlers.put(MIRROR_STATE, new MirrorHandler(this));

    }

    @Override
    public Handler getHandler(int cmd) {

        // SparseArray.get returns null for a code with no entry. CONNECT_STATE is declared but
        // never registered, so it always takes the fallback below.
        Handler handler = handlers.get(cmd);

        Log.d(tag, "getHandler: " + cmd + ", " + handler);
        // Example: code 14 returns the TimerHandler, while code 1002 finds nothing and returns
        // whatever BaseService.getHandler gives for it.
        return handler == null?super.getHandler(cmd) : handler;

    }

    private static final int AV_NOTICE = 8;//传递音视频权限信息

    private static final int TIMER = 14;//定时器

    private static final int ENABLE = 3;//容器可操作
    private static final int DISABLE = 4;//容器不可操作

    private static final int VIDEO_MARK_START = 22;//标注入口--开始
    private static final int VIDEO_MARK_END = 23;//标注入口--结束

    private static final int GROUP = 27;//学生切换为组
    private static final int GROUP_NEW = 28;//学生新的分组算法

    private static final int STATE = 1000;//播放器状态
    private static final int RECEIVE_MSG = 1001;
    private static final int CONNECT_STATE = 1002;

    private static final int SERVER_STATE = 1003;//当前的网络状况
    private static final int STATIC_STATE = 1004;
    private static final int DYNAMIC_STATE = 1005;

    private static final int SCORE = 19;//打分

    private static final int REDPACKET_STATE = 32;//红包

    private static final int CLASS_ENABLE = 24;//开启下课
    private static final int CLASS_DISABLE = 25;//关闭下课

    private static final int CLASS_DELAY = 13;//下课还有多久
    private static final int LIMITS = 6;//用户权限

    private  static final int MIRROR_STATE = 3003;//镜像
}
