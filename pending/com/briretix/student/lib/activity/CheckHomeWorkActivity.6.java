package com.briretix.student.lib.activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.czt.mp3recorder.MP3Recorder;
import com.briretix.student.lib.AppLike;
import com.briretix.student.lib.R;
import com.briretix.student.lib.minibook.MiniBookOperationDialog;
import com.briretix.student.lib.record.RecordVideo;
import com.briretix.student.lib.util.NetworkUtil;
import com.briretix.student.lib.util.ToastUtil;
import com.briretix.student.lib.view.AnswerView;
import com.briretix.student.lib.view.AutoDismissDialog;
import com.briretix.student.lib.view.DrawingView;
import com.briretix.student.lib.view.EraserSizeLayout;
import com.briretix.student.lib.view.HomeWorkPopWindow;
import com.briretix.student.lib.view.ImageLayer;
import com.briretix.student.lib.view.LoadingDialog;
import com.briretix.student.lib.view.NavigButton;
import com.briretix.student.lib.view.PaintColorSizeLayout_Teacher;
import com.briretix.student.lib.view.SendDialog;
import com.briretix.student.lib.view.TextColorSizeLayoutTeacher;
import com.briretix.student.lib.view.VideoImageView;
import com.briretix.student.lib.view.ZoomLayout;
import com.briretix.student.lib.view.progressDialog;
import com.soundcloud.android.crop.Crop;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import org.json.JSONArray;

public class CheckHomeWorkActivity extends BaseActivity implements View.OnClickListener{

    public ZoomLayout zoomDrawLayout;
    public ImageLayer imageLayer;
    public PaintColorSizeLayout_Teacher paint_layout;
    public EraserSizeLayout eraserSizeLayout;
    public TextView ai_pigai;
    private TextColorSizeLayoutTeacher text_layout;
    private ImageView image_best,image_better,image_good,image_pass,image_hard,image_quote,imageNotRevison;
    View view;
    public ArrayList<DrawingView> drawViewList = new ArrayList<>();
    ArrayList<VideoImageView> videoImageList  = new ArrayList<>();
    ArrayList<String> imagePathList = new ArrayList<>();
    LinearLayout llGuide;
    RelativeLayout rlGuide;
    public int evaluate_score,evaluate_label2,wrongNum,rightNum;
    public String evaluate_comment;
    public int currentPage = 1;
    
    public boolean revisionLabel = false;
    public boolean scoreLabel = false;   // 启用分数功能
    public String ss_score = "";
	public String ss_something = "";
    RelativeLayout rl_evaluate;
    private RelativeLayout rl_layoutAnswer;
    private ImageView image_showdetail;
    private RelativeLayout rlScrollView;
    private Button btn_jump,btn_commit;
    private EditText et_saySomething,et_score;
    private boolean isAnimating = false;
    private boolean isChecking = false;
    private List<VideoImageView> list_send = new ArrayList<>();
    private boolean supportVideo = AppLike.getAppLike().getEnableZyVideo();

    PopupWindow pMore;
    NavigButton moreBg, moreBgIcon;
    private boolean isCreated = true;  // 是否创建的是新迷你书
    private String miniBookName = "";
    public static boolean isMiniBook;    // 是不是迷你书的提交
    private MiniBookOperationDialog.ClickInterface clickInterface;

    public int currentFunction = 1; //1画笔 2文字3橡皮擦4对5错
    HomeWorkPopWindow recordPopWindow;
    private RecordVideo mRecordVideo;

    private boolean jump = false;
    private NavigButton mic_icon,micBt,rotate_bt;
    public static boolean label;
    public int grade = -1; // 评价等级, -1 为未评价
    int currentSelectId = -1;
    MP3Recorder mp3Recorder;
    private File cropFile;
    LoadingDialog myDialog;

    JSONArray imageOSSPathList;
    Map<Integer, List<AnswerView>> map_ai = new HashMap<>();
    
    @Override
    public void onClick(View v) {
    	// While AI grading is running (isChecking), every click except close is ignored, so the
    	// page, tool and send state cannot change under the pending grading.
    	if ((v.getId() != R.id_2.close_page)) {
			if (isChecking) {
				return;
			}
    	}

        switch (v.getId()){
            case R.id_2.pre_page:
            	hideAll(4);
                toPrePage();
                break;
            case R.id_2.next_page:
            	hideAll(4);
                toNextPage();
                break;

            case R.id_2.eraser_bt:
            	if(forbiddenClick()){
            		return;
            	}
            	hideAll(0);
            	// A first tap switches to the eraser; a tap while it is already the tool shows or
            	// hides its size panel.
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
            case R.id_2.luke_mic:
            	MP3Recorder mp3Recorder =  this.mp3Recorder;
            	// Tapping record while a recording is running stops that recording first.
            	if(mp3Recorder != null && mp3Recorder.isRecording()){// 录音过程中点录音 直接挂断录音
            		if(recordPopWindow != null){
            			recordPopWindow.mp3Stop();    
                    }
            	}
            	// Both branches close the more menu and start recording; only the pad also hides
            	// the panels.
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
            case R.id_2.tag:
            	if(forbiddenClick()){
            		return;
            	}
            	hideAll(6);
            	checkTag(); 
            	if (appLike.isPad()) {
		            showTagPopupWindow();
            	} else {
            		pMore.dismiss();
                    // 51 is the request code the tag result is matched against.
                    startActivityForResult(new Intent(this, TagActivity.class), 51);
            	}
    			break;
            case R.id_2.text_bt:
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
            case R.id_2.paint_bt:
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
            case R.id_2.pigai_gaiz:
            	// 0 means none of the numbered tools (1 paint, 2 text, 3 eraser, 4 right, 5 wrong)
            	// is active.
            	currentFunction = 0;
            	hideAll(4);
            	pMore.dismiss();
            	checkSeal();

                break;
            case R.id_2.pigai_mic:
            	// A checked mic button means recording mode is on, so this tap turns it off.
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
                		// On phone the page is zoomed back to 1.0 before recording.
                		zoomDrawLayout.zoomTo(1.0f, false);
                	}
                	
    				stopPlayingAudio();   //有打开的录音文件关闭
            		showRecordPop();
            		
            		disableTextBoxOrTag();
            	}
            	// Cleared after either branch, so neither mic button stays in the activated look.
            	mic_icon.view.setActivated(false);
            	micBt.view.setActivated(false);
            
            	break;
            case R.id_2.right_bt:
            	if(forbiddenClick()){
            		return;
            	}
            	hideAll(4);
            	if(currentFunction != 4){
            		checkRightSign();
            	}
                break;
            case R.id_2.error_bt:
            	if(forbiddenClick()){
            		return;
            	}
            	hideAll(4);
            	if(currentFunction != 5){
            		checkErrorSign();
            	}
            			
                break;
            case R.id_2.image_circle:
            	// Flips score mode, then redraws its state and restores default values.
            	scoreLabel = !scoreLabel;
            	scoreState();
            	setDefaultValue();
                break;
            case R.id_2.image_showdetail:
                if(rl_layoutAnswer.getVisibility() == View.VISIBLE){
                	rl_layoutAnswer.setVisibility(View.GONE);
                	// The page strip is only shown when there is more than one image.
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
            case R.id_2.ai_pigai:
            	// The button's label doubles as its state: the "ai_pigai" text means grading is
            	// off and this tap starts it; any other text means it is on and this tap closes
            	// it.
            	if (ai_pigai.getText().toString().equals(getResources().getString(R.string.ai_pigai))){// ai批改
            		int rotate =  getRotate();
            		try {
            			// currentPage is 1-based while the OSS path array is 0-based; optString
            			// yields "" when the index is past the end. A thrown exception is only
            			// printed, and the overlay below still starts.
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
                	// map_ai is keyed by the 1-based page number. Removing through the iterator
                	// takes each answer view off the layer and empties the page's list in one
                	// pass.
                	List<AnswerView> list = map_ai.get(currentPage);
                	if (list != null && list.size() > 0) {
						Iterator<AnswerView> iter = list.iterator();
						while (iter.hasNext()) {
							AnswerView view = iter.next();
							imageLayer.removeView(view);
							iter.remove();
						}
					} 
                    // This is the activity's view field; the loop's local view above is already
                    // out of scope here.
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
            case R.id_2.tvAdd:
            	try {
                        // The crop target is a fixed file in the app's external files dir, created
                        // if absent. Any failure, including a page index past imagePathList, is
                        // caught and the crop is not started.
                        cropFile = new File(this.getExternalFilesDir("") + "/crop.jpg");
                    if(!cropFile.exists()){
                        cropFile.createNewFile();
                    }
                    String imgPath = imagePathList.get(currentPage - 1);
                    Intent cropIntent = new Crop(Uri.fromFile(new File(imgPath)))
                            .output(Uri.fromFile(cropFile))
                            .getIntent(this);
                    // 153 is the request code the crop result is matched against.
                    startActivityForResult(cropIntent, 153);
                } catch (Exception e) {
                    e.toString();
                }
                break;
            case R.id_2.quote_bt:
            	MP3Recorder mp3Recorder1 = this.mp3Recorder;
            	// While an audio recording is running, quote does nothing except disable the text
            	// box or tag.
            	if(mp3Recorder1 != null && mp3Recorder1.isRecording()){
            		
            	}else{
            		pMore.dismiss();
            		hideAll(4);
                	if (supportVideo) {
                		// The static label is set only when video is enabled; otherwise it keeps
                		// its previous value.
                		label = true;
                	}
        			zoomDrawLayout.zoomTo(1.0f, false);
                    startActivity(new Intent(this, QuoteCollectionAcvity.class));
            	}
            	
            	disableTextBoxOrTag();
            	break;
            case R.id_2.image_quote:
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
            case R.id_2.imageRevision:
            	revisionLabel = !revisionLabel;
            	imageNotRevison.setImageResource(revisionLabel ? R.drawable.ic_square_selected : R.drawable.ic_square_normal);
                break;
            case R.id_2.close_page:
            	// Closing asks for confirmation only when there is data that would be lost.
            	if(hasData()){
					hideAll(4);
					exitDialog();
				}else{
					exitProcess();
				}
                break;
            case R.id_2.send_homework:
            	// Sending is refused while a video compression task is still running.
            	if (mRecordVideo.hasCompressTask()) {
            		ToastUtil.showShort(this, getString(R.string.voide_compressing));
            		return;
            	}
            	// Clear first so repeated send taps do not add the same video twice; only videos
            	// with a non-null, non-empty path are sent.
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
                	// An existing mini book (isCreated false) is sent at once; a new one first
                	// shows the dialog that asks for its name.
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
						// On pad, pages with annotations skip the evaluation dialog; the send is
						// posted 500 ms after the progress dialog is shown.
						if (isAnswerPizhu()) {
							myDialog = progressDialog.getMyDialog(CheckHomeWorkActivity.this, R.string.sending_homework,false);
							myDialog.show();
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
									// With no comment, score mode off, no score text and no grade,
									// a tip is shown and nothing is sent.
									if(ss_something.trim().equals("") && scoreLabel==false && ss_score.trim().equals("") && grade == -1){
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
								}
								
								@Override
								public void jump() {
									// 判断网络是否可用
									if(!NetworkUtil.isNetworkConnected(mContext)){
										sendDialog.dismiss();
										networkFailedDialog(); 
										return;
									}
									// Skipping evaluation sends evaluate_label2 instead of the
									// grade picked in the dialog.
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
		                	// evaluate_label2 values 0 to 4 preselect hard, pass, good, better and
		                	// best and set grade to match; any other value leaves grade and the
		                	// images unchanged.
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
		                	if(evaluate_score != -1){
		                		et_score.setText(evaluate_score+"");
		                	}
		                	// Score prefill: no marks gives 60, no right marks gives 0, otherwise
		                	// the rounded percentage right, e.g. 2 right and 1 wrong gives
		                	// round(200/3) = 67.
		                	if(wrongNum == 0 && rightNum == 0){
		                		et_score.setText("60");
		                	}else if(rightNum == 0){
								et_score.setText("0");
							} else{
								int num = Math.round(((float)rightNum*100)/(rightNum+wrongNum));
			                	et_score.setText(num+"");
							}
		                	// evaluate_comment must be non-null here, since equals is called on it
		                	// directly.
		                	if(!evaluate_comment.equals("")){
		                		et_saySomething.setText(evaluate_comment);
		                	}
		                }
					}
				}
                break;
            case R.id_2.btn_commit:
            	rl_evaluate.setVisibility(View.GONE);
            	// 判断网络是否可用
				if (!NetworkUtil.isNetworkConnected(mContext)) {
					networkFailedDialog();
					return;
				}
				// Same empty-evaluation check as the pad dialog, but reading the on-screen comment
				// and score fields.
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
            case R.id_2.btn_jump:
            	rl_evaluate.setVisibility(View.GONE);
            	// 判断网络是否可用
            	if(!NetworkUtil.isNetworkConnected(mContext)){
            		networkFailedDialog();
            		return;
            	}
            	// Marks this send as skipping evaluation; the send itself is posted 200 ms after
            	// addEvaluate.
            	jump = true;
            	addEvaluate(evaluate_label2);
            	new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {	
						sendVideo();	
					}
				}, 200);
            	break;
            case R.id_2.undo_bt:
            	if(forbiddenClick()){
            		return;
            	}
            	micSet();
            	hideAll(4);
            	int size1 = drawViewList.size();
            	// Undo runs only when a drawing view exists for the current page; currentPage - 1
            	// is its index.
            	if(size1 > currentPage-1){
            		DrawingView drawView = drawViewList.get(currentPage-1);
            		drawView.undo();
            	}
            	break;
            case R.id_2.rotate_bt:
            	if(forbiddenClick()){
            		return;
            	}
            	// Rotation is refused while AI grading is showing, i.e. while the button reads
            	// close_ai.
            	if(ai_pigai.getText().toString().equals(getResources().getString(R.string.close_ai))){// ai 批改中不能旋转
            		return;
            	}
            	checkRotate();
				hideAll(4);
        		
            	break;
            case R.id_2.rl_evaluate_close:
            	// Closing the evaluation panel clears what was entered and hides the keyboard.
            	clearEvaluate();
            	rl_evaluate.setVisibility(View.GONE);
            	hideKeyboard();
            	break;
            case R.id_2.tip_know_rl:
            	hideAll(4);
        		rlGuide.setVisibility(View.GONE);
        		llGuide.setVisibility(View.GONE);
            	break;
            case R.id_2.more_bt:
            	if(forbiddenClick()){
            		return;
            	}
            	hideAll(4);
            	checkMore();
            	// On pad the more button and its icon toggle together, and their activated look is
            	// cleared.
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
            case R.id_2.video_mic:// 录制视频
            	pMore.dismiss();
            	MP3Recorder mp3Recorder2 = this.mp3Recorder;
            	// A running audio recording is stopped before video recording starts; zoom is
            	// reset to 1.0 first.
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

}
