/*
 * Feeds a ListView with the entries of one Q&A thread, given together with that thread through
 * setData. getView reuses rows through the ViewHolder stored as the view tag and starts an
 * ImageAsyncTask for each entry's image. It picks the avatar and name from the thread by the
 * entry's genFrom, loads the avatar with Glide over a text placeholder, and shows a relative time.
 * When isValid is false, names are blanked and the follow-up button is hidden.
 */
package com.briretix.student.lib.adapter;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.briretix.student.lib.AppLike;
import com.briretix.student.lib.R;
import com.briretix.student.lib.model.QADetailEntity;
import com.briretix.student.lib.model.QAListEntity;
import com.briretix.student.lib.util.ImageAsyncTask;
import com.briretix.student.lib.util.ImageUtil;
import com.briretix.student.lib.util.Res;
import com.briretix.util.TimeUtil;

import java.util.List;

public class QADetailAdapterNew extends BaseAdapter {
	Context context;
	List<QADetailEntity> data;
	View.OnClickListener onClickListener;
	QAListEntity.ThreadBean thread;

	// 状态相关
	static final int STUDENT_READ = 4;
	static final int STUDENT_NOT_READ = 8;
	static final int TEACHER_REPLIED = 1;
	static final int TEACHER_NOT_REPLIED = 2;
	/**
	 * Set by the constructor; false removes names and the follow-up button from every row.
	 */
	private boolean isValid = true;
	public QADetailAdapterNew(Context context, boolean isValid) {
		this.context = context;
		this.isValid = isValid;
	}

	public static class ViewHolder {
		long id;
		ImageView img;
		ImageView user_img;
		TextView user_name;
		TextView time;
		TextView zhuiwen;

		ViewHolder(View v) {
			img = (ImageView) v.findViewById(R.id.img);
			user_img = (ImageView) v.findViewById(R.id.user_img);
			user_name = (TextView) v.findViewById(R.id.user_name);
			time = (TextView) v.findViewById(R.id.time);
			zhuiwen = (TextView) v.findViewById(R.id.zhuiwen);
			// Stored as the tag so that getView can get the holder back from a recycled view.
			v.setTag(this);
		}

		public long getId() {
			return id;
		}
	}

	public void setData(List<QADetailEntity> data, QAListEntity.ThreadBean thread) {
		this.data = data;
		this.thread = thread;
		notifyDataSetChanged();
	}

	public void setOnClickListener(View.OnClickListener onClickListener) {
		this.onClickListener = onClickListener;
	}

	@Override
	public int getCount() {
		// With no data yet the list shows zero rows.
		return data == null ? 0 : data.size();
	}

	@Override
	public Object getItem(int i) {
		return data == null ? i : data.get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(int i, View view, ViewGroup viewGroup) {
		// getView is only reached when getCount is positive, which requires that setData has been
		// called.
		QADetailEntity item = data.get(i);

		ViewHolder holder = null;
		String img = null, username = null;
		if (view == null) {
			view = View.inflate(context, R.layout.item_qa_detail, null);
			holder = new ViewHolder(view);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		// Every call starts a fresh task targeting holder.img, including rebinds of a recycled
		// row.
		ImageAsyncTask imageAsyncTask = new ImageAsyncTask(item, null, holder.img, context);
		imageAsyncTask.execute();
		if (!isValid){
			holder.zhuiwen.setVisibility(View.GONE);
			// img stays null here, so Glide gets no URL and the placeholder is built from an empty
			// name.
			username = "";
		} else {
			// Entries with genFrom 108 take the avatar and name from getTav and getTname; the
			// follow-up button appears only when AppLike.getShowZW is true.
			if (item.getGenFrom() == 108) {// 追问
				img = thread.getTav();
				username = thread.getTname();
				if (AppLike.getAppLike().getShowZW()) {
					holder.zhuiwen.setVisibility(View.VISIBLE);
				} else {
					holder.zhuiwen.setVisibility(View.GONE);
				}
				if (onClickListener != null) {
					// The entry rides on the button's tag so the shared listener can tell which
					// entry was tapped.
					holder.zhuiwen.setTag(item);
					holder.zhuiwen.setOnClickListener(onClickListener);
				}
			} else {
				img = thread.getSav();
				username = thread.getSname();
				holder.zhuiwen.setVisibility(View.GONE);
			}
		}
		holder.user_name.setText(username);
		img = Res.getRealImgUrl(img);

		// An image rendered from the user name is shown until Glide delivers the avatar.
		BitmapDrawable bd = new BitmapDrawable(context.getResources(), ImageUtil.createTextImage(username));
		RequestOptions options = new RequestOptions();
		options.placeholder(bd);
		Glide.with(context).load(img).apply(options).into(holder.user_img);

		// The entry's updateTime is rendered relative to now through TimeUtil.
		holder.time.setText(TimeUtil.getRelativeTime(context, item.getUpdateTime()));
		return view;
	}
}
