package com.briretix.student.lib.util;

/**
 * Bit masks for organisation settings. Each is a single bit, so several flags combine in one int
 * with | and are tested with &. For example, 0x40 | 0x80 = 0xC0 carries both bits. Some constants
 * share a value (wxPay and showLiveRecord are both 0x80), so the setting int a mask is tested
 * against is what gives it its meaning.
 */
public class OrgSettingValue {

    public static final int teaching = 0x40;//教研
    public static final int disableteacher_create_class = 0x10;

    public static final int wxPay = 0x80;//显示微信支付
    public static final int autoApprove = 1;//学校经费审核为自动通过
    public static final int showLiveRecord = 0x80;//显示云课录制
    public static final int customReport = 0x2;//定制月报
    public static final int delStudent = 4;//允许退管 显示删除班级成员按钮
    public static final int s_wk_share = 0x40;//微课分享 是否显示微课分享按钮 0: 不显示 1: 显示

    public static final int showMallCourse = 0x04;//校务宝 实物支付时显示商品课程
    public static final int showMallGrade = 0x08;//校务宝 计算订单价格时显示年级
    public static final int showMallQuantity = 0x10;//校务宝 实物支付时显示商品数量


    /**
     * These are decimal forms of single bits: 16384 = 0x4000, 8192 = 0x2000, 131072 = 0x20000,
     * 65536 = 0x10000, 32768 = 0x8000.
     */
    public static final int manCheck = 16384;//单节签到
    public static final int enableZyVideo = 8192;//课件视频支持
    public static final int audioLiveClass = 131072;//音频直播
    public static final int videoLiveClass = 65536;//视频直播
    public static final int inClassExam = 32768;//堂练
    public static final int disable_liveclass_m = 0x200;
    /**
     * 1024 = 0x400.
     */
    public static final int enableLunboClass = 1024; //是否可以上轮播课 0: 不显示 1: 显示
    public static final int teacherLive = 0x40000; //教师视频 是否显示教师视频
    /**
     * 2048 = 0x800.
     */
    public static final int enableOverSea = 2048;//润播是否支持发 海外短信
    /**
     * 16777216 = 0x1000000, bit 24.
     */
    public static final int enableQuiz = 16777216;

    public static final int sendMsgByAssistant = 0x20;//助教可以发送短信
    public static final int sendMsgByTeacher = 0x40;//教师可以发送短信
    public static final int t_show_user_phone = 1024;//老师端 用户列表显示成员电话 0: 不显示 1: 显示


    /**
     * Bits 1 and 2 are distinct, so both uploads enabled gives the value 3.
     */
    public static final int  auto_upload_bk = 1;//背课自己上传
    public static final int auto_upload_wk = 2;//微课自己上传

    public static final int enable_appshouke = 0x100000;//是否支持随手课
    public static final int  supportsdk = 0x8000;
    public static final int  zyjCustomerService = 0x0400;//智云校eb客服打开客服 0: 打开助教聊天 1: 打开客服聊天
    public static final int zyjtoolset = 0x0800;//云教工具集
    public static final int supportFaceAI = 0x4000;//减少人脸扫描
    public static final int supportCast = 0x2000;//学生端课堂云投屏
    public static final int supportyxt = 0x40000;//是否支持慧校宝
    public static final int supportzyj = 0x1000;//是否支持云教
    public static final int supportZyPigaiOcr = 0x040000;//是否支持作业批改智能批改ocr
    public static final int supportZySpeakOcr = 0x200;//是否支持作业智能朗读ocr
    public static final int enable_zhuiwen = 0x100;//允许答疑
    public static final int enableStuDownloadZyFile = 0x100000;//允许学生下载作业文件
    public static final int enableWkTree = 0x20;//允许打开菜单
    public static final int shareZuoyeByStu = 0x20000;//允许学生分享作业
    public static final int addHistoryHomeWork = 0x80000;//允许添加历史题目
    public static final int enableClassWindow = 0x80000;//允许显示下课窗口
    public static final int webViewMode = 0x80000;//CoursePerformanceAdvancedActivity 使用Webview展示页面
    public static final int enableClassIconTag = 0x100;//VCourseTutor2Activity 显示课程分类标签，添加编辑 专家微课左上角添加专家标识(优质，精品，专家，名师)
    public static final int enableClassRecordAvator = 0x10;//开启后 显示 班课录制
    public static final int enableStudentDownload = 0x100000;//作业点评 允许学生下载
    public static final int hidespt = 2048;//是否隐藏被屏蔽老师的提示
    public static final int disable_openshare = 8;//开放式网络课程更多 分享页面隐藏
    public static final int shareWaterMarkSwitch = 0x20000;

    public static final int enable_zhibo = 0x1000;//显示网络直播
    public static final int enable_zuoye_m = 0x4000;
    public static final int admin_test_center = 0x200000;

    public static final int enableZuoyeRevise = 0x200000;//显示教师端云教学平台作业修改 0: 不显示 1: 显示

    public static final int dynamicPPT = 4;//动态课件升级 显示创建动态ppt按钮
    public static final int briretixPPT = 8;//动态课件升级  显示萌教师ppt按钮
    public static final int pintuan = 0x000001;//显示学+拼团
    public static final int hold_zong = 0x1000;//班长查看总成绩是否显示排名 0: 不显示 1: 显示
    public static final int  enableH5Link = 0x20;//三方支付是否开启H5链接
    public static final int  enableRedPacket = 0x20;//是否开启红包
    public static final int enableShareLockMobile = 0x400000;//是否开启锁屏
    public static final int enableShareLockWx = 0x800000;//扫码锁屏密码
    public static final int enableStudentEditName = 0x100;
    public static final int s_show_susuan = 0x8000;//显示我的随讲模块
    public static final int s_show_user_phone = 0x10000;//成员电话是否可见 0: 不显示 1: 显示
    public static final int innerWaterMarkSwitch = 0x2000;//课堂文件水印
    public static final int nzuoye = 0x10000;//允许学生作业必须在完成一个作业后才能进入下一个作业
    public static final int netschoolupdate = 0x40;//开启在线课堂刷新按钮

    /**
     * 0x04, 8 and 0x10 are separate bits, so the three weike flags can be set together (0x1C).
     */
    public static final int disable_weike_m = 0x04;
    public static final int disable_weike_student = 8;
    public static final int disable_weike_teacher = 0x10;
    public static final int disable_liveclassrecord_m_s = 1;//打开课堂也播放云课录制 0: 是 1: 否
    public static final int disable_liveclassrecord_m_t = 2;//打开课堂也播放云课录制 0: 是 1: 否
    public static final int disable_mall_m = 2;//课程购买
    /**
     * The ios, android and pc mall flags are bits 8, 9 and 10, so all three together are 0x700.
     */
    public static final int disable_mall_ios = 0x100;//课程购买
    public static final int disable_mall_android = 0x200;//课程购买
    public static final int disable_mall_pc = 0x400;//课程购买
    public static final int enable_subOrg_deposit = 0x200;

    public static final int disable_qa_m = 0x80;
    public static final int disable_createtag = 0x80;//课程专栏右上角 确定添加专栏并创建专栏标签


}
