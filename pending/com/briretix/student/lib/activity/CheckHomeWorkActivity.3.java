package com.briretix.student.lib.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.view.Display;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.briretix.student.lib.adapter.CheckWorkAdapter;
import com.briretix.student.lib.util.CmdsUtils;
import com.briretix.student.lib.util.SpUtils;
import com.briretix.student.lib.util.ToastUtil;
import com.briretix.student.lib.view.DrawingView;
import com.briretix.student.lib.view.ImageLayer;
import com.briretix.student.lib.view.LoadingDialog;
import com.briretix.student.lib.view.progressDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CheckHomeWorkActivity extends BaseActivity implements View.OnClickListener{
	
	String plistPath;
	/** cmds中的rcmds解析出来 */
	JSONArray rcmdsInfoPlist;

	public ImageLayer imageLayer;

	public static boolean isMiniBook = false;

	public MediaPlayer mediaPlayer;
	int pageSize;
	private RelativeLayout rlScrollView;
	View view;
	Logger logger = Logger.getLogger(CheckHomeWorkActivity.class);

	public ArrayList<DrawingView> drawViewList = new ArrayList<DrawingView>();
	ArrayList<String> imagePathName = new ArrayList<String>();
	ArrayList<RotateWH> layoutParamList = new ArrayList<RotateWH>();
	ArrayList<Boolean> isAddSign = new ArrayList<Boolean>();
	JSONArray cmdPic = new JSONArray();
	ArrayList<String> imagePathList = new ArrayList<String>();
	LoadingDialog myDialog;
	public int currentPage = 1;
	private String supportCode = "8.1";
	private List<Integer> list_width = new ArrayList<Integer>();
	private List<Integer> list_height = new ArrayList<Integer>();
	String currentplayingName = "";

	/**
	 * Holds a page's fitted size as shown unrotated (o) and turned by 90 degrees (r).
	 */
	class RotateWH {
		public RotateWH(int oW, int oH, int rW, int rH) {
			oWidth = oW;
			oHeight = oH;
			rWidth = rW;
			rHeight = rH;
		}

		int oWidth, oHeight, rWidth, rHeight;
	}

	public void dealInfoPlist(String plist) {
		try {
			JSONObject plistObj = new JSONObject(plist);
			getCurrentMessage(plistObj);
			upgrade(plistObj, supportCode);
			String cmds = plistObj.optString("cmds");

			// 是否含有评论
			String rcmds = plistObj.optString("rcmds", "[]");
			rcmdsInfoPlist = new JSONArray(rcmds);
			isCommented(rcmdsInfoPlist);

			// This local holds the parsed cmds array and hides the field, which keeps the rcmds
			// array parsed just above.
			JSONArray rcmdsInfoPlist = new JSONArray(cmds);
			for (int i = 0; i < rcmdsInfoPlist.length(); i++) {
				JSONArray commond = new JSONArray(rcmdsInfoPlist.get(i)
						.toString());
				// A command is an array: index 1 is its type, index 2 the page id and index 4 an
				// array whose first entry is the image name.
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

	public void dealMiniBookInfoPlist(String plist) {
		try {
			JSONObject obj = new JSONObject(plist);
			getCurrentMessage(obj);
			upgrade(obj, supportCode);
			String cmds = obj.optString("cmds");
			String rcmds = obj.optString("rcmds", "[]");
			rcmdsInfoPlist = new JSONArray(rcmds);
			isCommented(rcmdsInfoPlist);

			// In mini book mode the picture commands are taken from rcmds, and no image names are
			// collected, so imagePathName stays empty.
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

	// 存储 课件中的评语
	public String  evaluate_comment;
	public int  evaluate_score;
	public int  evaluate_label2;
	private void getCurrentMessage(JSONObject obj){
		if(obj.has("commentInfo")){
			try {
				JSONObject commentInfo = obj.getJSONObject("commentInfo");
				// Each current value is the fallback, so a key missing from commentInfo keeps the
				// earlier value.
				evaluate_label2 = commentInfo.optInt("currentGrade",evaluate_label2);
				evaluate_score = commentInfo.optInt("currentScore",evaluate_score);
				evaluate_comment = commentInfo.optString("currentComment",evaluate_comment);
			}catch (Exception e){

			}
		}
	}
	/* 是否含有评论信息 */
	int bitStatus = 0;

	public void isCommented(JSONArray rcmdsInfoPlist) {
		for (int i = 0; i < rcmdsInfoPlist.length(); i++) {
			try {
				JSONArray common = new JSONArray(
						rcmdsInfoPlist.get(i).toString());
				int ctype = common.optInt(1);
				// bitStatus only ever goes from 0 to 1 here; it is not reset when no comment
				// command is found.
				if (ctype == 205 || ctype == 302 || ctype == 220 || ctype == 201) {
					bitStatus = 1;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	public ArrayList<Integer> pidList = new ArrayList<Integer>();

	public void initData() {
		if (isMiniBook) 
			return;
	
		// Nothing is set up when there are no images; with a single image the scroll strip is
		// hidden.
		int allSize = imagePathName.size();
		if (allSize == 0) {
			return;
		} 
		else if(allSize<2){
			if(rlScrollView!=null)
				rlScrollView.setVisibility(View.GONE);
		}
		SpUtils.saveIntValue("current_select_tag_index", 0);

		myDialog =progressDialog.getMyDialog(this, com.briretix.student.lib.R.string.loading, true);
		myDialog.show();
		String assetPath = plistPath + "/rcmds/";

		for (int i = 0; i < allSize; i++) {
			String imagePath = assetPath + imagePathName.get(i);
			// Only the second path segment is kept, e.g. "a/b.png" becomes plistPath +
			// "/rcmds/b.png".
			if(imagePathName.get(i).contains("/")){
				String[] sp = imagePathName.get(i).split("/");
				imagePath = assetPath+sp[1];
			}

			File f = new File(imagePath);
			logger.debug(imagePath + "图片路径存在：" + f.exists());
			DrawingView drawView = new DrawingView(this);
			imagePathList.add(imagePath);
			// A page whose bitmap cannot be decoded is still added to imagePathList but not to
			// drawViewList or isAddSign, so those lists can differ in length.
			Bitmap bitmap = BitmapFactory.decodeFile(imagePath);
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

		// The page strip adapter gets data only on a pad with more than one page.
		if(appLike.isPad() && imagePathList.size()>1)
			mCheckWorkAdapter.setData(imagePathList);

		LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(getCurrentWidth(), getCurrentHeight());
		imageLayer.setLayoutParams(layoutParam);
		imageLayer.setX(100);
		// pageSize counts only the pages that decoded.
		pageSize = drawViewList.size();
		initPageSize();
	}

	CheckWorkAdapter mCheckWorkAdapter;

	/*
	 * 处理加载的图片的大小 按照Activity的宽度
	 */
	public LinearLayout.LayoutParams dealWidthRation(Bitmap bitmap) {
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
		// In mini book mode the size is inserted at index currentPage unless there are no image
		// names yet.
		if (isMiniBook){
			if(imagePathName.size()==0)
				layoutParamList.add(rotateWH);
			else
				layoutParamList.add(currentPage, rotateWH);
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
		// currentPage is 1-based, so index currentPage - 1 is the current page.
		float rotate = drawViewList.get(currentPage - 1).getRotatex();
		int[] wh = new int[2];
		RotateWH rotateWH = layoutParamList.get(currentPage - 1);
		// A rotation that is a multiple of 180 keeps the unrotated size; any other uses the turned
		// size.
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
		
		int listSize = layoutParamList.size();
		
		// When no size is stored for the current page, this logs the indexes and finishes the
		// activity.
		if(listSize==0 || listSize<=currentPage-1 ){
			logger.debug("getCurrentWidth 数组越界异常"+listSize + "  " +(currentPage-1));
			finish();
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

	public int getRotate() {
		float rotate = 0;
		// Gives 0 when the current page has no drawing view.
		if (drawViewList.size() > currentPage - 1) {
			rotate = drawViewList.get(currentPage - 1).getRotatex();
		}
		return (int)rotate;
	}

	public int getCurrentHeight() {
		int listSize = layoutParamList.size();
		if(listSize==0 || listSize<=currentPage-1 ){
			logger.debug("getCurrentHeight 数组越界异常"+listSize + "  " +(currentPage-1));
			finish();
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

	@Override
	protected void onPause() {
		super.onPause();
		stopPlayingAudio();
	}

	/**
	 * stopAllAudio runs only when a player existed, while the playing name is always cleared.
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
}
