package com.briretix.student.lib.activity;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import com.briretix.student.lib.minibook.FunctionUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;
import org.json.JSONArray;
import org.json.JSONException;

public class CheckHomeWorkActivity extends BaseActivity implements
		View.OnClickListener {

	ImageView prePage, nextPage;

	TextView pageSign, accuracyText, errorCountText;

	int pageSize;
	public int currentPage = 1;
	JSONArray rcmdsInfoPlist;
	JSONArray cmdPic = new JSONArray();
	String plistPath;

	public ArrayList<Integer> pidList = new ArrayList<Integer>();
	private int x = 0;
	private int y = 0;
	public int rightNum, wrongNum;
	JSONArray changePic = new JSONArray();
	ArrayList<Integer> changePidId = new ArrayList<Integer>();
	public static String location = "";
	public static String fileId = "";
	Logger logger = Logger.getLogger(CheckHomeWorkActivity.class);
	public static String locationPath = "";
	public static boolean isMiniBook;

	/**
	 * @Description 初始化语音
	 * @param position
	 * @param info
	 * @param minibook_fg
	 */
	public void initAudioImage(JSONArray position, JSONArray info,
			float minibook_fg) {
		logger.debug("语音参数:" + info.toString());
		try {
			// Position is scaled by minibook_fg and truncated to whole pixels; a bubble position,
			// when present, replaces it.
			x = (int) (Float.parseFloat(position.get(0).toString()) * minibook_fg);
			y = (int) (Float.parseFloat(position.get(1).toString()) * minibook_fg);
			// 如果有气泡，则加上气泡位置
			List<Integer> XY = getBubbleXY(x, y);
			if (XY != null && XY.size() == 2) {
				x = XY.get(0);
				y = XY.get(1);
			}
			JSONArray audioPlist = new JSONArray(info.get(4).toString());

			// The id is the text before the first dot, so "a.b.mp3" gives "a".
			String audioId = audioPlist.get(0).toString().split("\\.")[0];
			// The test looks at the whole array's text, not just one element.
			if (audioPlist.toString().contains("oss")) {
				int number = FunctionUtil.change(audioPlist.get(5).toString());
				location = audioPlist.get(0).toString();
				fileId = audioPlist.get(2).toString();
				locationPath = audioPlist.get(3).toString();
				addQuoteAudioImage(x, y, location, fileId, locationPath,
						number);
			} else {
				int time = getMp3Duration(plistPath + "/rcmds/" + audioId
						+ ".mp3");
				// The duration is in milliseconds, so 2500 ms is passed as 2 seconds.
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
			// Paths under this app-data prefix are passed on as an empty path.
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
		// Duration is read and the player released even when preparing failed.
		duration = player.getDuration();
		player.release();
		return (int) duration;
	}

	public void initAccuracy(JSONArray accuraryPlist) {
		// 如果是小书，则不统计正确率
		if (isMiniBook) {
			return;
		}
		for (int i = 0; i < accuraryPlist.length(); i++) {
			try {
				JSONArray accuraryInfo = new JSONArray(accuraryPlist.get(i)
						.toString());
				// Only entries of type 206 count: flag 0 at index 4 is a right answer, flag 1 a
				// wrong one, and other types are ignored. The totals add to any earlier values,
				// because nothing here resets them.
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
		// "--" stands for no graded entries, which also avoids dividing by zero.
		if (wrongNum == 0 && rightNum == 0) {
			errorCountText.setText("--");
			accuracyText.setText("--");

		} else {
			errorCountText.setText(wrongNum + "");
			// Integer division runs before rounding, so 2 right and 1 wrong gives 200 / 3 = 66,
			// not 67.
			long acc = Math
					.round((double) (rightNum * 100 / (rightNum + wrongNum)));
			accuracyText.setText(acc + "%");
		}
	}

	/**
	 * 删除用户打对号错号本题所有指令
	 */
	public void deleteSignCmds(int currentPage) {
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
				// Entries with only three elements have no page at index 3 and are always dropped.
				if (info.length() == 3) {
					// List.remove(Object) drops the first equal string, so each matching entry
					// removes exactly one copy, even when there are duplicates.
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
			// ArrayList.toString() gives "[a, b]", which parses as JSON because each element is
			// already a JSON array string.
			rcmdsInfoPlist = new JSONArray(rcmdsInfoList.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public void initPageSize() {
		pageSign = (TextView) findViewById(com.briretix.student.lib.R.id.page_sign);
		pageSign.setText(currentPage + "/" + pageSize);
		// Assumes the first page is shown, so there is no previous page.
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

	public void setChangePic(int pid) {
		for (int i = 0; i < cmdPic.length(); i++) {
			try {
				// Each entry is reparsed into a new array, so setting 207 does not change cmdPic.
				// Only the first matching entry per pid is added to changePic.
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

}
