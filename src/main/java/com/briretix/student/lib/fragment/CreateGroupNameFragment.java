/*
 * First step of creating a group: takes a name and an optional remark, then opens a container
 * activity hosting CreateGroupDateFragment with both as extras. The name field rejects emoji and
 * symbol input through two input filters, and the remark field shows a live character counter. The
 * next screen is launched for a result with request code 0, and a listener on the hosting
 * BaseActivity waits for that result. When the next step reports "close" as true, this activity
 * closes too.
 */
package com.briretix.student.lib.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.briretix.student.lib.R;
import com.briretix.student.lib.activity.BaseActivity;
import com.briretix.student.lib.activity.fragmentContainer;
import com.briretix.student.lib.util.ToastUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.log4j.Logger;

public class CreateGroupNameFragment extends BaseFragment implements View.OnClickListener{

	Logger logger = Logger.getLogger(CreateGroupNameFragment.class);
	EditText groupName ;
	EditText groupRemarks  ;
	Context context;
	View view;

	@Override
	public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
		super.onViewStateRestored(savedInstanceState);
		logger.debug(savedInstanceState);
	}
	
	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = getActivity();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater
				.inflate(R.layout.fragment_create_group_name, container, false);
		view.findViewById(R.id.back).setOnClickListener(this);
		view.findViewById(R.id.group_add).setOnClickListener(this);

		groupName = (EditText) view.findViewById(R.id.group_name);
		setInputFilter();
		groupRemarks = (EditText) view.findViewById(R.id.group_remarks);

		final TextView group_remarks_number = (TextView) view.findViewById(R.id.group_remarks_number);
		groupRemarks.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			@Override
			public void afterTextChanged(Editable s) {
				// Shows the current remark length against 25, for example "7/25" after seven
				// characters.
				group_remarks_number.setText(s.length()+"/"+"25");
			}
		});
		return view;
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		this.context = context;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			getActivity().finish();
			break;
		case R.id.group_add: {
			String name = groupName.getText().toString();
			// Used only for the emptiness check, so a name made only of spaces or line breaks is
			// rejected. The name actually sent keeps its leading and trailing spaces and loses
			// only CR and LF.
			String name1 = groupName.getText().toString().trim().replaceAll("\n","").replaceAll("\r","");
			if (TextUtils.isEmpty(name1)) {
				ToastUtil.showShort(getActivity(),R.string.group_err_no_name);
				return;
			}
			name = name.replaceAll("\n","").replaceAll("\r","");
			String desc = groupRemarks.getText().toString();
			// no_title_bar and fragment_content_class tell the container how to build the next
			// screen; request code 0 here is matched by case 0 in the listener below.
			fragmentContainer.build(context)
					.putExtra("no_title_bar",true)
					.putExtra("fragment_content_class",CreateGroupDateFragment.class)
					.putExtra(CreateGroupDateFragment.GroupName_Extra,name)
					.putExtra(CreateGroupDateFragment.GroupDescription_Extra,desc)
					.startForResult(0);

			((BaseActivity)getActivity()).setListener(new BaseActivity.listener() {
				@Override
				public void onActivityResultIn(int requestCode, int resultCode, Intent data) {
					if (data == null) {
						return;
					}
					switch (requestCode) {
					case 0:
					{
						boolean b = data.getExtras().getBoolean("close");
						if (b) {
							getActivity().finish();
						}
					}
					}
				}
			});
		}
			break;
		default:
			break;
		}
	}

	private void setInputFilter(){
		InputFilter emojiFilter1 = new InputFilter() {
			// Any match anywhere in the inserted text makes the filter return "", which drops the
			// whole insertion; returning null keeps the input unchanged.
			Pattern emoji = Pattern.compile(
					"[\uD83C\uDC00-\uD83C\uDFFF]|[\uD83D\uDC00-\uD83D\uDFFF]|[\u2600-\u27FF]",
					Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE);

			@Override
			public CharSequence filter(CharSequence source, int start, int end,
					Spanned dest, int dstart, int dend) {

				Matcher emojiMatcher = emoji.matcher(source);
				if (emojiMatcher.find()) {
					return "";
				}
				return null;
			}
		};
		// 拒绝代理对字符和其他符号类字符
		InputFilter emojiFilter2 = new InputFilter() {
			@Override
			public CharSequence filter(CharSequence charSequence, int i, int i1, Spanned spanned, int i2, int i3) {
				// Checks each inserted char, so a single surrogate half or OTHER_SYMBOL char, such
				// as one emoji inside pasted text, discards the entire paste.
				for (int k = i; k < i1; k++) {
					int t = Character.getType(charSequence.charAt(k));
					if (t == Character.SURROGATE || t == Character.OTHER_SYMBOL) {
						return "";
					}
				}
				return null;
			}
		};
		// Filters run in array order on each edit, and either one can reject the change.
		InputFilter[] filters = new InputFilter[]{emojiFilter1,emojiFilter2};
		groupName.setFilters(filters);
	}

	@Override
	public String getName() {
		return "新建班级";
	}
}
