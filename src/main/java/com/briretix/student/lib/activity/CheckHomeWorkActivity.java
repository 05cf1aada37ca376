package com.briretix.student.lib.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.webkit.JavascriptInterface;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import autodispose2.AutoDispose;
import autodispose2.androidx.lifecycle.AndroidLifecycleScopeProvider;
import com.alibaba.sdk.android.vod.upload.VODUploadCallback;
import com.alibaba.sdk.android.vod.upload.VODUploadClient;
import com.alibaba.sdk.android.vod.upload.VODUploadClientImpl;
import com.alibaba.sdk.android.vod.upload.model.UploadFileInfo;
import com.alibaba.sdk.android.vod.upload.model.VodInfo;
import com.briretix.student.lib.R;
import com.briretix.student.lib.ZySendToOSSUtil;
import com.briretix.student.lib.adapter.TagAdapter;
import com.briretix.student.lib.api.RetrofitHelper;
import com.briretix.student.lib.api.request.AddTagReq;
import com.briretix.student.lib.api.request.BasicReq;
import com.briretix.student.lib.api.request.DeleteTagReq;
import com.briretix.student.lib.api.request.TeacherSetReq;
import com.briretix.student.lib.api.request.ZuoyeDetailReq;
import com.briretix.student.lib.api.request.ZyjOrgsettingReq;
import com.briretix.student.lib.api.response.AnnotationTagResp;
import com.briretix.student.lib.api.response.ErrorResp;
import com.briretix.student.lib.api.response.TagResp;
import com.briretix.student.lib.fragment.pad.SingleUrlGetter;
import com.briretix.student.lib.minibook.FileProcess;
import com.briretix.student.lib.minibook.FunctionUtil;
import com.briretix.student.lib.minibook.ImagePath;
import com.briretix.student.lib.minibook.MiniBookCommandUtil;
import com.briretix.student.lib.minibook.MiniBookFunction;
import com.briretix.student.lib.minibook.MiniBookUtil;
import com.briretix.student.lib.minibook.OperationResultTipDialog;
import com.briretix.student.lib.minibook.UploadMaterialDialog;
import com.briretix.student.lib.minibook.UploadMiniBook;
import com.briretix.student.lib.model.Ai_AnswerBean;
import com.briretix.student.lib.model.CommonFileEntity;
import com.briretix.student.lib.service.DataService;
import com.briretix.student.lib.util.CompressImageUtil;
import com.briretix.student.lib.util.ErrorCodeUtil;
import com.briretix.student.lib.util.FileUtil;
import com.briretix.student.lib.util.FontUtil;
import com.briretix.student.lib.util.HomeworkUtil;
import com.briretix.student.lib.util.ImageUtil;
import com.briretix.student.lib.util.InsertMiniLessonUtil;
import com.briretix.student.lib.util.MiniNameUtil;
import com.briretix.student.lib.util.NetworkUtil;
import com.briretix.student.lib.util.Res;
import com.briretix.student.lib.util.ScreenUtil;
import com.briretix.student.lib.util.SpUtils;
import com.briretix.student.lib.util.ToastUtil;
import com.briretix.student.lib.view.AutoDismissDialog;
import com.briretix.student.lib.view.MyToast;
import com.briretix.student.lib.view.NetworkFailDialog;
import com.briretix.student.lib.view.ReasonDialog;
import com.briretix.student.lib.view.SendDialog;
import com.briretix.student.lib.view.SetTextDialog;
import com.briretix.student.lib.view.progressDialog;
import com.briretix.student.lib.view.tag.EasyPopup;
import com.briretix.util.Permission;
import com.briretix.util.ZIP;
import com.czt.mp3recorder.MP3Recorder;
import com.briretix.student.lib.AppLike;
import com.briretix.student.lib.adapter.CheckWorkAdapter;
import com.briretix.student.lib.minibook.MiniBookOperationDialog;
import com.briretix.student.lib.record.RecordVideo;
import com.briretix.student.lib.record.VideoFile;
import com.briretix.student.lib.util.CmdsUtils;
import com.briretix.student.lib.util.CustomDialogUtil;
import com.briretix.student.lib.view.AnswerView;
import com.briretix.student.lib.view.AudioImageView;
import com.briretix.student.lib.view.DeleteView;
import com.briretix.student.lib.view.DragView;
import com.briretix.student.lib.view.DrawingView;
import com.briretix.student.lib.view.EraserSizeLayout;
import com.briretix.student.lib.view.HomeWorkPopWindow;
import com.briretix.student.lib.view.ImageLayer;
import com.briretix.student.lib.view.ImageViewSign;
import com.briretix.student.lib.view.LoadingDialog;
import com.briretix.student.lib.view.MyText;
import com.briretix.student.lib.view.NavigButton;
import com.briretix.student.lib.view.PaintColorSizeLayout_Teacher;
import com.briretix.student.lib.view.TextColorSizeLayoutTeacher;
import com.briretix.student.lib.view.UploadVideoDialog;
import com.briretix.student.lib.view.VideoImageView;
import com.briretix.student.lib.view.WebViewWrapper;
import com.briretix.student.lib.view.ZoomLayout;
import com.google.gson.Gson;
import com.hjq.permissions.XXPermissions;
import com.soundcloud.android.crop.Crop;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.functions.Function;
import io.reactivex.rxjava3.schedulers.Schedulers;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import net.soulwolf.image.picturelib.PictureFrom;
import net.soulwolf.image.picturelib.PictureProcess;
import net.soulwolf.image.picturelib.listener.OnPicturePickListener;

import org.apache.log4j.Logger;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// 检查作业activity
/**
 * Homework-checking screen. Most of its work is driven by broadcasts handled in initBroadCast,
 * including the video upload chain that ends in sendCheckHomeWork.
 *
 * Lets a teacher mark homework pages. Each page has a DrawingView in drawViewList, and its id is
 * at the same index in pidList.
 */
@SuppressLint("DefaultLocale")
public class CheckHomeWorkActivity extends BaseActivity implements View.OnClickListener {

	//原始宽高与旋转后宽高
	/**
	 * Holds a page's fitted size as shown unrotated (o) and turned by 90 degrees (r).
	 * Holds two width and height pairs per page, stored in layoutParamList.
	 */
	class RotateWH {
		/**
		 * Filled only by dealWidthRation, which sets oWidth and rWidth to the same fitted width,
		 * so the two pairs differ only in height; getCurrentWidth, getCurrentHeight and
		 * getCurrentWH pick a pair from the page's rotation.
		 */
		int oWidth;
		int oHeight;
		int rWidth;
		int rHeight;

		public RotateWH(int oWidth, int oHeight, int rWidth, int rHeight) {
			this.oWidth = oWidth;
			this.oHeight = oHeight;
			this.rWidth = rWidth;
			this.rHeight = rHeight;
		}
	}

	/**
	 * Grade seal kinds as addSign and setFileInfo take them: 2 to 6 draw the hard, pass, not-bad,
	 * good and excellent seal drawables and set grade to 0 to 4. addEvaluate passes the same
	 * numbers as literals, so changing a value here does not change what addEvaluate draws.
	 */
	public final static int SEAL_HARD = 2;
	public final static int SEAL_PASS = 3;
	public final static int SEAL_NOT_BAD = 4;
	public final static int SEAL_GOOD = 5;
	public final static int SEAL_PERFERT = 6;

	//错题集
	public final static String MINIBOOK_CREATED ="miniBook_created";
	/**
	 * These extra names are the same strings that getIntentData reads as literals, so a value
	 * changed here has to be changed there too or mini book editing stops receiving its data.
	 */
	public final static String MINIBOOK_CREATE_TIME = "minibook_create_time";
	public final static String MINIBOOK_GROUPID = "miniBook_groupId";//当前小册id
	public final static String MINIBOOK_NAME = "miniBook_name"; //小册名字
	public final static String MINIBOOK_LABEL = "miniBook_label";
	public static final String MINIBOOK_IMAGE_PATH = "miniBook_image_path"; //大图路径
	public static final String MINIBOOK_IMAGE_NAME = "miniBook_image_name"; //大图名字
	public static final String MINIBOOK_IMAGE_INDEX = "miniBook_image_index"; //大图索引
	/**
	 * sendMiniBookSucceed broadcasts this same action string as a literal after a mini book upload
	 * succeeds.
	 */
	public static final String NOTIFY_MINIBOOK_REFRESH = "notity_minibook_refresh";



	/**
	 * 拍照选择本地文件
	 */
	public static final int SELECTED_LOCAL_FILE = 100;
	/**
	 * Request codes 100 and 102 appear as literals in uploadTextbooks and onActivityResult: 100
	 * for the system file picker and 102 for ResourceCenterActivity; both results reach
	 * processFile after a 500 ms delay.
	 */
	public static final int SELECTED_DATACENTER = 102;
	/**
	 * 拍照标签
	 */
	public static final int TAKE_PHOTOS_CODE = 101;

	/**
	 * Same value as the image command type that dealInfoPlist and dealMiniBookInfoPlist look for
	 * at index 1 of each command.
	 */
	public static final int PIC_TYPE = 201;

	/**
	 * Broadcast action that the receiver answers by zooming the drawing layout back to a factor of
	 * 1 with animation.
	 */
	public static final String ZOOM_TO_ORIGIN = "zoom_to_origin";
	/**
	 * 视频的状态
	 */
	public static final String VIDEO_STATUS = "video_status";

	/**
	 * Broadcast action carrying a CommonFileEntity in the "collection" extra; the receiver saves
	 * the file locally and then adds a video, audio or collection marker chosen by the file name's
	 * extension.
	 */
	public static final String CHECKED_COLLECTION = "checked_collection";
	/**
	 * Used both as the boolean extra that opens ResourceCenterActivity for selection and as the
	 * string extra holding the chosen path in its 102 result.
	 */
	public static final String SELECTED_DATACENTER_LABEL = "selected_datacenter_label";
	/**
	 * Static, so it outlives this screen: set true when a quote is opened while video is
	 * supported, set false when an mp4 quote arrives and again in onDestroy.
	 */
	public static boolean label = false;

	/**
	 * initVideoStatus treats status 1 as passed through a literal; any other status clears
	 * isAllPassed.
	 */
	public static final int EXAMINING_PASSED = 1;
	
	/**
	 * Keys of the commentInfo object that getCurrentMessage reads and writeCmds writes; both
	 * places spell them as literals with the same text.
	 */
	private static final String CURRENT_SCORE = "currentScore";
	private static final String CURRENT_COMMMENT = "currentComment";
	private static final String COMMENT_INFO = "commentInfo";
	private static final String CURRENT_GRADE = "currentGrade";
	/**
	 * Literal 153 starts the crop in onClick and, on success, opens the wrong-answer list in
	 * onActivityResult; 51 is the TagActivity request whose result sets tagText.
	 */
	private static final int CROP_IMAGE = 153;
	private static final int ADD_TAG = 51;
	public static final int AUDIO_IMAGE = 7;
	/**
	 * Static offsets recomputed by addSign and addSignInit as the pixel offsets divided by the
	 * page ratio; with heightOffset 90 px on a 1000 px wide page, the ratio is 2 and pointOffsetY
	 * becomes 45.
	 */
	public static float pointOffsetY;
	public static float pointOffsetX;
	/**
	 * Sign types 0 and 1 are the tick and cross, which setFileInfo gives command type 206 and
	 * index 0 or 1; checkRightSign and checkErrorSign pass the same 0 and 1 to
	 * imageLayer.setSignType as literals.
	 */
	public static final int RIGHT_SIGN = 0;
	public static final int ERROR_SIGN = 1;
	public static final int RIGHT_INDEX = 0;
	public static final int ERROR_INDEX = 1;
	/**
	 * Same value as Activity.RESULT_OK, so the comparisons in onActivityResult and the setResult
	 * call in writeCmds behave as they would with the platform constant.
	 */
	private static final int RESULT_OK = -1;
	/**
	 * Toolbar buttons; each has an icon twin whose checked state setChecked copies from it, so a
	 * button and its icon must be updated together.
	 */
	public NavigButton rightSignBg;
	public NavigButton errorSignBg;
	NavigButton rightSignIcon;
	NavigButton errorSignIcon;
	/**
	 * Static fields like these are shared by every instance and survive after the activity closes.
	 * These three statics are overwritten on every picked mp3, so they always hold the last audio
	 * that was inserted.
	 */
	public static String fileId = "";
	public static String locationPath = "";
	public static String location = "";
	/**
	 * Static and overwritten by each call to getIntentData, so the most recently opened instance
	 * decides the value.
	 * Static, so it is shared by all instances. It picks the save route in sendCheckHomeWork.
	 * This is static, so the mode is shared by every instance of this activity.
	 */
	// 是否是小课制作入口
	public static boolean isMiniBook = false;    // 是不是迷你书的提交
	/**
	 * Static; onCreate sets it true and onDestroy sets it false.
	 */
	public static boolean canUseMyMini;
	/**
	 * Boxed and assigned only in the homework branch of getIntentData, so it stays null in mini
	 * book mode. When true, rlNoRevise is hidden, writeCmds hands the zip straight to DataService
	 * instead of uploading the plist folder first, and getZyjOrgSetting may show the add-to-wrong
	 * button.
	 */
	public Boolean isZyj;
	// 存储 课件中的评语
	public String evaluate_comment;
	/**
	 * These three start from the intent and are then overwritten by getCurrentMessage when the
	 * plist has a commentInfo object; when jump is set, writeCmds and get305Command send them
	 * instead of the form values.
	 */
	public int evaluate_label2;
	public int evaluate_score;

	////////////////////////////////////
	//文件 图片
	//////////////////////////////////

	/**
	 * 前一页和后一页
	 */
	ImageView prePage;
	ImageView nextPage;
	RelativeLayout tipKnow;
	TextView sendHomeWork;
	TextView pageSign;
	/**
	 * Number of DrawingViews, set after each load in initData, processPath and initModifyMiniBook;
	 * the page label and changeNextPreImage compare currentPage against it.
	 */
	int pageSize;
	private Button btn_jump;
	private Button btn_commit;
	/**
	 * Video markers for all pages. deleteVideo and deletePageAllVideo read the same index from
	 * this list and videoDeleteImageList, so every add must append to both in the same order, as
	 * addVideoImage, addLocalVideoImage and addQuoteVideoImage do through addDeleteVideoImage.
	 */
	ArrayList<VideoImageView> videoImageList = new ArrayList<>();//视频封面
	ArrayList<DeleteView> videoDeleteImageList = new ArrayList<>();
	/**
	 * 保存所有绘图控件的id
	 */
	//记录所有的图片的ID
	public ArrayList<Integer> pidList = new ArrayList<>();//每一页的页面id
	/**
	 * Image names from the plist's 201 commands, or from the intent and picked files in mini book
	 * mode; initData and processPath both treat an empty list as no page loaded.
	 */
	ArrayList<String> imagePathName = new ArrayList<>();//图片名称集合
	/**
	 * One RotateWH per decoded page, added by dealWidthRation, so an image that fails to decode
	 * leaves this list shorter than imagePathList.
	 */
	ArrayList<RotateWH> layoutParamList = new ArrayList<>();
	//记录每张图片是否已添加批语
	ArrayList<Boolean> isAddSign = new ArrayList<>();//是否新增了笔迹集合
	/**
	 * Recreated by every initWebView call; showDetail and the reflect_success handler use
	 * whichever wrapper was made last.
	 */
	WebViewWrapper webView;
	CheckWorkAdapter mCheckWorkAdapter;
	String zyId;

	/**
	 * Read once when the activity object is built; it decides the plist version written on send,
	 * the video row in the more popup and whether sendVideo shows the upload dialog.
	 */
	private boolean supportVideo = AppLike.getAppLike().getEnableZyVideo();

	/**
	 * On pads, writeCmds, get305Command and the SendDialog check read ss_score and ss_something in
	 * place of the score and comment EditTexts.
	 */
	public int score_index = 0;
	public String ss_score = "";
	public String ss_something = "";
	/**
	 * Map from a video's sign plus ".mp4" to its local file path, read from the
	 * answer_pizhu_videopath extra; getAllLocalVideoPath produces the same shape when answer mode
	 * returns its result, and getVideoLocalPath reads it back.
	 */
	private JSONObject jsonVideoLocalPath;
	/**
	 * Besides normal delivery, writeCmds and aliUpload call its onReceive directly with a bare
	 * send_homework_fail intent, so that branch must not rely on extras.
	 */
	BroadcastReceiver receiver;
	/**
	 * Equal to "answer_pizhu_label" in answer mode (see isAnswerPizhu), where sending hands the
	 * built plist JSON back through setResult instead of uploading it.
	 */
	private String functionLabel;

	private RelativeLayout rl_layoutAnswer;

	String pigaiCb;

	/**
	 * AI批改
	 */
	public TextView ai_pigai;
	/**
	 * Scan overlay that translate shows and animates while an AI request is pending; both AI reply
	 * broadcasts hide it again.
	 */
	private RelativeLayout rl_aiScan;
	/**
	 * 撤销按钮图标
	 */
	private ImageView undo_bt_icon;//撤销
	private NavigButton rotate_bt;//旋转
	
	/**
	 * 文本编辑控件的父布局
	 */
	private RelativeLayout textbox_parent;
	
	/**
	 * Checkbox image drawn from revisionLabel; clicking it flips revisionLabel, which writeCmds
	 * sends with the homework.
	 */
	private ImageView imageNotRevison;
	private RelativeLayout rlNoRevise;
	private RelativeLayout rlScrollView;
	ImageView image_ai;
	
	/**
	 * Non-null only while the matching popup is open: checkSeal and showRecordPop toggle on that,
	 * and each popup's dismiss listener sets its field back to null.
	 */
	HomeWorkPopWindow sealPopWindow;
	HomeWorkPopWindow recordPopWindow;
	
	private ImageView image_quote;
	private ImageView image_better;
	private ImageView image_good;
	private ImageView image_best;
	private ImageView image_hard;
	private ImageView image_pass;
	private ImageView image_not_scoring;
	private ImageView image_showdetail;

	 //是否第一运行
	 private boolean isFirst;

	 private Animation animation;

	TextView accuracyText;
	/**
	 * 错题数和正确率
	 */
	TextView errorCountText;
	/**
	 * toolbar布局
	 */
	RelativeLayout bottomLayout;
	private MiniBookOperationDialog.ClickInterface clickInterface;
	private File cropFile;
	/**
	 * Built the first time showAddTagDialog runs and reused afterwards; only the tag EditText is
	 * cleared on each later show.
	 */
	CustomDialogUtil customDialogUtil;
	// 触摸按下和抬起的坐标
	int down_x;
	int down_y;
	int up_x;
	int up_y;
	private NavigButton eraserBg;
	NavigButton eraserIcon;
	/**
	 * 橡皮擦和文本布局
	 */
	public EraserSizeLayout eraserSizeLayout;
	private EditText et_saySomething;
	private EditText et_score;
	/**
	 * Set in initCanvas to 30dp and 12dp; sign positions are shifted by them when a DragView is
	 * placed, so both are 0 until the first page's canvas has been set up.
	 */
	int heightOffset;
	int widthOffset;
	/**
	 * 保存试卷图片的控件
	 */
	public ImageLayer imageLayer;
	/**
	 * Remote image paths, one per page in page order; the AI request sends entry currentPage - 1,
	 * or an empty string when the array has no such entry.
	 */
	JSONArray imageOSSPathList;
	/**
	 * Loaded lazily by initArray from a resource array; entry 0 is the delete icon's offset in dp
	 * on phones and entry 1 on pads, added to a marker's left edge.
	 */
	private int[] int_distance;
	/**
	 * File ids of videos tied to this homework: seeded from the video_status keys, extended on
	 * each upload reply, trimmed by deleteVideoIds, and sent with the homework or mini book; the
	 * zy_pigai_succ handler sets it back to null.
	 */
	private List<String> listVideoIds;//本次应关联的视频fileIds
	LinearLayout llGuide;
	private LinearLayout ll_contain;
	CmdsUtils mCmdUtilds;
	/**
	 * 60dp and 40dp in pixels, set in onCreate; addEvaluate places the grade seal at imageLayer
	 * width minus marginRignt, marginTop from the top.
	 */
	int marginRignt;
	int marginTop;
	/**
	 * Only one player exists at a time: playMp3 releases the previous one, and the completion
	 * listener releases it and clears this field.
	 */
	public MediaPlayer mediaPlayer;
	private NavigButton micBt;
	private NavigButton mic_icon;
	/**
	 * Mini book folder under the app's private files directory; in mini book mode plistPath is set
	 * to it, and writeCmds also places its zip in the same folder.
	 */
	private String miniDirectory;      //小作本的文件夹
	NavigButton moreBg;
	NavigButton moreBgIcon;
	MP3Recorder mp3Recorder;
	/**
	 * Progress dialog reused for loading and sending; the loading paths and the failure handler
	 * set it to null after dismissing it.
	 */
	LoadingDialog myDialog;
	/**
	 * Set by the feedback JavaScript call and passed back unchanged as the first argument of
	 * window.__record_callback when reflect_success arrives.
	 */
	private String nc_label;
	/**
	 * miniDirectory plus "/rcmds"; processed picks and camera output are written here, matching
	 * the plistPath + "/rcmds/" layout used for images and audio.
	 */
	private String originalImageDir;
	PopupWindow pMore;
	public NavigButton paintBg;
	/**
	 * toolbar 图标
	 */
	NavigButton paintIcon;
	public PaintColorSizeLayout_Teacher paint_layout;
	/**
	 * Both come from the intent and are passed to the submit calls; pizhuUrl equal to "zaipigai"
	 * also hides the AI buttons and makes writeCmds use the revisionHomeWork calls.
	 */
	String pizhuFileId;
	String pizhuUrl;
	/**
	 * Folder holding info.plist and an rcmds subfolder with page images and recorded mp3 files;
	 * writeCmds overwrites info.plist here and zips the whole folder.
	 */
	String plistPath;
	/** cmds中的rcmds解析出来 */
	JSONArray rcmdsInfoPlist;
	/**
	 * Counts of tick and cross marks (type 206, index 0 and 1). initAccuracy adds the saved ones
	 * across all pages once, addAccuracy and refreshAccuracy adjust them as marks come and go, and
	 * both counts are sent with the homework.
	 */
	public int rightNum;
	public int wrongNum;
	RelativeLayout rlGuide;
	private RelativeLayout rlUpload;
	private RelativeLayout rl_answerContainer;
	private RelativeLayout rl_close;
	RelativeLayout rl_evaluate;
	/**
	 * Score written by writeCmds: the intent value when jump is set, otherwise the typed number,
	 * or -1 when the box is blank or scoreLabel is on.
	 */
	int score;
	private RecyclerView scrollView_contain;
	/**
	 * 50dp and 25dp in pixels from initCanvas; drawImage uses them to keep a sign's panel inside
	 * the page.
	 */
	public int signLayoutHeight;
	public int signLayoutWidth;
	long start;
	private int studentId;
	private NavigButton tagBt;
	private NavigButton tagIcon;
	String tagText; //当前选择的标签文字
	private NavigButton textBg;
	NavigButton textIcon;
	private TextColorSizeLayoutTeacher text_layout;
	private TextView tvAddToWrong;
	private TextView tvMiniTip;
	ImageView undoBg;
	UploadVideoDialog uploadVideoDialog;
	/**
	 * Raw JSON from the video_status extra; videoStatus_map holds its parsed fileId to status
	 * pairs and stays null until at least one key is read.
	 */
	private String videoStatus;
	private Map<String, Integer> videoStatus_map;
	/**
	 * AnswerView遮罩层
	 */
	View view;
	/**
	 * Touch area over the answer panel: a downward swipe or a tap there hides the panel, and it
	 * also has the click listener.
	 */
	private RelativeLayout view_hide;
	/**
	 * 画笔和文本选中后的颜色
	 */
	View view_paint;
	View view_text;
	public ZoomLayout zoomDrawLayout;
	/**
	 * Defaults to 12 when the extra is absent. A value of 99 or more turns revisionLabel on in
	 * getIntentData, and getTeacherSet replaces revisionLabel with the teacher default only when
	 * this is below 12.
	 */
	private int zyStatus;
	Logger logger = Logger.getLogger(CheckHomeWorkActivity.class);
	/**
	 * 保存所有绘图的控件
	 */
	//记录所有的涂鸦
	//可绘制画布
	public ArrayList<DrawingView> drawViewList = new ArrayList<>();//每一页的画板
	/**
	 * Tick, cross and seal views for all pages, each with its page id; drawImage re-adds only
	 * those matching the current page after setUnTouchAble clears the layer.
	 */
	ArrayList<ImageViewSign> imageSignList = new ArrayList<>();
	/**
	 * Audio markers and their delete icons, kept index-aligned like the video lists; deleteAudio
	 * and deletePageAllAudio remove index i from both.
	 */
	public ArrayList<AudioImageView> audioImageList = new ArrayList<>();
	public ArrayList<DeleteView> deleteAudioList = new ArrayList<>();
	/**
	 * Each 201 image command as read from the plist. setChangePic adds a copy with type 207 to
	 * changePic the first time a page id is shown, and changePidId records which ids already have
	 * one, so each page contributes at most one copy.
	 */
	JSONArray cmdPic = new JSONArray();
	JSONArray changePic = new JSONArray();
	ArrayList<Integer> changePidId = new ArrayList<>();
	//处理后路径
	ArrayList<String> imagePathList = new ArrayList<>();//图片路径集合
	public Map<Integer, Integer> eachAudioMap = new HashMap<>();
	public Map<Integer, Integer> eachVideoMap = new HashMap<>();
	/**
	 * Pages are numbered from 1, and this value is used directly as the key into map_ai.
	 * 1-based page number.
	 * 1-based, so list lookups use currentPage - 1.
	 * Pages are counted from 1.
	 */
	public int currentPage = 1;
	/**
	 * Start time in milliseconds from the intent; writeCmds sends (now - pgDuration) / 1000 as
	 * aPgDuration when it is positive.
	 */
	long pgDuration = 0L;
	/* 是否含有评论信息 */
	int bitStatus = 0;
	/**
	 * enableRevise comes from app settings and controls the revise checkbox's visibility;
	 * revisionLabel is the checkbox state; workSetRevision is the teacher default from
	 * getTeacherSet, sent back unchanged by setDefaultValue.
	 */
	private boolean enableRevise = false; //是否允许再批阅
	public boolean revisionLabel = false; //本次批阅是否允许再批阅
	public boolean workSetRevision = false;
	//暂不打分标签
	public boolean scoreLabel = false;   // 启用分数功能
	/**
	 * isAnimating keeps translate restarting the scan animation; isChecking is set while an AI
	 * request is pending and makes onClick ignore every button except close_page until a reply
	 * clears it.
	 */
	private boolean isAnimating = false;
	private boolean isChecking = false;
	/**
	 * Rebuilt on each send click from the video markers that have a non-empty local path;
	 * index_send walks it one upload at a time.
	 */
	private List<VideoImageView> list_send = new ArrayList<>();
	/**
	 * Version written into the plist when video is supported; upgrade closes the screen when a
	 * loaded plist carries a higher version number.
	 */
	private String supportCode = "8.1";
	/**
	 * Scratch position used only by initAudioImage, which stores the scaled and clamped
	 * coordinates here.
	 */
	private int x = 0;
	private int y = 0;
	/**
	 * Set to false by initVideoStatus as soon as any status other than 1 is read.
	 */
	// 初始状态下， 所有视频审核状态一直
	private boolean isAllPassed = true;//本作业是否全对
	/**
	 * Mini book gate read by forbiddenClick: false while the book has no pages, so the drawing
	 * tools do nothing.
	 */
	private boolean isCanClick = true;
	// 是否创建的是新迷你书
	private boolean isCreated = true;  //创建小作本
	/**
	 * Mini book identity from the intent; miniBookName is replaced when the name dialog's
	 * modifyName callback fires, and the group id is used to link videos after upload.
	 */
	private String miniBookGroupId = "";    //小作本的groupId
	private String miniBookName = "";    //小作本的name
	private long miniCreateTime = 0L;   //小作本的创建时间
	/**
	 * Page to open when an existing mini book is edited; only values above 0 cause a jump, and
	 * isNotJump lets that jump happen once.
	 */
	private int imageIndex = -1;       //图片的下标
	private boolean isNotJump = true;
	/**
	 * Counts pages already placed in the current batch so dealWidthRation inserts each size after
	 * the one before; processPath resets it to 0 before each batch.
	 */
	private int miniInsertOffset = 0;
	/**
	 * 存放每张图片的宽度
	 */
	private List<Integer> list_width = new ArrayList<>();
	/**
	 * Decoded bitmap heights per page; parseData scales AI box coordinates by list_width or
	 * list_height over 500 depending on rotation.
	 */
	private List<Integer> list_height = new ArrayList<>();
	/**
	 * The tool codes are 0 rotate, 1 paint, 2 text, 3 eraser, 4 tick, 5 cross and 6 tag.
	 */
	//功能
	//1画笔,2文字
	public int currentFunction = 1; //1画笔 2文字3橡皮擦4对5错
	/**
	 * Set when the teacher skips evaluation; writeCmds and get305Command then send the intent or
	 * plist grade, score and comment rather than the form values.
	 */
	private boolean jump = false;
	//评判
	public int grade = -1; // 评价等级, -1 为未评价
	/**
	 * Id of the last chosen toolbar button, or -1; setUnTouchAble re-applies it after a page
	 * change.
	 */
	int currentSelectId = -1;
	String currentplayingName = "";
	/**
	 * coverPath becomes "rcmds/" plus the first image name in writeCmds, and time is the duration
	 * FunctionUtil.getDuration reads from the rcmds being written.
	 */
	String coverPath = "";
	int time = 0;
	long aPgDuration = 0L; //本次作业页面耗时
	/**
	 * Defaults equal what initPaint writes into the static DrawingView paint: red (251, 40, 2) and
	 * stroke width 2.
	 */
	public int paintColor = Color.rgb(251, 40, 2);
	public int paintStrokeWidth = 2;
	/**
	 * Text boxes and tags per page id. initMap gives each loaded page id an empty list,
	 * initTextBox and initTag fill them from the plist, and get302Command and get220Command turn
	 * them back into commands.
	 */
	public Map<Integer, List<MyText>> map = new HashMap<>();// 文本
	public Map<Integer, List<MyText>> mapTag = new HashMap<>();// 标签
	/**
	 * AI answer views, keyed by 1-based page number.
	 * 包含AnswerView Map
	 */
	Map<Integer, List<AnswerView>> map_ai = new HashMap<>();
	/**
	 * True until the pad answer panel has built its web view once; toPage sets it true again when
	 * the new page has answers.
	 */
	public boolean isFirstLoading = true;
	/**
	 * JSON text passed to window.analysisOCR when the web page reports ready, taken from an
	 * answer's result.
	 */
	public String ss = "";
	String url = "";
	/**
	 * Filled by the feedback JavaScript call and sent by DataService.sendRefelect; when a dialog
	 * is requested, reason is replaced by the dialog's text first.
	 */
	private String question = "";
	private String reason = "";
	private boolean dialog_label = false;
	/**
	 * Position in list_send of the video being uploaded. It is -1 until a token reply sets it to
	 * 0.
	 * -1 means no video upload has started.
	 */
	private int index_send = -1;
	String uploadAuth = "";
	/**
	 * Stacking state for notes placed without a touch position: processYOffSet advances an index
	 * by one slot of 105 per note until the pan offset changes, and reset clears all four on each
	 * page change.
	 */
	private float currentYOffSet = 0.0F;//当前canvas的偏移量 y轴
	private float currentYOffSetAudio = 0.0F;
	private int currentIndex = 0;//处于第几个 老师批注 从0开始设置
	private int currentAudioIndex = 0;//处于第几条音频 从0开始设置

	/**
	 * The call order matters: the mini book folders must be set before getIntentData copies
	 * miniDirectory into plistPath, initView creates the adapter and views that getIntentData
	 * uses, getIntentData fills the page lists that initData turns into DrawingViews, and
	 * initCanvas places the first page. The CmdsUtils lists are cleared first because the instance
	 * comes from getInstance and can still hold commands.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The screen stays on while marking; pads are locked to landscape and phones to portrait.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		if(appLike.isPad()){
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		}else{
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		setContentView(com.briretix.student.lib.R.layout.check_homework_layout);
		canUseMyMini =true;
		mCmdUtilds=CmdsUtils.getInstance();
		CmdsUtils.getInstance().cmdsList.clear();
		CmdsUtils.getInstance().indexPoint.clear();
		String destDirectory = getFilesDir().getAbsolutePath();
		miniDirectory = destDirectory + "/12138";
		originalImageDir = miniDirectory + "/" + "rcmds";
		initView();
		initBroadCast();
		getIntentData();
		initData();
		// In mini book mode no page is loaded yet here; processPath or initModifyMiniBook calls
		// initCanvas once images exist.
		if (!isMiniBook){
			initCanvas();
		}
		initAudioVideoMap();
		marginRignt =CmdsUtils.dip2px(this,60);
		marginTop =CmdsUtils.dip2px(this,40);

		// The AI buttons are hidden when the app does not support the OCR marking feature.
		if(!appLike.getSupportZyPigaiOcr()){
			ai_pigai.setVisibility(View.GONE);
			image_ai.setVisibility(View.GONE);
		}
		// With pizhuUrl "zaipigai" the AI buttons are hidden. Otherwise, if page 1 already has
		// answer views from saved 303 commands, the image layer is brought forward and made
		// touchable and the AI button shows its close text.
		if(!isMiniBook){
			//是否在批改以后可以ai扫描
			if (!TextUtils.equals(pizhuUrl,"zaipigai")){
				if(map_ai.get(currentPage) != null && map_ai.get(currentPage).size()>0){
					imageLayer.bringToFront();
					imageLayer.setActivity(CheckHomeWorkActivity.this);
					imageLayer.setCanTouch(true);
					ai_pigai.setText(getResources().getString(com.briretix.student.lib.R.string.close_ai));
				}

			}else{
				hideAIOperation();
			}

			// These three requests run only in homework mode; their replies update the revise and
			// score settings, the AI buttons and the add-to-wrong button.
			getTeacherSet();
			getZyDetail();
			getZyjOrgSetting();
		}
		// Video recording compresses its output; its callback sends results to solveVideoSuccess
		// and progress to the marker registered in mCompressVide.
		mRecordVideo = new RecordVideo();
		mRecordVideo.needCompress().maxLength(5).addCallback(mCallback);

		mPictureProcess = new PictureProcess(this);
	}


	private PictureProcess mPictureProcess;

	private RecordVideo mRecordVideo;
	/**
	 * onSuccess and onCompress both find the marker by the compressed file's destination path.
	 */
	private RecordVideo.Callback mCallback = new RecordVideo.Callback() {
		@Override
		public void onSuccess(VideoFile videoFile) {
			logger.info("info:" + videoFile);
			solveVideoSuccess(videoFile);

		}

		@Override
		public void onCompress(VideoFile videoFile) {
			logger.info("onCompress videoImageView :" + videoFile.getProgress());
			// No entry exists once compression has finished or when the marker's video was
			// deleted, so progress for it is dropped.
			VideoImageView videoImageView = mCompressVide.get(videoFile.getDestPath());
			if (videoImageView != null) {
				videoImageView.onCompress(videoFile.getProgress());
			}
		}

		@Override
		public void onCompressMultiSucess(List<VideoFile> videoFile) {
		}
	};

	/**
	 * Destination path to marker, kept while a video is being compressed and removed when progress
	 * reaches 100.
	 */
	private Map<String, VideoImageView> mCompressVide = new HashMap<String, VideoImageView>();

	private Map<String, DragView> mCompressDragView = new HashMap<String, DragView>();

	//压缩完成时更新已有视图，否则新建本地视频视图并按目标路径登记
	protected void solveVideoSuccess(VideoFile videoFile) {
		// The first callback for a destination path finds no marker, so one is created from the
		// source file with addLocalVideo, pointed at the destination path and registered. A later
		// callback that finds the marker with progress 100 completes it and removes the entry. For
		// a path first reported at 30, a marker appears at 30%; a later report of 100 finishes and
		// unregisters it.
		VideoImageView videoImageView = mCompressVide.get(videoFile.getDestPath());
		if (videoImageView != null && videoFile.getProgress() == 100) {
			videoImageView.onCompress(100);
			mCompressVide.remove(videoFile.getDestPath());
			return;
		}

		videoImageView = addLocalVideo(videoFile.getSrcPath());
		videoImageView.setPath(videoFile.getDestPath());
		mCompressVide.put(videoFile.getDestPath(), videoImageView);
		videoImageView.onCompress(videoFile.getProgress());
	}

    /**
     * Every network reply this screen waits for arrives here: submit results, AI answers, upload
     * tokens and addresses, upload results, quoted files and failures.
     */
    public void initBroadCast() {
        receiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                // Reply to a submit. The data values "2207" and "2205" each show their own string
                // resource, and any other value is rebroadcast as pizhu_succ with the same data;
                // every case dismisses both dialogs, restores the shared paint and closes the
                // screen.
                if ("zy_pigai_succ".equals(action)) {
                    listVideoIds = null;
                    String data = intent.getStringExtra("pigai");
                    if (data != null && data.equals("2207")) {
                        if (uploadVideoDialog != null) {
                            uploadVideoDialog.dismiss();
                        }
                        if (myDialog != null) {
                            myDialog.dismiss();
                        }
                        Toast.makeText(CheckHomeWorkActivity.this, getResources().getString(R.string.check_tips), Toast.LENGTH_SHORT).show();
                        initPaint();
                        finish();
                    } else if (data != null && data.equals("2205")) {
                        if (uploadVideoDialog != null) {
                            uploadVideoDialog.dismiss();
                        }
                        if (myDialog != null) {
                            myDialog.dismiss();
                        }
                        Toast.makeText(CheckHomeWorkActivity.this, getResources().getString(R.string.cannot_check), Toast.LENGTH_SHORT).show();
                        initPaint();
                        finish();
                    } else {
                        System.currentTimeMillis();
                        if (uploadVideoDialog != null) {
                            uploadVideoDialog.dismiss();
                        }
                        if (myDialog != null) {
                            myDialog.dismiss();
                        }
                        // Passes the submit result on to other receivers under the pizhu_succ
                        // action.
                        mContext.sendBroadcast(new Intent("pizhu_succ").putExtra("data", intent.getStringExtra("pigai")));
                        initPaint();
                        finish();
                    }
                } else if ("upload_newzy_upime".equals(action)) {
                    String zyUpime = intent.getStringExtra("zyUpime");
                    parseZyUpime(zyUpime);
                } else if ("zoom_to_origin".equals(action)) {
                    // Resets the zoom to a factor of 1.
                    zoomDrawLayout.zoomTo(1, true);
                } else if ("checked_collection".equals(action)) {
                    // The entity is saved locally first; then an .mp4 name adds a quoted video, an
                    // .mp3 name adds a quoted audio note, and any other name adds a collection
                    // video.
                    CommonFileEntity entity = (CommonFileEntity) intent
                            .getSerializableExtra("collection");
                    saveLocalFile(entity);
                    String str = entity.getName();
                    if (str.endsWith(".mp4") || str.endsWith(".MP4")) {
                        label = false;
                        addQuoteVideo(entity);
                    } else if (str.endsWith(".mp3") || str.endsWith(".MP3")) {
                        // For audio the default x is half the layer width converted with px2dp; it
                        // is used only when the page's DrawingView has no position list.
                        int w = imageLayer.getWidth();
                        fileId = entity.getMyId();
                        location = entity.getLocation();
                        locationPath = entity.getLocationPath();
                        w = Res.px2dp(getApplicationContext(), w / 2);
                        // The duration comes from the app's cache keyed by file id; when it is 0,
                        // addQuoteAudioImage neither shows a duration nor saves an audio command.
                        int duration = appLike.getMP3Duration(fileId);
                        List<Integer> lt = getLeftTop(false, w);
                        int left = lt.get(0);
                        int top = lt.get(1);
                        addQuoteAudioImage(left, top, location, fileId, locationPath, duration);
                    } else {
                        addCollectionVideo(entity);
                    }
                } else if ("ai_pigai_get_fail".equals(action)) {
                    // The AI request failed: a dialog with the unrecognized layout appears, the
                    // scan stops and clicks are accepted again.
                    AutoDismissDialog ad = new AutoDismissDialog(CheckHomeWorkActivity.this.mContext, R.style.customDialog, R.layout.layout_unrecognize);
                    ad.setCanceledOnTouchOutside(true);
                    ad.show();
                    isAnimating = false;
                    rl_aiScan.setVisibility(View.GONE);
                    isChecking = false;
                } else if ("ai_pigai_get_success".equals(action)) {
                    // AI answers arrived: the button switches to its close text, the scan stops,
                    // and parseData places the answer views on the current page.
                    isChecking = false;
                    ai_pigai.setText(R.string.close_ai);
                    setClose();
                    isAnimating = false;
                    rl_aiScan.setVisibility(View.GONE);
                    String data = intent.getStringExtra("data");
                    parseData(data);
                } else if ("reflect_fail".equals(action)) {
                } else if ("reflect_success".equals(action)) {
                    // The feedback was stored: a confirmation dialog appears and the reply JSON is
                    // passed to the web page's record callback together with nc_label.
                    AutoDismissDialog ad = new AutoDismissDialog(CheckHomeWorkActivity.this.mContext, R.style.customDialog, R.layout.dialog_reflect);
                    ad.setCanceledOnTouchOutside(true);
                    ad.show();
                    String data = intent.getStringExtra("data");
                    JSONObject msg = null;
                    try {
                        msg = new JSONObject(data);
                    } catch (Exception e) {

                        e.toString();
                    }

                    webView.evaluateJavascript(String.format("window.__record_callback('%s','%s');", nc_label, msg.toString()), null);
                } else if ("get_token_success".equals(action)) {
                    // The POLYV token, sign and state are stored as AppLike statics, so later
                    // uploadVideo calls send directly; the upload restarts from the first video in
                    // list_send.
                    AppLike.writetoken = intent.getStringExtra("token");
                    AppLike.sign = intent.getStringExtra("sign");
                    AppLike.polyvState = intent.getStringExtra("state");
                    try {
                        index_send = 0;
                        VideoImageView model = list_send.get(index_send);
                        File video_file = new File(model.getPath());
                        JSONObject json = new JSONObject();
                        json.put("title", "");
                        json.put("tag", "");
                        json.put("desc", "");
                        DataService.getService().sendVideoToPolyv(appLike.getToken(), AppLike.writetoken, json.toString(), video_file, AppLike.sign);

                    } catch (Exception e1) {

                    }

                } else if ("send_video_success".equals(action)) {
                    // Progress tip counts list_send.size() + 1 steps; with two videos, finishing
                    // the first shows step 1 of 3.
                    if (uploadVideoDialog != null) {
                        uploadVideoDialog.setTip(String.format(CheckHomeWorkActivity.this.getResources().getString(R.string.uploadTip), (index_send + 1), list_send.size() + 1));
                    }

                    String data = intent.getStringExtra("sendSuccess");
                    JSONObject obj = null;
                    try {
                        obj = new JSONObject(data);
                        JSONObject json = obj.getJSONObject("obj");


                        // The stored id comes from "_id", or from "myId" when "_id" is empty.
                        String loc = json.optString("location", "");
                        String loc_path = json.optString("locationPath", "");
                        String name = json.optString("name", "");
                        String myId = json.optString("_id", "");
                        if (myId.equals("")) {
                            myId = json.optString("myId", "");
                        }

                        // Each uploaded video's id is added so the homework or mini book is linked
                        // to it.
                        if (!TextUtils.isEmpty(myId)) {
                            if (listVideoIds == null) {
                                listVideoIds = new ArrayList<>();
                            }
                            listVideoIds.add(myId);
                        }

                        CmdsUtils cmdsUtil = null;
                        cmdsUtil = cmdsUtil.getInstance();

                        // Rewrites this marker's saved video command: its sign is looked up in
                        // CmdsUtils.indexPoint, which runs parallel to cmdsList, and element 4
                        // becomes the JSON text [location, name, time, id, locationPath]. With
                        // location "a", name "v.mp4", time 12, id "x9" and path "p" it becomes
                        // ["a","v.mp4",12,"x9","p"]. Any failure here is swallowed and the chain
                        // below still continues.
                        VideoImageView model = list_send.get(index_send);
                        model.setFileId(myId);
                        int index = cmdsUtil.indexPoint.indexOf(model.getSign());
                        ArrayList<String> temp = (ArrayList<String>) cmdsUtil.cmdsList.get(index);
                        String s = "[\"" + loc + "\",\"" + name + "\"," + model.getTime() + ",\"" + myId + "\",\"" + loc_path + "\"]";
                        temp.set(4, s);

                        cmdsUtil.cmdsList.set(index, temp);

                    } catch (Exception e) {

                    }


                    // While videos remain, the next index is uploaded, through getAliAddress,
                    // whose get_ali_success reply calls aliUpload, or through uploadVideo in the
                    // POLYV mode; after the last video the homework itself is sent. With two
                    // videos, index_send goes 0, then 1, then sendCheckHomeWork runs.
                    if (index_send < list_send.size() - 1) {
                        index_send++;

                        if (!appLike.getUploadMode().equals("POLYV")) {
                            getAliAddress();
                        } else {
                            VideoImageView model = list_send.get(index_send);
                            uploadVideo(model.getPath());
                        }
                    } else {
                        sendCheckHomeWork();
                    }

                } else if ("file get info".equals(action)) {
                    // Status 0 and 2 each show their own string resource; any other status,
                    // including the default -1, plays the file.
                    int status = intent.getIntExtra("status", -1);
                    String fileId = intent.getStringExtra("fileId");
                    if (status == 0) {
                        Toast.makeText(CheckHomeWorkActivity.this, getResources().getString(R.string.examining_video), Toast.LENGTH_SHORT).show();
                    } else if (status == 2) {
                        Toast.makeText(CheckHomeWorkActivity.this, getResources().getString(R.string.refuse_video), Toast.LENGTH_SHORT).show();
                    } else {
                        FunctionUtil.playUpime(zyId, fileId, CheckHomeWorkActivity.this);
                    }
                } else if ("get_ali_success".equals(action)) {
                    // Uploads the video at the current index with the address and auth returned
                    // for it.
                    String address = intent.getStringExtra("uploadAddress");
                    String auth = intent.getStringExtra("uploadAuth");
                    String videoId = intent.getStringExtra("videoId");

                    VideoImageView model = list_send.get(index_send);


                    aliUpload(address, auth, videoId, model.getPath());
                } else if ("send_homework_fail".equals(action)) {
                    // Both dialogs are dismissed and nulled, so the next send creates fresh ones,
                    // and the network failure dialog is shown.
                    if (myDialog != null) {
                        myDialog.dismiss();
                        myDialog = null;
                    }
                    if (uploadVideoDialog != null) {
                        uploadVideoDialog.dismiss();
                        uploadVideoDialog = null;
                    }
                    networkFailedDialog();


                }
            }

        };
        IntentFilter filter = new IntentFilter();
        filter.addAction("upload_newzy_upime");
        filter.addAction("zy_pigai_succ");
        filter.addAction("zoom_to_origin");
        filter.addAction("checked_collection");
        filter.addAction("ai_pigai_get_fail");
        filter.addAction("ai_pigai_get_success");
        filter.addAction("reflect_fail");
        filter.addAction("reflect_success");
        filter.addAction("get_token_success");
        filter.addAction("send_video_success");
        filter.addAction("file get info");
        filter.addAction("get_ali_success");
        filter.addAction("send_homework_fail");

        // Registered with the broadcast permission com.briretix.P_jssr, so Android delivers only
        // broadcasts from senders holding it; onDestroy unregisters it.
        registerReceiver(receiver, filter, "com.briretix.P_jssr", null);
    }

    /**
     * Delegates to FileUtil so the quoted file is kept on the device before its marker is added.
     */
    public void saveLocalFile(CommonFileEntity entity) {
        FileUtil util = FileUtil.getInstance();
        util.saveLocalFile(this, entity, appLike);
    }

    private void addQuoteVideo(CommonFileEntity entity) {
        // Videos use two thirds of the layer width as the default x; a 900 px wide layer gives
        // 600.
        int width = imageLayer.getWidth();
        width = width / 3 * 2;
        List<Integer> lt = getLeftTop(true, width);
        int left = lt.get(0);
        int top = lt.get(1);
        addQuoteVideoImage(left, top, entity);
    }

    /**
     * Adds a video marker from a collection entry with its stored duration, id and location
     * fields.
     */
    public void addCollectionVideo(CommonFileEntity entity) {
        int duration = (int) entity.getDuration();
        String fileId = entity.getMyId();
        String location = entity.getLocation();
        String locationPath = entity.getLocationPath();
        int width = imageLayer.getWidth();
        width = width / 3 * 2;
        List<Integer> lt = getLeftTop(true, width);
        int left = lt.get(0);
        int top = lt.get(1);
        addVideoImage(left, top, duration, fileId, location, locationPath);
    }


    public int getPageVideo() {
        // Counts video markers whose page id matches the current page.
        int num = 0;
        for (int i = 0; i < videoImageList.size(); i++) {
            if (videoImageList.get(i).getPageId() == pidList.get(currentPage - 1).intValue()) {
                num++;
            }
        }
        return num;
    }

    /**
     * A reply code other than 0 shows an error toast; code 0 adds a video marker from the reply's
     * obj fields at the next free position.
     */
    public void parseZyUpime(String zyUpime) {
        try {
            JSONObject json = new JSONObject(zyUpime);
            int code = json.optInt("code");
            if (code != 0) {
                ToastUtil.showShort(this, getString(R.string.insert_upime_error));
            } else {
                JSONObject obj = json.optJSONObject("obj");
                String fileId = obj.optString("_id");
                int duration = obj.optInt("duration");
                String location = obj.optString("location");
                String locationPath = obj.optString("locationPath");
                int width = imageLayer.getWidth();
                width = width / 3 * 2;
                List<Integer> lt = getLeftTop(true, width);
                int left = lt.get(0);
                int top = lt.get(1);
                addVideoImage(left, top, duration, fileId, location, locationPath);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * initClickInterface runs first so the exit, rename and delete dialogs opened later have
     * callbacks. The mini book extra chooses between the two branches, and each branch ends with
     * pidList and the per-page maps filled for the pages known so far.
     */
    public void getIntentData() {
        initClickInterface();
        Intent intent = getIntent();
        // isMiniBook is static, so the latest intent decides it for every instance.
        isMiniBook = intent.getBooleanExtra("miniBook_label", false);
        if (isMiniBook) {
            // Mini book mode hides AI and accuracy, marks the adapter, shows the upload bar and
            // raises the thumbnail list by 46dp to clear it.
            isCreated = intent.getBooleanExtra("miniBook_created", false);
            miniBookName = intent.getStringExtra("miniBook_name");
            miniCreateTime = intent.getLongExtra("minibook_create_time", 0l);
            miniBookGroupId = intent.getStringExtra("miniBook_groupId");
            plistPath = miniDirectory;
            hideAIOperation();
            findViewById(R.id.rl_accuracy).setVisibility(View.GONE);
            //给作本增加一个tip和点击事件
            mCheckWorkAdapter.setMiniBook(true);
            tvMiniTip = (TextView) findViewById(R.id.tvMiniTip);
            rlUpload = (RelativeLayout) findViewById(R.id.rlUpload);
            rlUpload.setOnClickListener(view -> uploadTextbooks());
            rlUpload.setVisibility(View.VISIBLE);
            RelativeLayout.LayoutParams lr = (RelativeLayout.LayoutParams) rlScrollView.getLayoutParams();
            lr.bottomMargin = Res.dp2px(this, 46);
            rlScrollView.setLayoutParams(lr);
            // Editing an existing book: video statuses, page ids from the plist and the images
            // from the intent are loaded; the page names come from the intent rather than the
            // plist.
            if (!isCreated) {
                // 修改已有的小作本
                imageIndex = intent.getIntExtra("miniBook_image_index", -1);
                initVideoStatus();
                ArrayList<String> imageName, imagePaths;
                imageName = (ArrayList<String>) intent.getSerializableExtra("miniBook_image_name");
                imagePaths = (ArrayList<String>) intent.getSerializableExtra("miniBook_image_path");
                dealMiniBookInfoPlist(FunctionUtil.readInfoPlist(plistPath + "/info.plist"));
                initMap(pidList);
                initMapAnswer(pidList);
                if (0 != imagePaths.size()) {
                    initModifyMiniBook(imagePaths, imageName);
                }

            }
            // An empty book shows the tip and blocks the tools; a new book opens the upload dialog
            // straight away.
            if (imagePathName.size() == 0) {
                tvMiniTip.setVisibility(View.VISIBLE);
                setCanClick(false);
                if (isCreated) {
                    uploadTextbooks();
                }
            }

        } else {
            // A remote path list that is absent or not valid JSON leaves imageOSSPathList null.
            String imagePath = intent.getStringExtra("image_path_list");
            if (!TextUtils.isEmpty(imagePath)) {
                try {
                    imageOSSPathList = new JSONArray(imagePath);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            pigaiCb = intent.getStringExtra("pigai_cb");
            zyId = intent.getStringExtra("zyId");
            plistPath = intent.getStringExtra("plist_path");
            pizhuFileId = intent.getStringExtra("pizhu_file_id");
            pizhuUrl = intent.getStringExtra("pizhu_url");
            // Absent extra defaults to false, so only the homework path gives isZyj a value.
            isZyj = intent.getBooleanExtra("is_zyj", false);
            if (isZyj) {
                rlNoRevise.setVisibility(View.GONE);
            }
            pgDuration = intent.getLongExtra("pg_duration", 0l);
            evaluate_label2 = intent.getIntExtra("evaluate_label", 0);
            // grade starts at the intent's evaluation label, and getCurrentMessage may replace
            // evaluate_label2 but not grade.
            grade = evaluate_label2;
            evaluate_score = intent.getIntExtra("evaluate_score", 0);
            evaluate_comment = intent.getStringExtra("evaluate_comment");
            zyStatus = intent.getIntExtra("zy_status", 12);
            studentId = intent.getIntExtra("student_id", 0);
            functionLabel = getIntent().getStringExtra("answer_pizhu_label");
            // Answer mode reads back the local video paths it returned earlier and hides the AI
            // and accuracy areas.
            if (isAnswerPizhu()) {
                try {
                    jsonVideoLocalPath = new JSONObject(getIntent().getStringExtra("answer_pizhu_videopath"));
                } catch (Exception e) {
                    logger.debug("获取本地视频路径失败");
                }
                hideAIOperation();
                findViewById(R.id.rl_accuracy).setVisibility(View.GONE);
            }
            initVideoStatus();
            // imageNotRevison was drawn in initView before this value was known; getTeacherSet
            // redraws it when its reply arrives.
            revisionLabel = zyStatus >= 99;
            // Must run before initMap and initMapAnswer, which build one map entry per page id
            // this call adds.
            dealInfoPlist(FunctionUtil.readInfoPlist(plistPath + "/info.plist"));
            initMap(pidList);
            initMapAnswer(pidList);
        }

    }

	/**
	 * Order matters: commentInfo overrides the intent values, upgrade may close the screen, rcmds
	 * are kept for replay and checked by isCommented, and only then are the 201 image commands
	 * taken from cmds. A command shaped [a, 201, 17, b, ["p1.jpg", ...]] adds pid 17 and image
	 * name "p1.jpg". A JSON error stops the scan at that command and is only logged.
	 */
	public void dealInfoPlist(String plist) {
		try {
			JSONObject plistObj = new JSONObject(plist);
			getCurrentMessage(plistObj);
			upgrade(plistObj, supportCode);
			String cmds = plistObj.optString("cmds");

			// 是否含有评论
			String rcmds = plistObj.optString("rcmds", "[]");
			// Stored in the field; initSign replays it page by page and deleteSignCmds trims it.
			rcmdsInfoPlist = new JSONArray(rcmds);
			isCommented(rcmdsInfoPlist);

			// This local of the same name holds cmds, not rcmds; the field keeps rcmds.
			JSONArray rcmdsInfoPlist = new JSONArray(cmds);
			for (int i = 0; i < rcmdsInfoPlist.length(); i++) {
				JSONArray commond = new JSONArray(rcmdsInfoPlist.get(i)
						.toString());
				int cType = (int) commond.get(1);
				// 201: 图片命令
				if (cType == 201) {
					cmdPic.put(commond);
					pidList.add((int) commond.get(2));
					JSONArray paramObj = new JSONArray(commond.get(4).toString());
					String imageName = paramObj.get(0).toString();
					imagePathName.add(imageName);
				}
			}
		} catch (JSONException e) {
			logger.error("dealInfoPlist " + e.toString());
		}
	}

	/**
	 * Unlike dealInfoPlist, image commands are looked for in rcmds rather than cmds, and no image
	 * names are collected because the intent supplies them.
	 */
	public void dealMiniBookInfoPlist(String plist) {
		try {
			JSONObject obj = new JSONObject(plist);
			getCurrentMessage(obj);
			upgrade(obj, supportCode);
			String cmds = obj.optString("cmds");
			String rcmds = obj.optString("rcmds", "[]");
			rcmdsInfoPlist = new JSONArray(rcmds);
			isCommented(rcmdsInfoPlist);

			for (int i = 0; i < rcmdsInfoPlist.length(); i++) {
				JSONArray common = new JSONArray(rcmdsInfoPlist.get(i)
						.toString());
				int cType = (int) common.get(1);
				if (cType == 201) {
					cmdPic.put(common);
					pidList.add((int) common.get(2));
				}
			}
		} catch (JSONException e) {
			logger.error("dealInfoPlist " + e.toString());
		}
	}
	/**
	 * Each commentInfo value replaces the current one only when present, because the opt calls
	 * default to the current value.
	 */
	private void getCurrentMessage(JSONObject obj){
		if(obj.has("commentInfo")){
			try {
				JSONObject commentInfo = obj.getJSONObject("commentInfo");
				evaluate_label2 = commentInfo.optInt("currentGrade",evaluate_label2);
				evaluate_score = commentInfo.optInt("currentScore",evaluate_score);
				evaluate_comment = commentInfo.optString("currentComment",evaluate_comment);
			}catch (Exception e){

			}
		}
	}

	/**
	 * Sets bitStatus to 1 when any command's type is 205, 302, 220 or 201; it never clears it, and
	 * unparsable entries are skipped.
	 */
	public void isCommented(JSONArray rcmdsInfoPlist) {
		for (int i = 0; i < rcmdsInfoPlist.length(); i++) {
			try {
				JSONArray common = new JSONArray(
						rcmdsInfoPlist.get(i).toString());
				int ctype = common.optInt(1);
				if (ctype == 205 || ctype == 302 || ctype == 220 || ctype == 201) {
					bitStatus = 1;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Homework mode only. Each image path is decoded to size a new DrawingView; imagePathList gets
	 * every path, while drawViewList, the width and height lists, layoutParamList and isAddSign
	 * get entries only for images that decode. The layer is then sized for page 1 and the page
	 * label set.
	 */
	public void initData() {
		if (isMiniBook) 
			return;
	
		int allSize = imagePathName.size();
		if (allSize == 0) {
			return;
		} 
		else if(allSize<2){
			// A single page needs no thumbnail list.
			if(rlScrollView!=null)
				rlScrollView.setVisibility(View.GONE);
		}
		// The tag popup starts from the first tag on every new screen.
		SpUtils.saveIntValue("current_select_tag_index", 0);

		myDialog =progressDialog.getMyDialog(this, com.briretix.student.lib.R.string.loading, true);
		myDialog.show();
		// Page images sit in the rcmds subfolder of the plist folder.
		String assetPath = plistPath + "/rcmds/";

		for (int i = 0; i < allSize; i++) {
			String imagePath = assetPath + imagePathName.get(i);
			// A name with a '/' keeps only its second segment, so "rcmds/a.jpg" becomes plistPath
			// + "/rcmds/a.jpg".
			if(imagePathName.get(i).contains("/")){
				String[] sp = imagePathName.get(i).split("/");
				imagePath = assetPath+sp[1];
			}

			File f = new File(imagePath);
			logger.debug(imagePath + "图片路径存在：" + f.exists());
			DrawingView drawView = new DrawingView(this);
			imagePathList.add(imagePath);
			Bitmap bitmap = BitmapFactory.decodeFile(imagePath);
			// An image that fails to decode gets a toast and no DrawingView.
			if (bitmap == null) {
				logger.debug("初始化图片时bitmap为null");
				ToastUtil.showShort(mContext, "未找到对应图片，建议退出重进");
			} else {
				list_width.add(bitmap.getWidth());
				list_height.add(bitmap.getHeight());
				LinearLayout.LayoutParams lp = dealWidthRation(bitmap);
				drawView.setLayoutParams(lp);
				drawView.setImagePath(imagePath);
				drawViewList.add(drawView);
				isAddSign.add(false);
			}
		}

		if (null != myDialog && myDialog.isShowing()){
			myDialog.dismiss();
			myDialog=null;
		}

		// Only pads with more than one page fill the thumbnail list here.
		if(appLike.isPad() && imagePathList.size()>1)
			mCheckWorkAdapter.setData(imagePathList);

		LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(getCurrentWidth(), getCurrentHeight());
		imageLayer.setLayoutParams(layoutParam);
		// Sets the layer's x position to 100 px.
		imageLayer.setX(100);
		pageSize = drawViewList.size();
		initPageSize();
	}

	/*
	 * 处理加载的图片的大小 按照Activity的宽度
	 */
	public LinearLayout.LayoutParams dealWidthRation(Bitmap bitmap) {
		// The usable area is the display width minus 30dp and height minus 170dp; both widths in
		// the RotateWH equal the usable width. With a 1000 x 2000 bitmap and 600 px usable width,
		// oHeight is 2000 * 600 / 1000 = 1200 and rHeight is 1000 * 600 / 2000 = 300. The returned
		// params always fill the parent; sizing is done later from layoutParamList.
		Display dp = getWindowManager().getDefaultDisplay();
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();

		float actWidth = dp.getWidth() - CmdsUtils.dip2px(this, 30);
		float actHeight = dp.getHeight() - CmdsUtils.dip2px(this, 170);

		RotateWH rotateWH = null;
		float widthActive = actWidth / actHeight;
		float widthPic = width / height;
		if (widthPic >= widthActive) {
			rotateWH = new RotateWH((int) actWidth, //originWidth
					(int) (height * actWidth / (float) width), //originHight
					(int) actWidth, //rotateWidth
					(int) (width * actWidth / (float) height));//roattetHight

		} else {
			rotateWH = new RotateWH((int) actWidth,
					(int) (height * actWidth / (float) width),
					(int) actWidth, (int) (width * actWidth / (float) height));
		}
		// In mini book mode the sizes are inserted after the current page, in batch order, unless
		// there are no image names yet.
		if (isMiniBook){
			// With currentPage 2 and a batch of three, offsets 0, 1 and 2 put the sizes at indexes
			// 2, 3 and 4, the same slots processPath gives those pages.
			if(imagePathName.size()==0)
				layoutParamList.add(rotateWH);
			else
				layoutParamList.add(currentPage + miniInsertOffset++, rotateWH);
		}
		else
			layoutParamList.add(rotateWH);
		logger.debug("layoutParamList当前size= " + layoutParamList.size());
		LinearLayout.LayoutParams LayoutParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		return LayoutParam;
	}
	
	private void initAudioVideoMap(){
				
		if(drawViewList.size()==0 )
			return ;
		
		for(int i=0;i<drawViewList.size();i++){	
		}
	}

	/*根据当前页数拿到currentWidth height*/
	public int[] getCurrentWH() {
		// Rotations of 0 or 180 use the unrotated pair, 90 or 270 the turned pair; this method
		// throws when the current page has no DrawingView or size.
		float rotate = drawViewList.get(currentPage - 1).getRotatex();
		int[] wh = new int[2];
		RotateWH rotateWH = layoutParamList.get(currentPage - 1);
		if (rotate % 180 == 0) {
			wh[0] = rotateWH.oWidth;
			wh[1] = rotateWH.oHeight;
		} else {
			wh[0] = rotateWH.rWidth;
			wh[1] = rotateWH.rHeight;
		}
		return wh;
	}


	public int getCurrentWidth() {
		
		// When no size exists for the current page the screen is closed and 0 returned; with two
		// sizes and currentPage 3, 2 <= 2 triggers this.
		int listSize = layoutParamList.size();
		
		if(listSize==0 || listSize<=currentPage-1 ){
			logger.debug("getCurrentWidth 数组越界异常"+listSize + "  " +(currentPage-1));
			finish();
			return 0;
		}
		float rotate = getRotate();
		RotateWH rotateWH = layoutParamList.get(currentPage - 1);
		int wh = 0;
		if (rotate % 180 == 0) {
			wh = rotateWH.oWidth;
		} else {
			wh = rotateWH.rWidth;
		}
		return wh;
	}

	/**
	 * Gives 0 when the current page has no DrawingView, and drops any fraction of the angle.
	 */
	public int getRotate() {
		float rotate = 0;
		if (drawViewList.size() > currentPage - 1) {
			rotate = drawViewList.get(currentPage - 1).getRotatex();
		}
		return (int)rotate;
	}

	/**
	 * Same guard and rotation choice as getCurrentWidth, returning the height.
	 */
	public int getCurrentHeight() {
		int listSize = layoutParamList.size();
		if(listSize==0 || listSize<=currentPage-1 ){
			logger.debug("getCurrentHeight 数组越界异常"+listSize + "  " +(currentPage-1));
			finish();
			return 0;
		}

		float rotate = getRotate();
		int wh = 0;
		RotateWH rotateWH = layoutParamList.get(currentPage - 1);
		if (rotate % 180 == 0) {
			wh = rotateWH.oHeight;
		} else {
			wh = rotateWH.rHeight;
		}
		return wh;
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * Audio stops whenever the screen leaves the foreground.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		stopPlayingAudio();
	}

	/**
	 * Only an existing player is stopped and released; currentplayingName is cleared in every case
	 * so the next tap starts playback afresh.
	 */
	public void stopPlayingAudio() {
		if (mediaPlayer != null) {
			mediaPlayer.stop();
			mediaPlayer.release();
			mediaPlayer = null;
			stopAllAudio();
		}
		currentplayingName = "";
	}

    /**
     * Finds the views and wires listeners; it runs before getIntentData, so anything depending on
     * intent data is redrawn later.
     */
    public void initView() {
        tvAddToWrong = (TextView) findViewById(R.id.tvAdd);
        tvAddToWrong.setOnClickListener(this);

        rl_layoutAnswer = (RelativeLayout) findViewById(R.id.rl_layout_answer);
        image_showdetail = (ImageView) findViewById(R.id.image_showdetail);
        image_showdetail.setOnClickListener(this);

        view_hide = (RelativeLayout) findViewById(R.id.view_hide);
        // A downward swipe of at least 30 px, or a tap moving at most 3 px each way, hides the
        // answer panel and its highlight; down at y 100 and up at y 135 hides it. Returning false
        // leaves the event for the click listener.
        view_hide.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                switch (event.getAction()) {

                    case MotionEvent.ACTION_DOWN:
                        down_x = (int) event.getX();// 获取x坐标

                        down_y = (int) event.getY();// 获取y坐标
                        break;
                    case MotionEvent.ACTION_UP:
                        up_x = (int) event.getX();
                        up_y = (int) event.getY();
                        // 向下滑动或轻点时隐藏答案部分
                        if (up_y - down_y >= 30 || (Math.abs(up_y - down_y) <= 3 && Math.abs(up_x - down_x) <= 3)) {
                            rl_layoutAnswer.setVisibility(View.GONE);
                            hideTopic();
                        }

                        break;

                }
                return false;
            }
        });

        view_hide.setOnClickListener(this);
        rl_answerContainer = (RelativeLayout) findViewById(R.id.rl_answerContainer);
        tagBt = (NavigButton) findViewById(R.id.tag);
        tagIcon = (NavigButton) findViewById(R.id.tag_icon);
        rotate_bt = (NavigButton) findViewById(R.id.rotate_bt);
        rotate_bt.setOnClickListener(this);
        image_quote = (ImageView) findViewById(R.id.image_quote);
        image_quote.setOnClickListener(this);
        scrollView_contain = (RecyclerView) findViewById(R.id.scroll_view);
        rlScrollView = (RelativeLayout) findViewById(R.id.rlScrollView);
        eraserSizeLayout = (EraserSizeLayout) findViewById(R.id.layout_eraserSize);
        eraserSizeLayout.setmActivity(this);
        textbox_parent = (RelativeLayout) findViewById(R.id.textbox_parent);
        paint_layout = (PaintColorSizeLayout_Teacher) findViewById(R.id.teacher_paint_layout);
        text_layout = (TextColorSizeLayoutTeacher) findViewById(R.id.teacher_text_layout);
        paint_layout.setmActivity(this);
        text_layout.setmActivity(this);
        view_paint = findViewById(R.id.paint_color);
        view_text = findViewById(R.id.text_color);
        rl_evaluate = (RelativeLayout) findViewById(R.id.layout_evaluate);
        rl_close = (RelativeLayout) findViewById(R.id.rl_evaluate_close);
        image_hard = (ImageView) findViewById(R.id.image_hard);
        image_pass = (ImageView) findViewById(R.id.image_pass);
        image_good = (ImageView) findViewById(R.id.image_good);
        image_better = (ImageView) findViewById(R.id.image_better);
        image_best = (ImageView) findViewById(R.id.image_best);
        image_not_scoring = (ImageView) findViewById(R.id.image_circle);

        imageNotRevison = (ImageView) findViewById(R.id.imageRevision);
        rlNoRevise = (RelativeLayout) findViewById(R.id.rlNoRevise);
        // The revise checkbox is shown only when the app allows revising.
        enableRevise = appLike.getEnableZuoyeRevise();
        rlNoRevise.setVisibility(enableRevise ? View.VISIBLE : View.GONE);
        imageNotRevison.setImageResource(revisionLabel
                ? R.drawable.ic_square_selected
                : R.drawable.ic_square_normal);

        et_score = (EditText) findViewById(R.id.et_score);
        scoreState();
        // Keeps the score to at most three digits with no leading zero: "05" becomes "0" and
        // "1234" becomes "123". The setText calls re-enter this watcher, but with lengths 1 and 3
        // they change nothing further.
        et_score.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String text = s.toString();
                int len = text.length();
                if (len == 2) {
                    // 不允许以0开头的两位数
                    if (text.startsWith("0")) {
                        et_score.setText("0");
                        et_score.setSelection(1);
                    }
                } else if (len == 4) {
                    // 最多三位数
                    String str = text.substring(0, 3);
                    et_score.setText(str);
                    et_score.setSelection(3);
                }
            }

        });

        et_saySomething = (EditText) findViewById(R.id.et_saySomething);
        et_saySomething.setHintTextColor(Color.rgb(3, 199, 119));
        btn_jump = (Button) findViewById(R.id.btn_jump);
        btn_commit = (Button) findViewById(R.id.btn_commit);
        rl_close.setOnClickListener(this);
        image_hard.setOnClickListener(this);
        image_pass.setOnClickListener(this);
        image_good.setOnClickListener(this);
        image_better.setOnClickListener(this);
        image_best.setOnClickListener(this);
        image_not_scoring.setOnClickListener(this);
        imageNotRevison.setOnClickListener(this);
        btn_jump.setOnClickListener(this);
        btn_commit.setOnClickListener(this);

        /**
         * 涂鸦，关闭等ui控件
         */
        bottomLayout = (RelativeLayout) findViewById(R.id.bottom_layout_icon);

        ImageView view = (ImageView) findViewById(R.id.close_page);
        undoBg = (ImageView) findViewById(R.id.undo_bt);
        paintBg = (NavigButton) findViewById(R.id.paint_bt);// 画笔
        eraserBg = (NavigButton) findViewById(R.id.eraser_bt);
        textBg = (NavigButton) findViewById(R.id.text_bt);
        textBg.setOnClickListener(this);
        eraserBg.setOnClickListener(this);

        moreBg = (NavigButton) findViewById(R.id.more_bt);
        moreBgIcon = (NavigButton) findViewById(R.id.more_bt_icon);
        rightSignBg = (NavigButton) findViewById(R.id.right_bt);
        errorSignBg = (NavigButton) findViewById(R.id.error_bt);
        paintIcon = (NavigButton) findViewById(R.id.paint_bt_icon);
        rightSignIcon = (NavigButton) findViewById(R.id.right_bt_icon);
        errorSignIcon = (NavigButton) findViewById(R.id.error_bt_icon);
        eraserIcon = (NavigButton) findViewById(R.id.eraser_bt_icon);
        textIcon = (NavigButton) findViewById(R.id.text_bt_icon);
        rlGuide = (RelativeLayout) findViewById(R.id.rl_guide);
        llGuide = (LinearLayout) findViewById(R.id.ll_guide);
        rlGuide.setOnClickListener(this);

        tipKnow = (RelativeLayout) findViewById(R.id.tip_know_rl);
        sendHomeWork = (TextView) findViewById(R.id.send_homework);
        ai_pigai = (TextView) findViewById(R.id.ai_pigai);
        image_ai = (ImageView) findViewById(R.id.image_ai);

        rl_aiScan = (RelativeLayout) findViewById(R.id.rl_jianbianse);
        prePage = (ImageView) findViewById(R.id.pre_page);
        nextPage = (ImageView) findViewById(R.id.next_page);
        undo_bt_icon = (ImageView) findViewById(R.id.undo_bt_icon);
        imageLayer = (ImageLayer) findViewById(R.id.image_layer);
        errorCountText = (TextView) findViewById(R.id.error_count);
        accuracyText = (TextView) findViewById(R.id.accuracy_text);
        zoomDrawLayout = (ZoomLayout) findViewById(R.id.zoom_draw_layout);
        // Pads may zoom out to 0.3 while phones stop at 1.0; both zoom in up to 3.0.
        if (appLike.isPad()) {
            zoomDrawLayout.setMinZoom(0.3f, 0);
        } else {
            zoomDrawLayout.setMinZoom(1.0f, 0);
        }

        zoomDrawLayout.setMaxZoom(3.0f, 0);
        undoBg.setOnClickListener(this);
        paintBg.setOnClickListener(this);
        moreBg.setOnClickListener(this);
        errorSignBg.setOnClickListener(this);
        rightSignBg.setOnClickListener(this);
        sendHomeWork.setOnClickListener(this);
        ai_pigai.setOnClickListener(this);
        prePage.setOnClickListener(this);
        nextPage.setOnClickListener(this);
        view.setOnClickListener(this);
        tipKnow.setOnClickListener(this);
        // The guide is shown once per install: the flag is written before showing it. isMiniBook
        // is read here from the intent because getIntentData has not run yet.
        boolean isShowZyTip = appLike.getShared().getBoolean("isShowZyTip", true);
        isMiniBook = getIntent().getBooleanExtra("miniBook_label", false);
        if (isShowZyTip && !isMiniBook) {
            appLike.getShared().edit().putBoolean("isShowZyTip", false).apply();
            rlGuide.setVisibility(View.VISIBLE);
            llGuide.setVisibility(View.VISIBLE);
        }
        pMore = new PopupWindow();
        View root = LinearLayout.inflate(this, R.layout.pop_zypigai_more, null);
        pMore.setContentView(root);
        pMore.setFocusable(true);
        pMore.setOutsideTouchable(true);

        // configure pop
        pMore.setWidth(LayoutParams.WRAP_CONTENT);
        pMore.setHeight(LayoutParams.WRAP_CONTENT);
        pMore.setAnimationStyle(R.style.popwindow_zypigai_more_style);

        mic_icon = (NavigButton) root.findViewById(R.id.pigai_mic_icon);
        micBt = (NavigButton) root.findViewById(R.id.pigai_mic);
        // On phones the tag button lives in the more popup, so tagBt and tagIcon are replaced with
        // the popup's views; pads keep the toolbar ones.
        if (!appLike.isPad()) {
            tagBt = (NavigButton) root.findViewById(R.id.tag);
            tagIcon = (NavigButton) root.findViewById(R.id.tag_icon);
        }
        root.findViewById(R.id.rotate_bt).setOnClickListener(this);
        root.findViewById(R.id.quote_bt).setOnClickListener(this);
        micBt.setOnClickListener(this);
        root.findViewById(R.id.luke_mic).setOnClickListener(this);
        // Hides the video recording row when the app does not enable video.
        if (!supportVideo) {
            root.findViewById(R.id.video_layout).setVisibility(View.GONE);
        }
        root.findViewById(R.id.video_mic).setOnClickListener(this);

        root.findViewById(R.id.pigai_gaiz).setOnClickListener(this);
        if (appLike.isPad()) {
            tagBt.setOnClickListener(this);
        } else {
            if (root.findViewById(R.id.tag)!=null)
            root.findViewById(R.id.tag).setOnClickListener(this);
        }
        // Closing the more popup in any way unchecks the more button and its icon.
        pMore.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                moreBgIcon.setChecked(false);
                moreBg.setChecked(false);

            }
        });
        // Page thumbnails scroll vertically in the adapter created here, which getIntentData uses
        // in mini book mode.
        LinearLayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        scrollView_contain.setLayoutManager(manager);
        mCheckWorkAdapter = new CheckWorkAdapter(this);
        scrollView_contain.setAdapter(mCheckWorkAdapter);
    }

    public float getZoom() {
        return zoomDrawLayout.getZoom();
    }

    /**
     * 初始化
     */
    public void initCanvas() {
        // Places the first page once: it returns when there are no pages or when the first
        // DrawingView already has a parent.
        if (drawViewList.size() == 0)
            return;
        if (drawViewList.get(0).getParent()!=null)
            return;
        imageLayer.addView(drawViewList.get(0));
        // Offsets and sign sizes are set here, before initSign places any sign.
        widthOffset = CmdsUtils.dip2px(this, 12.0f);
        heightOffset = CmdsUtils.dip2px(this, 30.0f);
        signLayoutHeight = CmdsUtils.dip2px(this, 50.0f);
        signLayoutWidth = CmdsUtils.dip2px(this, 25.0f);
        // isFirst is true only while the first page's saved marks are replayed; addSign reads it.
        isFirst = true;
        if (pidList != null && pidList.size() != 0) {
            // Passing true also counts ticks and crosses across every saved page.
            initSign(pidList.get(0), true);
        }

        isFirst = false;
        // Page 1 is marked as replayed, and the pen is selected by default.
        isAddSign.set(0, true);
        setChecked(R.id.paint_bt);

    }

    /**
     * Replays saved commands for one page id. scaleW is the page width over 500, so a stored point
     * (150, 80) on a 1000 px page lands at (300, 160). Type 303 answers are handled before the
     * length check because initAnswerView filters by page itself; other commands need more than 4
     * elements, a page id at index 3 and position data at index 5, and are dispatched by their
     * type at index 1. deleteSignCmds then drops the page's saved commands, since the replayed
     * ones are saved again through CmdsUtils or rebuilt from the maps on send.
     */
    public void initSign(int pid, boolean shouldAddSignCmd) {

        // Accuracy is counted only on the first call, from initCanvas.
        if (shouldAddSignCmd) {
            initAccuracy(rcmdsInfoPlist);
        }
        JSONArray array;
        float scaleW = getCurrentWidth() / 500f;
        if (rcmdsInfoPlist != null && rcmdsInfoPlist.length() != 0) {
            for (int i = 0; i < rcmdsInfoPlist.length(); i++) {
                try {
                    JSONArray rcmdInfoArray = new JSONArray(rcmdsInfoPlist.get(i).toString());
                    int command = Integer.parseInt(rcmdInfoArray.get(1).toString());
                    // 试卷答案
                    if (command == 303) {
                        initAnswerView(rcmdInfoArray, pid);
                        if (appLike.isPad() && image_showdetail.getVisibility() != View.VISIBLE) {
                            image_showdetail.setVisibility(View.VISIBLE);
                        }
                    }
                    // Commands of 4 elements or fewer carry no page data and are skipped here.
                    if (rcmdInfoArray.length() <= 4) {
                        continue;
                    }

                    if (Integer.parseInt(rcmdInfoArray.get(3).toString()) == pid) {
                        array = new JSONArray(rcmdInfoArray.get(5).toString());
                        if (Integer.parseInt(rcmdInfoArray.get(1).toString()) == 203 /* 语音*/) {

                            initAudioImage(array, rcmdInfoArray, scaleW);
                        } else if (Integer.parseInt(rcmdInfoArray.get(1).toString()) == 209 /* 音符号*/) {

                            initAudioImage(array, rcmdInfoArray, scaleW);
                        } else if (Integer.parseInt(rcmdInfoArray.get(1).toString()) == 210 /* 加号视频*/) {

                            initVideoImage210(array, rcmdInfoArray, scaleW);
                        } else if (Integer.parseInt(rcmdInfoArray.get(1).toString()) == 208 /* 视频*/) {
                            initVideoImage(array, rcmdInfoArray, scaleW);
                        } else if (Integer.parseInt(rcmdInfoArray.get(1).toString()) == 220) {
                            initTag(rcmdInfoArray, Integer.parseInt(rcmdInfoArray.get(1).toString()));
                        } else if (Integer.parseInt(rcmdInfoArray.get(1).toString()) == 302) {
                            initTextBox(rcmdInfoArray);
                        } else {
                            // Every other type, including the 206 tick and cross, goes to
                            // initRigntSign, which acts only on index 4 values 0 and 1.
                            initRigntSign(array, rcmdInfoArray, scaleW);
                        }

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // Runs even when nothing matched, so this page's saved commands never reach writeCmds
            // twice.
            deleteSignCmds(pid);
        }
    }

    /**
     * @param rcmdDataArray 批注的x，y坐标的数据
     * @param rcmdInfoArray 批注命令的信息
     * @param scale         缩放比例
     */
    public void initRigntSign(JSONArray rcmdDataArray, JSONArray rcmdInfoArray, float scale) {

        // Index 4 chooses a tick (0) or cross (1); the point is scaled, clamped inside the page by
        // getRightWrongXY and placed with addSignInit under the command's own id from index 2, so
        // later deletes can find it.
        try {

            if (Integer.parseInt(rcmdInfoArray.get(4).toString()) == 0) {

                float x = Float.parseFloat(rcmdDataArray.get(0).toString()) * scale;
                float y = Float.parseFloat(rcmdDataArray.get(1).toString()) * scale;

                List<Integer> xy = getRightWrongXY((int) x, (int) y);
                if (xy != null && xy.size() == 2) {
                    x = xy.get(0);
                    y = xy.get(1);
                }
                addSignInit((int) x, (int) y, 0, false,
                        rcmdInfoArray.get(2).toString());
            } else if (Integer.parseInt(rcmdInfoArray.get(4).toString()) == 1) {

                float x = Float.parseFloat(rcmdDataArray.get(0).toString()) * scale;
                float y = Float.parseFloat(rcmdDataArray.get(1).toString()) * scale;

                List<Integer> xy = getRightWrongXY((int) x, (int) y);

                if (xy != null && xy.size() == 2) {
                    x = xy.get(0);
                    y = xy.get(1);
                }

                addSignInit((int) x, (int) y, 1, false,
                        rcmdInfoArray.get(2).toString());

            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

	/**
	 * @Description 初始化语音
	 * @param position
	 * @param info
	 * @param minibook_fg
	 */
	public void initAudioImage(JSONArray position, JSONArray info,
			float minibook_fg) {
		// Places a saved audio note with the x and y fields, clamped by getBubbleXY. When the
		// parameter text contains "oss" it is a remote quote: index 0 is the location, 2 the file
		// id, 3 the location path and 5 the duration, and the static location fields are
		// overwritten. Otherwise a local mp3 under rcmds is used and its length is read from the
		// file.
		logger.debug("语音参数:" + info.toString());
		try {
			x = (int) (Float.parseFloat(position.get(0).toString()) * minibook_fg);
			y = (int) (Float.parseFloat(position.get(1).toString()) * minibook_fg);
			// 如果有气泡，则加上气泡位置
			List<Integer> XY = getBubbleXY(x, y);
			if (XY != null && XY.size() == 2) {
				x = XY.get(0);
				y = XY.get(1);
			}
			JSONArray audioPlist = new JSONArray(info.get(4).toString());

			// The file name up to its first dot is the note's sign: "abc.mp3" gives "abc".
			String audioId = audioPlist.get(0).toString().split("\\.")[0];
			if (audioPlist.toString().contains("oss")) {
				int number = FunctionUtil.change(audioPlist.get(5).toString());
				location = audioPlist.get(0).toString();
				fileId = audioPlist.get(2).toString();
				locationPath = audioPlist.get(3).toString();
				addQuoteAudioImage(x, y, location, fileId, locationPath,
						number);
			} else {
				// getMp3Duration returns milliseconds, so 12500 becomes 12 seconds below.
				int time = getMp3Duration(plistPath + "/rcmds/" + audioId
						+ ".mp3");
				addAuidoImage(x, y, time / 1000, audioId);

			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * @Description 初始化视频的图片
	 * @param position
	 * @param info
	 * @param minibook_fg
	 */
	public void initVideoImage(JSONArray position, JSONArray info,
			float minibook_fg) {
		// Parameter elements map onto addVideoImage's arguments: index 2 becomes the play time,
		// index 3 the file id, index 0 the location and index 4 the location path; the point is
		// clamped by getBubbleXY.
		logger.debug("视频参数:" + info.toString());
		try {
			float x = Float.parseFloat(position.get(0).toString()) * minibook_fg;
			float y = Float.parseFloat(position.get(1).toString()) * minibook_fg;
			// 如果有气泡，则加上气泡位置
			List<Integer> XY = getBubbleXY((int) x, (int) y);
			if (XY != null && XY.size() == 2) {
				x = XY.get(0);
				y = XY.get(1);
			}
			JSONArray vedioPlist = new JSONArray(info.get(4).toString());
			String videoCode = vedioPlist.opt(3).toString();
			String videoPath = vedioPlist.opt(0).toString();
			String videoImageCode = vedioPlist.opt(4).toString();
			int locateType = vedioPlist.optInt(2);
			addVideoImage((int) x, (int) y, locateType, videoCode, videoPath,
					videoImageCode);

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * @Description 初始化视频的图片-老绘本
	 * @param position
	 * @param info
	 * @param minibook_fg
	 */
	public void initVideoImage210(JSONArray position, JSONArray info,
			float minibook_fg) {
		// Parameter elements map onto addLocalVideoImage: index 0 the location, 4 the location
		// path, 2 the time, 3 the file id and 1 the id used for the answer-mode path lookup; the
		// local path starts empty.
		logger.debug("视频参数210:" + info.toString());
		try {
			float x = Float.parseFloat(position.get(0).toString()) * minibook_fg;
			float y = Float.parseFloat(position.get(1).toString()) * minibook_fg;
			// 如果有气泡，则加上气泡位置
			List<Integer> XY = getBubbleXY((int) x, (int) y);
			if (XY != null && XY.size() == 2) {
				x = XY.get(0);
				y = XY.get(1);
			}
			JSONArray vedioPlist = new JSONArray(info.get(4).toString());
			String videoCode = vedioPlist.opt(3).toString();
			String videoPath = vedioPlist.opt(0).toString();
			String videoImageCode = vedioPlist.opt(4).toString();
			int locateType = vedioPlist.optInt(2);
			String afterVideoType = vedioPlist.optString(1);
			// A location under the app-specific external storage prefix is replaced by an empty
			// string.
			if(videoPath.startsWith("/storage/emulated/0/Android/data")){
				videoPath="";
			}
			addLocalVideoImage((int) x, (int) y, "", videoPath, videoImageCode,
					locateType, videoCode, afterVideoType);

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 获取指定文件的时长
	 */
	public int getMp3Duration(String mp3Path) {
		// Reads an mp3's length in milliseconds with a throwaway MediaPlayer; when setDataSource
		// or prepare fails the error is only logged and getDuration is still called before
		// release.
		double duration = 0;
		File mp3File = new File(mp3Path);
		MediaPlayer player = new MediaPlayer();
		try {
			player.setDataSource(mp3File.getAbsolutePath());
			player.prepare();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		duration = player.getDuration();
		player.release();
		return (int) duration;
	}

	/**
	 * Adds saved 206 marks to the counts: index 4 equal to 0 counts as right, 1 as wrong. The
	 * percentage uses integer division before rounding, so 2 right and 1 wrong shows 200 / 3 =
	 * 66%. No marks shows "--" in both views.
	 */
	public void initAccuracy(JSONArray accuraryPlist) {
		// 如果是小书，则不统计正确率
		if (isMiniBook) {
			return;
		}
		for (int i = 0; i < accuraryPlist.length(); i++) {
			try {
				JSONArray accuraryInfo = new JSONArray(accuraryPlist.get(i)
						.toString());
				if ((Integer) accuraryInfo.get(1) == 206
						&& (Integer) accuraryInfo.get(4) == 0) {// 正确
					rightNum += 1;
				} else if ((Integer) accuraryInfo.get(1) == 206
						&& (Integer) accuraryInfo.get(4) == 1) {// 错误
					wrongNum += 1;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		if (wrongNum == 0 && rightNum == 0) {
			errorCountText.setText("--");
			accuracyText.setText("--");

		} else {
			errorCountText.setText(wrongNum + "");
			long acc = Math
					.round((double) (rightNum * 100 / (rightNum + wrongNum)));
			accuracyText.setText(acc + "%");
		}
	}

	/**
	 * 删除用户打对号错号本题所有指令
	 */
	public void deleteSignCmds(int currentPage) {
		// The parameter receives a page id. Removes from rcmdsInfoPlist every 3-element command,
		// every command on that page, and all 300 and 301 commands on any page. Removal works on
		// the string form of each command, and the array is rebuilt from the list's text form.
		if (rcmdsInfoPlist == null || rcmdsInfoPlist.length() == 0)
			return;
		ArrayList<String> rcmdsInfoList = new ArrayList<String>();
		for (int i = 0; i < rcmdsInfoPlist.length(); i++) {
			try {
				rcmdsInfoList.add((rcmdsInfoPlist.get(i).toString()));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		for (int i = 0; i < rcmdsInfoPlist.length(); i++) {
			try {
				JSONArray info = new JSONArray(rcmdsInfoPlist.get(i).toString());
				// Commands of exactly 3 elements have no page id at index 3, so they are dropped
				// before it is read.
				if (info.length() == 3) {
					rcmdsInfoList.remove(rcmdsInfoPlist.get(i).toString());
					continue;
				}
				if (currentPage == (Integer) info.get(3)
						|| (Integer) info.get(1) == 301
						|| (Integer) info.get(1) == 300) {
					rcmdsInfoList.remove(rcmdsInfoPlist.get(i).toString());
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		try {
			rcmdsInfoPlist = new JSONArray(rcmdsInfoList.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Shows currentPage over pageSize, hides the back arrow, hides the forward arrow for a single
	 * page, and marks the first page's image command for the 207 list.
	 */
	public void initPageSize() {
		pageSign = (TextView) findViewById(com.briretix.student.lib.R.id.page_sign);
		pageSign.setText(currentPage + "/" + pageSize);
		prePage.setVisibility(View.GONE);
		if (pageSize == 1) {
			nextPage.setVisibility(View.GONE);
		}
		// 初始化第一页语音换肤
		if (pidList != null && pidList.size() > 0) {
			setChangePic(pidList.get(0));
		}
	}

	public void setPageSize(int index) {
		pageSign.setText(index + "/" + pageSize);
	}

	/**
	 * For each stored 201 command whose index 2 equals the page id, a fresh copy with type 207 is
	 * added to changePic once; cmdPic is left as read because the copy is a new JSONArray.
	 */
	public void setChangePic(int pid) {
		for (int i = 0; i < cmdPic.length(); i++) {
			try {
				JSONArray cmdInfo = new JSONArray(cmdPic.get(i).toString());
				// 该pid对应的指令换肤
				if (cmdInfo.optInt(2) == pid) {
					cmdInfo.put(1, 207);
					if (!changePidId.contains(pid)) {
						changePidId.add(pid);
						changePic.put(cmdInfo);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
    
    /**
     * While an AI request is pending, every button except close_page is ignored.
     */
    @Override
    public void onClick(View v) {
    	if ((v.getId() != R.id.close_page)) {
			if (isChecking) {
				return;
			}
    	}

        switch (v.getId()){
            case R.id.pre_page:
            	// hideAll(4) closes the eraser, text and pen panels, since 4 matches none of the
            	// kept types.
            	hideAll(4);
                toPrePage();
                break;
            case R.id.next_page:
            	hideAll(4);
                toNextPage();
                break;

            // The first eraser click selects the eraser; a click while it is selected toggles its
            // size panel.
            case R.id.eraser_bt:
            	if(forbiddenClick()){
            		return;
            	}
            	hideAll(0);
            	if(currentFunction != 3){
            		checkEraser();
            	}else {
            		if(eraserSizeLayout.getVisibility()!=View.VISIBLE){
            			eraserSizeLayout.setVisibility(View.VISIBLE);
            		}else {
            			eraserSizeLayout.setVisibility(View.GONE);
    				}
            	}
                break;
            case R.id.luke_mic:
            	// A running recording is stopped through the record popup before the mini lesson
            	// recording starts.
            	MP3Recorder mp3Recorder =  this.mp3Recorder;
            	if(mp3Recorder != null && mp3Recorder.isRecording()){// 录音过程中点录音 直接挂断录音
            		if(recordPopWindow != null){
            			recordPopWindow.mp3Stop();    
                    }
            	}
            	if (appLike.isPad()) {
            		hideAll(4);
            		pMore.dismiss(); 
            		recordUpime();                                                                                                                                                                                                                    
	  			} else {
	  				pMore.dismiss(); 
	  				recordUpime();
	  			}
    			disableTextBoxOrTag();
            	break;
            // Pads pick a tag from a popup filled by the server; phones open TagActivity with
            // request 51, whose result sets tagText.
            case R.id.tag:
            	if(forbiddenClick()){
            		return;
            	}
            	hideAll(6);
            	checkTag(); 
            	if (appLike.isPad()) {
		            showTagPopupWindow();
            	} else {
            		pMore.dismiss();
                    startActivityForResult(new Intent(this, TagActivity.class), 51);
            	}
    			break;
            case R.id.text_bt:
            	if(forbiddenClick()){
            		return;
            	}
            	hideAll(1);
            	if(currentFunction != 2){
            		checkText();
            	}else {
					if (text_layout.getVisibility() != View.VISIBLE) {
						text_layout.setVisibility(View.VISIBLE);
					} else {
						text_layout.setVisibility(View.GONE);
					}
				}
                break;
            case R.id.paint_bt:
            	if(forbiddenClick()){
            		return;
            	}
            	hideAll(2); 
            	if(currentFunction != 1){
            		checkPaint();
            	}else {
            		if(paint_layout.getVisibility()!=View.VISIBLE){
            			paint_layout.setVisibility(View.VISIBLE);
            		}else {
            			paint_layout.setVisibility(View.GONE);
					}
            	}
                break;
            // Seals are picked from a popup; currentFunction 0 leaves no drawing tool active.
            case R.id.pigai_gaiz:
            	currentFunction = 0;
            	hideAll(4);
            	pMore.dismiss();
            	checkSeal();

                break;
            case R.id.pigai_mic:
            	// A checked mic closes the record popup. Otherwise the current tool is cleared:
            	// setChecked with the already selected id turns that button off, because each
            	// button becomes !checked && matches. The record popup then opens at zoom 1 with
            	// playback stopped.
            	if(micBt.getChecked() == true){
            		micSet();
            		if(recordPopWindow!=null){
            			dismissPopWindow(); 
                        pMore.dismiss();
                    }
            	}else {
            		//记录选中当前的
            		setChecked(currentSelectId);
            		if(appLike.isPad()){
            			currentSelectId = -1;
            		}
                	micBt.setChecked(true);// 改变状态 图片更新下
                	mic_icon.setChecked(true);// 改变状态 图片更新下

            		currentFunction = 0;
                	hideAll(4);
                	pMore.dismiss();
                	if(!appLike.isPad()){
                		zoomDrawLayout.zoomTo(1.0f, false);
                	}
                	
    				stopPlayingAudio();   //有打开的录音文件关闭
            		showRecordPop();
            		
            		disableTextBoxOrTag();
            	}
            	mic_icon.view.setActivated(false);
            	micBt.view.setActivated(false);
            
            	break;
            // Selecting the tick again while it is active changes nothing.
            case R.id.right_bt:
            	if(forbiddenClick()){
            		return;
            	}
            	hideAll(4);
            	if(currentFunction != 4){
            		checkRightSign();
            	}
                break;
            case R.id.error_bt:
            	if(forbiddenClick()){
            		return;
            	}
            	hideAll(4);
            	if(currentFunction != 5){
            		checkErrorSign();
            	}
            			
                break;
            // Toggles no-score mode, redraws the score box and saves the new value as the teacher
            // default.
            case R.id.image_circle:
            	scoreLabel = !scoreLabel;
            	scoreState();
            	setDefaultValue();
                break;
            // On pads this toggles the answer panel; the thumbnail list is hidden while the panel
            // is open and only when there is more than one page.
            case R.id.image_showdetail:
                if(rl_layoutAnswer.getVisibility() == View.VISIBLE){
                	rl_layoutAnswer.setVisibility(View.GONE);
                	if (imagePathList.size() > 1) {
                		if (rlScrollView != null) {
							rlScrollView.setVisibility(View.VISIBLE);
						}
					}
					hideTopic();
				}else{
					rl_layoutAnswer.setVisibility(View.VISIBLE);
                	if (imagePathList.size() > 1) {
                		if (rlScrollView != null) {
                			rlScrollView.setVisibility(View.GONE);
                		}
                	}
                	padAnswerInit();
                }
                break;
            // The button's text is its state: the ai_pigai text means no answers are shown, so a
            // request is sent for the current page's remote image with its rotation, the scan
            // animation starts and clicks are locked; the close_ai text means answers are shown,
            // so they are removed from the layer and from map_ai.
            case R.id.ai_pigai:
            	if (ai_pigai.getText().toString().equals(getResources().getString(R.string.ai_pigai))){// ai批改
            		int rotate =  getRotate();
            		try {
            			send_request(appLike.getToken(), imageOSSPathList.optString(currentPage-1,""), rotate);
					} catch (Exception e) {
						e.printStackTrace();
					}
            		translate();
        			isAnimating = true;
        			isChecking = true;
        			imageLayer.setActivity(this);
        			imageLayer.bringToFront();
        			imageLayer.setCanTouch(true);
        		}else{
        			hideAnswerDetail();
                	ai_pigai.setText(R.string.ai_pigai);
                	setCheck(); 
                	List<AnswerView> list = map_ai.get(currentPage);
                	if (list != null && list.size() > 0) {
						Iterator<AnswerView> iter = list.iterator();
						while (iter.hasNext()) {
							AnswerView view = iter.next();
							imageLayer.removeView(view);
							iter.remove();
						}
					} 
                    // This view is the highlight field, not the loop variable, whose scope ended
                    // with the loop.
                    if (view != null) {
                    	imageLayer.removeView(view);
                    	view = null;
                    }
                	if (appLike.isPad()) {
                		image_showdetail.setVisibility(View.GONE);
                		rl_layoutAnswer.setVisibility(View.GONE);
                		if (imagePathList.size() > 1) {
                			if (rlScrollView != null) {
                				rlScrollView.setVisibility(View.VISIBLE);
                			}
                		}
                	}
        		}
            	break;
            // Crops the current page image into crop.jpg under the app's external files folder;
            // request 153 opens the wrong-answer list when the crop succeeds.
            case R.id.tvAdd:
            	try {
                        cropFile = new File(this.getExternalFilesDir("") + "/crop.jpg");
                    if(!cropFile.exists()){
                        cropFile.createNewFile();
                    }
                    String imgPath = imagePathList.get(currentPage - 1);
                    Intent cropIntent = Crop.of(Uri.fromFile(new File(imgPath)), Uri.fromFile(cropFile))
                            .getIntent(this);
                    startActivityForResult(cropIntent, 153);
                } catch (Exception e) {
                    e.toString();
                }
                break;
            // Ignored while audio is recording; label is set so the quote screen knows video is
            // allowed.
            case R.id.quote_bt:
            	MP3Recorder mp3Recorder1 = this.mp3Recorder;
            	if(mp3Recorder1 != null && mp3Recorder1.isRecording()){
            		
            	}else{
            		pMore.dismiss();
            		hideAll(4);
                	if (supportVideo) {
                		label = true;
                	}
        			zoomDrawLayout.zoomTo(1.0f, false);
                    startActivity(new Intent(this, QuoteCollectionAcvity.class));
            	}
            	
            	disableTextBoxOrTag();
            	break;
            case R.id.image_quote:
            	if(forbiddenClick()){
            		return;
            	}
            	if (pMore.isShowing()) {
            		pMore.dismiss();
            	}
            	hideAll(4);
            	if (supportVideo) {
            		label = true;
            	}
            	zoomDrawLayout.zoomTo(1.0f, false);
            	startActivity(new Intent(this, QuoteCollectionAcvity.class));
            	disableTextBoxOrTag();
            	break;
            case R.id.imageRevision:
            	revisionLabel = !revisionLabel;
            	imageNotRevison.setImageResource(revisionLabel ? R.drawable.ic_square_selected : R.drawable.ic_square_normal);
                break;
            // Asks before leaving when any page has strokes or a new mini book has images;
            // otherwise leaves directly.
            case R.id.close_page:
            	if(hasData()){
					hideAll(4);
					exitDialog();
				}else{
					exitProcess();
				}
                break;
            // Sending is refused while a video is still compressing. Videos with a local path are
            // collected for upload and the record popup is closed. Mini book edits upload directly
            // and new books ask for a name first; pads in answer mode send after 500 ms, other
            // pads show SendDialog, phones in answer mode send at once and other phones open the
            // evaluation panel.
            case R.id.send_homework:
            	if (mRecordVideo.hasCompressTask()) {
            		ToastUtil.showShort(this, getString(R.string.voide_compressing));
            		return;
            	}
            	list_send.clear();
            	int size = videoImageList.size();
            	for (int i = 0; i < size; i++) {
            		VideoImageView vodeioImageList = videoImageList.get(i);
            		String videoPath = vodeioImageList.getPath();
            		if (videoPath != null && (!videoPath.equals(""))) {
            			list_send.add(vodeioImageList);
            		}
            	}
            	hideAll(4);
    			if (recordPopWindow != null) {
						dismissPopWindow();
                        micSet();
    			}
                if (isMiniBook) {// 迷你书提交
                	if(!isCreated){
                		sendVideo();
                	}else{
                		MiniBookOperationDialog dialog = new MiniBookOperationDialog(this, R.style.customDialog,"edit_label",miniBookName);
                		if(clickInterface!=null){
                			dialog.setOnClickListener(clickInterface);
                		}
                    	dialog.show();
                	}               	
				}else {
					if (appLike.isPad()) {
						if (isAnswerPizhu()) {
							myDialog = progressDialog.getMyDialog(CheckHomeWorkActivity.this, R.string.sending_homework,false);
							myDialog.show();
							// sendCheckHomeWork runs 500 ms later on the main thread, after the
							// progress dialog has been shown.
							new Handler().postDelayed(new Runnable() {
								@Override
								public void run() {	
									sendCheckHomeWork();	
								}
							}, 500);
						}else{
							final SendDialog sendDialog = new SendDialog(this);
							sendDialog.init();
							sendDialog.setCanceledOnTouchOutside(false);
							sendDialog.setOnClickListener(new SendDialog.OnClickListener() {
								
								@Override
								public void onOk() {
									// 判断网络是否可用
									if (!NetworkUtil.isNetworkConnected(mContext)) {
										sendDialog.dismiss();
										networkFailedDialog();
										return;
									}
									// Nothing is sent when the comment and score are empty,
									// scoring is on and no grade is chosen; a tip dialog appears
									// instead.
									if(ss_something.trim().equals("") && scoreLabel==false && ss_score.trim().equals("") && grade == -1){
										AutoDismissDialog dialog1 = new AutoDismissDialog(mContext, R.style.customDialog, R.layout.layout_sendtip); 
										dialog1.setCanceledOnTouchOutside(true);
										dialog1.show();
									}else {
										// The grade seal is added to the page first, then
										// sendVideo runs 200 ms later.
										addEvaluate(grade);
										new Handler().postDelayed(new Runnable() {
											@Override
											public void run() {	
												sendVideo();	
											}
										}, 200);
									}
								}
								
								@Override
								public void jump() {
									// 判断网络是否可用
									if(!NetworkUtil.isNetworkConnected(mContext)){
										sendDialog.dismiss();
										networkFailedDialog(); 
										return;
									}
									// Skipping sets jump so writeCmds sends the intent or plist
									// grade, score and comment, and the seal comes from
									// evaluate_label2.
									CheckHomeWorkActivity.this.jump = true;
									addEvaluate(evaluate_label2);
									new Handler().postDelayed(new Runnable() {
										@Override
										public void run() {	
											sendVideo();
										}
									}, 200);
								}
					        });
							sendDialog.show();
						}
					}else{
						if(isAnswerPizhu()){ //判断是否进行过批注 
							myDialog = progressDialog.getMyDialog(CheckHomeWorkActivity.this, R.string.sending_homework,false);
		                    myDialog.show();
							sendCheckHomeWork();
		                }else{
		                	rl_evaluate.setVisibility(View.VISIBLE);
		                	// Highlights the grade image matching evaluate_label2 from 0 to 4 and
		                	// sets grade to it; other values leave grade unchanged.
		                	switch (evaluate_label2) {
							case 0:
								evaluateImageInit();
								image_hard.setImageResource(R.drawable.hard_selected); 
								grade = 0;
								break;
							case 1:
								evaluateImageInit();
								image_pass.setImageResource(R.drawable.pass_selected);
								grade = 1;
								break;
							case 2:
								evaluateImageInit();
								image_good.setImageResource(R.drawable.good_selected2);
								grade = 2;
								break;
							case 3:
								evaluateImageInit();
								image_better.setImageResource(R.drawable.better_selected);
								grade = 3;
								break;
							case 4: 
								evaluateImageInit();
								image_best.setImageResource(R.drawable.best_selected);
								grade = 4;
								break;
							default:
								break;
							}
		                	// The three branches below cover every case, so the box ends up
		                	// showing the accuracy-based value: 60 with no marks, 0 with no right
		                	// marks, otherwise the rounded percentage, such as 3 right and 1 wrong
		                	// giving 75.
		                	if(evaluate_score != -1){
		                		et_score.setText(evaluate_score+"");
		                	}
		                	if(wrongNum == 0 && rightNum == 0){
		                		et_score.setText("60");
		                	}else if(rightNum == 0){
								et_score.setText("0");
							} else{
								int num = Math.round(((float)rightNum*100)/(rightNum+wrongNum));
			                	et_score.setText(num+"");
							}
		                	if(!evaluate_comment.equals("")){
		                		et_saySomething.setText(evaluate_comment);
		                	}
		                }
					}
				}
                break;
            // Same empty check as the pad dialog, but reading the EditTexts; passing it adds the
            // grade seal and sends 200 ms later.
            case R.id.btn_commit:
            	rl_evaluate.setVisibility(View.GONE);
            	// 判断网络是否可用
				if (!NetworkUtil.isNetworkConnected(mContext)) {
					networkFailedDialog();
					return;
				}
				if(TextUtils.isEmpty(et_saySomething.getText().toString().trim()) && scoreLabel==false && TextUtils.isEmpty(et_score.getText().toString().trim()) && grade == -1){
					AutoDismissDialog dialog1 = new AutoDismissDialog(mContext, R.style.customDialog, R.layout.layout_sendtip); 
					dialog1.setCanceledOnTouchOutside(true);
					dialog1.show();
				}else {
					addEvaluate(grade);
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {	
							sendVideo();	
						}
					}, 200);
				}
            	break;
            // Skips the form: the seal and values come from the intent or plist, and sending
            // starts 200 ms later.
            case R.id.btn_jump:
            	rl_evaluate.setVisibility(View.GONE);
            	// 判断网络是否可用
            	if(!NetworkUtil.isNetworkConnected(mContext)){
            		networkFailedDialog();
            		return;
            	}
            	jump = true;
            	addEvaluate(evaluate_label2);
            	new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {	
						sendVideo();	
					}
				}, 200);
            	break;
            // Undoes the last item on the current page's DrawingView when that page has one.
            case R.id.undo_bt:
            	if(forbiddenClick()){
            		return;
            	}
            	micSet();
            	hideAll(4);
            	int size1 = drawViewList.size();
            	if(size1 > currentPage-1){
            		DrawingView drawView = drawViewList.get(currentPage-1);
            		drawView.undo();
            	}
            	break;
            case R.id.rotate_bt:
            	if(forbiddenClick()){
            		return;
            	}
            	// Rotation is blocked while AI answers are shown, since their boxes are placed for
            	// the current orientation.
            	if(ai_pigai.getText().toString().equals(getResources().getString(R.string.close_ai))){// ai 批改中不能旋转
            		return;
            	}
            	checkRotate();
				hideAll(4);
        		
            	break;
            // Closing the panel resets the grade to -1, clears the comment and puts 60 back as the
            // score.
            case R.id.rl_evaluate_close:
            	clearEvaluate();
            	rl_evaluate.setVisibility(View.GONE);
            	hideKeyboard();
            	break;
            case R.id.tip_know_rl:
            	hideAll(4);
        		rlGuide.setVisibility(View.GONE);
        		llGuide.setVisibility(View.GONE);
            	break;
            case R.id.more_bt:
            	if(forbiddenClick()){
            		return;
            	}
            	hideAll(4);
            	checkMore();
            	// On pads the more button's checked state is flipped by hand here, since the
            	// popup's dismiss listener is what unchecks it.
            	if(appLike.isPad()){
            		if(moreBg.getChecked()){
            			moreBg.setChecked(false);
            			moreBgIcon.setChecked(false);
            		}else{
            			moreBg.setChecked(true);
            			moreBgIcon.setChecked(true);
            		}
            		moreBg.view.setActivated(false);
            		moreBgIcon.view.setActivated(false);
            	}
            	break;
            // A running audio recording is stopped first, then the video recorder starts at zoom
            // 1.
            case R.id.video_mic:// 录制视频
            	pMore.dismiss();
            	MP3Recorder mp3Recorder2 = this.mp3Recorder;
            	if(mp3Recorder2 != null && mp3Recorder2.isRecording()){// 录音过程中点录音 直接挂断录音
            		if(recordPopWindow != null){
            			recordPopWindow.mp3Stop();
                    }
            	}
            	zoomDrawLayout.zoomTo(1.0f, false);
            	mRecordVideo.execute(this,mCallback);
            	break;
        }
    }
    /**
     * Fetches the tag list and builds a new popup each time. The saved index is reset to 0 when it
     * is beyond the list, the delete icon shows only for tags with a teacherId, and tagText takes
     * the selected tag. Tapping the tag that is already selected closes the popup.
     */
    private void showTagPopupWindow() {
        RetrofitHelper.getService().getAnnotationTag(new BasicReq()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this))).subscribe(list -> {
            EasyPopup easyPopup = EasyPopup.create()
                    .setContentView(this, R.layout.popupwindow_tag)
                    .setAnimationStyle(R.style.popwindow_select_pen_style)
                    .setFocusAndOutsideEnable(true)
                    .setBackgroundDimEnable(false)
                    .setDimValue(0.2f)
                    .apply();

            RecyclerView rv = easyPopup.getContentView().findViewById(R.id.rcv);
            ImageView ivAddTag = easyPopup.getContentView().findViewById(R.id.iv_add_tag);
            ImageView ivDelete = easyPopup.getContentView().findViewById(R.id.iv_delete);
            ivAddTag.setOnClickListener(view -> {
                showAddTagDialog(list);
            });
            GridLayoutManager grid = new GridLayoutManager(this, 1);
            grid.setOrientation(RecyclerView.VERTICAL);
            rv.setLayoutManager(grid);
            TagAdapter tagAdapter = new TagAdapter(this);
            rv.setAdapter(tagAdapter);
            tagAdapter.setData(list);

            // The saved index is shared with addText through tagText and survives between popups;
            // initData and processPath reset it to 0.
            int index = SpUtils.getIntValue("current_select_tag_index");
            if (list != null && list.size() != 0) {
                if (index >= list.size()) {
                    index = 0;
                    SpUtils.saveIntValue("current_select_tag_index", index);
                }
                AnnotationTagResp tagResp = list.get(index);
                if (tagResp != null && !TextUtils.isEmpty(tagResp.teacherId)) {
                    ivDelete.setVisibility(View.VISIBLE);
                } else {
                    ivDelete.setVisibility(View.GONE);
                }
            }
            tagAdapter.setCurrentSelectPostion(index);
            tagText = tagAdapter.getCurrentSelectTag();
            easyPopup.showAtAnchorView(tagBt, 0, 2, 0, 0);

            ivDelete.setOnClickListener(v -> {
                int deleteIndex = SpUtils.getIntValue("current_select_tag_index");
                // After a delete the selection moves to the previous tag, unless it was the first:
                // deleting index 2 of [A, B, C] selects index 1. The delete icon hides when one
                // tag is left.
                deleteTag(((AnnotationTagResp) tagAdapter.getDataList().get(deleteIndex)).id, new DeleteTagCallback() {
                    @Override
                    public void deleteTagSuccess() {

                        if (deleteIndex != 0) {
                            SpUtils.saveIntValue("current_select_tag_index", deleteIndex - 1);
                        }
                        tagAdapter.setCurrentSelectPostion(SpUtils.getIntValue("current_select_tag_index"));
                        tagAdapter.deleteItem(deleteIndex);
                        if (tagAdapter.getItemCount() == 1) {
                            ivDelete.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void deleteTagFailed() {
                    }
                });
            });

            // 设置Item的点击的回调
            tagAdapter.setOnItemClickListener((tag, pos, isMe) -> {
                if (!TextUtils.isEmpty(tagText) && tagText.equalsIgnoreCase(tag)) {
                    easyPopup.dismiss();
                }
                SpUtils.saveIntValue("current_select_tag_index", pos);
                tagText = tag;
                if (isMe) {
                    ivDelete.setVisibility(View.VISIBLE);
                } else {
                    ivDelete.setVisibility(View.GONE);
                }
            });
        }, throwable -> {
            if (throwable instanceof ErrorResp) {
                ErrorCodeUtil.dealError(this, ((ErrorResp) throwable).getCode());
            }
        });
    }

    public interface DeleteTagCallback {
        void deleteTagSuccess();
        void deleteTagFailed();
    }

    /**
     * Shows a loading dialog, asks the server to delete the tag, and reports through the callback;
     * an empty reply is treated as success with the default message.
     */
    private void deleteTag(String id, DeleteTagCallback callback) {
        LoadingDialog dialog = progressDialog.getMyDialog(this, R.string.loading, true);
        dialog.show();
        DeleteTagReq req = new DeleteTagReq();
        req.id = id;
        RetrofitHelper.getService().delAnnotationTag(req).map(new Function<TagResp, TagResp>() {
            @Override
            public TagResp apply(TagResp tagResp) throws Throwable {
                dialog.dismiss();
                if (tagResp == null) {
                    tagResp = new TagResp();
                    tagResp.message = getResources().getString(R.string.tag_delete_successfully);
                }
                return tagResp;
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this)))
                .subscribe(tagResp -> {
                    if (tagResp == null) {
                        MyToast.makeText(CheckHomeWorkActivity.this, getResources().getString(R.string.tag_delete_failed), MyToast.InfoType.Success);
                        if (callback != null) {
                            callback.deleteTagFailed();
                        }
                    } else {
                        if (callback != null) {
                            callback.deleteTagSuccess();
                        }
                        MyToast.makeText(CheckHomeWorkActivity.this, tagResp.message, MyToast.InfoType.Success).show();
                    }
                }, e -> {
                    dialog.dismiss();
                    MyToast.makeText(CheckHomeWorkActivity.this, getResources().getString(R.string.tag_delete_failed), MyToast.InfoType.Success).show();
                    if (callback != null) {
                        callback.deleteTagFailed();
                    }
                    if (e instanceof ErrorResp) {
                        ErrorCodeUtil.dealError(this, ((ErrorResp) e).getCode());
                    }
                });
    }

    final void showAddTagDialog(List<AnnotationTagResp> list) {
        // The dialog is 9/20 of the screen width and 232dp high: a 1920 px wide screen gives 864
        // px.
        if (customDialogUtil == null) {
            customDialogUtil = new CustomDialogUtil.Builder()
                    .setCancelable(false)
                    .setContentView(R.layout.dialog_add_tag, FontUtil.getScreenWidth(this) * 9 / 20, Res.dp2px(this, 232))
                    .setOnClickListener(R.id.btnOk, view -> {
                        customDialogUtil.dismiss();
                        String tag = ((EditText) customDialogUtil.findViewById(R.id.etTag)).getText().toString().trim();
                        if (TextUtils.isEmpty(tag)) {
                            MyToast.makeText(CheckHomeWorkActivity.this, getResources().getString(R.string.tag_empty_tip), MyToast.InfoType.Error).show();
                        } else {
                            goToAddTag(list, tag);
                        }

                    })
                    .setOnClickListener(R.id.btnCancel, view -> {
                        customDialogUtil.dismiss();
                    })
                    .build(this);
        }
        // Showing is skipped while the dialog is already open.
        if (!customDialogUtil.isShowing()) {
            EditText etTag = (EditText) customDialogUtil.findViewById(R.id.etTag);
            etTag.setText("");
            customDialogUtil.show();
        }
    }

    private void goToAddTag(List<AnnotationTagResp> list, String tag) {
        // Duplicate tags are refused without a server call, compared ignoring case against the
        // list the popup showed.
        for (AnnotationTagResp tagResp : list) {
            if (tag.equalsIgnoreCase(tagResp.tag)) {
                MyToast.makeText(CheckHomeWorkActivity.this, "该标签已存在", MyToast.InfoType.Error).show();
                return;
            }
        }

        LoadingDialog dialog = progressDialog.getMyDialog(this, R.string.loading, true);
        dialog.show();
        AddTagReq req = new AddTagReq();
        req.tag = tag;
        RetrofitHelper.getService().addAnnotationTag(req).map(new Function<TagResp, TagResp>() {
            @Override
            public TagResp apply(TagResp tagResp) throws Throwable {
                dialog.dismiss();
                if (tagResp == null) {
                    tagResp = new TagResp();
                    tagResp.message = "新增标签成功";
                }
                return tagResp;
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this)))
                .subscribe(tagResp -> {
                    if (tagResp == null) {
                        MyToast.makeText(CheckHomeWorkActivity.this, "新增标签失败", MyToast.InfoType.Success);
                    } else {
                        MyToast.makeText(CheckHomeWorkActivity.this, tagResp.message, MyToast.InfoType.Success).show();
                    }
                }, e -> {
                    dialog.dismiss();
                    MyToast.makeText(CheckHomeWorkActivity.this, "新增标签失败", MyToast.InfoType.Error).show();
                    if (e instanceof ErrorResp) {
                        ErrorCodeUtil.dealError(this, ((ErrorResp) e).getCode());
                    }
                });
    }

    /**
     * 添加右边批语
     */
    private void addEvaluate(int type) {
        // Grades 0 to 4 become seal types 2 to 6 at the top right of the layer; any other grade,
        // such as -1, adds no seal.
        switch (type) {
            case 0:
                addSign(imageLayer.getWidth() - marginRignt, marginTop, 2, false);
                break;
            case 1:
                addSign(imageLayer.getWidth() - marginRignt, marginTop, 3, false);
                break;
            case 2:
                addSign(imageLayer.getWidth() - marginRignt, marginTop, 4, false);
                break;
            case 3:
                addSign(imageLayer.getWidth() - marginRignt, marginTop, 5, false);
                break;
            case 4:
                addSign(imageLayer.getWidth() - marginRignt, marginTop, 6, false);
                break;
            default:
                break;
        }
    }


    /**
     * 以当前页图片启动小课录制
     */
    @SuppressLint("DefaultLocale")
    public void recordUpime() {
        // Records a mini lesson over the current page image; output goes under the external files
        // "mini" folder in a timestamped group folder, and the name depends on mini book mode and
        // answer mode.
        zoomDrawLayout.zoomTo(1.0f, false);
        InsertMiniLessonUtil lessonUtil = new InsertMiniLessonUtil(this, false);
        String outPath = String.format("%s/%s/%s/%s", getExternalFilesDir(null).getAbsolutePath(), "mini", "groupId" + System.currentTimeMillis(), new Date().getTime());
        String name = isMiniBook ? MiniNameUtil.getMiniBookName(miniBookName, miniCreateTime) : MiniNameUtil.getGongguName() + (isAnswerPizhu() ? "答案" : "");
        lessonUtil.launchUpimeMiniCourse(outPath, name, 1, imagePathList.get(currentPage - 1));
    }

    /**
     * exit leaves the screen, modifyName stores the new book name and starts the send, and delete
     * removes the page at the given index.
     */
    private void initClickInterface() {
        clickInterface = new MiniBookOperationDialog.ClickInterface() {
            @Override
            public void exit() {
                exitProcess();
            }

            @Override
            public void modifyName(String miniName) {
                miniBookName = miniName;
                sendVideo();
            }

            @Override
            public void delete(int position) {
                deleteImage(position);
            }

            @Override
            public void onCancel() {

            }
        };
    }

    /**
     * Back behaves like close_page.
     */
    @Override
    public void onBackPressed() {
        if (hasData()) {
            exitDialog();
        } else {
            exitProcess();
        }
    }


    /**
     * Page views are detached using the old page number and id before currentPage changes, then
     * the layer is resized and rebuilt for the new page, its saved marks are replayed once, and
     * text, tags and AI answers are re-added. The undo icon and AI button reflect the new page's
     * state.
     */
    public void toNextPage() {
        reset();

        List<AnswerView> answerViews = map_ai.get(currentPage);
        if (answerViews != null && answerViews.size() > 0) {
            for (AnswerView answerView : answerViews) {
                imageLayer.removeView(answerView);
            }
        }


        List<MyText> myTextList = map.get(pidList.get(currentPage - 1));
        if (myTextList != null && myTextList.size() > 0) {
            for (MyText myText : myTextList) {
                imageLayer.removeView(myText);
            }
        }

        List<MyText> myTextListTag = mapTag.get(pidList.get(currentPage - 1));
        if (myTextListTag != null && myTextListTag.size() > 0) {
            for (MyText myText : myTextListTag) {
                imageLayer.removeView(myText);
            }
        }
        disableTextBoxOrTag();

        // Each page change resets zoom, and reset clears the note-stacking counters.
        zoomDrawLayout.zoomTo(1.0f, false);
        currentPage++;
        //更新图片
        setChangePic(pidList.get(currentPage - 1));
        // Must follow the increment: setLayoutParams and setUnTouchAble read the new currentPage.
        setLayoutParams();
        setUnTouchAble();
        //每张图片只添加一次批语，防止重复添加
        if (!isAddSign.get(currentPage - 1)) {
            // Replay happens before the text and tag lists are re-added below, because initTag and
            // initTextBox fill those lists for this page.
            initSign(pidList.get(currentPage - 1), false);
            deleteSignCmds(pidList.get(currentPage - 1));
            isAddSign.set(currentPage - 1, true);
        }
        changeNextPreImage();
        //设置页数
        setPageSize(currentPage);

        // add MyText
        List<MyText> myTextListTmp = map.get(pidList.get(currentPage - 1));
        if (myTextListTmp != null && myTextListTmp.size() > 0) {
            int size=myTextListTmp.size();
            for (int i = 0; i < size; i++) {
                imageLayer.addView(myTextListTmp.get(i));
            }
        }

        myTextListTmp = mapTag.get(pidList.get(currentPage - 1));
        if (myTextListTmp != null && myTextListTmp.size() > 0) {
            int size=myTextListTmp.size();
            for (int i = 0; i < size; i++) {
                imageLayer.addView(myTextListTmp.get(i));
            }
        }

        // Green undo icon when the page has something to undo.
        if (drawViewList.get(currentPage - 1).drawPathList.size() > 0) {
            undo_bt_icon.setImageResource(R.drawable.undo_bg_green);
        } else {
            undo_bt_icon.setImageResource(R.drawable.undo_bg2);

        }
        // map_ai is keyed by page number, so answers belong to the page position.
        List<AnswerView> answerViewsA = map_ai.get(currentPage);
        if (answerViewsA != null && answerViewsA.size() > 0) {
            ai_pigai.setText(R.string.close_ai);
            setClose();
            if (answerViewsA.size() > 0) {
                for (AnswerView answerView : answerViewsA) {
                    imageLayer.addView(answerView);
                }
            }

        } else {
            ai_pigai.setText(R.string.ai_pigai);
            setCheck();
        }
    }

    /**
     * Mirror of toNextPage for the previous page.
     */
    public void toPrePage() {
        reset();

        List<AnswerView> answerViews = map_ai.get(currentPage);
        if (answerViews != null && answerViews.size() > 0) {
            for (AnswerView answerView : answerViews) {
                imageLayer.removeView(answerView);
            }
        }

        List<MyText> myTextList = map.get(pidList.get(currentPage - 1));
        if (myTextList != null && myTextList.size() > 0) {
            for (MyText myText : myTextList) {
                imageLayer.removeView(myText);
            }
        }

        List<MyText> myTextListTag = mapTag.get(pidList.get(currentPage - 1));
        if (myTextListTag != null && myTextListTag.size() > 0) {
            for (MyText myText : myTextListTag) {
                imageLayer.removeView(myText);
            }
        }

        disableTextBoxOrTag();

        zoomDrawLayout.zoomTo(1.0f, false);
        currentPage--;

        setLayoutParams();
        setUnTouchAble();
        //每张图片只添加一次批语，防止重复添加
        if (!isAddSign.get(currentPage - 1)) {
            initSign(pidList.get(currentPage - 1), false);
            deleteSignCmds(pidList.get(currentPage - 1));
            isAddSign.set(currentPage - 1, true);
        }
        changeNextPreImage();
        setPageSize(currentPage);
        List<MyText> myTextListTmp = map.get(pidList.get(currentPage - 1));
        if (myTextListTmp != null && myTextListTmp.size() > 0) {
            int size=myTextListTmp.size();
            for (int i = 0; i < size; i++) {
                imageLayer.addView(myTextListTmp.get(i));
            }
        }
        myTextListTmp = mapTag.get(pidList.get(currentPage - 1));
        if (myTextListTmp != null && myTextListTmp.size() > 0) {
            int size=myTextListTmp.size();
            for (int i = 0; i < size; i++) {
                imageLayer.addView(myTextListTmp.get(i));
            }
        }
        if (drawViewList.get(currentPage - 1).drawPathList.size() > 0) {
            undo_bt_icon.setImageResource(R.drawable.undo_bg_green);
        } else {
            undo_bt_icon.setImageResource(R.drawable.undo_bg2);
        }
        List<AnswerView> answerViewsA = map_ai.get(currentPage);
        if (answerViewsA != null && answerViewsA.size() > 0) {
            ai_pigai.setText(R.string.close_ai);
            setClose();
            if (answerViewsA.size() > 0) {
                for (AnswerView answerView : answerViewsA) {
                    imageLayer.addView(answerView);
                }
            }

        } else {
            ai_pigai.setText(R.string.ai_pigai);
            setCheck();
        }
    }

    /**
     * Jumps to any 1-based page with the same steps as toNextPage; re-added text and tag views are
     * skipped when they already have a parent. It also sets the detail button and isFirstLoading
     * from whether the page has answers.
     */
    public void toPage(int page) {


        reset();

        List<AnswerView> answerViews = map_ai.get(currentPage);
        if (answerViews != null && answerViews.size() > 0) {
            for (AnswerView answerView : answerViews) {
                imageLayer.removeView(answerView);
            }
        }

        List<MyText> myTextList = map.get(pidList.get(currentPage - 1));
        if (myTextList != null && myTextList.size() > 0) {
            for (MyText myText : myTextList) {
                imageLayer.removeView(myText);
            }
        }

        List<MyText> myTextListTag = mapTag.get(pidList.get(currentPage - 1));
        if (myTextListTag != null && myTextListTag.size() > 0) {
            for (MyText myText : myTextListTag) {
                imageLayer.removeView(myText);
            }
        }

        disableTextBoxOrTag();
        // The page ids for detaching above were read before this assignment.
        this.currentPage = page;
        if (pidList != null && pidList.size() != 0) {
            setChangePic(pidList.get(currentPage - 1));
        }

        zoomDrawLayout.zoomTo(1.0f, false);
        setLayoutParams();
        setUnTouchAble();
        //每张图片只添加一次批语，防止重复添加
        if (!isAddSign.get(currentPage - 1)) {
            // Saved marks are replayed only the first time this page is shown.
            if (pidList != null && pidList.size() != 0) {
                initSign(pidList.get(currentPage - 1), false);
            }
            deleteSignCmds(pidList.get(currentPage - 1));
            isAddSign.set(currentPage - 1, true);
        }
        List<MyText> myTextListTmp = map.get(pidList.get(currentPage - 1));
        if (myTextListTmp != null && myTextListTmp.size() > 0) {
            int size=myTextListTmp.size();
            for (int i = 0; i < size; i++) {
                if (myTextListTmp.get(i).getParent() == null)
                    imageLayer.addView(myTextListTmp.get(i));
            }
        }

        myTextListTmp = mapTag.get(pidList.get(currentPage - 1));
        if (myTextListTmp != null && myTextListTmp.size() > 0) {
            int size=myTextListTmp.size();
            for (int i = 0; i < size; i++) {
                if (myTextListTmp.get(i).getParent() == null)
                    imageLayer.addView(myTextListTmp.get(i));
            }
        }

        if (drawViewList.get(currentPage - 1).drawPathList.size() > 0) {
            undo_bt_icon.setImageResource(R.drawable.undo_bg_green);
        } else {
            undo_bt_icon.setImageResource(R.drawable.undo_bg2);
        }

        List<AnswerView> answerViewsA = map_ai.get(currentPage);
        if (answerViewsA != null && answerViewsA.size() > 0) {
            ai_pigai.setText(R.string.close_ai);
            setClose();
            if (answerViewsA.size() > 0) {
                for (AnswerView answerView : answerViewsA) {
                    imageLayer.addView(answerView);
                }
            }
            isFirstLoading = true;
            image_showdetail.setVisibility(View.VISIBLE);
        } else {
            ai_pigai.setText(R.string.ai_pigai);
            setCheck();
            image_showdetail.setVisibility(View.GONE);
        }
        Log.e("当前ID", currentPage + " " + pidList.toString() + "   " + pidList.get(currentPage - 1));
    }

    /**
     * Shows only the forward arrow on page 1, only the back arrow on the last page, and both in
     * between.
     */
    public void changeNextPreImage() {
        if (currentPage == 1) {
            prePage.setVisibility(View.GONE);
            nextPage.setVisibility(View.VISIBLE);
        } else if (currentPage == pageSize) {
            prePage.setVisibility(View.VISIBLE);
            nextPage.setVisibility(View.GONE);
        } else {
            prePage.setVisibility(View.VISIBLE);
            nextPage.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Sizes the layer to the current page's width and height for its rotation.
     */
    public void setLayoutParams() {
        ViewGroup.LayoutParams layout = this.imageLayer.getLayoutParams();
        layout.width = getCurrentWidth();
        layout.height = getCurrentHeight();
        this.imageLayer.requestLayout();
    }

    /**
     * 不能触屏并且重新绘制各种ImageView  只重新绘制是当前页的
     */
    public void setUnTouchAble() {
        // Clears the layer and rebuilds it for the current page: its DrawingView first, then
        // signs, audio and video markers and their delete icons. Touch is switched off, and the
        // selected tool is restored by unchecking every button and calling setChecked again, which
        // re-checks it because all buttons are off.
        imageLayer.removeAllViews();

        imageLayer.addView(drawViewList.get(currentPage - 1));

        this.imageLayer.setCanTouch(false);

        drawImage();
        drawAudioImage();
        drawDeleteAudio();
        drawVideoImage();
        drawDeleteVedio();
        if (this.currentSelectId == R.id.paint_bt || this.currentSelectId == R.id.error_bt || this.currentSelectId == R.id.right_bt || this.currentSelectId == R.id.text_bt || this.currentSelectId == R.id.tag || this.currentSelectId == R.id.eraser_bt) {
            paintBg.setChecked(false);
            rightSignBg.setChecked(false);
            errorSignBg.setChecked(false);
            textBg.setChecked(false);
            eraserBg.setChecked(false);
            tagBt.setChecked(false);
            setChecked(currentSelectId);
        }
    }

    /**
     * Signs never moved still hold positions that include the offsets, so the offsets are taken
     * off. A sign whose panel would pass the page edge is pulled back to half its size from the
     * edge: with page width 600, panel width 75 and left 560, left becomes 600 - 37 = 563.
     */
    public void drawImage() {
        for (int i = 0; i < imageSignList.size(); i++) {
            ImageViewSign image = imageSignList.get(i);
            if (image.getPid() == pidList.get(currentPage - 1).intValue()) {
                int left = image.getxPosition(), top = image.getyPosition();
                if (!image.isMove()) {
                    left = left - widthOffset;
                    top = top - heightOffset;
                }
                int[] wh = getCurrentWH();
                if ((left + signLayoutWidth) > wh[0]) {    //解决面板超出边界的问题
                    left = wh[0] - signLayoutWidth / 2;
                }
                if ((top + signLayoutHeight) > wh[1]) {
                    top = wh[1] - signLayoutHeight / 2;
                }

                // The view kind passed with setView is 10 for signs, 11 for audio, 12 for audio
                // delete icons, 13 for video and 14 for video delete icons throughout this class.
                DragView drag = new DragView.Builder()
                        .setActivity(this)
                        .setDefaultLeft(left)
                        .setDefaultTop(top)
                        .setNeedNearEdge(false)
                        .setView(image, 10)
                        .build();
            }
        }
    }

    /**
     * Re-places the current page's audio markers at their stored positions, bounded by the page
     * size.
     */
    public void drawAudioImage() {    //绘制当前也音频

        for (int i = 0; i < audioImageList.size(); i++) {
            if (audioImageList.get(i).pageId == pidList.get(currentPage - 1).intValue()) {
                AudioImageView audio = audioImageList.get(i);
                DragView drag = new DragView.Builder()
                        .setActivity(this)
                        .setDefaultLeft(audio.xPosition)
                        .setDefaultTop(audio.yPosition)
                        .setMaxWH(getCurrentWidth(), getCurrentHeight())
                        .setView(audio, 11)
                        .build();
            }
        }
    }

    /**
     * Re-places the current page's audio delete icons.
     */
    public void drawDeleteAudio() {    //绘制音频删除图标
        for (int i = 0; i < deleteAudioList.size(); i++) {
            DeleteView del = deleteAudioList.get(i);
            if (del.getPageId() == pidList.get(currentPage - 1).intValue()) {
                DragView drag = new DragView.Builder().setActivity(this).setDefaultLeft(del.getxPosition()).setDefaultTop(del.getyPosition()).setMaxWH(getCurrentWidth(), getCurrentHeight()).setView(del, 12).build();
            }
        }
    }

    /**
     * Re-places the current page's video markers.
     */
    public void drawVideoImage() {    //绘制当前页视频图标
        for (int i = 0; i < videoImageList.size(); i++) {
            if (videoImageList.get(i).getPageId() == pidList.get(currentPage - 1).intValue()) {
                VideoImageView video = videoImageList.get(i);
                DragView drag = new DragView.Builder().setActivity(this).setDefaultLeft(video.getxPosition()).setDefaultTop(video.getyPosition()).setMaxWH(getCurrentWidth(), getCurrentHeight()).setView(video, 13).build();
            }
        }
    }

    /**
     * Re-places the current page's video delete icons.
     */
    public void drawDeleteVedio() {    //绘制视频删除图标
        for (int i = 0; i < videoDeleteImageList.size(); i++) {
            DeleteView del = videoDeleteImageList.get(i);
            if (del.getPageId() == pidList.get(currentPage - 1).intValue()) {
                DragView drag = new DragView.Builder().setActivity(this).setDefaultLeft(del.getxPosition()).setDefaultTop(del.getyPosition()).setMaxWH(getCurrentWidth(), getCurrentHeight()).setView(del, 14).build();
            }
        }
    }

    /**
     * Mode 1 in the static DrawingView mode draws; the eraser uses 2. The pen button is only
     * checked when it is not already, since setChecked toggles.
     */
    public void checkPaint() {
        dismissDeleteIcon();
        dismissPopWindow();
        if (!paintBg.getChecked()) {
            setChecked(R.id.paint_bt);
        }
        setMode(1);

        currentFunction = 1;
        micSet();
        disableTextBoxOrTag();
    }

    /**
     * Selects the eraser, switches DrawingView to mode 2 and closes any open text or tag editor.
     */
    public void checkEraser() {
        setChecked(R.id.eraser_bt);
        setMode(2);

        currentFunction = 3;
        micSet();
        disableTextBoxOrTag();
    }


    /**
     * Text mode: taps on the image layer create text boxes through addText.
     */
    public void checkText() {
        currentFunction = 2;
        dismissDeleteIcon();
        dismissPopWindow();
        if (!textBg.getChecked()) {
            setChecked(R.id.text_bt);
        }
        this.imageLayer.setActivity(this);
        micSet();

    }

    /**
     * Tag mode: taps on the image layer place tagText through addText.
     */
    public void checkTag() {
        currentFunction = 6;
        dismissDeleteIcon();
        dismissPopWindow();
        if (!tagBt.getChecked()) {
            setChecked(R.id.tag);
        }
        imageLayer.setActivity(this);
        micSet();
        disableTextBoxOrTag();
    }

    /**
     * Each click sets the angle to (angle + 270) mod 360, so it goes 0, 270, 180, 90 and back to
     * 0; the layer is resized for the new orientation.
     */
    public void checkRotate() {
        dismissDeleteIcon();
        if (drawViewList.size() == 0) {
            return;
        }
        if (drawViewList.size() > (currentPage - 1)) {

            float degress = drawViewList.get(currentPage - 1).getRotatex();
            float result = (float) ((degress + 270) % 360);
            drawViewList.get(currentPage - 1).rotatex(result);
            setLayoutParams();

            drawViewList.get(currentPage - 1).invalidate();
            currentFunction = 0;

            disableTextBoxOrTag();
        }
    }

    /**
     * Pads open the popup 64dp to the right, level with the button; phones anchor it bottom-left
     * at the button's x, raised 55dp more when the record popup is open and 1dp otherwise.
     */
    public void checkMore() {
        dismissDeleteIcon();

        int[] location = new int[2];
        moreBg.getLocationInWindow(location);

        if (appLike.isPad()) {
            pMore.showAsDropDown(moreBg, Res.dp2px(this, 64), -moreBg.getHeight());
        } else {

            if (recordPopWindow != null) {
                pMore.showAtLocation(moreBg, Gravity.BOTTOM | Gravity.LEFT, location[0], moreBg.getHeight() + Res.dp2px(this, 55));
            } else {
                pMore.showAtLocation(moreBg, Gravity.BOTTOM | Gravity.LEFT, location[0], moreBg.getHeight() + Res.dp2px(this, 1));
            }
        }
    }

    /**
     * The image layer is brought forward so it receives the taps that place ticks.
     */
    public void checkRightSign() {
        setChecked(R.id.right_bt);
        imageLayer.setSignType(0);
        imageLayer.bringToFront();
        imageLayer.setActivity(this);
        micSet();
        currentFunction = 4;
        disableTextBoxOrTag();
    }

    /**
     * Same as checkRightSign with sign type 1 for crosses.
     */
    public void checkErrorSign() {
        setChecked(R.id.error_bt);
        imageLayer.setSignType(1);
        imageLayer.bringToFront();
        imageLayer.setActivity(this);
        micSet();
        currentFunction = 5;
        disableTextBoxOrTag();
    }

    /**
     * 添加印章
     *
     * @param (int signType)      印章类型
     * @param (boolean isNewSign) 是否是新印章
     */
    public void addSign(int x, int y, int signType, boolean isNewSign) {

        // With grading off (label -1), grade seals are skipped while the first page's saved marks
        // are replayed.
        if (evaluate_label2 == -1) {    //等级制关闭
            if (signType >= 2 && signType <= 6) {    //如果添加的是等级制印章。 隐藏
                if (isFirst == true) {
                    return;
                }
            }
        }

        // Any seal other than a tick or cross first removes the existing seals, so only one grade
        // seal exists.
        if (signType != 0 && signType != 1) {
            checkHasSeal();
        }

        // New signs get a random id; replayed ones keep theirs through addSignInit.
        final String myId = CmdsUtils.getRandomId();

        ImageViewSign image = new ImageViewSign(this);

        // New ticks and crosses join the page's undo list.
        if ((signType == 0 || signType == 1) && isNewSign) {
            dismissDeleteIcon();
            drawViewList.get(currentPage - 1).drawPathList.add(image);
        }

        image.setClickable(true);

        setFileInfo(image, signType);

        image.setmyId(myId);

        image.setPid(pidList.get(currentPage - 1));

        // Page width over 500 converts between pixels and the 500-unit command space; a 1000 px
        // page gives 2.
        float ratio = ((float) getCurrentWidth() / (float) 500);

        pointOffsetY = (heightOffset) / ratio;
        pointOffsetX = (widthOffset) / ratio;

        int drawLayoutWidth = imageLayer.getWidth();
        int drawLayoutHeight = imageLayer.getHeight();

        // Sign sizes are 25 x 50dp on phones and 45 x 80dp on pads. A sign that would pass the
        // layer's right or bottom edge is moved inside: a 600 px layer with a 75 px sign and x 560
        // gives x 525.
        int signWidth = Res.dp2px(this, AppLike.getAppLike().isPad() ? 45 : 25);
        int signHeight = Res.dp2px(this, AppLike.getAppLike().isPad() ? 80 : 50);

        Log.e("宽高对比", (x + signWidth) + "  " + (y + signHeight) + "  " + drawLayoutWidth + "  " + drawLayoutHeight);
        if (x + signWidth > drawLayoutWidth) {
            x = drawLayoutWidth - signWidth;
        }
        if (y + signHeight > drawLayoutHeight) {
            y = drawLayoutHeight - signHeight;
        }

        image.setxPosition(x);
        image.setyPosition(y);

        // The view is placed offset by widthOffset and heightOffset, while the stored position
        // keeps the unshifted point.
        new DragView.Builder()
                .setActivity(this)
                .setDefaultLeft(x - widthOffset)
                .setDefaultTop(y - heightOffset)
                .setMaxWH(getCurrentWidth(), getCurrentHeight())
                .setView(image, 10)
                .build();


        // The command is saved with the ratio and the view is kept for page changes; only new
        // signs change the accuracy counts.
        mCmdUtilds.saveCmds(image, ratio);
        imageSignList.add(image);
        if (isNewSign) {
            addAccuracy(image);
        }
        if ((signType == 0 || signType == 1) && !isNewSign) {
            dismissDeleteIcon();
        }
        // Ticks and crosses make undo available.
        if (signType == 0 || signType == 1) {
            setIsCanUndo(true);
        }
        disableTextBoxOrTag();
    }

    /**
     * Replay version of addSign: it keeps the saved id, skips the edge clamp and the grading-off
     * check, and does not turn the undo icon on.
     */
    public void addSignInit(int x, int y, int signType, boolean isNewSign, String myId) {
        if (signType != 0 && signType != 1) {
            checkHasSeal();
        }
        ImageViewSign image = new ImageViewSign(this);
        if ((signType == 0 || signType == 1) && isNewSign) {
            dismissDeleteIcon();
            drawViewList.get(currentPage - 1).drawPathList.add(image);
        }

        image.setClickable(true);

        setFileInfo(image, signType);

        image.setmyId(myId);

        image.setPid(pidList.get(currentPage - 1));

        float ratio = ((float) getCurrentWidth() / (float) 500);

        pointOffsetY = (heightOffset) / ratio;
        pointOffsetX = (widthOffset) / ratio;

        image.setxPosition(x);
        image.setyPosition(y);

        new DragView.Builder()
                .setActivity(this)
                .setDefaultLeft(x - widthOffset)
                .setDefaultTop(y - heightOffset)
                .setMaxWH(getCurrentWidth(), getCurrentHeight())
                .setView(image, 10)
                .build();
        mCmdUtilds.saveCmds(image, ratio);
        imageSignList.add(image);
        if (isNewSign) {
            addAccuracy(image);
        }
        if ((signType == 0 || signType == 1) && !isNewSign) {
            dismissDeleteIcon();
        }
    }

    /**
     * 取得缩放的大小
     */
    public float getRatio() {
        // Current zoom factor of the drawing layout.
        return zoomDrawLayout.getRealZoom();
    }

    /**
     * 删掉印章
     *
     * @param str
     */
    public void deleteRightSign(String str) {
        // Removes the first sign with this id, updates the counts, and deletes its command even
        // when no view matched.
        for (int i = 0; i < imageSignList.size(); i++) {
            ImageViewSign imageview = imageSignList.get(i);
            if (imageview.getmyId().equals(str)) {
                imageLayer.removeView(imageview);
                imageSignList.remove(i);
                refreshAccuracy(imageview);
                break;
            }
        }
        mCmdUtilds.deleteCmds(str);
    }

    /**
     * 计算正确率
     *
     * @param signType
     */
    public void addAccuracy(ImageViewSign signType) {
        // A new cross adds to wrongNum and a new tick to rightNum; seals change nothing. The
        // labels are then redrawn.
        if (signType.getIndex() == 1 && signType.getType() == 206) {
            wrongNum++;
        } else if (signType.getIndex() == 0 && signType.getType() == 206) {
            rightNum++;
        }
        dealAccuracy();
    }

    public void setFileInfo(ImageViewSign image, int signType) {
        // Sign types 0 and 1 become 206 marks; 2 to 6 become type 300 seals with index 0 to 4, and
        // also set grade, so grade follows the last seal created.
        if (signType == 0) {
            image.setFileName("pigajieguo_0.png");
            image.setIndex(0);
            image.setImageSrc(0);
            image.setType(206);
        } else if (signType == 1) {
            image.setFileName("pigajieguo_1.png");
            image.setType(206);
            image.setImageSrc(1);
            image.setIndex(1);
        } else if (signType == 2) {
            image.setSealImage(R.drawable.seal_hard);
            image.setFileName("grade_0.png");
            image.setIndex(0);
            grade = 0;
            image.setType(300);
        } else if (signType == 3) {
            image.setSealImage(R.drawable.seal_pass);
            image.setType(300);
            image.setIndex(1);
            image.setFileName("grade_1.png");
            grade = 1;
        } else if (signType == 4) {
            image.setSealImage(R.drawable.seal_not_bad);
            image.setIndex(2);
            image.setFileName("grade_2.png");
            image.setType(300);
            grade = 2;
        } else if (signType == 5) {
            image.setSealImage(R.drawable.seal_good);
            image.setIndex(3);
            image.setFileName("grade_3.png");
            image.setType(300);
            grade = 3;
        } else if (signType == 6) {
            image.setSealImage(R.drawable.seal_excellent);
            image.setIndex(4);
            image.setFileName("grade_4.png");
            image.setType(300);
            grade = 4;
        }
    }

    private void initArray() {
        // Loaded once and kept.
        if (int_distance == null) {
            int_distance = getResources().getIntArray(R.array.detete_icon_distance);
        }
    }

    public List<Integer> getPositionList() {
        // Positions recorded by the current page's DrawingView; getLeftTop uses the first two or
        // three values.
        return drawViewList.get(currentPage - 1).getPosition();
    }

    /**
     * Adds a recorded local mp3 note: the command is saved with the page ratio and play time, the
     * file is rcmds/<sign>.mp3, and a delete icon is placed to its right by the phone or pad
     * offset.
     */
    public void addAuidoImage(int leftMargin, int topMargin, int playTime, String sign) {

        disableTextBoxOrTag();
        dismissDeleteIcon();
        AudioImageView audioImageView = new AudioImageView(this);
        audioImageView.setSign(sign);
        audioImageView.setPageId(this.pidList.get(this.currentPage - 1));
        audioImageView.setxPosition(leftMargin);
        audioImageView.setyPosition(topMargin);
        mCmdUtilds.saveAudioCmds(sign, this.pidList.get(this.currentPage - 1), sign + ".mp3", leftMargin, topMargin, getCurrentWidth() / (float) 500, playTime);
        DragView drag = new DragView.Builder().setActivity(this).setDefaultLeft(leftMargin).setDefaultTop(topMargin).setMaxWH(getCurrentWidth(), getCurrentHeight()).setView(audioImageView, 11).build();
        audioImageView.showDuration(playTime);
        audioImageView.setTime(playTime);
        audioImageView.setFile(new File(this.plistPath + "/rcmds/" + sign + ".mp3"));
        this.audioImageList.add(audioImageView);
        initArray();
        if (!this.appLike.isPad()) {
            addDeleteAudioImage(leftMargin + CmdsUtils.dip2px(this, this.int_distance[0]), topMargin, sign);
        } else {
            addDeleteAudioImage(leftMargin + CmdsUtils.dip2px(this, this.int_distance[1]), topMargin, sign);
        }
    }

    public void addQuoteAudioImage(int leftMargin, int topMargin, String location, String fileId, String locationPath, int playTime) {

        // Quoted audio gets a new random sign. The top is moved up so the 30dp (60dp on pads)
        // bubble fits: with page height 800, top 790 and a 90 px bubble, top becomes 710.
        String sign = CmdsUtils.getRandomId();
        disableTextBoxOrTag();
        dismissDeleteIcon();
        AudioImageView audioImageView = new AudioImageView(this);
        audioImageView.setSign(sign);
        audioImageView.setPageId(this.pidList.get(this.currentPage - 1));
        int finalTopMargin = topMargin;

        int deleteHeight = Res.dp2px(this, AppLike.getAppLike().isPad() ? 60 : 30);
        Res.dp2px(this, AppLike.getAppLike().isPad() ? 140 : 70);

        Log.e("距离和范围", topMargin + "  " + deleteHeight + "  " + getCurrentHeight());
        if (topMargin + deleteHeight > getCurrentHeight()) {
            finalTopMargin = getCurrentHeight() - deleteHeight;
        }

        audioImageView.setxPosition(leftMargin);
        audioImageView.setyPosition(finalTopMargin);
        audioImageView.setLocation(location);
        audioImageView.setLocationPath(locationPath);
        audioImageView.setFileId(fileId);
        // Only a known duration shows on the note, is cached for the file id and saves the
        // command; a note with duration 0 is shown without a saved command.
        if (playTime != 0) {    //如果音频已经下载
            audioImageView.showDuration(playTime);
            audioImageView.setTime(playTime);

            appLike.setMP3Duration(fileId, playTime);
            mCmdUtilds.saveAudioCmdsFromData(sign, this.pidList.get(this.currentPage - 1), sign + ".mp3", leftMargin, finalTopMargin, getCurrentWidth() / (float) 500, playTime, location, fileId, locationPath);
        }

        new DragView.Builder().setActivity(this).setDefaultLeft(leftMargin).setDefaultTop(finalTopMargin).setMaxWH(getCurrentWidth(), getCurrentHeight()).setView(audioImageView, 11).build();
        audioImageView.setFile(new File(this.plistPath + "/rcmds/" + sign + ".mp3"));

        this.audioImageList.add(audioImageView);

        audioImageView.getMP3Path();

        initArray();
        if (!appLike.isPad()) {
            addDeleteAudioImage(leftMargin + CmdsUtils.dip2px(this, this.int_distance[0]), finalTopMargin, sign);
        } else {
            addDeleteAudioImage(leftMargin + CmdsUtils.dip2px(this, this.int_distance[1]), finalTopMargin, sign);
        }
    }

    /**
     * The delete icon shares the note's sign, which deleteAudio and getDeleteAudio match on.
     */
    public void addDeleteAudioImage(int leftMar, int topMar, String sign) {    //添加删除音频图标
        DeleteView deleteView = new DeleteView(this);
        deleteView.setSign(sign);
        deleteView.setxPosition(leftMar);
        deleteView.setyPosition(topMar);
        deleteView.setPageId(pidList.get(currentPage - 1));

        new DragView.Builder().setActivity(this).setDefaultLeft(leftMar).setDefaultTop(topMar).setNeedNearEdge(false).setView(deleteView, 12).build();

        deleteAudioList.add(deleteView);
    }

    /**
     * Adds a video marker from known server data. The command gets its own random ".upime" name
     * besides the sign. Time shows as minutes'seconds": 75 gives 1'15" and 45 gives 45". Status
     * marks are applied only when some linked video has not passed.
     */
    public void addVideoImage(int leftMargin, int topMargin, int playTime, String mp4Path, String cmdPath, String videoPath) {
        dismissDeleteIcon();
        String sign = CmdsUtils.getRandomId();

        float ratio = ((float) getCurrentWidth() / (float) 500);

        VideoImageView videoImageView = new VideoImageView(this);
        videoImageView.setSign(sign);
        videoImageView.setxPosition(leftMargin);
        videoImageView.setyPosition(topMargin);
        videoImageView.setPageId(pidList.get(currentPage - 1));
        videoImageView.setFileId(mp4Path);
        mCmdUtilds.saveVideoCmds(leftMargin, topMargin, ratio, CmdsUtils.getRandomId() + ".upime", sign, pidList.get(currentPage - 1), mp4Path, cmdPath, videoPath, playTime);
        new DragView.Builder().setActivity(this).setDefaultLeft(leftMargin).setDefaultTop(topMargin).setNeedNearEdge(false).setMaxWH(getCurrentWidth(), getCurrentHeight()).setView(videoImageView, 13).build();

        videoImageView.setTime(playTime);
        int minute = playTime / 60;
        if (minute > 0) {
            videoImageView.setVideoText(minute + "'" + playTime % 60 + "\"");
        } else {
            videoImageView.setVideoText(playTime + "\"");
        }

        videoImageList.add(videoImageView);
        initArray();
        if (!this.appLike.isPad()) {

            addDeleteVideoImage(leftMargin + CmdsUtils.dip2px(this, this.int_distance[0]), topMargin, sign);
        } else {
            addDeleteVideoImage(leftMargin + CmdsUtils.dip2px(this, this.int_distance[1]), topMargin, sign);
        }

        if (!isAllPassed) {
            setVideoImageStatus(videoImageView);
        }
    }

    /**
     * Adds a marker for a file on the device: its length is read from the file and the default x
     * is two thirds of the layer width.
     */
    public VideoImageView addLocalVideo(String file) {
        int playTime = FunctionUtil.getVideoDuration(file);
        List<Integer> position = getLeftTop(true, (imageLayer.getWidth() / 3) * 2);
        VideoImageView view = addLocalVideoImage(position.get(0), position.get(1), file, "", "", playTime, "", "");
        return view;
    }

    /**
     * Adds a video marker whose command file name is the new id plus ".mp4", the same key
     * getAllLocalVideoPath uses; in answer mode the local path is looked up under resultVideoId.
     */
    public VideoImageView addLocalVideoImage(int x, int y, String path, String location, String locationPath, int time, String fileId, String resultVideoId) {
        dismissDeleteIcon();
        String videoId = CmdsUtils.getRandomId();
        VideoImageView videoImage = new VideoImageView(this);
        videoImage.setSign(videoId);
        videoImage.setxPosition(x);
        videoImage.setyPosition(y);
        videoImage.setPageId(pidList.get(currentPage - 1));
        videoImage.setPath(path);
        videoImage.setFileId(fileId);
        if (isAnswerPizhu()) {
            String localPath = getVideoLocalPath(resultVideoId);
            if (!TextUtils.isEmpty(localPath)) {
                videoImage.setPath(localPath);
            }
        }

        mCmdUtilds.saveLocalVideoCmds(x, y, getCurrentWidth() / 500f, videoId + ".mp4", videoId, pidList.get(currentPage - 1),
                location, locationPath, time, fileId);

        new DragView.Builder()
                .setActivity(this)
                .setDefaultLeft(x)
                .setDefaultTop(y)
                .setNeedNearEdge(false)
                .setMaxWH(getCurrentWidth(), getCurrentHeight())
                .setView(videoImage, 13).build();
        videoImage.setTime(time);
        int zhongTime = time / 60;
        if (zhongTime > 0) {
            videoImage.setVideoText(zhongTime + "'" + time % 60 + "\"");
        } else {
            videoImage.setVideoText(time + "\"");
        }

        if (!isAllPassed) {//设置所有的状态
            setVideoImageStatus(videoImage);
        }
        videoImageList.add(videoImage);
        initArray();
        if (!appLike.isPad()) {
            addDeleteVideoImage(CmdsUtils.dip2px(this, int_distance[0]) + x, y, videoId);
        } else {
            addDeleteVideoImage(CmdsUtils.dip2px(this, int_distance[1]) + x, y, videoId);
        }
        return videoImage;
    }

    /**
     * Quoted videos get no local path, so the send click does not queue them for upload.
     */
    public void addQuoteVideoImage(int x, int y, CommonFileEntity videoEntity) {
        dismissDeleteIcon();
        String videoId = CmdsUtils.getRandomId();
        VideoImageView videoImage = new VideoImageView(this);
        videoImage.setSign(videoId);
        videoImage.setxPosition(x);
        videoImage.setyPosition(y);
        videoImage.setPageId(pidList.get(currentPage - 1));
        videoImage.setFileId(videoEntity.getMyId());
        int time = (int) videoEntity.getDuration();
        mCmdUtilds.saveLocalVideoCmds(x, y, getCurrentWidth() / 500f, videoId + ".mp4", videoId, pidList.get(currentPage - 1), videoEntity.getLocation(),
                videoEntity.getLocationPath(), time, videoEntity.getMyId());

        new DragView.Builder()
                .setActivity(this)
                .setDefaultLeft(x)
                .setDefaultTop(y)
                .setNeedNearEdge(false)
                .setMaxWH(getCurrentWidth(), getCurrentHeight())
                .setView(videoImage, 13).build();
        videoImage.setTime(time);
        int zhongTime = time / 60;
        if (zhongTime > 0) {
            videoImage.setVideoText(zhongTime + "'" + time % 60 + "\"");
        } else {
            videoImage.setVideoText(time + "\"");
        }
        videoImageList.add(videoImage);
        initArray();
        if (!appLike.isPad()) {
            addDeleteVideoImage(CmdsUtils.dip2px(this, int_distance[0]) + x, y, videoId);
        } else {
            addDeleteVideoImage(CmdsUtils.dip2px(this, int_distance[1]) + x, y, videoId);
        }
    }


    /**
     * The delete icon shares the video's sign.
     */
    public void addDeleteVideoImage(int x, int y, String sign) {
        DeleteView deleteVideoImage = new DeleteView(this);
        deleteVideoImage.setSign(sign);
        deleteVideoImage.setxPosition(x);
        deleteVideoImage.setyPosition(y);
        deleteVideoImage.setPageId(pidList.get(currentPage - 1));
        new DragView.Builder()
                .setActivity(this)
                .setDefaultLeft(x)
                .setDefaultTop(y)
                .setNeedNearEdge(false)
                .setView(deleteVideoImage, 14).build();
        videoDeleteImageList.add(deleteVideoImage);
    }

    public DeleteView getDeleteAudio(String id) {
        // Finds an audio delete icon by sign, or null.
        for (int i = 0; i < deleteAudioList.size(); i++) {
            if (deleteAudioList.get(i).getSign().equals(id)) {
                return deleteAudioList.get(i);
            }

        }
        return null;
    }

    public DeleteView getDeleteVideo(String sign) {
        // Finds a video delete icon by sign, or null.
        for (int i = 0; i < videoDeleteImageList.size(); i++) {
            DeleteView deleteVideoView = videoDeleteImageList.get(i);
            if (deleteVideoView.getSign().equals(sign)) {
                return deleteVideoView;
            }
        }
        return null;
    }

    /**
     * Removes the marker and the delete icon at the same index, cancels any compression for its
     * path, drops its id from the linked lists and deletes its command; the teacher-note stacking
     * index steps back one.
     */
    public void deleteVideo(String id) {
        for (int i = 0; i < videoImageList.size(); i++) {
            VideoImageView videoImage = videoImageList.get(i);
            DeleteView deleteVideoImage = videoDeleteImageList.get(i);
            if (videoImage.getSign().equals(id)) {
                imageLayer.removeView(videoImage);
                imageLayer.removeView(deleteVideoImage);
                videoImageList.remove(videoImage);
                videoDeleteImageList.remove(deleteVideoImage);
                mRecordVideo.cancleCompress(videoImage.getPath());
                deleteVideoIds(videoImage.getFileId());
            }
        }
        mCmdUtilds.deleteCmds(id);
        if (currentIndex > 0) {
            currentIndex--;
        }
    }

    /**
     * Removes the note, its delete icon and its file on disk, stopping playback first when it is
     * playing.
     */
    public void deleteAudio(String id) {
        for (int i = 0; i < audioImageList.size(); i++) {
            if (audioImageList.get(i).sign.equals(id)) {
                if (audioImageList.get(i).isPlaying) {
                    stopPlayingAudio();
                }
                audioImageList.get(i).file.delete();
                imageLayer.removeView(audioImageList.get(i));
                imageLayer.removeView(deleteAudioList.get(i));
                audioImageList.remove(i);
                deleteAudioList.remove(i);
            }
        }
        mCmdUtilds.deleteCmds(id);
        if (currentAudioIndex > 0) {
            currentAudioIndex--;
        }
    }

    /**
     * Closes any open delete icon on signs, audio and video.
     */
    public void dismissDeleteIcon() {
        for (int i = 0; i < imageSignList.size(); i++) {
            ImageViewSign imageViewSign = imageSignList.get(i);
            if (imageViewSign.deleteIconVisible) {
                imageViewSign.dismissDeleteIcon();
            }
        }

        for (int i = 0; i < deleteAudioList.size(); i++) {
            DeleteView deleteView = deleteAudioList.get(i);
            if (deleteView.deleteIsVisible) {
                deleteView.dismissDeleteIcon();
            }
        }

        for (int i = 0; i < videoDeleteImageList.size(); i++) {
            DeleteView deleteVideo = videoDeleteImageList.get(i);
            if (deleteVideo.deleteIsVisible) {
                deleteVideo.dismissDeleteIcon();
            }
        }

    }

    /**
     * A deleted tick lowers rightNum and a deleted cross wrongNum before the labels are redrawn.
     */
    public void refreshAccuracy(ImageViewSign imageViewSign) {
        if (imageViewSign.getType() == 206 && imageViewSign.getIndex() == 0) {
            rightNum--;
        } else if (imageViewSign.getType() == 206 && imageViewSign.getIndex() == 1) {
            wrongNum--;
        }
        dealAccuracy();
    }

    /**
     * Shows "--" with no marks, 0% with no right marks, otherwise the rounded percentage: 2 right
     * and 1 wrong gives 66.67, shown as 67%.
     */
    public void dealAccuracy() {
        if (wrongNum == 0 && rightNum == 0) {
            errorCountText.setText("--");
            accuracyText.setText("--");
        } else if (rightNum == 0) {
            errorCountText.setText(String.valueOf(wrongNum));
            accuracyText.setText("0%");
        } else {
            long rate = Math.round(rightNum * 100.0 / (rightNum + wrongNum));
            accuracyText.setText(rate + "%");
            errorCountText.setText(wrongNum + "");
        }
    }

    /**
     * Toggles the seal popup; its dismiss listener clears the field.
     */
    public void checkSeal() {
        if (sealPopWindow != null) {
            dismissPopWindow();
        } else {
            sealPopWindow = HomeWorkPopWindow.getInstance();
            sealPopWindow.showPopWindwo(this, bottomLayout, 1);
            sealPopWindow.popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    sealPopWindow = null;
                }
            });
        }
    }

    /**
     * Removes every non-206 sign on any page; only current page signs are on the layer, and each
     * removed sign's command is deleted.
     */
    public void checkHasSeal() {
        for (int i = 0; i < imageSignList.size(); i++) {
            ImageViewSign imageViewSign = imageSignList.get(i);
            // 对错标记(206)保留，其余印章删除
            if (imageViewSign.getType() != 206) {
                if (imageViewSign.getPid() == pidList.get(currentPage - 1)) {
                    imageLayer.removeView(imageViewSign);
                    imageSignList.remove(i);
                } else {
                    imageSignList.remove(i);
                }
                mCmdUtilds.deleteCmds(imageViewSign.getmyId());
            }
        }
    }

    /**
     * Each button is checked only when it was unchecked and matches the id, so repeating the
     * current id turns it off. The layer takes touches only for tick, cross, text or tag while one
     * is checked; the DrawingView paints only for a checked pen or eraser. Icons copy the button
     * states and the activated highlight is cleared.
     */
    public void setChecked(int currentId) {
        dismissDeleteIcon();
        dismissPopWindow();
        currentSelectId = currentId;

        paintBg.setChecked(!paintBg.getChecked() && currentId == com.briretix.student.lib.R.id.paint_bt);
        eraserBg.setChecked(!eraserBg.getChecked() && currentId == com.briretix.student.lib.R.id.eraser_bt);
        textBg.setChecked(!textBg.getChecked() && currentId == com.briretix.student.lib.R.id.text_bt);
        tagBt.setChecked(!tagBt.getChecked() && currentId == com.briretix.student.lib.R.id.tag);
        errorSignBg.setChecked(!errorSignBg.getChecked() && currentId == com.briretix.student.lib.R.id.error_bt);
        rightSignBg.setChecked(!rightSignBg.getChecked() && currentId == com.briretix.student.lib.R.id.right_bt);

        disableTextBoxOrTag();
        boolean isSignOperate = (currentId == com.briretix.student.lib.R.id.right_bt || currentId == com.briretix.student.lib.R.id.error_bt
                || currentId == com.briretix.student.lib.R.id.text_bt
                || currentId == com.briretix.student.lib.R.id.tag) && (rightSignBg.getChecked() || errorSignBg.getChecked() || textBg.getChecked() || tagBt.getChecked());
        imageLayer.setCanTouch(isSignOperate);

        boolean isCanPaint = (currentId == com.briretix.student.lib.R.id.paint_bt && paintBg.getChecked()) ||
                (currentId == com.briretix.student.lib.R.id.eraser_bt && eraserBg.getChecked());
        if (drawViewList.size() > currentPage - 1) {
            drawViewList.get(currentPage - 1).setPaintAble(isCanPaint);
        }
        paintIcon.setChecked(paintBg.getChecked());
        errorSignIcon.setChecked(errorSignBg.getChecked());
        rightSignIcon.setChecked(rightSignBg.getChecked());
        eraserIcon.setChecked(eraserBg.getChecked());
        textIcon.setChecked(textBg.getChecked());
        tagIcon.setChecked(tagBt.getChecked());

        paintBg.view.setActivated(false);
        eraserBg.view.setActivated(false);
        textBg.view.setActivated(false);
        tagBt.view.setActivated(false);
        errorSignBg.view.setActivated(false);
        rightSignBg.view.setActivated(false);
        paintIcon.view.setActivated(false);
        errorSignIcon.view.setActivated(false);
        rightSignIcon.view.setActivated(false);
        eraserIcon.view.setActivated(false);
        textIcon.view.setActivated(false);
        tagIcon.view.setActivated(false);
    }

    /**
     * Toggles the record popup, anchored on the tick button on pads and the toolbar on phones,
     * with the undo icon matching the page. Dismissing it stops a running recording and keeps what
     * was captured, then cancels the shared countdown.
     */
    public void showRecordPop() {
        if (recordPopWindow != null) {
            dismissPopWindow();
        } else {
            recordPopWindow = HomeWorkPopWindow.getInstance();
            if (appLike.isPad()) {
                recordPopWindow.showPopWindwo(this, rightSignBg, 0);
            } else {
                recordPopWindow.showPopWindwo(this, bottomLayout, 0);
            }

            if (drawViewList.get(currentPage - 1).drawPathList.size() > 0) {
                recordPopWindow.undo_bt.setImageResource(com.briretix.student.lib.R.drawable.undo_bg_green);
            } else {
                recordPopWindow.undo_bt.setImageResource(com.briretix.student.lib.R.drawable.undo_bg2);
            }

            recordPopWindow.popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    if (mp3Recorder != null && mp3Recorder.isRecording()) {
                        mp3Recorder.stop();
                        recordPopWindow.addDismissAudio();
                    }
                    recordPopWindow = null;
                    if (HomeWorkPopWindow.timeCount != null) {
                        HomeWorkPopWindow.timeCount.cancel();
                    }
                }
            });
        }
    }

    /**
     * Closes whichever popups are open and clears their fields.
     */
    public void dismissPopWindow() {
        if (sealPopWindow != null) {
            sealPopWindow.popupWindow.dismiss();
            sealPopWindow = null;
        }
        if (recordPopWindow != null) {
            recordPopWindow.popupWindow.dismiss();
            recordPopWindow = null;
        }
    }

    /**
     * Without audio permission, request code 666 is used; when granted, onRequestPermissionsResult
     * records under a new random id instead of this name.
     */
    public void startRecordMp3(String name) {
        if (Permission.permissionAudio(this)) {
            startRecordMp3Again(name);
        } else {
            request();
        }
    }

    public void startRecordMp3Again(String name) {
        // The recording goes to rcmds/<name>.mp3 in the plist folder, where addAuidoImage looks
        // for it.
        String path = plistPath + "/rcmds/" + name + ".mp3";
        mp3Recorder = new MP3Recorder(new File(path));
        try {
            mp3Recorder.start();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void stopRecordMp3() {
        // Stops only a recording that is running.
        if (mp3Recorder.isRecording()) {
            mp3Recorder.stop();
        }
    }

    /**
     * Replaces any current player. An empty resultId plays rcmds/<name>.mp3, otherwise resultId is
     * used as the source. Playback starts once prepared, and completion releases the player and
     * clears the field.
     */
    public void playMp3(String resultId, String name, final AudioImageView audioImage) {
        if (mediaPlayer != null) {
            stopAllAudio();
            audioImage.stopAnim();
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        mediaPlayer = new MediaPlayer();

        try {
            if (resultId.equals("")) {
                mediaPlayer.setDataSource(plistPath + "/rcmds/" + name + ".mp3");
            } else {
                mediaPlayer.setDataSource(resultId);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        audioImage.startAnim();
        mediaPlayer.prepareAsync();

        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mediaPlayer.start();
                audioImage.startAnim();
            }
        });
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                audioImage.stopAnim();
                mediaPlayer.stop();
                mediaPlayer.release();
                mediaPlayer = null;
            }
        });
    }

    /**
     * Tapping the note that owns the current player pauses or resumes it; a different note starts
     * fresh and becomes the current one.
     */
    public void playMp3Process(String resultId, String name, final AudioImageView audioImage) {

        if (currentplayingName.equals(name) && mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
                audioImage.stopAnim();
            } else {
                mediaPlayer.start();
                audioImage.startAnim();
            }
        } else {
            playMp3(resultId, name, audioImage);
            currentplayingName = name;
        }

    }

    /**
     * Stops the animation of every playing note.
     */
    private void stopAllAudio() {
        for (int i = 0; i < audioImageList.size(); i++) {
            if (audioImageList.get(i).isPlaying) {
                audioImageList.get(i).stopAnim();
            }
        }
    }

    /**
     * Renders every page that has been laid out onto its image path, loading the background only
     * for the save; pages with width 0 keep their image. The plist is then written for mini book
     * or homework mode.
     */
    public void sendCheckHomeWork() {
        start = System.currentTimeMillis();
        for (int i = 0; i < drawViewList.size(); i++) {//先保存图片到单个文件中
            String imageName = imagePathList.get(i);
            if (drawViewList.get(i).getWidth() > 0) {
                DrawingView drawingView = drawViewList.get(i);
                drawingView.loadBackground();
                ImageUtil.getInsatnce().viewSaveToImage(drawingView, imageName);
                drawingView.releaseBackground();
            }
        }

        if (isMiniBook) {
            String infoPath = miniDirectory + "/info.plist";
            FileProcess.createFile(miniDirectory, infoPath);
            miniBookWriteCmds(infoPath);
        } else {
            String infoStr = FunctionUtil.readInfoPlist(plistPath + "/info.plist");
            writeCmds(infoStr);
        }
    }

    /**
     * Zips the folder; failures are only logged.
     */
    public void zipFile(String folderPath, String zipPath){
        try {
            ZIP.ZipFolder(folderPath, zipPath);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void evaluateImageInit(){
        image_hard.setImageResource(R.drawable.hard_normal);
        image_pass.setImageResource(R.drawable.pass_normal);
        image_good.setImageResource(R.drawable.good_normal);
        image_better.setImageResource(R.drawable.better_normal);
        image_best.setImageResource(R.drawable.best_normal);
    }

    /**
     * Resets the evaluation form to no grade, empty comment and score 60.
     */
    private void clearEvaluate(){
        grade = -1;
        evaluateImageInit();
        et_saySomething.setText("");
        et_score.setText("60");
    }


    /**
     * The paint is static, so the color applies to every DrawingView.
     */
    public void setPaintColor(int color){
        paintColor = color;
        DrawingView.mPaint.setColor(paintColor);
        view_paint.setBackgroundColor(color);
    }

    /**
     * Stroke width on the shared static paint.
     */
    public void setPaintWidth(int width){
        paintStrokeWidth = width;
        DrawingView.mPaint.setStrokeWidth(paintStrokeWidth);
    }

    /**
     * Eraser width on the shared static eraser paint.
     */
    public void setEraserSize(int size){
        DrawingView.mEraserPaint.setStrokeWidth(size);
    }

    /**
     * Restores the static paints and mode before the screen closes, because static fields outlive
     * it; nothing changes when either paint is null.
     */
    public void initPaint(){
        if( DrawingView.mPaint == null || DrawingView.mEraserPaint == null )return;
        DrawingView.mPaint.setColor(Color.rgb(251, 40, 2));
        view_paint.setBackgroundColor(Color.rgb(251, 40, 2));
        DrawingView.mPaint.setStrokeWidth(2);
        DrawingView.mEraserPaint.setStrokeWidth(25);
        DrawingView.mMode = 1;
    }

    private void setMode(int mode){
        DrawingView.mMode = mode;
    }
    /**
     * Only the color swatch is updated; text boxes take the color from the text panel.
     */
    public void setTextColor(int color){
        if( view_text != null )
            view_text.setBackgroundColor(color);
    }

    /**
     * Hides the pen panel if shown.
     */
    public void setPaintLayoutGone(){
        if( paint_layout != null && paint_layout.getVisibility() == View.VISIBLE )
            paint_layout.setVisibility(View.GONE);
    }

    public void setTextLayoutGone(){
        if( this.text_layout != null && this.text_layout.getVisibility() == View.VISIBLE )
            text_layout.setVisibility(View.GONE);
    }

    /**
     * Keeps one panel open by type: 0 keeps the eraser panel, 1 the text panel, 2 the pen panel;
     * any other type closes all three. AI answer bubbles are reset first.
     */
    public void hideAll(int type){
        resetBubble();

        if( type != 0 ){
            if( eraserSizeLayout != null && eraserSizeLayout.getVisibility() == View.VISIBLE )
                eraserSizeLayout.setVisibility(View.GONE);
        }

        if( type != 1 ){
            if( text_layout != null && text_layout.getVisibility() == View.VISIBLE )
                text_layout.setVisibility(View.GONE);
        }

        if( type != 2 ){
            if( paint_layout != null && paint_layout.getVisibility() == View.VISIBLE )
                paint_layout.setVisibility(View.GONE);
        }

    }

    /**
     * Adds a text box in text mode or a tag in tag mode at the tap point. A tag needs a selected
     * tagText, otherwise a toast appears and nothing is added. Both join the page's undo list.
     */
    public void addText(int margin_left, int margin_top){
        disableTextBoxOrTag();

        String myId = CmdsUtils.getRandomId();
        MyText mytext = null;

        if( currentFunction == 2 ) {
            mytext = new MyText(this, MyText.TextType.TEXT);
        }else if( currentFunction == 6 ){
            if( TextUtils.isEmpty(tagText)){
                MyToast.makeText(this, getResources().getString(R.string.tag_please_select), 1).show();
                return;
            }
            mytext = new MyText(this, MyText.TextType.TAG);
            mytext.setTextColor(ContextCompat.getColor(this, R.color.color_FFFA2524));
            setIsCanUndo(true);
        }


        mytext.setActivity(CheckHomeWorkActivity.this);
        mytext.setClickable(true);
        mytext.setMyId(myId);
        mytext.setPid(pidList.get(currentPage - 1));

        mytext.setCanEdited(true);
        mytext.setxPosition(margin_left);
        mytext.setyPosition(margin_top);
        mytext.setCurrentWH(getCurrentWH());

        // Text boxes take the color and size from the text panel and sit exactly at the tap point.
        if( currentFunction == 2 ){
            if( !map.containsKey(pidList.get(currentPage - 1)) ){
                List<MyText> list = new ArrayList<MyText>();
                map.put(pidList.get(currentPage - 1), list);
            }
            if( this.text_layout != null ){
                mytext.setTextColor(this.text_layout.getText_color());
                mytext.setTextSize(this.text_layout.getText_size());
            }

            map.get(pidList.get(currentPage - 1)).add(mytext);

            RelativeLayout.LayoutParams lp = new  RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            lp.leftMargin = margin_left;
            lp.topMargin = margin_top;
            imageLayer.addView(mytext, lp);
        }else if( currentFunction == 6 ){
            if( !mapTag.containsKey(pidList.get(currentPage - 1)) ){
                List<MyText> list = new ArrayList<MyText>();
                mapTag.put(pidList.get(currentPage - 1), list);
            }

            // Tags are 18 units in size and measured so they can be kept inside the page.
            mytext.setTextSize(18F);
            mytext.setTextContent(tagText);

            mapTag.get(pidList.get(currentPage - 1)).add(mytext);

            //测量标签尺寸,使其不超出当前页面
            mytext.measure(
                    View.MeasureSpec.makeMeasureSpec(
                            (1 << 30) - 1, View.MeasureSpec.AT_MOST
                    ),
                    View.MeasureSpec.makeMeasureSpec(
                            (1 << 30) - 1, View.MeasureSpec.AT_MOST
                    )
            );
            int width = mytext.getMeasuredWidth();
            int height = mytext.getMeasuredHeight();


            RelativeLayout.LayoutParams lp = new  RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            // A tag wider than the room left is pulled in: page width 600, tag width 200 and left
            // 450 gives left 400. Likewise at the bottom; otherwise the top is raised by 73.5dp,
            // the amount get220Command adds back when saving.
            if( margin_left > (getCurrentWidth() - width)){
                lp.leftMargin = getCurrentWidth() - width;
            }else{
                lp.leftMargin = margin_left;
            }

            if( margin_top > (getCurrentHeight() - height) ){
                lp.topMargin = getCurrentHeight() - height;
            }else{
                lp.topMargin = margin_top - Res.dp2px(this, 73.5f);
            }
            imageLayer.addView(mytext, lp);
        }


        drawViewList.get(currentPage-1).drawPathList.add( mytext );
        setIsCanUndo(true );
    }

    /**
     * Unchecks the mic button and icon, if the popup's views exist.
     */
    public void micSet(){
        if( micBt != null ){
            micBt.setChecked(false);
            mic_icon.setChecked(false);
        }
    }


    /**
     * Builds a 302 command per text box: [0, 302, id, pid, text, [font size], [r, g, b, 1], [left,
     * top], [width, height]], with positions and sizes divided by the current page's ratio. The
     * top gains 10dp and the size loses 10dp, the reverse of initTextBox. On a 1000 px page, a box
     * at left 300 is saved as 150.
     */
    private void get302Command(JSONArray rcmds) throws JSONException {
        if(layoutParamList.size() == 0 )return;
        float ratio = getCurrentWidth() / (float)500;
        Set<Integer> keys = map.keySet();
        if( keys.size() == 0 ) return;
        for(int key : keys ){
            List<MyText> list = map.get(key);
            if( list.size() > 0 ) {
                for (int i = 0; i < list.size(); i++) {
                    MyText text = list.get(i);
                    JSONArray rcmdArr = new JSONArray();
                    rcmdArr.put(0);
                    rcmdArr.put(302);
                    rcmdArr.put(Integer.parseInt(text.getMyId())); //主id-识别id
                    rcmdArr.put( text.getPid() );
                    rcmdArr.put( text.getTv().getText().toString() );
                    JSONArray ff = new JSONArray();
                    try{
                        ff.put( text.getFontSize() );
                    }catch(JSONException e){
                        e.printStackTrace();
                    }
                    rcmdArr.put(ff);
                    JSONArray cc = new JSONArray();
                    cc.put(Color.red(text.getColor()));
                    cc.put(Color.green(text.getColor()));
                    cc.put(Color.blue(text.getColor()));
                    cc.put(1);
                    rcmdArr.put(cc);

                    JSONArray pos = new JSONArray();
                    int contentLeft = text.getLeft()  ;
                    int contentTop = text.getTop() + Res.dp2px(this, 10) ;
                    pos.put( contentLeft / ratio );
                    pos.put( contentTop / ratio );
                    rcmdArr.put( pos );

                    JSONArray size = new JSONArray();
                    int tvWidth = text.getWidth() - Res.dp2px(this, 10);
                    int tvHeight = text.getHeight() - Res.dp2px(this, 10);
                    size.put( tvWidth / ratio );
                    size.put( tvHeight / ratio );
                    rcmdArr.put( size );
                    rcmds.put(rcmdArr);
                }
            }
        }
    }

    /**
     * Builds the final plist from the loaded one and submits it. rcmds is rebuilt in this order:
     * CmdsUtils commands, saved rcmds still left for pages never shown, text boxes, tags, AI
     * answers, the score, then 207 page commands not already present. Answer mode returns the JSON
     * to the caller; otherwise the plist is written, the folder zipped and a submit call made. Any
     * exception dismisses the dialogs and shows the network error toast.
     */
    public void writeCmds(String pl) {

        try{
            JSONObject json = new JSONObject(pl);
            // The version may be stored as text or a number; below 8 it becomes 8.0, and with
            // video support it becomes supportCode.
            if( Float.parseFloat(json.opt("version").toString()) < 8 ){
                json.put("version", 8.0);
            }

            if( supportVideo) {
                json.put("version", supportCode); //多视频批注
            }

            String myText;
            if( jump ){
                score = evaluate_score;
                myText = evaluate_comment;
            }else{
                String scoreText;
                if( appLike.isPad() ){
                    scoreText = ss_score.trim();
                }else{
                    scoreText = et_score.getText().toString().trim();
                }
                // A blank score becomes -1 and "85" becomes 85; text that is not a number throws
                // and ends in the catch below.
                score = TextUtils.isEmpty(scoreText) ? -1 : Integer.parseInt(scoreText);
                if (scoreLabel) score = -1;
                myText = appLike.isPad()? ss_something : et_saySomething.getText().toString();
            }
            // The comment info written here is what getCurrentMessage reads on the next load.
            JSONObject comment = new JSONObject();
            comment.put("currentGrade", jump ? evaluate_label2 : grade);
            comment.put("currentScore", score);
            comment.put("currentComment", myText);
            json.put("commentInfo", comment);


            // rcmds is started empty and filled below, so the stored rcmds are replaced rather
            // than appended to.
            json.put("module", "rcmds");
            json.put("rcmds", new JSONArray());

            JSONArray rcmds = json.optJSONArray("rcmds");
            CmdsUtils.getInstance().addRightAndWrong(rightNum, wrongNum);

            //遍历筛选,移除长度为4的301命令
            for(int i=0; i< rcmdsInfoPlist.length(); i++){
                // Four-element 301 commands are taken out before the saved rcmds are copied.
                JSONArray tempArray = new JSONArray(rcmdsInfoPlist.get(i).toString());
                if( tempArray.length() == 4 && (int)tempArray.get(1) == 301 ){
                    rcmdsInfoPlist = CmdsUtils.removeJson(i, rcmdsInfoPlist);
                }
            }
            ArrayList<Object> temp = CmdsUtils.getInstance().cmdsList;

            for(int i=0; i<temp.size(); i++){
                // Commands whose text contains "oss" are stored as JSON text; the rest are lists
                // whose text form is parsed.
                if( temp.get(i).toString().contains("oss")){
                    JSONArray tempArray = new JSONArray(temp.get(i).toString());
                    rcmds.put( tempArray );
                }else{
                    ArrayList<Object> cmdArray = (ArrayList<Object>) temp.get(i);
                    JSONArray array = new JSONArray(cmdArray.toString());
                    rcmds.put( array );
                }
            }

            for(int i=0; i<rcmdsInfoPlist.length(); i++){
                rcmds.put( new JSONArray(rcmdsInfoPlist.get(i).toString()));
            }

            // Maps are turned into commands only now, so their views' current positions are saved.
            get302Command(rcmds);
            get220Command(rcmds, 220 );
            get303Command(rcmds);
            get305Command(rcmds);

            //追加换页图片命令(207)中尚未包含的
            ArrayList<Integer> list = new ArrayList<Integer>();
            // Page ids that already have a 207 command are collected so changePic adds only the
            // others.
            for (int i=0; i<rcmds.length(); i++) { //获取最新图片id
                JSONArray cmd = new JSONArray(rcmds.get(i).toString());
                if (cmd.length() < 2) continue;
                int cmdId = cmd.getInt(1);
                if ( cmdId == 207) list.add(cmd.getInt(2));
            }
            for (int i=0; i<changePic.length(); i++) {
                JSONArray cmd = new JSONArray(changePic.get(i).toString());
                if (cmd.optInt(1) == 207 && !list.contains(cmd.optInt(2)))
                    rcmds.put(cmd);
            }

            // Answer mode returns the JSON and the local video paths through setResult and closes
            // the screen without uploading.
            if( isAnswerPizhu() ){
                if( myDialog != null && myDialog.isShowing() ) myDialog.dismiss();
                Intent intent = new Intent();
                intent.putExtra("answer_pizhu_label", json.toString());
                intent.putExtra("answer_pizhu_videopath", getAllLocalVideoPath());
                setResult(RESULT_OK, intent);
                finish();
                return;
            }



            // info.plist is overwritten before the folder is zipped so the archive holds the new
            // commands.
            File f = new File(plistPath + "/info.plist");
            try (FileOutputStream out = new FileOutputStream(f)) {
                out.write(json.toString().getBytes());
            }

            String briretix_folder = getFilesDir() + "";
            // The archive gets a random name with the .briretix extension under files/12138.
            String zipPath = briretix_folder + "/12138/"+ CmdsUtils.getRandomId() + ".briretix";
            zipFile(plistPath, zipPath);
            // JSON array of every video marker's file id.
            String refFiles = getRefFiles();
            if( imagePathName.size() > 0 )
                coverPath = "rcmds/" + imagePathName.get(0);
            // With pgDuration 1000000 and a current time of 1090000, aPgDuration is 90 seconds.
            if( pgDuration > 0 )
                aPgDuration = (new Date().getTime() - pgDuration)/1000; //本次所用时间

            time = FunctionUtil.getDuration(rcmds.toString());

            // "zaipigai" selects the re-review calls. Otherwise the first-review calls are used.
            // In both branches isZyj sends the zip through DataService, and the other case uploads
            // the plist folder first; a failed upload ends as an unreachable server does.
            if( !pizhuUrl.equals("zaipigai")){
                // The submit call receives the grade as evaluate_label2 when jump is set and grade
                // otherwise.
                if (isZyj) {
                    DataService.getService().checkHomeWork(appLike.getToken(), zipPath, zyId, jump ? evaluate_label2 : grade, wrongNum, rightNum, pizhuFileId, pizhuUrl, bitStatus, refFiles, isZyj, coverPath, aPgDuration, time, score, myText, enableRevise, revisionLabel, listVideoIds);
                } else {
                    // The plist folder is uploaded first; checkHomeWork2 then sends the upload
                    // path and token, and a failed upload is handled as send_homework_fail.
                    ZySendToOSSUtil.pizhuProcess(plistPath, appLike.getToken(), zyId, jump ? evaluate_label2 : grade, wrongNum, rightNum, pizhuFileId, "yxt/servlet/zuoye/pigai", bitStatus , refFiles, isZyj, coverPath, aPgDuration, time, score, myText, enableRevise, revisionLabel, listVideoIds, new ZySendToOSSUtil.SendSucceed(){
                        @Override
                        public void succeed(String uploadPath, String uploadToken) {
                            DataService.getService().checkHomeWork2(appLike.getToken(), uploadPath, zyId, jump ? evaluate_label2 : grade, wrongNum, rightNum, pizhuFileId, "yxt/servlet/zuoye/pigai", bitStatus, refFiles, isZyj, coverPath, aPgDuration, time, score, myText, enableRevise, revisionLabel, listVideoIds, uploadToken);
                        }

                        @Override
                        public void fail() {
                            receiver.onReceive(CheckHomeWorkActivity.this, new Intent("send_homework_fail"));
                        }
                    });
                }
            }else{
                // The revisionHomeWork calls take grade and the jump-aware value lable2 as
                // separate arguments.
                int lable2 = jump?evaluate_label2:grade;
                if( isZyj ){
                    DataService.getService().revisionHomeWork(appLike.getToken(), zipPath, zyId, grade,wrongNum,rightNum, pizhuFileId, "yxt/servlet/zuoye/zaipigai", bitStatus, refFiles, isZyj, coverPath, aPgDuration, time, score, myText,lable2, enableRevise, revisionLabel, listVideoIds);
                }else{
                    ZySendToOSSUtil.pizhuProcess(plistPath, appLike.getToken(), zyId, jump ? evaluate_label2 : grade, wrongNum, rightNum, pizhuFileId, "yxt/servlet/zuoye/zaipigai", bitStatus, refFiles, isZyj, coverPath, aPgDuration, time, score, myText, enableRevise, revisionLabel, listVideoIds, new ZySendToOSSUtil.SendSucceed(){
                        @Override
                        public void succeed(String uploadPath, String uploadToken) {
                            DataService.getService().revisionHomeWork2(appLike.getToken(), uploadPath, zyId, grade, wrongNum, rightNum, pizhuFileId, "yxt/servlet/zuoye/zaipigai",bitStatus, refFiles, isZyj, coverPath, aPgDuration, time, score, myText, lable2, enableRevise, revisionLabel, listVideoIds, uploadToken);
                        }

                        @Override
                        public void fail() {
                            receiver.onReceive(CheckHomeWorkActivity.this, new Intent("send_homework_fail"));
                        }
                    });
                }
            }
        }catch( Exception e ){
            if(uploadVideoDialog!=null){
                uploadVideoDialog.dismiss();
            }
            if(myDialog!=null){
                myDialog.dismiss();
            }
            ToastUtil.showNetErrorShort(this);
            e.printStackTrace();
        }

    }

    /**
     * Statics are reset and the receiver unregistered before the activity is destroyed.
     */
    @Override
    protected void onDestroy() {
        label = false;
        canUseMyMini = false;
        if( receiver != null )
            unregisterReceiver(receiver);
        super.onDestroy();
    }

    public String getRefFiles(){
        // Collects the file id of each video marker for the submit call.
        JSONArray refArray = new JSONArray();
        for(int i=0; i<videoImageList.size(); i++){
            refArray.put( videoImageList.get(i).getFileId() );
        }
        return refArray.toString();
    }
    /**
     * The second argument is the command type: 220 reads mapTag and appends the font name,
     * anything else reads map. Each entry is [0, type, id, pid, text, [left + 23.5dp, top +
     * 73.5dp], [width, height], [r, g, b]] divided by the current page's ratio, the layout initTag
     * reads back.
     */
    private void get220Command(JSONArray result,int pid_start) throws JSONException {
        if (layoutParamList.size() == 0) {
            return;
        }
        float width = getCurrentWidth();
        float ratio = width / 500.0f;
        Map<Integer, List<MyText>> textMaps = mapTag;
        if(pid_start == 220) {
            textMaps = mapTag;
        }else {
            textMaps = map;
        }
        Set<Integer> pageKey = textMaps.keySet();
        if(pageKey.size()==0){
            return;
        }
        for(Integer k1:pageKey){

            List<MyText> ll = textMaps.get(k1);
            if (ll.size() > 0) {
                for (int i = 0; i < ll.size(); i++) {
                    MyText myText = ll.get(i);
                    JSONArray array = new JSONArray();
                    array.put(0);
                    array.put(pid_start);
                    array.put(Integer.parseInt(myText.getMyId()));
                    array.put(myText.getPid());
                    array.put(myText.getTv().getText().toString());

                    JSONArray arrayLayoutLT = new JSONArray();
                    int left = myText.getLeft() + Res.dp2px(this,23.5f);
                    int top = myText.getTop() + Res.dp2px(this,73.5f);
                    arrayLayoutLT.put(left / ratio);
                    arrayLayoutLT.put(top / ratio);
                    array.put(arrayLayoutLT);

                    JSONArray arrayLayoutWH = new JSONArray();
                    int width1 = myText.getWidth();
                    int height = myText.getHeight();
                    arrayLayoutWH.put(width1 / ratio);
                    arrayLayoutWH.put(height / ratio);
                    array.put(arrayLayoutWH);

                    JSONArray arrayColor = new JSONArray();
                    arrayColor.put(Color.red(myText.getColor()));
                    arrayColor.put(Color.green(myText.getColor()));
                    arrayColor.put(Color.blue(myText.getColor()));
                    array.put(arrayColor);

                    if(pid_start == 220) {
                        array.put("zcoolhappyfont");
                    }
                    result.put(array);
                }
            }

        }

    }

    /**
     * Builds a 303 command per AI answer: [0, 303, id, pid, label, result JSON, [s0 … s7], [left,
     * top + 9dp] divided by the ratio, [20 + 14 × label length, 24]]. An answer "AB" gets width
     * 48. An answer that fails to convert is skipped.
     */
    private void get303Command(JSONArray result) {
        if (layoutParamList.size() == 0) {
            return;
        }


        float width = getCurrentWidth();
        float ratio = width / 500.0f;
        Map<Integer, List<AnswerView>> textMaps = map_ai;

        Set<Integer> pageKey = textMaps.keySet();
        if(pageKey.size()==0){
            return;
        }
        for(Integer k1:pageKey){
            getRotate();

            List<AnswerView> ll = textMaps.get(k1);
            if (ll.size() > 0) {
                for (int i = 0; i < ll.size(); i++) {
                    try {
                        AnswerView myText = ll.get(i);
                        JSONArray array = new JSONArray();

                        array.put(0);
                        array.put(303);
                        array.put(Integer.parseInt(myText.getMyId()));
                        array.put(myText.getPid());
                        // The localized detail text is swapped for a constant literal on save, and
                        // initAnswerView swaps it back, so the stored value does not depend on the
                        // device language.
                        String label = myText.getAnswer();
                        if(label.equals(getResources().getString(R.string.goto_detail))){
                            label = "查看详情";
                        }
                        array.put(label);

                        JSONObject json = new JSONObject(myText.getResult());
                        array.put(json);


                        JSONArray arrayScore = new JSONArray();
                        arrayScore.put(myText.getS0());
                        arrayScore.put(myText.getS1());
                        arrayScore.put(myText.getS2());
                        arrayScore.put(myText.getS3());
                        arrayScore.put(myText.getS4());
                        arrayScore.put(myText.getS5());
                        arrayScore.put(myText.getS6());
                        arrayScore.put(myText.getS7());
                        array.put(arrayScore);

                        JSONArray arrayLayoutLT = new JSONArray();
                        float left = myText.getLeftMargin() / ratio;
                        float top = myText.getTopMargin() / ratio + Res.dp2px(mContext,9) / ratio;
                        arrayLayoutLT.put(left);
                        arrayLayoutLT.put(top);

                        array.put(arrayLayoutLT);

                        JSONArray arrayLayoutWH = new JSONArray();
                        int width1 = 20+myText.tv_answer.getText().toString().length() * 14;
                        int height = 24;
                        arrayLayoutWH.put(width1);
                        arrayLayoutWH.put(height);
                        array.put(arrayLayoutWH);


                        result.put(array);
                    }
                    catch (Exception ex){

                    }
                }
            }

        }

    }



    /**
     * Appends [0, 305, score]: the skip values when jump is set, otherwise the typed number. A
     * blank box uses 101 internally, and both 101 and -1 are written as -1; for example "0" is
     * written as 0 and a blank box as -1.
     */
    private void get305Command(JSONArray result) {
        int score_t;
        if (jump) {
            score_t = evaluate_score;
        } else {

            String ss = "";
            if (appLike.isPad()) {
                ss = ss_score;
                ss = ss.trim();
            }else {
                ss = et_score.getText().toString();
            }
            if (!ss.equals("")) {
                score_t = Integer.parseInt(ss);
            }else {
                score_t = 101;
            }
            if (scoreLabel) {
                score_t = -1;
            }
        }
        JSONArray array = new JSONArray();
        array.put(0);
        array.put(305);
        if (score_t != -1 && score_t != 101) {
            array.put(score_t);
        }else {
            array.put(-1);
        }
        result.put(array);
    }

    /**
     * Sets the undo icon, and the record popup's copy when open, to green or grey.
     */
    public void setIsCanUndo(boolean b) {
        if (b) {
            undo_bt_icon.setImageResource(R.drawable.undo_bg_green);
            if (recordPopWindow != null)
                recordPopWindow.undo_bt.setImageResource(R.drawable.undo_bg_green);
        }else {
            undo_bt_icon.setImageResource(R.drawable.undo_bg2);
            if (recordPopWindow != null)
                recordPopWindow.undo_bt.setImageResource(R.drawable.undo_bg2);
        }
    }


    /**
     * Treats the keyboard as shown when the visible bottom is above two thirds of the window
     * height: a 1800 px window with visible bottom 1000 is shown, since 1200 > 1000.
     */
    private boolean isSoftShowing() {
        //获取当屏幕内容的高度
        int screenHeight = getWindow().getDecorView().getHeight();
        //获取View可见区域的bottom
        Rect rect = new Rect();
        //DecorView即为activity的顶级view
        getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        //考虑到虚拟导航栏的情况（虚拟导航栏情况下：screenHeight = rect.bottom + 虚拟导航栏高度）
        //选取screenHeight*2/3进行判断
        return screenHeight * 2 / 3 > rect.bottom;
    }

    /**
     * Hides the keyboard only when isSoftShowing says it is up and the window has a token.
     */
    public void hideKeyboard() {

        if (isSoftShowing()) {
            View view = getWindow().peekDecorView();
            if (view != null && view.getWindowToken() != null) {
                ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE))
                        .hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        }

    }


    /**
     * Edits a text box's content; empty input keeps the dialog open with a toast.
     */
    public void showTextWidow(String content,final String id){
        final SetTextDialog dialog = new SetTextDialog(this,content);
        dialog.setOnClickListener(new SetTextDialog.OnClickListener() {
            @Override
            public void onOk() {
                String ss = dialog.edit_content.getText().toString().trim();
                if (ss.equals("")) {
                    Toast.makeText(CheckHomeWorkActivity.this, getResources().getString(R.string.null_tip), Toast.LENGTH_SHORT).show();
                }else {
                    setText(id,ss);
                    dialog.dismiss();
                }
            }
        });
        dialog.show();
    }

    /**
     * Updates every text box on the current page with this id.
     */
    public void setText(String id,String content){
        List<MyText> ll = this.map.get(pidList.get(currentPage-1));
        for(MyText myText:ll){
            if (myText.getMyId().equals(id)) {
                myText.setTextContent(content);
            }
        }
    }

    /**
     * Removes the view with this id from the current page's text list and then its tag list.
     */
    public void deleteTextOrTag(String id){

        List<MyText> ll = map.get(pidList.get(currentPage-1));
        deleteTextOrTag(ll,id);
        ll = mapTag.get(pidList.get(currentPage-1));
        deleteTextOrTag(ll,id);
    }

    /**
     * Removes matching views from the list and the layer; a null list is ignored.
     */
    public void deleteTextOrTag(List<MyText> ll,String id){
        if (ll == null) {
            return;
        }
        Iterator<MyText> it = ll.iterator();
        while (it.hasNext()) {
            MyText myText = it.next();
            if (myText.getMyId().equals(id)) {
                it.remove();
                imageLayer.removeView(myText);
            }
        }
    }

    /**
     * Ends editing on the current page's tags and text boxes; skipped when the page index is
     * beyond pidList, as when a mini book has no pages.
     */
    public void disableTextBoxOrTag(){
        if (pidList.size() <= currentPage - 1){
            return ;
        }
        List<MyText> ll = mapTag.get(pidList.get(currentPage-1));
        disableTextOrTag(ll);

        ll = map.get(pidList.get(currentPage-1));
        disableTextOrTag(ll);

    }

    /**
     * Only boxes still editable are closed, hidden and deactivated.
     */
    private void disableTextOrTag(List<MyText> ll){
        if (ll == null || ll.size() <= 0) return;
        for(MyText myText:ll){
            if (myText.getCanEdited()) {
                myText.setCanEdited(false);
                myText.setGone();
                myText.disableActive();
            }
        }
    }

    /**
     * Closes any open editor for the current tool's list and returns true if one was closed; other
     * tools and empty lists return false.
     */
    public boolean canAddTextBoxOrTag(){
        boolean bb = false;

        List<MyText> ll = null;
        switch (currentFunction){
            case 2:
                ll = map.get(pidList.get(currentPage-1));
                break;
            case 6:
                ll = mapTag.get(pidList.get(currentPage-1));
                break;
        }
        if (ll == null || ll.size() <= 0) return bb;
        for(MyText myText:ll){
            if (myText.getCanEdited()) {
                myText.setCanEdited(false);
                myText.setGone();
                myText.disableActive();
                bb=true;
            }
        }
        return bb;
    }

    /**
     * Gives every page id an empty text list and tag list; initTag and initTextBox add to these
     * without null checks.
     */
    private void initMap(List<Integer> pids){

        int c = pids.size();
        if (c == 0)return ;
        for(int i=0;i<c;i++){
            int pid1 = pids.get(i);
            map.put(pid1,new ArrayList<MyText>());
            mapTag.put(pid1,new ArrayList<MyText>());

        }
    }

    /**
     * Keys are page numbers 1 to n, not page ids.
     */
    private void initMapAnswer(List<Integer> pids){

        int c = pids.size();
        if (c == 0)return ;
        for(int i=0;i<c;i++){
            List<AnswerView> ll = new ArrayList<AnswerView>();
            map_ai.put(i+1,ll);
        }
    }

    /**
     * The second parameter is the command type: 220 makes a tag, otherwise a text. Index 2 is the
     * id, 3 the page id, 4 the text, 5 the position, 7 the color and 8 the font. The position is
     * scaled by the ratio and moved by 23.5dp left and 73.5dp up, undoing get220Command: left 100
     * at ratio 2 with 23.5dp of 70 px gives 130. Errors skip the entry.
     */
    private void initTag(JSONArray object, int pid){

        float width = getCurrentWidth();

        float ratio = width / 500f;
        try {

            int indexPage = object.getInt(2);
            int pid1 = object.getInt(3);
            String text = object.getString(4);
            JSONArray temp = (JSONArray) object.get(5);
            double left = temp.getDouble(0);
            double top = temp.getDouble(1);

            temp = (JSONArray) object.get(6);
            double width1 = temp.getDouble(0);
            double height = temp.getDouble(1);

            temp = (JSONArray) object.get(7);
            int color = Color.rgb(temp.getInt(0), temp.getInt(1), temp.getInt(2));

            MyText tv = new MyText(this,pid==220?MyText.TextType.TAG:MyText.TextType.TEXT);
            tv.setPid(pid1);
            tv.setMyId(indexPage + "");
            tv.setCurrentWH(getCurrentWH());

            tv.setGone();

            tv.setCanEdited(false);

            tv.setActivity(this);
            RelativeLayout.LayoutParams ll1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            ll1.leftMargin = (int) (left*ratio-Res.dp2px(this,23.5f));
            ll1.topMargin = (int) (top*ratio - Res.dp2px(this,73.5f));
            tv.setLayoutParams(ll1);
            tv.setTextColor(color);
            if(pid == 220) {
                tv.setfontStyle(object.getString(8));
                tv.setTextSize(18);
                tv.tag_tv_tagView.setText(text);
                tv.setTextColor(ContextCompat.getColor(this, R.color.color_FFFA2524));

                RelativeLayout.LayoutParams ll2 = (RelativeLayout.LayoutParams)tv.tag_parent.getLayoutParams();
                ll2.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
                ll2.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
                tv.tag_parent.setLayoutParams(ll2);
            }

            //根据文本的pid,添加到container中，
            int index_p = pidList.indexOf(pid1);
            if(pid == 220) {
                mapTag.get(pid1).add(tv);
            }else {
                if(pid == 302){
                    map.get(pid1).add(tv);
                }

            }
            // Only first-page views are added here; for other pages the page-change methods add
            // the lists afterwards.
            if (index_p == 0)
                imageLayer.addView(tv);
        }catch (Exception ex){

        }
    }

    /**
     * Reads a saved text box: index 5 font size, 6 color, 7 position, 8 size. The top moves up
     * 10dp and the box grows 10dp each way, undoing get302Command. Line spacing is 8 × ratio2,
     * where ratio2 is the page width in dp over 500.
     */
    private void initTextBox(JSONArray object){
        float width = getCurrentWidth();
        float ratio = width / 500f;
        double ratio2 = Res.px2dp2(this, getCurrentWidth())/500f;

        try {

            int indexPage = object.getInt(2);
            int pid1 = object.getInt(3);
            String text = object.getString(4);
            JSONArray temp = (JSONArray) object.get(5);
            int textSize = temp.getInt(0);
            temp = (JSONArray) object.get(6);
            int color = Color.rgb(temp.getInt(0), temp.getInt(1), temp.getInt(2));
            temp = (JSONArray) object.get(7);
            double left = temp.getDouble(0);
            double top = temp.getDouble(1);

            temp = (JSONArray) object.get(8);
            double width1 = temp.getDouble(0);
            double height = temp.getDouble(1);

            MyText tv = new MyText(this,MyText.TextType.TEXT);
            tv.setPid(pid1);
            tv.setMyId(indexPage + "");

            tv.tv.setLineSpacing((float) (ratio2 * 8.0), 1.0f);

            tv.setTextColor(color);
            tv.tv.setText(text);
            tv.tv.setTextColor(color);
            tv.setCurrentWH(getCurrentWH());

            tv.setGone();

            tv.setCanEdited(false);

            tv.setActivity(this);
            Log.e("xxxxxx","字体--"+ratio2+","+(float)(textSize*ratio2));
            tv.setTextSize(textSize);
            tv.setFontSize(textSize);

            RelativeLayout.LayoutParams ll1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            ll1.leftMargin = (int) (left*ratio);
            ll1.topMargin = (int) (top*ratio - Res.dp2px(this,10));
            tv.setLayoutParams(ll1);

            ll1 = (RelativeLayout.LayoutParams)tv.text_parent.getLayoutParams();
            ll1.width = (int)(width1*ratio + Res.dp2px(this,10));
            ll1.height = (int)(height*ratio   + Res.dp2px(this,10));
            tv.text_parent.setLayoutParams(ll1);

            //根据文本的pid,添加到container中。
            int index_p = pidList.indexOf(pid1);
            // Added to map first; only first-page views go onto the layer here.
            map.get(pid1).add(tv);
            if (index_p == 0)
                imageLayer.addView(tv);
        }catch (Exception ex){

        }
    }


    private void initAnswerView(JSONArray object, int pid){
        float width = getCurrentWidth();
        float ratio = width / 500f;
        try {

            int indexPage = object.getInt(2);
            int pid1 = object.getInt(3);
            // Only answers of the page being replayed are built.
            if (pid1 != pid) return;

            //这一页pid的排序
            int index_p = pidList.indexOf(pid);

            String answer = object.getString(4);
            String result = object.getString(5);
            JSONArray temp = (JSONArray) object.get(6);
            double s0 = temp.getDouble(0);
            double s1 = temp.getDouble(1);
            double s2 = temp.getDouble(2);
            double s3 = temp.getDouble(3);
            double s4 = temp.getDouble(4);
            double s5 = temp.getDouble(5);
            double s6 = temp.getDouble(6);
            double s7 = temp.getDouble(7);

            temp = (JSONArray) object.get(7);
            double left = temp.getDouble(0);
            double top = temp.getDouble(1);

            AnswerView avm = new AnswerView(this);
            avm.setmActivity(this);
            avm.setPid(pid1);
            avm.setMyId(indexPage + "");
            // The constant literal saved by get303Command becomes the localized detail text again.
            if(answer.equals("查看详情")) {
                avm.setAnswer(getResources().getString(R.string.goto_detail));
            }else{
                avm.setAnswer(answer);
            }
            avm.setResult(result);
            avm.setS0((float)s0);
            avm.setS1((float)s1);
            avm.setS2((float)s2);
            avm.setS3((float)s3);
            avm.setS4((float)s4);
            avm.setS5((float)s5);
            avm.setS6((float)s6);
            avm.setS7((float)s7);

            RelativeLayout.LayoutParams ll1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            // The saved point is scaled and then moved 28dp left and 9dp up to place the bubble.
            ll1.leftMargin = (int) (left*ratio - Res.dp2px(mContext,28));
            ll1.topMargin = (int) (top*ratio)  - Res.dp2px(mContext,9);

            avm.setLeftMargin(ll1.leftMargin);
            avm.setTopMargin(ll1.topMargin);
            avm.setLayoutParams(ll1);

            // Each saved answer makes ss its result and builds a new web view through initWebView.
            ss = new JSONObject(avm.getResult()).toString();
            initWebView();
            //根据文本的pid,添加到container中。
            map_ai.get(index_p+1).add(avm);
            // Answers are kept sorted per page number.
            FunctionUtil.sort(map_ai.get(index_p+1));

            if (index_p == 0)
                imageLayer.addView(avm);


        }catch (Exception ex){
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            // When audio permission is granted, recording starts under a new random id.
            case 666:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    startRecordMp3Again(CmdsUtils.getRandomId());
                }
                break;
            default:
                break;
        }
    }
    private void request(){
        ActivityCompat.requestPermissions(this,new String[]{Manifest.permission.RECORD_AUDIO}, 666);
    }

    /**
     * 153 opens the wrong list after a successful crop, 51 takes the chosen tag, 100 and 102
     * process a picked file 500 ms later, and every result is also passed to the picture and video
     * helpers.
     */
    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode == 153){
            if (resultCode ==RESULT_OK) {
                Intent intent=new Intent(this, ZyjWrongListActivity.class);
                intent.putExtra("student_id",studentId);
                startActivity(intent);
            }
        }
        else if (requestCode == 51){
            // The tag arrives even without RESULT_OK, as long as data is present.
            if (data!=null){
                tagText=data.getStringExtra("TAG");
            }
        }
        else if (requestCode == 100 && resultCode == RESULT_OK) {

            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    Uri uri = data.getData();
                    String path = MiniBookUtil.getPath(CheckHomeWorkActivity.this, uri);
                    boolean isCanOperation = FileProcess.canOperationFile(CheckHomeWorkActivity.this, path);
                    if (!TextUtils.isEmpty(path) && isCanOperation) {
                        processFile(path);
                    }

                }
            }, 500);
        } else if (requestCode == 102 && resultCode == RESULT_OK) {
            // A 102 result without data is ignored.
            if(data == null){
                return;
            }
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    String path = data.getStringExtra("selected_datacenter_label");
                    if (!TextUtils.isEmpty(path)) {
                        boolean isCanOperation = FileProcess.canOperationFile(CheckHomeWorkActivity.this, path);
                        if (isCanOperation) {
                            processFile(path);
                        }
                    } else {
                        logger.debug("资料中心传过来的文件为空");
                    }
                }
            }, 500);
        }
        mPictureProcess.onProcessResult(requestCode, resultCode, data);
        mRecordVideo.onActivtyResult(requestCode, data);
    }

    /**
     * Replaces the current page's answers with the AI reply. Each region's eight box numbers are
     * divided by the decoded image width (height when turned 90 or 270 degrees) over 500, to reach
     * command units. The label is a choice letter, the detail text or a short first line; the
     * bubble is placed at the box's right edge and kept inside the page. Errors stop the parsing
     * silently.
     */
    private  void parseData(String data){
        if(map_ai.get(currentPage)!=null){
            map_ai.remove(currentPage);
        }
        // An empty reply clears the page's answers.
        if(data.equals(""))
            return;
        try {
            JSONObject obj = new JSONObject(data);
            JSONArray array = obj.getJSONArray("regions");
            int size = array.length();
            if (size > 0) {
                if(appLike.isPad()){
                    image_showdetail.setVisibility(View.VISIBLE);
                }
                for (int i = 0; i < size; i++) {
                    Ai_AnswerBean bean = new Gson().fromJson(array.get(i).toString(), Ai_AnswerBean.class);
                    int rotate = getRotate();
                    float f = 500;
                    float scale = (rotate == 0 || rotate == 180) ? list_width.get(currentPage - 1) / f :
                            list_height.get(currentPage - 1) / f;
                    final AnswerView view = new AnswerView(this);
                    view.setmActivity(this);
                    String[] strings = bean.getBoundingBox().split(",");
                    view.setS0(Float.parseFloat(strings[0]) / scale);
                    view.setS1(Float.parseFloat(strings[1]) / scale);
                    view.setS2(Float.parseFloat(strings[2]) / scale);
                    view.setS3(Float.parseFloat(strings[3]) / scale);
                    view.setS4(Float.parseFloat(strings[4]) / scale);
                    view.setS5(Float.parseFloat(strings[5]) / scale);
                    view.setS6(Float.parseFloat(strings[6]) / scale);
                    view.setS7(Float.parseFloat(strings[7]) / scale);
                    view.setMyId(CmdsUtils.getRandomId());
                    view.setPid(pidList.get(currentPage - 1));
                    view.setBean(bean);
                    List<Ai_AnswerBean.Candidates> list = bean.getCandidates();
                    if (list != null && list.size() >= 1) {

                        Ai_AnswerBean.Candidates candidates = bean.getCandidates().get(0);
                        candidates.setErrorCode(bean.getErrorCode());
                        view.setResult(new Gson().toJson(candidates));
                        if (candidates.getAnswer().equals("")) {
                            view.setAnswer("?");
                        } else {
                            String s = candidates.getAnswer();

                            String pattern = "\\u9009.*([A-Z]+).*$";
                            Pattern r = Pattern.compile(pattern);
                            // 现在创建 matcher 对象
                            Matcher m = r.matcher(s);
                            if (m.find()) {
                                String[] aaa = s.split("\\u9009");
                                char[] s2 = aaa[aaa.length - 1].toCharArray();
                                StringBuilder sBuilder = new StringBuilder();

                                for (int j = 0; j < s2.length; j++) {
                                    if ('A' <= s2[j] && 'Z' >= s2[j]) {
                                        sBuilder.append(s2[j]);
                                        break;
                                    } else
                                        continue;
                                }
                                view.setAnswer(sBuilder.toString());

                            } else {
                                // Answers with images show the detail text.
                                if (s.contains("<img")) {
                                    view.setAnswer(getResources().getString(R.string.goto_detail));
                                } else {
                                    // Only the first line, after unifying the line breaks, is kept
                                    // as plain text; it becomes the detail text when empty or when
                                    // it contains a backslash, '(', '$' or '['.
                                    s = s.replaceAll("<br\\s*/>", "<br>");
                                    s = s.replaceAll("<p><br\\s*/></p>", "");
                                    String[] sIm = s.split("<br>");
                                    s = sIm[0];
                                    s = Html.fromHtml(s).toString().trim();
                                    if (TextUtils.isEmpty(s) || Pattern.compile("[\\\\($\\[]").matcher(s).find()) {
                                        s = getResources().getString(R.string.goto_detail);
                                    }
                                    // Labels are cut to 8 characters on pads and 4 on phones.
                                    if(appLike.isPad()){
                                        if (s.length() > 8) {
                                            s = s.substring(0, 8);
                                        }
                                    }
                                    else{
                                        if (s.length() > 4) {
                                            s = s.substring(0, 4);
                                        }
                                    }
                                    view.setAnswer(s);

                                }
                            }
                        }
                    } else {
                        // A region without candidates shows "?" and keeps its error code.
                        Ai_AnswerBean.Candidates candidates = new Ai_AnswerBean.Candidates();
                        candidates.setErrorCode(bean.getErrorCode());
                        view.setResult(new Gson().toJson(candidates));
                        view.setAnswer("?");
                    }

                    Log.i("xx",String.format("%s %s", view.getAnswer(), array.get(i).toString()));


                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                            RelativeLayout.LayoutParams.WRAP_CONTENT);
                    // The bubble's right edge meets the box's right edge: with times 2, s0 100, s2
                    // 180 and a 60 px bubble, left = (180 - 30) × 2 = 300. The top is s1 × times,
                    // moved up when the bubble would pass the page bottom.
                    int originLeft = (int) (view.getS0());
                    int originTop = (int) (view.getS1());
                    int answerWidth = (int) (view.getS2() - view.getS0());
                    int answerHeight = (int) (view.getS5());
                    int authorHeight = (int) (view.getS3());

                    float times = getCurrentWidth() / 500f;
                    view.measure(0, 0);
                    int leftMargin;
                    int topMargin;
                    leftMargin = originLeft + answerWidth;
                    leftMargin -= view.getMeasuredWidth() / times;
                    leftMargin *= times;
                    topMargin = (int) (originTop * times);

                    layoutParams.leftMargin = leftMargin;
                    layoutParams.topMargin = topMargin;

                    if(bean.getCandidates() != null && bean.getCandidates().size() > 0){
                        String cont = bean.getCandidates().get(0).getContent();
                        int log_left = layoutParams.leftMargin;
                        int log_top =layoutParams.topMargin;
                        Log.i("xx",String.format("cont:%s,left:%d,top:%d",cont,log_left,log_top));
                    }

                    view.setLeftMargin(layoutParams.leftMargin);
                    if (topMargin + view.getMeasuredHeight() > getCurrentHeight()) {
                        topMargin = getCurrentHeight() - view.getMeasuredHeight();
                        view.setTopMargin(topMargin);
                        layoutParams.topMargin = topMargin;
                    } else {
                        view.setTopMargin(layoutParams.topMargin);
                    }
                    view.setLayoutParams(layoutParams);
                    imageLayer.addView(view);
                    // Adds to the page's list, creating it when the entry was removed above.
                    if(map_ai.get(currentPage)!=null)
                        map_ai.get(currentPage).add(view);
                    else{
                        List<AnswerView> list_answer = new ArrayList<>();
                        list_answer.add(view);
                        map_ai.put(currentPage,list_answer);
                    }
                }
                FunctionUtil.sort(map_ai.get(currentPage));
            }

        }
        catch (Exception ex){

        }

    }


    /**
     * Runs the scan animation and restarts it at each end while isAnimating is true.
     */
    private void translate() {
        animation = AnimationUtils.loadAnimation(this, R.anim.translate_scan);
        if (rl_aiScan.getVisibility() != View.VISIBLE) {
            rl_aiScan.setVisibility(View.VISIBLE);
        }
        rl_aiScan.startAnimation(animation);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // 扫描动画循环播放，直到停止
                if (isAnimating) {
                    // Each restart loads a new animation and listener.
                    translate();
                }


            }


            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

    }

    /**
     * The answer returns as an ai_pigai_get_success or ai_pigai_get_fail broadcast.
     */
    private void send_request(String token, String imageOssPath, int rotate) {
        DataService.getService().ai_pigai(token, imageOssPath, rotate);
    }
    /**
     * Removes answers with this id. When none remain, the button reverts and the page entry is
     * dropped; on pads the panel closes. Otherwise on pads, after the first load, the first
     * remaining answer's detail is shown.
     */
    public void deleteAnswer(String myId) {
        List<AnswerView> list = map_ai.get(currentPage);
        Iterator<AnswerView> it = list.iterator();
        while (it.hasNext()) {
            AnswerView view = it.next();
            if (view.getMyId().equals(myId)) {
                it.remove();
                imageLayer.removeView(view);
            }
        }
        if(list.size() == 0){
            ai_pigai.setText(R.string.ai_pigai);
            setCheck();
            map_ai.remove(currentPage);
            if(appLike.isPad()){
                image_showdetail.setVisibility(View.GONE);
                rl_layoutAnswer.setVisibility(View.GONE);
                hideTopic();
            }
        }else{
            if(appLike.isPad()){
                rl_layoutAnswer.setVisibility(View.GONE);
                hideTopic();
                if(!isFirstLoading){
                    try{
                        AnswerView view = map_ai.get(currentPage).get(0);
                        JSONObject obj = new JSONObject(view.getResult());
                        showDetail(obj.toString());
                    }
                    catch (Exception ex){}
                }

            }
        }
    }
    /**
     * Highlights the answer's box in translucent green, replacing any earlier highlight: with page
     * width 1000 (scale 2), a box from s0 100 to s2 180 and s3 50 to s5 90 becomes 160 × 80 px.
     */
    public void showTopicZone(String id) {
        List<AnswerView> list = map_ai.get(currentPage);
        for (AnswerView view : list) {
            if (view.getMyId().equals(id)) {
                if (this.view != null) {
                    imageLayer.removeView(this.view);
                }
                this.view = new View(this);
                this.view.setBackgroundColor(Color.argb(34, 3, 199, 119));

                float scale = getCurrentWidth() / 500f;
                int wid = (int) (view.getS2() - view.getS0());
                int hei = (int) (view.getS5() - view.getS3());
                int realWidth = Math.round(wid * scale);
                int realHeight = Math.round(hei * scale);

                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(realWidth, realHeight);
                int left = (int) (view.getS0());
                int top = (int) (view.getS1());
                params.leftMargin = Math.round(left * scale);
                params.topMargin = Math.round(top * scale);
                this.view.setLayoutParams(params);
                imageLayer.addView(this.view);
            }
        }
    }

    /**
     * Hides the delete label of every answer on the current page.
     */
    public void hideAllDeleteLabel() {
        List<AnswerView> list = map_ai.get(currentPage);
        for (int i = 0; i < list.size(); i++) {
            list.get(i).hide();
        }
    }

    /**
     * On pads with several pages the thumbnail list hides while the panel is open.
     */
    public void showDetailAnswer() {
        rl_layoutAnswer.setVisibility(View.VISIBLE);
        /**
         * 当图片数量大于1的时候
         */
        if(appLike.isPad()&&imagePathList.size() >1 && rlScrollView!=null){
            rlScrollView.setVisibility(View.GONE);
        }

    }
    /**
     * Removes the highlight reference once hidden, so a new one is made next time.
     */
    public void hideTopic() {
        if (view != null &&
                view.getVisibility() == View.VISIBLE) {
            view.setVisibility(View.GONE);
            view = null;
        }
    }
    /**
     * Builds a new web view for the answer detail page: the URL depends on the teacher or student
     * role and pads add a flag. When ready it is added to the container, JavaScript is enabled,
     * the page loads and this activity is exposed under two names for pageReady and feedback.
     */
    public void initWebView() {
        url = SingleUrlGetter.checkHomeworkUrl(appLike.isTeacher() ? "t" : "s");
        if (appLike.isPad()) {
            url = url + "&isAndroidPad=true";
        }

        webView = new WebViewWrapper();

        webView.setListener(new WebViewWrapper.Listener() {
            @Override
            public void onCompleted() {
                super.onCompleted();
                rl_answerContainer.addView(webView.getWebView(), RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                webView.setWebContentsDebuggingEnabled(true);
                webView.setJavaScriptEnabled(true);
                webView.setProperty();
                webView.loadUrl(url);
                webView.addJavascriptInterface(CheckHomeWorkActivity.this, "upimeNative_");
                webView.addJavascriptInterface(CheckHomeWorkActivity.this, "p403");
            }

            @Override
            public void onPageFinished() {
                super.onPageFinished();

            }
        });
        webView.init(this);
    }

    /**
     * Called by the page's JavaScript off the main thread, so the detail is posted to the UI
     * thread.
     */
    @JavascriptInterface
    public void pageReady(String params) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showDetail(ss);
            }
        });
    }
    /**
     * ss is inserted into the script as a JSON literal.
     */
    public void showDetail(String ss){
        webView.evaluateJavascript(String.format("window.analysisOCR(%s);", ss),null);
    }

    /**
     * Expects [{question, reasons}, askForReason, label]; true opens a reason dialog, false sends
     * the feedback as is. Malformed input is ignored.
     */
    @JavascriptInterface
    public void feedback(String params) {
        try{
            JSONArray ar = new JSONArray(params);
            JSONObject object = new JSONObject(ar.get(0).toString());
            question = object.optString("question");
            reason = object.optString("reasons");
            dialog_label = ar.getBoolean(1);
            nc_label = ar.getString(2);
            if(dialog_label){
                showReasonWidow();
            }
            else{
                DataService.getService().sendRefelect(appLike.getToken(),question,reason);
            }
        }catch (Exception ex){}
    }


    /**
     * Sends the feedback only when the entered reason is not empty.
     */
    public void showReasonWidow(){
        ReasonDialog dialog = new ReasonDialog(this);
        dialog.setOnClickListener(new SetTextDialog.OnClickListener() {
            @Override
            public void onOk() {
                String content = dialog.edit_content.getText().toString().trim();
                if(content.equals("")){
                    Toast.makeText(CheckHomeWorkActivity.this,getResources().getString(R.string.null_tip),Toast.LENGTH_SHORT).show();
                }
                else{
                    dialog.dismiss();
                    reason = content;
                    DataService.getService().sendRefelect(appLike.getToken(),question,reason);
                }
            }
        });
        dialog.show();

    }

    /**
     * Restores every answer bubble on the current page.
     */
    public void resetBubble() {
        List<AnswerView> list = map_ai.get(currentPage);
        if (list != null && list.size() > 0) {
            for (AnswerView view : list) {
                view.recover();
            }
        }
    }
    public void hideAnswerDetail(){
        rl_layoutAnswer.setVisibility(View.GONE);
        hideTopic();
    }

    /**
     * On a touch down, phones close the answer panel when the touch falls outside it. Other
     * actions go to the window and then onTouchEvent, which matches Activity.dispatchTouchEvent
     * without its down-only step.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideAnswerDetail(rl_layoutAnswer, ev) && !appLike.isPad()) {
                rl_layoutAnswer.setVisibility(View.GONE);
                hideTopic();
            }

            return super.dispatchTouchEvent(ev);
        }
        if (getWindow().superDispatchTouchEvent(ev)) {
            return true;
        }
        return onTouchEvent(ev);
    }

    /**
     * True when the touch is outside the view's window rectangle: a view at (0, 1000) of 800 × 400
     * touched at y 900 returns true. Points on the edge count as outside, and a null view gives
     * false.
     */
    public boolean isShouldHideAnswerDetail(View v, MotionEvent event) {
        if (v != null) {
            int[] leftTop = {0, 0};
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            if (event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom) {
                return false;
            } else {
                return true;
            }
        }
        return false;
    }


    /**
     * Highlights the first answer and opens the panel; the web view is built only on the first
     * load, with that answer's result as ss.
     */
    public void padAnswerInit(){
        List<AnswerView> views = map_ai.get(currentPage);
        if (views != null && views.size() > 0) {
            AnswerView view = views.get(0);
            showTopicZone(view.getMyId());
            showDetailAnswer();
            if(isFirstLoading){
                try{
                    JSONObject obj = new JSONObject(view.getResult());
                    ss = obj.toString();
                }
                catch (Exception ex){}
                isFirstLoading = false;
                initWebView();
            }

        }
    }



    /**
     * 还原批改按钮
     */
    private void setClose() {
        // Pads show the close-AI icon.
        if(appLike.isPad()){
            image_ai.setImageResource(R.drawable.image_closeai);
        }
    }

    /**
     * Pads show the AI-check icon.
     */
    private void setCheck() {
        if(appLike.isPad()){
            image_ai.setImageResource(R.drawable.image_aicheck);
        }
    }


    /**
     * Shows a progress dialog, or the full-screen upload dialog when videos are queued and video
     * is supported, then sends the homework directly when nothing is queued. Otherwise the first
     * video is uploaded and the broadcast replies continue the chain.
     */
    private void sendVideo() {
        int size = list_send.size();
        if(!supportVideo){
            myDialog = progressDialog.getMyDialog(CheckHomeWorkActivity.this,R.string.sending_homework,false);
            myDialog.show();
        }else{
            // 当支持录视频并录了视频回来
            if(size == 0){
                myDialog = progressDialog.getMyDialog(CheckHomeWorkActivity.this,R.string.sending_homework,false);
                myDialog.show();
            }else{
                if(uploadVideoDialog == null){
                    uploadVideoDialog = new UploadVideoDialog(CheckHomeWorkActivity.this);
                    Window dialogWindow = uploadVideoDialog.getWindow();
                    WindowManager.LayoutParams lp = dialogWindow.getAttributes();
                    lp.width = WindowManager.LayoutParams.MATCH_PARENT; // 宽度
                    lp.height = WindowManager.LayoutParams.MATCH_PARENT; // 高度
                    dialogWindow.setAttributes(lp);
                    uploadVideoDialog.show();
                    // The upload tip starts at 0 of list_send.size() + 1.
                    uploadVideoDialog.setTip(String.format(getResources().getString(R.string.uploadTip), 0, list_send.size() + 1));
                }
            }
        }
        if(size == 0){
            sendCheckHomeWork();
        }else{
            index_send = 0;
            VideoImageView videoImageView = list_send.get(index_send);
            if(!appLike.getUploadMode().equals("POLYV")){
                getAliAddress();
            }else{
                uploadVideo(videoImageView.getPath());
            }

        }

    }

    /**
     * Without a stored write token, a sign request is sent and its get_token_success reply uploads
     * the queue from index 0; with a token the file goes up directly. Errors are ignored.
     */
    private void uploadVideo(String path){
        String writetoken = AppLike.writetoken;
        try {
            if (writetoken == null) {
                JSONObject obj = new JSONObject();
                obj.put("title", "");
                obj.put("tag", "");
                obj.put("desc", "");
                DataService.getService().getPolyvSign(appLike.getToken(), appLike.getCataId(), obj.toString());
            } else {
                File file = new File(path);
                JSONObject obj = new JSONObject();
                obj.put("title", "");
                obj.put("tag", "");
                obj.put("desc", "");
                DataService.getService().sendVideoToPolyv(appLike.getToken(), AppLike.writetoken, obj.toString(), file,
                        AppLike.sign);
            }
        } catch (Exception ex) {
        }
    }

    /**
     * The reply is get_ali_success, which uploads list_send at index_send.
     */
    private void getAliAddress(){
        DataService.getService().getAliYunMessage(appLike.getToken(), "title", "video.mp4");
    }


    /**
     * Uploads one file with a new VOD client. When the file starts, the address and auth received
     * for it are applied; success registers the file name and videoId with DataService, and
     * failure is posted to the receiver on the UI thread as send_homework_fail.
     */
    public void aliUpload(String aliAddress, String aliAuth, String videoId, String localPath) {
        // 上传方式
        final VODUploadClient uploader = new VODUploadClientImpl(mContext.getApplicationContext());
        uploader.init(
                new VODUploadCallback() {
                    @Override
                    public void onUploadSucceed(UploadFileInfo info) {
                        File f = new File(info.getFilePath());
                        DataService.getService().saveAli(appLike.getToken(), f.getName(), videoId, 3);
                    }

                    @Override
                    public void onUploadFailed(UploadFileInfo info, String code, String message) {
                        runOnUiThread(() -> receiver.onReceive(CheckHomeWorkActivity.this, new Intent("send_homework_fail")));
                    }

                    @Override
                    public void onUploadProgress(UploadFileInfo info, long uploadedSize, long totalSize) {
                    }

                    @Override
                    public void onUploadTokenExpired() {
                        //刷新上传凭证
                        uploadAuth = "此处需要设置重新刷新凭证之后的值";
                        uploader.resumeWithAuth(uploadAuth);
                    }

                    @Override
                    public void onUploadRetry(String code, String message) {

                    }

                    @Override
                    public void onUploadRetryResume() {

                    }

                    @Override
                    public void onUploadStarted(UploadFileInfo info) {
                        uploader.setUploadAuthAndAddress(info, aliAuth, aliAddress);
                    }
                }
        );
        VodInfo vodInfo = new VodInfo();
        vodInfo.setTitle("标题");
        vodInfo.setDesc("描述");
        uploader.addFile(localPath, vodInfo);
        uploader.start();
    }

    // 返回的版本高于当前版本时提示升级并关闭页面
    private void upgrade(JSONObject object, String version) {
        // A plist version above supportCode closes the screen with a toast: 9.0 against "8.1"
        // closes it, and an absent version counts as 0.
        if ((float) object.optDouble("version", 0) > Float.parseFloat(version)) {
            ToastUtil.showLong(getApplicationContext(), getResources().getString(R.string.upgrade_tip));
            finish();
        }
    }

    /**
     * Shows the network failure dialog, which only closes through its own button.
     */
    private void networkFailedDialog() {
        NetworkFailDialog myDialog = new NetworkFailDialog(mContext);
        myDialog.setCanceledOnTouchOutside(false);
        myDialog.show();
    }


    /**
     * Its arguments fill the same slots as addQuoteAudioImage's call: start and end in the
     * position slots, pageIndex in the duration slot, and identify, color and type in the
     * location, file id and location path slots.
     */
    public void addAudioCmd(String resPath, int start, int end, int pageIndex, String identify, String color, String type) {
        mCmdUtilds.saveAudioCmdsFromData(resPath, pidList.get(currentPage - 1), resPath + ".mp3", start, end, (float) getCurrentWidth() / 500, pageIndex, identify, color, type);
    }

    // 获取老师设置 检查作业界面 获取老师设置
    private void getTeacherSet() {
        // The reply always sets the score mode and teacher revise default, but replaces
        // revisionLabel only when zyStatus is below 12; an error keeps the current values and only
        // redraws.
        RetrofitHelper.getService().getHomeworkSet(new BasicReq())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this)))
                .subscribe(
                        r -> {
                            if (zyStatus < 12) {
                                revisionLabel = r.revise;
                            }
                            workSetRevision = r.revise;
                            scoreLabel = r.score;
                            scoreState();
                            imageNotRevison.setImageResource(revisionLabel ? R.drawable.ic_square_selected : R.drawable.ic_square_normal);
                        },
                        e -> {
                            if (e instanceof ErrorResp) {
                                ErrorCodeUtil.dealError(CheckHomeWorkActivity.this, ((ErrorResp) e).getCode());
                            }
                            scoreState();
                            imageNotRevison.setImageResource(revisionLabel ? R.drawable.ic_square_selected : R.drawable.ic_square_normal);
                        });

    }


    // 获取作业详情，检查作业界面，请求判断作业是否进行过AI批改
    private void getZyDetail() {
        RetrofitHelper.getService().getZuoyeDetail(new ZuoyeDetailReq(zyId))//进入检查作业界面，判断作业是否进行AI批改
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this)))
                .subscribe(
                        r -> {
                            // A non-zero dingzhengTime hides the AI buttons.
                            if (r.zuoyes.dingzhengTime != 0) {// 如果返回的批注时间不为零，说明作业经过AI批改
                                hideAIOperation();
                            }
                        },
                        e -> {
                        });
    }

    // 隐藏ai操作按钮
    private void hideAIOperation() {
        ai_pigai.setVisibility(View.GONE);
        image_ai.setVisibility(View.GONE);
    }


    /**
     * No-score mode greys the box and stops it from taking focus.
     */
    private void scoreState() {
        image_not_scoring.setImageResource(scoreLabel ? R.drawable.ic_square_selected : R.drawable.ic_square_normal);
        et_score.setFocusable(!scoreLabel);
        et_score.setFocusableInTouchMode(!scoreLabel);
        et_score.setTextColor(scoreLabel ? getResources().getColor(R.color.senddialog_text_grey) : getResources().getColor(R.color.senddialog_text_black));
    }

    /**
     * Without a user, a network error toast shows and nothing is requested; otherwise the
     * add-to-wrong button shows only when the organization enables it and isZyj is true.
     */
    private void getZyjOrgSetting() {//获取作业纸拍照机构设置
        if (appLike.getUser() == null) {
            logger.debug("getZyjOrgSetting parameter is null");
            ToastUtil.showNetErrorShort(this);
            return;
        }
        RetrofitHelper.getService().getZyjOrgSetting(appLike.getToken(), new ZyjOrgsettingReq(appLike.getUserOrgId(), appLike.getUser().getMyOrg().getName()))//获取作业纸拍照机构设置
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this)))
                .subscribe(
                        r -> {
                            tvAddToWrong.setVisibility((r.zyjWrongZy && isZyj) ? View.VISIBLE : View.GONE);
                        },
                        e -> ToastUtil.showNetErrorShort(CheckHomeWorkActivity.this));
    }

    /**
     * Parses {fileId: status}. Any status other than 1 clears isAllPassed, and every key is added
     * to the status map and to listVideoIds: {"a":1,"b":0} clears the flag and links both ids.
     */
    private void initVideoStatus() {
        videoStatus = getIntent().getStringExtra("video_status");
        if (TextUtils.isEmpty(videoStatus)) {
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(videoStatus);
            Iterator<String> iterator = jsonObject.keys();
            while (iterator.hasNext()) { // 遍历JSONObject
                String key = iterator.next();
                Integer status = jsonObject.getInt(key);
                if (status != 1) {
                    isAllPassed = false; // 当发现视频状态不为1时， 则不是所有 视频都通过审核
                }
                if (videoStatus_map == null) {
                    videoStatus_map = new HashMap<>();
                }
                videoStatus_map.put(key, status);
                if (listVideoIds == null) {
                    listVideoIds = new ArrayList<>();
                }
                listVideoIds.add(key);
            }
        } catch (Exception e) {
            logger.debug(e.toString());
        }
    }


    /**
     * Drops the id from the linked list and the status map when present.
     */
    private void deleteVideoIds(String id) {
        if (null != listVideoIds && listVideoIds.size() != 0 && listVideoIds.contains(id)) {
            listVideoIds.remove(id);
        }
        if (null != videoStatus_map && videoStatus_map.size() != 0 && videoStatus_map.keySet().contains(id)) {
            videoStatus_map.remove(id);
        }
    }

    /**
     * Unboxes the stored status; callers check the id first through videoIdIsContained.
     */
    private int getVideoStatus(String id) {
        return videoStatus_map.get(id);
    }

    /**
     * False when the list is null or empty.
     */
    private boolean videoIdIsContained(String id) {
        if (null == listVideoIds || listVideoIds.size() == 0) return false;
        return listVideoIds.contains(id);
    }

    // 设置视频的审核状态
    private void setVideoImageStatus(VideoImageView videoImageView) {
        // Applies the stored status to a marker whose file id is linked.
        String id = videoImageView.getFileId();
        if (videoIdIsContained(id)) {
            videoImageView.setExamineState(getVideoStatus(id));
        }
    }

    /**
     * Answer mode is signalled by the function label extra.
     */
    private boolean isAnswerPizhu() {
        return TextUtils.equals(functionLabel, "answer_pizhu_label");
    }


    //获取所有视频的本地路径
    private String getAllLocalVideoPath() {
        // Keys are sign plus ".mp4", the names addLocalVideoImage gives the commands, so a later
        // session can match each marker to its file.
        JSONObject object = new JSONObject();
        try {
            for (int i = 0; i < list_send.size(); i++) {
                VideoImageView v = list_send.get(i);
                object.put(v.getSign() + ".mp4", v.getPath());
            }
        } catch (Exception e) {
            String toString = e.toString();
        }
        return object.toString();
    }

    //通过id获取本地视频的本地路径
    private String getVideoLocalPath(String id) {
        // Returns "" when no map was passed or the id has no entry.
        if (jsonVideoLocalPath == null)
            return "";
        try {
            return jsonVideoLocalPath.getString(id);
        } catch (Exception e) {
            logger.debug("获取视频的本地路径失败：" + e.toString());
            return "";
        }
    }

        /**
         * Saves the current score mode and the teacher revise default as teacher settings; success
         * is ignored.
         */
        public void setDefaultValue() {
            RetrofitHelper.getService().homeworkSetting(new TeacherSetReq(scoreLabel, workSetRevision))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this)))
                    .subscribe(
                            o -> {
                            },
                            e -> {
                                if (e instanceof ErrorResp) {
                                    ErrorCodeUtil.dealError(CheckHomeWorkActivity.this, ((ErrorResp) e).getCode());
                                }
                            });
        }















    /**
     * 返回边界的宽、高，以及图片布局的宽、高
     */
    public List<Integer> getBoundary() {
        // Returns the drawing layout's width and height, then the image layer's width and height.
        List<Integer> list = new ArrayList<>();
        list.add(zoomDrawLayout.getWidth());
        list.add(zoomDrawLayout.getHeight());
        list.add(imageLayer.getWidth());
        list.add(imageLayer.getHeight());
        return list;
    }

    //获取canvas的偏移量 y轴（x方向上不考虑）(只涉及y轴，x轴上无影响)
    public float getYOffSet() {
        // The drawing layout's vertical pan.
        return zoomDrawLayout.getPanY();
    }

    // 处理纵方向先上的偏移量 ，向上偏移量时，毛笔y轴坐标需相应调整，才能上去
    // isTeacherMark 处理老师批注的偏移量
    public int processYOffSet(boolean isTeacherMark) {
        // Returns a y for a note placed without a touch point, stacking notes 105 apart with
        // separate counters for teacher notes and audio, each restarted when the pan has changed
        // since its last call. With b as px2dp(20) and no pan, three audio notes get b, b + 105
        // and b + 210. When panned and the layer is taller than the screen minus 50dp, the pan is
        // subtracted. A negative result restarts from the audio count, and one within 100 of the
        // layer bottom steps back a slot without advancing.
        int py = 0;
        float yoffset = getYOffSet();
        if (isTeacherMark) {
            if (currentYOffSet != yoffset) {//如果偏移量发生变化，从零开始，用于刷新后从初始位置上移
                currentYOffSet = yoffset; //偏移量改变时，重置，否则无法更新偏移量
                py = Res.px2dp(this, 20);
                currentIndex = 0;
            } else {
                py = Res.px2dp(this, 20) + 105 * currentIndex;
            }
        } else {
            // 注意老师批注和音频批注 处于刷新时 坐标相互影响
            if (currentYOffSetAudio != yoffset) {
                currentYOffSetAudio = yoffset;
                py = Res.px2dp(this, 20);
                currentAudioIndex = 0;
            } else {
                py = Res.px2dp(this, 20) + 105 * currentAudioIndex;
            }
        }
        float screenHeight = ScreenUtil.getScreenHeight(mContext) - Res.dp2px(mContext, 50);
        if (yoffset != 0 && imageLayer.getHeight() > screenHeight) // 图片高度大于屏幕高度需要考虑偏移量 没有偏移量一般是首次刚进
        {
            py -= yoffset;
        }

        if (py < 0) { // 防止下次设置时 从负值开始上移
            py = Res.px2dp(this, 20) + 105 * currentAudioIndex;//但是音频
        }
        if (py + 100 > imageLayer.getHeight()) {// 由于上面出问题 重置序号 调整坐标
            // 再加偏移量 在之前的基础上小于一页，进行矫正
            py = (int) (Res.px2dp(this, 20) + 105 * (isTeacherMark ? currentIndex - 1 : currentAudioIndex - 1) - yoffset);
        } else {
            if (isTeacherMark) {
                currentIndex++;
            } else {
                currentAudioIndex++;
            }
        }
        return py;
    }

    /**
     * Clears both counters and pan records, so notes on the new page stack from the top.
     */
    private void reset() {
        currentIndex = 0;
        currentYOffSet = 0;
        currentAudioIndex = 0;
        currentYOffSetAudio = 0;
    }

    /**
     * Offers three sources: the system file manager (request 100), the resource center (request
     * 102) and the camera; each asks for its permissions first and shows a toast when they are
     * refused.
     */
    private void uploadTextbooks() {
        UploadMaterialDialog uploadTextbookDialog = new UploadMaterialDialog(this);
        uploadTextbookDialog.show();
        uploadTextbookDialog.setMyFunction(new MiniBookFunction() {
            @Override
            public void localFile() {
                XXPermissions.with(CheckHomeWorkActivity.this)
                        .permission("android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.CAMERA")
                        .request((permissions, all) -> {
                            if (all) {
                                MiniBookUtil.openSystemFileManager(CheckHomeWorkActivity.this, 100);
                            } else {
                                ToastUtil.showShort(CheckHomeWorkActivity.this, R.string.perimiss_request);
                            }
                        });
            }

            @Override
            public void dataCenter() {
                XXPermissions.with(CheckHomeWorkActivity.this)
                        .permission("android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE")
                        .request((permissions, all) -> {
                            if (all) {
                                Intent intent = new Intent();
                                intent.setClass(CheckHomeWorkActivity.this, ResourceCenterActivity.class);
                                intent.putExtra("selected_datacenter_label", true);
                                startActivityForResult(intent, 102);
                            } else {
                                ToastUtil.showShort(CheckHomeWorkActivity.this, R.string.perimiss_request);
                            }
                        });
            }

            @Override
            public void takePhoto() {
                XXPermissions.with(CheckHomeWorkActivity.this)
                        .permission("android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE")
                        .request((permissions, all) -> {
                            if (all) {
                                takePhotos();
                            } else {
                                ToastUtil.showShort(CheckHomeWorkActivity.this, R.string.perimiss_request);
                            }
                        });
            }

            @Override
            public void cancel() {

            }
        });
    }

    /**
     * Takes one clipped photo into originalImageDir; only results ending in ".temp" are
     * compressed, and the compressed path has its first and last character dropped before it is
     * used.
     */
    private void takePhotos() {

        // 调用相机拍摄的文件放在根目录下只能通过uri来处理，没有对应的绝对路径
        // 为了方便处理，这里统一新建文件夹后再保存
        FileProcess.initDierctory(originalImageDir);
        mPictureProcess.setOrientation(0);
        mPictureProcess.setPictureFrom(PictureFrom.CAMERA);
        mPictureProcess.setClip(true);
        mPictureProcess.setMaxPictureCount(1);

        mPictureProcess.execute(new OnPicturePickListener() {
            @Override
            public void onSuccess(List<String> list) {
                if (list.size() == 1) {
                    if (list.get(0).endsWith(".temp")) {

                        CompressImageUtil compressImageUtil = new CompressImageUtil();

                        compressImageUtil.compressImage(mContext, originalImageDir, list, true, filePath -> {

                            List<String> strings = new ArrayList<String>();
                            strings.add(filePath.substring(1, filePath.length() - 1));

                            // 保存最终文件
                            initPath(strings);
                        });
                    }
                }
            }

            @Override
            public void onError(Exception e) {
            }

        });

    }


    /**
     * Takes each path's file name as its page name.
     */
    private void initPath(List<String> pathList) {
        List<String> imageNameList = new ArrayList<>();
        for (String path : pathList) {
            imageNameList.add(new File(path).getName());//选中图片的名称
        }
        processPath(pathList, imageNameList);
    }

    /**
     * New pages get ids above the largest existing one: with ids [3, 7], two images get 8 and 9.
     * An empty book appends them; otherwise they go after the current page and the view moves to
     * the first of them, so ids [3, 7] on page 1 become [3, 8, 9, 7] on page 2. The layer, page
     * count and thumbnails are then refreshed.
     */
    private void processPath(List<String> pathList, List<String> imageNameList) {
        int size = pathList.size();

        SpUtils.saveIntValue("current_select_tag_index", 0);

        List<DrawingView> tpdrawViewList = new ArrayList<>();
        List<Integer> tpwidthList = new ArrayList<>();
        List<Integer> thheightList = new ArrayList<>();
        List<Boolean> tpisAddSign = new ArrayList<>();
        List<Integer> tppidList = new ArrayList<>();

        int maxPid = FunctionUtil.getMaxValue(pidList);
        miniInsertOffset = 0;

        myDialog = progressDialog.getMyDialog(CheckHomeWorkActivity.this, R.string.loading, true);
        myDialog.show();
        for (int i = 0; i < pathList.size(); i++) {
            DrawingView drawingView = new DrawingView(this);
            Bitmap bitmap = BitmapFactory.decodeFile(pathList.get(i));
            // An image that fails to decode is skipped, and its id slot is left unused.
            if (bitmap == null) {
                logger.debug("初始化图片时bitmap为null");
                ToastUtil.showShort(mContext, "未找到对应图片，建议退出重进");
                continue;
            }
            tpwidthList.add(bitmap.getWidth());
            thheightList.add(bitmap.getHeight());

            drawingView.setLayoutParams(dealWidthRation(bitmap));
            drawingView.setImagePath(pathList.get(i));//设置传入笔迹图片的路径

            tpdrawViewList.add(drawingView);
            tpisAddSign.add(false);

            tppidList.add(maxPid + i + 1);
        }
        if (myDialog != null && myDialog.isShowing()) {
            myDialog.dismiss();
            myDialog = null;
        }
        if (imagePathName.size() == 0) {
            imagePathList.addAll(pathList);
            imagePathName.addAll(imageNameList);
            list_width.addAll(tpwidthList);
            list_height.addAll(thheightList);
            drawViewList.addAll(tpdrawViewList);
            isAddSign.addAll(tpisAddSign);
            pidList.addAll(tppidList);
        } else {
            imagePathList.addAll(currentPage,pathList);//路径
            imagePathName.addAll(currentPage,imageNameList);//名字
            list_width.addAll(currentPage,tpwidthList);//宽
            list_height.addAll(currentPage,thheightList);//高
            drawViewList.addAll(currentPage,tpdrawViewList);//插入到当前页之后
            isAddSign.addAll(currentPage,tpisAddSign);
            pidList.addAll(currentPage,tppidList);
            currentPage++;
        }
        mCheckWorkAdapter.setData(imagePathList);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(getCurrentWidth(), getCurrentHeight());
        imageLayer.setLayoutParams(layoutParams);
        imageLayer.setX(100);
        pageSize = drawViewList.size();

        initPageSize();

        if (tvMiniTip != null) {
            tvMiniTip.setVisibility(View.GONE);
        }
        setCanClick(true);

        mCheckWorkAdapter.setmSelectPosition(currentPage - 1);
        // The first page gets its canvas through initCanvas; any other page is shown through
        // toPage.
        if (currentPage == 1) {
            initCanvas();
        } else {
            toPage(currentPage);
        }
    }

    /**
     * 加载微课书图片，生成对应画布
     *
     * @param imagePaths 图片路径
     * @param imageNames 图片名称
     */
    private void initModifyMiniBook(final List<String> imagePaths, final List<String> imageNames) {
        // Builds canvases for the pages of an existing book; their ids came from the plist, and
        // the images and names from the intent. When a page index above 0 was passed, the view
        // jumps there once; otherwise the first page's canvas is set up.
        int pageCount = imagePaths.size();
        SpUtils.saveIntValue("current_select_tag_index", 0);
        final List<DrawingView> list = new ArrayList<>();//添加到新列表中

        final List<Integer> lis1 = new ArrayList<>();
        final List<Integer> lis2 = new ArrayList<>();
        final List<Boolean> lis3 = new ArrayList<>();

        myDialog = progressDialog.getMyDialog(this, R.string.loading, true);
        myDialog.show();

        for (int i = 0; i < pageCount; i ++) {
            DrawingView drawingView = new DrawingView(CheckHomeWorkActivity.this);
            Bitmap image = BitmapFactory.decodeFile(imagePaths.get(i));
            if (image == null) {
                logger.debug("初始化图片时bitmap为null");
                ToastUtil.showShort(mContext, "未找到对应图片，建议退出重进");
                continue;
            }
            int mHeight = image.getHeight();
            int mWidth = image.getWidth();
            lis1.add(mWidth);
            lis2.add(mHeight);

            drawingView.setLayoutParams(dealWidthRation(image));
            drawingView.setImagePath(imagePaths.get(i));
            list.add(drawingView);
            lis3.add(false);
        }
        if (myDialog != null && myDialog.isShowing()) {
            myDialog.dismiss();
            myDialog = null;
        }

        imagePathList.addAll(imagePaths);
        imagePathName.addAll(imageNames);
        list_width.addAll(lis1);
        list_height.addAll(lis2);
        drawViewList.addAll(list);
        isAddSign.addAll(lis3);

        mCheckWorkAdapter.setData(imagePathList);

        LinearLayout.LayoutParams layout = new LinearLayout.LayoutParams(getCurrentWidth(), getCurrentHeight());
        imageLayer.setLayoutParams(layout);
        imageLayer.setX(100);
        pageSize = drawViewList.size();
        initPageSize();
        if (null != tvMiniTip)
            tvMiniTip.setVisibility(View.GONE);
        setCanClick(true);
        mCheckWorkAdapter.setmSelectPosition(currentPage - 1);

        //有指定页时跳转到该页，否则初始化画布
        if (imageIndex > 0 && isNotJump) {
            setChecked(R.id.paint_bt);
            currentPage = imageIndex;
            mCheckWorkAdapter.setmSelectPosition(currentPage - 1);
            toPage(currentPage);
            scrollView_contain.getLayoutManager().scrollToPosition(currentPage - 1);
            isNotJump = false;
        } else {
            initCanvas();
        }
    }

    /**
     * 处理图片，处理完成后初始化路径
     *
     * @param picPath
     */
    private void processFile(String picPath) {
        // Processes the picked file into originalImageDir; an empty result adds no page.
        FileProcess.processImage(this, picPath, originalImageDir, new ImagePath() {
            @Override
            public void finish() {
            }

            @Override
            public void imagePath(List<String> modelList) {
                if (modelList == null || modelList.size() == 0) {
                    return;
                }
                initPath(modelList);

            }
        });
    }

    /**
     * Removes one page from every per-page list, deletes its image file, its commands, its text
     * and tag lists, and its audio and video. When the last page is removed the view steps back:
     * deleting index 2 of 3 on page 3 moves to page 2. An empty book shows the tip and blocks the
     * tools.
     */
    public void deleteImage(int index) {
        int pageSize = imagePathName.size();
        if (pageSize == 0) return;
        if (index >= pageSize) return;
        int temPid = pidList.get(index);
        Log.e("当前ID", pidList.toString() + "   删除 " + temPid);
        File frontFile = new File(imagePathList.get(index));//要删除的文件
        if (frontFile.exists()) {
            frontFile.delete();
        }

        CmdsUtils.getInstance().deletePageCmds(temPid);
        imagePathList.remove(index);
        imagePathName.remove(index);
        list_width.remove(index);
        list_height.remove(index);

        drawViewList.remove(index);
        isAddSign.remove(index);
        pidList.remove(index);

        if (layoutParamList.size() > index) {
            logger.debug("layoutParamList移除 " + layoutParamList.size() + "  " + index);
            layoutParamList.remove(index);
        } else {
            logger.debug("layoutParamList移除 数组越界异常" + layoutParamList.size() + "  " + index);
        }
        Log.e("当前ID", "删除 cc" + pidList.toString() + "   删除 " + temPid + " ");
        if (map.containsKey(temPid)) {
            map.remove(temPid);
        }
        if (mapTag.containsKey(temPid)) {
            mapTag.remove(temPid);
        }
        deletePageAllVideo(temPid);
        deletePageAllAudio(temPid);

        int size = imagePathList.size();
        if (size == 0) {
            tvMiniTip.setVisibility(View.VISIBLE);
            currentPage = 1;
        } else if (currentPage == (size + 1)) {//最后一页
            currentPage = currentPage - 1;
        }


        mCheckWorkAdapter.setData(imagePathList);
        if (size > 0) {
            mCheckWorkAdapter.setmSelectPosition(currentPage - 1);
            toPage(currentPage);
            setCanClick(true);
        } else {
            imageLayer.removeAllViews();
            setIsCanUndo(false);
            isFirst = true;
            setChecked(-1);
            setCanClick(false);
        }
    }

    /**
     * i is stepped back after each removal so the next entry, now at the same index, is checked
     * too.
     */
    private void deletePageAllVideo(int pid) {
        for (int i = 0; i < videoImageList.size(); i++) {
            VideoImageView image = videoImageList.get(i);
            DeleteView delete = videoDeleteImageList.get(i);
            if (image.getPageId() == pid) {
                imageLayer.removeView(image);
                imageLayer.removeView(delete);
                videoImageList.remove(image);
                videoDeleteImageList.remove(delete);
                mRecordVideo.cancleCompress(image.getPath());
                deleteVideoIds(image.getFileId());
                if (currentIndex > 0) {
                    currentIndex--;
                }
                i--;
            }
        }
    }

    /**
     * Same pattern for audio notes, deleting each note's file and stopping playback when needed.
     */
    public void deletePageAllAudio(int pid) {
        for (int i = 0; i < audioImageList.size(); i++) {
            if (audioImageList.get(i).pageId == pid) {
                //移除时正在播放则停止
                if (audioImageList.get(i).isPlaying) {
                    stopPlayingAudio();
                }
                audioImageList.get(i).file.delete();//audio删除
                imageLayer.removeView(audioImageList.get(i));
                imageLayer.removeView(deleteAudioList.get(i));
                audioImageList.remove(i);
                deleteAudioList.remove(i);
                if (currentAudioIndex > 0) {
                    currentAudioIndex--;
                }
                i--;
            }
        }
    }

    /**
     * The dialog's delete callback calls deleteImage with this position.
     */
    public void deleteImageDialog(int position) {
        MiniBookOperationDialog imgDialog = new MiniBookOperationDialog(this, R.style.customDialog, "delete_label", position);
        if (clickInterface != null) {
            imgDialog.setOnClickListener(clickInterface);
        }
        imgDialog.show();
    }

    /**
     * Opens the exit dialog wired to the shared callbacks.
     */
    public void exitDialog() {
        MiniBookOperationDialog exitDialog = new MiniBookOperationDialog(this, R.style.customDialog, "exit_label");
        if (clickInterface != null) {
            exitDialog.setOnClickListener(clickInterface);
        }
        exitDialog.show();
    }

    /**
     * True when any page has something on its undo list; for a new mini book it is instead whether
     * any image exists.
     */
    private boolean hasData() {
        boolean isNeedExit = false;
        if (drawViewList.size() != 0) {
            for (DrawingView view : drawViewList) {
                if (view.drawPathList.size() != 0) {
                    isNeedExit = true;
                    break;
                }
            }
        }
        if (isMiniBook && isCreated) {
            isNeedExit = imagePathList.size() != 0;
        }
        return isNeedExit;
    }

    /**
     * Cancels compressions, tells other screens the check has closed, restores the shared paint
     * and finishes.
     */
    private void exitProcess() {
        if (mRecordVideo != null) mRecordVideo.closeAllCompress();
        sendBroadcast(new Intent("close_check_homework"));
        initPaint();
        finish();
    }

    private void setCanClick(boolean isCanClick) {
        this.isCanClick = isCanClick;
    }

    /**
     * true: 不可点击
     *
     * @return
     */
    private boolean forbiddenClick() {
        // Blocks tools only in mini book mode while isCanClick is false.
        return isMiniBook && !isCanClick;
    }


    /**
     * 生成微课书命令，写入文件后上传
     *
     * @param savePath 命令文件保存路径
     */
    public void miniBookWriteCmds(String savePath) {
        // Builds a new plist: cmds from the page images, rcmds with 201 commands carrying the
        // bitmap sizes, the CmdsUtils commands, text, tags and AI answers (no score), then 207
        // commands not yet present. It is gzipped, written and uploaded with the first image as
        // cover; on success linked videos are attached to the group before the success dialog.
        try {
            JSONObject jsonObject = new JSONObject();

            if (supportVideo) {
                jsonObject.put("version", supportCode);
            }

            JSONArray imageCommand = MiniBookCommandUtil.getImageCommand(pidList, imagePathList);
            jsonObject.put("cmds", imageCommand);
            jsonObject.put("module", "rcmds");
            jsonObject.put("rcmds", new JSONArray());
            JSONArray cmdsArray = jsonObject.optJSONArray("rcmds");
            JSONArray modelCmds = MiniBookCommandUtil.getImageCommand201(pidList, imagePathList, list_width, list_height);
            if (modelCmds.length() > 0) {
                for (int i = 0; i < modelCmds.length(); i++) {
                    JSONArray jsonArray = (JSONArray) modelCmds.get(i);
                    if (jsonArray != null) {
                        cmdsArray.put(jsonArray);
                    }
                }
            }

            ArrayList<Object> cmdsList = CmdsUtils.getInstance().cmdsList;

            for (int i = 0; i < cmdsList.size(); i++) {
                if (cmdsList.get(i).toString().contains("oss")) {
                    JSONArray list = new JSONArray(cmdsList.get(i).toString());
                    cmdsArray.put(list);
                } else {
                    ArrayList<String> list = (ArrayList<String>) cmdsList.get(i);
                    cmdsArray.put(new JSONArray(list.toString()));
                }
            }

            get302Command(cmdsArray);
            get220Command(cmdsArray, 220);
            get303Command(cmdsArray);

            //如果CMD207已存在,不再添加更改前的CMD207
            List<Integer> picPageList = new ArrayList<>();
            for (int i = 0; i < cmdsArray.length(); i++) {
                JSONArray array = new JSONArray(cmdsArray.get(i).toString());
                if (array.length() >= 2 && array.getInt(1) == 207) {
                    picPageList.add(array.getInt(2));
                }
            }

            for (int i = 0; i < changePic.length(); i++) {
                JSONArray array = new JSONArray(changePic.get(i).toString());
                if (array.optInt(1) == 207 && !picPageList.contains(array.optInt(2))) {
                    cmdsArray.put(array);
                }
            }


            logger.debug("微课书命令  " + jsonObject.toString());
            // Unlike writeCmds, the mini book plist is written gzipped.
            byte[] gzip = FunctionUtil.getGZIP(jsonObject);
            File file = new File(savePath);
            FileOutputStream outputStream = new FileOutputStream(file);
            outputStream.write(gzip);
            outputStream.close();


            List<String> refFile = new ArrayList<>();
            if (listVideoIds != null && listVideoIds.size() != 0) {

                refFile.addAll(listVideoIds);
            }

            String imageUrl = "";
            if (imagePathList.size() != 0) {
                imageUrl = imagePathList.get(0);
            }

            UploadMiniBook.uploadMiniBook(imageUrl, miniDirectory, miniBookName, miniBookGroupId, refFile, isCreated, new DataService.UploadMiniBookResult() {
                @Override
                public void fail() {
                    sendMiniBookFail();
                }

                @Override
                public void succeed(int type, String groupId) {
                    if (refFile.size() != 0) {
                        // An existing book links videos to its known group id, a new one to the id
                        // returned by the upload.
                        DataService.getService().relativeVideoFile(!isCreated ? miniBookGroupId : groupId, type, refFile, new DataService.RelativeVideoFileResult() {
                            @Override
                            public void fail() {
                                sendMiniBookFail();
                            }

                            @Override
                            public void succeed() {
                                sendMiniBookSucceed();
                            }
                        });
                    } else {
                        sendMiniBookSucceed();
                    }
                }
            });
        } catch (Exception e) {
            dialogDismiss();
            ToastUtil.showNetErrorShort(this);
            e.printStackTrace();
        }
    }

    /**
     * Dismisses whichever dialogs exist.
     */
    private void dialogDismiss() {
        if (uploadVideoDialog != null) {
            uploadVideoDialog.dismiss();
        }
        if (myDialog != null) {
            myDialog.dismiss();
        }

    }

    /**
     * Posts its work to the UI thread, so the upload callbacks can call it from any thread.
     */
    private void sendMiniBookFail() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dialogDismiss();
                FunctionUtil.showMiniBookDialog(CheckHomeWorkActivity.this, false, isCreated ? R.string.minibook_new_failed : R.string.group_invite_save_fail, new OperationResultTipDialog.DismissProcess() {
                    @Override
                    public void process() {

                    }
                });
            }
        });
    }

    private void sendMiniBookSucceed() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dialogDismiss();
                // The local mini book folder is deleted once the upload succeeds; closing the
                // dialog broadcasts a refresh and leaves.
                FileUtil.deleteFile(new File(miniDirectory));//本地微课书删除

                FunctionUtil.showMiniBookDialog(CheckHomeWorkActivity.this, true, isCreated ? R.string.minibook_new_succeed : R.string.group_invite_save_succ, new OperationResultTipDialog.DismissProcess() {
                    @Override
                    public void process() {
                        sendBroadcast(new Intent("notity_minibook_refresh"));
                        finish();
                    }
                });

            }
        });
    }

    //LEFT TOP:左上角位置
    private List<Integer> getLeftTop(boolean offSetMode, int defaultX) {
        // processYOffSet runs in both branches, so its counter advances even when the DrawingView
        // supplies a position. With positions [100, 400, 50] on a phone, x is 100 + 50 + 10 = 160
        // and y is 400 minus 5dp, then HomeworkUtil.getXY adjusts both; with only two values y is
        // raised by 15dp (30dp on pads).
        int realY = processYOffSet(offSetMode);
        int realX = defaultX;
        List<Integer> positionList = getPositionList();
        if (positionList == null || positionList.size() == 0) {
            Log.e("气泡位置", "getLeftTop 老模式");
        } else {
            Log.e("气泡位置", "getLeftTop 新模式");

            if (positionList.size() > 2) {
                realX = positionList.get(0) + positionList.get(2);
            } else {
                realX = positionList.get(0);
            }

            realX = realX + 10;

            realY = positionList.get(1) - (positionList.size() > 2 ? Res.dp2px(this, (AppLike.getAppLike().isPad() ? 
                    10 : 5)) : Res.dp2px(this, (AppLike.getAppLike().isPad() ? 
                    30 : 15)));
            List<Integer> xyList = HomeworkUtil.getXY(this, realX, realY);
            realX = xyList.get(0);
            realY = xyList.get(1);
        }

        List<Integer> positionTopList = new ArrayList<>();
        positionTopList.add(realX);
        positionTopList.add(realY);
        return positionTopList;
    }

    /**
     * Height of the drawing layout.
     */
    public int getPointMaxHeight() {
        Log.e("气泡位置", "getMaxHeight   限制高度：" + zoomDrawLayout.getHeight());
        return zoomDrawLayout.getHeight();
    }

    /**
     * Drawing layout height plus its top position on screen.
     */
    public int getImageMaxHeight() {
        List location = ScreenUtil.getLocationInScreen(zoomDrawLayout);
        Log.e("气泡位置", getRatio() + "  getImageMaxHeight   总共：" + (zoomDrawLayout.getHeight() + ((Integer) location.get(1))));
        return zoomDrawLayout.getHeight() + ((Integer) location.get(1));
    }

    //气泡位置限制在当前画布范围内
    public List<Integer> getBubbleXY(int x, int y) {
        // Clamps a bubble inside the page: negatives become 0, and with a 210 px wide bubble on a
        // 600 px page, x 500 becomes 390.
        Log.e("气泡边界", x + "  " + y);
        if (x < 0) {
            x = 0;
        }
        if (y < 0) {
            y = 0;
        }
        int bubbleWidth = Res.dp2px(this, AppLike.getAppLike().isPad() ? 140 : 70);
        int bubbleHeight = Res.dp2px(this, AppLike.getAppLike().isPad() ? 60 : 30);
        int currentWidth = getCurrentWidth();
        int currentHeight = getCurrentHeight();
        if (x + bubbleWidth > currentWidth) {
            x = currentWidth - bubbleWidth;
        }
        if (y + bubbleHeight > currentHeight) {
            y = currentHeight - bubbleHeight;
        }
        Log.e("气泡边界11", x + "  " + y);
        List<Integer> xyList = new ArrayList<>();
        xyList.add(x);
        xyList.add(y);
        return xyList;
    }

    //对错标记位置限制在当前画布范围内
    public List<Integer> getRightWrongXY(int x, int y) {
        // Same clamping for a tick or cross, using a square of 25dp, or 45dp on pads.
        Log.e("对错边界", x + "  " + y);
        if (x < 0) {
            x = 0;
        }
        if (y < 0) {
            y = 0;
        }
        int markWidth = Res.dp2px(this, AppLike.getAppLike().isPad() ? 45 : 25);
        int markHeight = Res.dp2px(this, AppLike.getAppLike().isPad() ? 45 : 25);
        int currentWidth = getCurrentWidth();
        int currentHeight = getCurrentHeight();
        if (x + markWidth > currentWidth) {
            x = currentWidth - markWidth;
        }
        if (y + markHeight > currentHeight) {
            y = currentHeight - markHeight;
        }
        Log.e("对错边界11", x + "  " + y);
        List<Integer> xyList = new ArrayList<>();
        xyList.add(x);
        xyList.add(y);
        return xyList;
    }


}
