/*
 * Second step of creating a group: collects a begin date, an end date and two question counts,
 * then submits them with the name and description passed in the activity's intent. Dates are held
 * as year, month and day ints, with the month zero-based as in Calendar, and are shown as
 * "yyyy-MM-dd" text. Validation later compares that text, not the ints. Both date views share one
 * DatePickerDialog listener, and activeDateView, set just before each dialog opens, tells the
 * listener which set of fields to update. Submission goes through DataService, and the outcome
 * arrives as a "group add" or "group add fail" broadcast handled by the receiver registered in
 * onCreate.
 */
package com.briretix.student.lib.fragment;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.briretix.student.lib.R;
import com.briretix.student.lib.service.DataService;
import com.briretix.student.lib.view.MyToast;
import com.briretix.util.TimeUtil;

import java.util.Calendar;

import org.apache.log4j.Logger;
import org.json.JSONObject;

public class CreateGroupDateFragment extends BaseFragment implements View.OnClickListener{

	Logger logger = Logger.getLogger(CreateGroupDateFragment.class);
	TextView groupActiveEnd ;
	TextView groupActiveBegin  ;
	
	View v_group_question_num_arrow;
	LinearLayout ll_question_per_num;
	TextView et_question_per_num ;
	LinearLayout ll_question_total_num;
	TextView et_question_total_num ;
	LinearLayout ll_group_question_num;
	
	Context context;
	View view;
	 String groupNameStr = "";
	 String groupDescriptionStr = "";
	 
	 /**
	  * True while the per-day and total count rows are hidden; showOrHiddenQuestionNumSetting
	  * flips the flag and the rows together.
	  */
	 boolean questionNumberSetting = false;
	
	/**
	 * Intent extra keys shared with CreateGroupNameFragment, which puts the name and description
	 * under them.
	 */
	static String GroupName_Extra = "GroupName_Extra";
	static String GroupDescription_Extra = "GroupDescription_Extra";

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = getActivity();

		recv = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				String action = intent.getAction();
				if ("group add".equals(action)) {
					String res = intent.getStringExtra("data");

					JSONObject obj;
					try {
						obj = new JSONObject(res);
						// Code 0 means the group was created: the activity returns result 0 with
						// "close" set to true, which the previous screen checks so it can close as
						// well. Code 1004 shows the group_name_equal message, and every other code
						// shows the generic failure toast.
						int code = obj.optInt("code", -1);
						if (code == 0) {
							Intent i = new Intent();
							i.putExtra("close",true);
							getActivity().setResult(0, i);
							getActivity().finish();
						}else if(code == 1004){
							MyToast.makeText(getActivity(), R.string.group_name_equal, 1).show();
						} else {
							MyToast.makeText(getActivity(), R.string.group_add_fail, 1).show();
						}
					} catch (Exception e) {
						e.toString();
					}
				}else if("group add fail".equals(action)){
					MyToast.makeText(getActivity(), R.string.group_add_fail, 1).show();
				}
			}
		};
		// These are null if the launching intent did not supply the extras.
		groupNameStr = getActivity().getIntent().getStringExtra(GroupName_Extra);
		groupDescriptionStr = getActivity().getIntent().getStringExtra(GroupDescription_Extra);
		IntentFilter filter=new IntentFilter();
		filter.addAction("group add");
		filter.addAction("group add fail");
		// Only senders that hold "com.briretix.P_jssr" can deliver these actions.
		getActivity().registerReceiver(recv,filter,"com.briretix.P_jssr",null);
	}
	BroadcastReceiver recv ;
	@Override
	public void onDestroyView() {
		if(recv != null){
			getActivity().unregisterReceiver(recv);
		}
		super.onDestroyView();
	}

	@Override
	public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
		super.onViewStateRestored(savedInstanceState);
		logger.debug(savedInstanceState);
	}
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater
				.inflate(R.layout.fragment_create_group_date, container, false);
		view.findViewById(R.id.back).setOnClickListener(this);
		view.findViewById(R.id.group_add).setOnClickListener(this);
		view.findViewById(R.id.group_active_end).setOnClickListener(this);
		view.findViewById(R.id.group_active_begin).setOnClickListener(this);
		view.findViewById(R.id.ll_group_question_num).setOnClickListener(this);
		
		groupActiveEnd = (TextView) view.findViewById(R.id.group_active_end);
		groupActiveBegin = (TextView) view.findViewById(R.id.group_active_begin);

		ll_question_per_num = (LinearLayout) view.findViewById(R.id.ll_question_per_num);
		ll_question_total_num = (LinearLayout) view.findViewById(R.id.ll_question_total_num);
		ll_group_question_num = (LinearLayout) view.findViewById(R.id.ll_group_question_num);
		et_question_per_num = (TextView) view.findViewById(R.id.et_question_per_num);
		et_question_total_num = (TextView) view.findViewById(R.id.et_question_total_num);
		v_group_question_num_arrow = (View) view.findViewById(R.id.v_group_question_num_arrow);
		// Called once while the flag is false, so the count rows start hidden and the flag ends up
		// true.
		showOrHiddenQuestionNumSetting();
		Calendar cal = Calendar.getInstance();
		// The begin date defaults to today.
		mYear = cal.get(Calendar.YEAR);
		mMonth = cal.get(Calendar.MONTH);
		mMonthEnd++; mMonthEnd %= 12;
		mDay = cal.get(Calendar.DAY_OF_MONTH);
		
		//默认设置30天后
		cal.add(Calendar.DATE, 30);
		// Read after the calendar moves forward, so the end date is today plus 30 days, with month
		// and year rolling over as Calendar handles them.
		mYearEnd = cal.get(Calendar.YEAR);
		mMonthEnd = cal.get(Calendar.MONTH);
		mDayEnd = cal.get(Calendar.DAY_OF_MONTH);
		
		//结束日超出该月天数时，取该月最大天数
		cal.add(Calendar.DATE, -30);
		// The calendar is back at today. Setting day 1 before changing the month stops a day such
		// as 31 from spilling into the following month. getActualMaximum then gives the end
		// month's length in the calendar's current year, and mDayEnd is capped to it.
		cal.set(Calendar.DAY_OF_MONTH, 1);
		cal.set(Calendar.MONTH, mMonthEnd);
		int tmp = cal.getActualMaximum(Calendar.DAY_OF_MONTH);
		if(mDayEnd > tmp )
			mDayEnd = tmp;

		formatTime();
		return view;
	}

	/**
	 * Renders both dates zero-padded, so month 3 appears as "03"; adding 1 to the month turns the
	 * zero-based Calendar month into the usual month number.
	 */
	public void formatTime(){
		groupActiveBegin.setText(String.format("%4d-%02d-%02d",mYear, mMonth+1,
				mDay));
		groupActiveEnd.setText(String.format("%4d-%02d-%02d",mYearEnd, mMonthEnd+1,
				mDayEnd));
	}
	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		this.context = context;
	}

	TextView activeDateView;
	Dialog dialog;
	/**
	 * Begin and end dates; months here run from 0 to 11, as Calendar and DatePickerDialog use
	 * them.
	 */
	int mYear;
	int mMonth;
	int mDay;
	int mYearEnd;
	int mMonthEnd;
	int mDayEnd;
	private DatePickerDialog.OnDateSetListener mdateListener =
			new DatePickerDialog.OnDateSetListener() {
				/**
				 * @param picker The view associated with this listener.
				 * @param year The year that was set.
				 * @param monthOfYear The month that was set (0-11) for compatibility
				 *  with {@link java.util.Calendar}.
				 * @param dayOfMonth The day of the month that was set.
				 */
				@Override
				public void onDateSet(DatePicker picker, int year, int monthOfYear, int dayOfMonth) {
					// Compares the reference to the begin view; any other value, including the end
					// view, updates the end fields.
					if (activeDateView == groupActiveBegin) {
						mYear = year;
						mMonth = monthOfYear;
						mDay = dayOfMonth;
					}else { //end anyway
						mYearEnd = year;
						mMonthEnd = monthOfYear;
						mDayEnd = dayOfMonth;
					}
					// Both labels are redrawn whichever date changed, then the stored dialog is
					// closed.
					formatEndTime();
					dialog.dismiss();
				}
			};

	private void formatEndTime() {
		groupActiveBegin.setText(String.format("%4d-%02d-%02d",mYear, mMonth+1,
				mDay));
		groupActiveEnd.setText(String.format("%4d-%02d-%02d",mYearEnd, mMonthEnd+1,
				mDayEnd));
	}

	public void showOrHiddenQuestionNumSetting() {
		// A true flag means the rows are hidden, so this branch shows them with the up arrow; the
		// other branch hides them and shows the down arrow.
		if(questionNumberSetting ==  true ){
			//设置为false
			questionNumberSetting = false;
			v_group_question_num_arrow.setBackgroundResource(R.drawable.arrow_gray_upper);
			ll_question_per_num.setVisibility(View.VISIBLE);
			ll_question_total_num.setVisibility(View.VISIBLE);
		}else{
			//设置为true
			questionNumberSetting = true;
			v_group_question_num_arrow.setBackgroundResource(R.drawable.arrow_gray_lower);
			ll_question_per_num.setVisibility(View.GONE);
			ll_question_total_num.setVisibility(View.GONE);
		}

	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			getActivity().finish();
			break;
		case R.id.group_active_begin: {
			activeDateView = groupActiveBegin;
			// Opens on the stored begin date; the shared listener writes back to the begin fields
			// because activeDateView was set first.
			dialog = new DatePickerDialog(context,
					DatePickerDialog.THEME_DEVICE_DEFAULT_LIGHT, mdateListener, mYear, mMonth,
					mDay);
			dialog.show();
		}
			break;
		case R.id.group_active_end: {
			activeDateView = groupActiveEnd;
			dialog = new DatePickerDialog(context,
					DatePickerDialog.THEME_DEVICE_DEFAULT_LIGHT, mdateListener, mYearEnd, mMonthEnd,
					mDayEnd);
			dialog.show();
		}
		break;
		case R.id.ll_group_question_num:
			showOrHiddenQuestionNumSetting();
			break;
		case R.id.group_add: {
			//开始时间 ，截止时间合理性检查
			if(groupActiveBegin.getText().toString().compareTo(TimeUtil.getDateNowS().substring(0,10) ) < 0 ){
				MyToast.makeText(getActivity(), R.string.group_err_begin, 1).show();
				return;
			} else if(groupActiveBegin.getText().toString().compareTo(groupActiveEnd.getText().toString()) > 0 ){
				MyToast.makeText(getActivity(), R.string.group_err_begin_g_end, 1).show();
				return;
			}
			int countPerDay;
			int countTotal;
			try {
				// Both counts are parsed even while their rows are hidden; empty or non-numeric
				// text throws and shows the generic failure message.
				countPerDay = Integer.parseInt(et_question_per_num.getText().toString());
				countTotal = Integer.parseInt(et_question_total_num.getText().toString());
			} catch (NumberFormatException e) {
				MyToast.makeText(getActivity(), R.string.group_add_fail, 1).show();
				return;
			}
            // A per-day count above the total is rejected; equal values pass.
            if(countPerDay > countTotal){
                MyToast.makeText(getActivity(), R.string.group_err_per_g_total, 1).show();
                return;
            }
			// Only sends the request; success or failure is reported later through the receiver
			// registered in onCreate.
			DataService.getService().addGroup(appLike.getToken(),groupNameStr, groupDescriptionStr, 	groupActiveBegin.getText().toString(),
					groupActiveEnd.getText().toString(),countPerDay,countTotal);
		}
			break;
		default:
			break;
		}
	}

	@Override
	public String getName() {
		return "新建班级";
	}
}
