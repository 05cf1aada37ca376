package com.briretix.student.lib.activity;

import android.content.BroadcastReceiver;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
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

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import net.soulwolf.image.picturelib.PictureProcess;

import org.apache.log4j.Logger;
import org.json.JSONArray;
import org.json.JSONObject;

public class CheckHomeWorkActivity extends BaseActivity implements View.OnClickListener {

	//原始宽高与旋转后宽高
	class RotateWH {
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
	 * Seal grades run from 2 to 6. No constant uses the values 0 or 1.
	 */
	public final static int SEAL_HARD = 2;
	public final static int SEAL_PASS = 3;
	public final static int SEAL_NOT_BAD = 4;
	public final static int SEAL_GOOD = 5;
	public final static int SEAL_PERFERT = 6;

	//错题集
	public final static String MINIBOOK_CREATED ="miniBook_created";
	public final static String MINIBOOK_CREATE_TIME = "minibook_create_time";
	public final static String MINIBOOK_GROUPID = "miniBook_groupId";//当前小册id
	public final static String MINIBOOK_NAME = "miniBook_name"; //小册名字
	public final static String MINIBOOK_LABEL = "miniBook_label";
	public static final String MINIBOOK_IMAGE_PATH = "miniBook_image_path"; //大图路径
	public static final String MINIBOOK_IMAGE_NAME = "miniBook_image_name"; //大图名字
	public static final String MINIBOOK_IMAGE_INDEX = "miniBook_image_index"; //大图索引
	public static final String NOTIFY_MINIBOOK_REFRESH = "notity_minibook_refresh";



	/**
	 * 拍照选择本地文件
	 */
	public static final int SELECTED_LOCAL_FILE = 100;
	public static final int SELECTED_DATACENTER = 102;
	/**
	 * 拍照标签
	 */
	public static final int TAKE_PHOTOS_CODE = 101;

	public static final int PIC_TYPE = 201;

	public static final String ZOOM_TO_ORIGIN = "zoom_to_origin";
	/**
	 * 视频的状态
	 */
	public static final String VIDEO_STATUS = "video_status";

	public static final String CHECKED_COLLECTION = "checked_collection";
	public static final String SELECTED_DATACENTER_LABEL = "selected_datacenter_label";
	public static boolean label = false;

	public static final int EXAMINING_PASSED = 1;
	
	private static final String CURRENT_SCORE = "currentScore";
	private static final String CURRENT_COMMMENT = "currentComment";
	private static final String COMMENT_INFO = "commentInfo";
	private static final String CURRENT_GRADE = "currentGrade";
	private static final int CROP_IMAGE = 153;
	private static final int ADD_TAG = 51;
	public static final int AUDIO_IMAGE = 7;
	public static float pointOffsetY;
	public static float pointOffsetX;
	public static final int RIGHT_SIGN = 0;
	public static final int ERROR_SIGN = 1;
	public static final int RIGHT_INDEX = 0;
	public static final int ERROR_INDEX = 1;
	/**
	 * Same value as Activity.RESULT_OK, -1, and checked against result codes under this name.
	 */
	private static final int RESULT_OK = -1;
	public NavigButton rightSignBg;
	public NavigButton errorSignBg;
	NavigButton rightSignIcon;
	NavigButton errorSignIcon;
	/**
	 * Static fields like these are shared by every instance and survive after the activity closes.
	 */
	public static String fileId = "";
	public static String locationPath = "";
	public static String location = "";
	public static boolean isMiniBook = false;
	public static boolean canUseMyMini;
	public Boolean isZyj;
	public String evaluate_comment;
	public int evaluate_label2;
	public int evaluate_score;

	////////////////////////////////////
	//文件 图片
	//////////////////////////////////

	ImageView prePage;
	ImageView nextPage;
	RelativeLayout tipKnow;
	TextView sendHomeWork;
	TextView pageSign;
	int pageSize;
	private Button btn_jump;
	private Button btn_commit;
	ArrayList<VideoImageView> videoImageList = new ArrayList<>();
	ArrayList<DeleteView> videoDeleteImageList = new ArrayList<>();
	public ArrayList<Integer> pidList = new ArrayList<>();
	ArrayList<String> imagePathName = new ArrayList<>();
	ArrayList<RotateWH> layoutParamList = new ArrayList<>();
	ArrayList<Boolean> isAddSign = new ArrayList<>();
	WebViewWrapper webView;
	CheckWorkAdapter mCheckWorkAdapter;
	String zyId;

	private boolean supportVideo = AppLike.getAppLike().getEnableZyVideo();

	public int score_index = 0;
	public String ss_score = "";
	public String ss_something = "";
	private JSONObject jsonVideoLocalPath;
	BroadcastReceiver receiver;
	private String functionLabel;

	private RelativeLayout rl_layoutAnswer;

	String pigaiCb;

	public TextView ai_pigai;
	private RelativeLayout rl_aiScan;
	private ImageView undo_bt_icon;//撤销
	private NavigButton rotate_bt;//旋转
	
	private RelativeLayout textbox_parent;
	
	private ImageView imageNotRevison;
	private RelativeLayout rlNoRevise;
	private RelativeLayout rlScrollView;
	ImageView image_ai;
	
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
	TextView errorCountText;
	RelativeLayout bottomLayout;
	private MiniBookOperationDialog.ClickInterface clickInterface;
	private File cropFile;
	CustomDialogUtil customDialogUtil;
	int down_x;
	int down_y;
	int up_x;
	int up_y;
	private NavigButton eraserBg;
	NavigButton eraserIcon;
	public EraserSizeLayout eraserSizeLayout;
	private EditText et_saySomething;
	private EditText et_score;
	int heightOffset;
	int widthOffset;
	public ImageLayer imageLayer;
	JSONArray imageOSSPathList;
	private int[] int_distance;
	private List<String> listVideoIds;
	LinearLayout llGuide;
	private LinearLayout ll_contain;
	CmdsUtils mCmdUtilds;
	int marginRignt;
	int marginTop;
	public MediaPlayer mediaPlayer;
	private NavigButton micBt;
	private NavigButton mic_icon;
	private String miniDirectory;
	NavigButton moreBg;
	NavigButton moreBgIcon;
	MP3Recorder mp3Recorder;
	LoadingDialog myDialog;
	private String nc_label;
	private String originalImageDir;
	PopupWindow pMore;
	public NavigButton paintBg;
	NavigButton paintIcon;
	public PaintColorSizeLayout_Teacher paint_layout;
	String pizhuFileId;
	String pizhuUrl;
	String plistPath;
	JSONArray rcmdsInfoPlist;
	public int rightNum;
	public int wrongNum;
	RelativeLayout rlGuide;
	private RelativeLayout rlUpload;
	private RelativeLayout rl_answerContainer;
	private RelativeLayout rl_close;
	RelativeLayout rl_evaluate;
	int score;
	private RecyclerView scrollView_contain;
	public int signLayoutHeight;
	public int signLayoutWidth;
	long start;
	private int studentId;
	private NavigButton tagBt;
	private NavigButton tagIcon;
	String tagText;
	private NavigButton textBg;
	NavigButton textIcon;
	private TextColorSizeLayoutTeacher text_layout;
	private TextView tvAddToWrong;
	private TextView tvMiniTip;
	ImageView undoBg;
	UploadVideoDialog uploadVideoDialog;
	private String videoStatus;
	private Map<String, Integer> videoStatus_map;
	View view;
	private RelativeLayout view_hide;
	View view_paint;
	View view_text;
	public ZoomLayout zoomDrawLayout;
	private int zyStatus;
	Logger logger = Logger.getLogger(CheckHomeWorkActivity.class);
	public ArrayList<DrawingView> drawViewList = new ArrayList<>();
	ArrayList<ImageViewSign> imageSignList = new ArrayList<>();
	public ArrayList<AudioImageView> audioImageList = new ArrayList<>();
	public ArrayList<DeleteView> deleteAudioList = new ArrayList<>();
	JSONArray cmdPic = new JSONArray();
	JSONArray changePic = new JSONArray();
	ArrayList<Integer> changePidId = new ArrayList<>();
	ArrayList<String> imagePathList = new ArrayList<>();
	public Map<Integer, Integer> eachAudioMap = new HashMap<>();
	public Map<Integer, Integer> eachVideoMap = new HashMap<>();
	/**
	 * Pages are numbered from 1, and this value is used directly as the key into map_ai.
	 */
	public int currentPage = 1;
	long pgDuration = 0L;
	int bitStatus = 0;
	private boolean enableRevise = false;
	public boolean revisionLabel = false;
	public boolean workSetRevision = false;
	public boolean scoreLabel = false;
	private boolean isAnimating = false;
	private boolean isChecking = false;
	private List<VideoImageView> list_send = new ArrayList<>();
	private String supportCode = "8.1";
	private int x = 0;
	private int y = 0;
	private boolean isAllPassed = true;
	private boolean isCanClick = true;
	private boolean isCreated = true;
	private String miniBookGroupId = "";
	private String miniBookName = "";
	private long miniCreateTime = 0L;
	private int imageIndex = -1;
	private boolean isNotJump = true;
	private List<Integer> list_width = new ArrayList<>();
	private List<Integer> list_height = new ArrayList<>();
	public int currentFunction = 1;
	private boolean jump = false;
	public int grade = -1;
	int currentSelectId = -1;
	String currentplayingName = "";
	String coverPath = "";
	int time = 0;
	long aPgDuration = 0L;
	public int paintColor = Color.rgb(251, 40, 2);
	public int paintStrokeWidth = 2;
	public Map<Integer, List<MyText>> map = new HashMap<>();
	public Map<Integer, List<MyText>> mapTag = new HashMap<>();
	Map<Integer, List<AnswerView>> map_ai = new HashMap<>();
	public boolean isFirstLoading = true;
	public String ss = "";
	String url = "";
	private String question = "";
	private String reason = "";
	private boolean dialog_label = false;
	private int index_send = -1;
	String uploadAuth = "";
	private float currentYOffSet = 0.0F;
	private float currentYOffSetAudio = 0.0F;
	private int currentIndex = 0;
	private int currentAudioIndex = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Keeps the screen from sleeping while work is being marked.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		// Orientation is fixed: landscape on a pad, portrait otherwise.
		if(appLike.isPad()){
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		}else{
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		setContentView(com.briretix.student.lib.R.layout.check_homework_layout);
		// canUseMyMini is static and is reset to true on every create.
		canUseMyMini =true;
		mCmdUtilds=CmdsUtils.getInstance();
		// CmdsUtils is a shared instance, so its command list and index points are cleared first.
		// Otherwise commands left over from an earlier screen would carry into this one.
		CmdsUtils.getInstance().cmdsList.clear();
		CmdsUtils.getInstance().indexPoint.clear();
		String destDirectory = getFilesDir().getAbsolutePath();
		// With a files directory of /a/files, miniDirectory is /a/files/12138 and originalImageDir
		// is /a/files/12138/rcmds.
		miniDirectory = destDirectory + "/12138";
		originalImageDir = miniDirectory + "/" + "rcmds";
		initView();
		initBroadCast();
		// isMiniBook is static and keeps its value between activity instances. The checks below
		// read whatever it holds once getIntentData has run, so getIntentData must come before
		// them.
		getIntentData();
		initData();
		if (!isMiniBook){
			initCanvas();
		}
		initAudioVideoMap();
		marginRignt =CmdsUtils.dip2px(this,60);
		marginTop =CmdsUtils.dip2px(this,40);

		// When OCR marking is not supported, both AI controls are hidden; everything below still
		// runs.
		if(!appLike.getSupportZyPigaiOcr()){
			ai_pigai.setVisibility(View.GONE);
			image_ai.setVisibility(View.GONE);
		}
		if(!isMiniBook){
			//是否在批改以后可以ai扫描
			if (!TextUtils.equals(pizhuUrl,"zaipigai")){
				// Current pages with no AI answers, whether null or empty, leave the overlay
				// untouched. Otherwise the image layer is raised above the drawing and made
				// touchable, and the button switches to its close label.
				if(map_ai.get(currentPage) != null && map_ai.get(currentPage).size()>0){
					imageLayer.bringToFront();
					imageLayer.setActivity(CheckHomeWorkActivity.this);
					imageLayer.setCanTouch(true);
					ai_pigai.setText(getResources().getString(com.briretix.student.lib.R.string.close_ai));
				}

			}else{
				hideAIOperation();
			}

			// Teacher, homework and organisation settings are only fetched when not in mini-book
			// mode.
			getTeacherSet();
			getZyDetail();
			getZyjOrgSetting();
		}
		mRecordVideo = new RecordVideo();
		// Compression is switched on, which is what makes onCompress fire; all results go through
		// mCallback.
		mRecordVideo.needCompress().maxLength(5).addCallback(mCallback);

		mPictureProcess = new PictureProcess(this);
	}


	private PictureProcess mPictureProcess;

	private RecordVideo mRecordVideo;
	private RecordVideo.Callback mCallback = new RecordVideo.Callback() {
		@Override
		public void onSuccess(VideoFile videoFile) {
			logger.info("info:" + videoFile);
			solveVideoSuccess(videoFile);

		}

		@Override
		public void onCompress(VideoFile videoFile) {
			logger.info("onCompress videoImageView :" + videoFile.getProgress());
			// The lookup is null before solveVideoSuccess has registered a view and after the 100%
			// report has removed it; such progress reports are dropped.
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
	 * Both maps are field initializers, so they already exist when the callback is created and
	 * when onCreate runs, even though they are declared below it.
	 */
	private Map<String, VideoImageView> mCompressVide = new HashMap<String, VideoImageView>();

	private Map<String, DragView> mCompressDragView = new HashMap<String, DragView>();

	//压缩完成时更新已有视图，否则新建本地视频视图并按目标路径登记
	protected void solveVideoSuccess(VideoFile videoFile) {
		// Entries are keyed by the compressed file's destination path. A report at 100% for a view
		// that is already registered only finishes that view and drops its entry, so later reports
		// for that path find nothing.
		VideoImageView videoImageView = mCompressVide.get(videoFile.getDestPath());
		if (videoImageView != null && videoFile.getProgress() == 100) {
			videoImageView.onCompress(100);
			mCompressVide.remove(videoFile.getDestPath());
			return;
		}

		// In every other case a new local video view is built from the source file, and its path
		// is then switched to the destination, where the compressed output is written.
		videoImageView = addLocalVideo(videoFile.getSrcPath());
		videoImageView.setPath(videoFile.getDestPath());
		// Registering the view here lets onCompress route later progress reports for this
		// destination to it.
		mCompressVide.put(videoFile.getDestPath(), videoImageView);
		videoImageView.onCompress(videoFile.getProgress());
	}


}
