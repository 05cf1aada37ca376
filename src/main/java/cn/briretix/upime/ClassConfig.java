package cn.briretix.upime;

import cn.briretix.data.User;

import java.util.ArrayList;
import java.util.Map;

/**
 * 一堂课定制参数
 */
public class ClassConfig extends  UpimeConfig{

    /**
     * Bit flags for features, combined with OR, e.g. RED_PACKET | CAST = 8 | 16 = 24. Each
     * constant uses a distinct bit from 1<<1 up to 1<<6.
     */
    public static final int RED_PACKET = 1<<3; //红包
    public static final int VIDEO_MARK = 1<<1; //标注
    public static final int SMALL_BOARD = 1<<2; //小黑板
    public static final int CAST = 1<<4; //本地投屏
    public static final int QIANGDAQI = 1<<5; //抢答器
    public static final int TOUZI = 1<<6; //骰子


    /**
     * 老师名字
     */
    public String userName;

    /**
     * 邀请码
     */
    public String inviteCode;



    /**
     * Holds a combination of the flags above. It travels as an intent extra in
     * StyleUpime.launchLiveClass, not through addConfigToMap.
     */
    public int features;

    public int skinId;

    /**
     * 服务器地址,配合token修改服务器环境
     */
    public String host;

    /**
     * token,服务器生成，用户点播系列的
     */
    public String token;

    /**
     * 班级信息,直播系列
     */
    public String classURL;

    /**
     * 班级成员
     */
    public ArrayList<User> classMember;

    public boolean supportBlueToothConnect;


    //支持本地获取ppt资源
    public boolean allowLocalPPT = true;

    //是否多班级
    public boolean isMultiClass = false;

    /**
     * 是否允许发送信息
     */
    public boolean enableSendMessage = true;

    /**
     * 快捷入口使用 支持四个状态，0：默认   1：隐藏全部  2：隐藏部分（除了：没有按钮、飞书按钮、自定义按钮） 3：支持一部分（除了：没有按钮、飞书按钮、自定义按钮）
     * 4: 展示common
     *
     * 标记是否显示快捷工具
     * 0x100001：手写  0x100002: 拍照   0x100003: 红版包  0x100004:语音
     * 0x100005：图片  0x100006：视频   0x100007：文档    0x100008:文件
     * 0x200001：计时  0x200002：音频   0x200003: 音视频  0x200004:随机抽人
     * 0x200005：分组  0x200006：抢答器   0x200007：我要抢答   0x200008:直播通话
     * 0x500000:全部
     * 0x100000 | 0x200000 | n  按该字段判断是否显示
     *
     */
    public int toolboxItems = ToolBoxItem.ALL.getValue();

    /**
     * 隐藏其它班级的客户端
     */
    public boolean hideOtherClient = false;

    /**
     * 下课是否有提示，单位分钟
     */
    public int endRemindTime = 0;

    /**
     * 每次，红包条数， 非零，表示有生效
     */
    public int redPacketLimit = 0;

    /**
     * 老师设置文档默认操作权限，0 全部操作权限，1 自由清屏权限，2 仅聚光灯，3 禁止操作
     */
    public int defaultPermission = 0;

    /**
     *
     * 是否支持多选；互动工具是否多选，默认true多选
     * 只针对下面入口生效：
     * 0x200004 随机抽选
     * 0x200006 抢答器
     * 0x200007 我要抢答器
     * */
    public boolean supportSelect = true;


    /**
     * 互动模式是否进入沉浸模式
     */
    public boolean mobileTeaching = false;

    /**
     * Booleans are always written. The int settings are written only when positive, so 0 or a
     * negative value leaves the key out and the receiving side keeps its own default.
     */
    @Override
    public void addConfigToMap(Map<String, Object> result) {
        super.addConfigToMap(result);
        result.put("enableSendMessage", enableSendMessage);
        result.put("supportBlueToothConnect", supportBlueToothConnect);
        result.put("supportSelect", supportSelect);
        if(toolboxItems > 0) {
            result.put("toolboxItems", toolboxItems);
        }
        if(endRemindTime > 0) {
            result.put("endRemindTime", endRemindTime);
        }
        if(redPacketLimit > 0) {
            result.put("redPacketLimit", redPacketLimit);
        }
        if(defaultPermission > 0) {
            result.put("defaultPermission", defaultPermission);
        }

        result.put("mobileTeaching", mobileTeaching);

    }
}
