/*
 * Lets the user type a message, pick target classes and send the message through DataService, with
 * the outcome arriving later as a broadcast. initView wires the three clickable views, a
 * chip-style list of the chosen classes and an input filter on the text box. initBroadCast
 * registers a receiver that replaces the chosen-class list, finishes the activity on a successful
 * send, or dismisses the progress dialog on failure. The send path runs onClick, then sendMsg,
 * then DataService, and myDialog stays showing until sendMsg rejects the input or the receiver
 * gets a result. mListInfo holds the selection shared by the adapter, the chooser launch and
 * sendMsg, and the receiver lives from onCreateView to onDestroyView.
 */
package com.briretix.student.lib.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.beloo.widget.chipslayoutmanager.ChipsLayoutManager;
import com.briretix.student.lib.R;
import com.briretix.student.lib.activity.fragmentContainer;
import com.briretix.student.lib.model.TeacherGroupEntity;
import com.briretix.student.lib.service.DataService;
import com.briretix.student.lib.util.ToastUtil;
import com.briretix.student.lib.view.LoadingDialog;
import com.briretix.student.lib.view.progressDialog;

import java.util.ArrayList;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CreateMsgFragnent extends BaseFragment implements View.OnClickListener {
    /**
     * Intent extra key under which the ids of the currently chosen classes are passed, as a JSON
     * array string, to the chooser screen.
     */
    public final static String CHOOSE_CLASS_ID = "choose_class_id";
    /**
     * Broadcast action whose "classInfo" extra replaces the whole chosen-class list.
     */
    public final static String CLASS_LIST_INFO = "class_list_info";
    Adapter adapter;
    EditText content;
    RecyclerView mRecyclerView;
    Context mContext;
    /**
     * Created anew on each send click and dismissed either by sendMsg when validation fails or by
     * the receiver when a result arrives.
     */
    LoadingDialog myDialog;
    /**
     * Current selection, replaced by reference on each CLASS_LIST_INFO broadcast and read when
     * sending and when opening the chooser.
     */
    ArrayList<TeacherGroupEntity> mListInfo = new ArrayList<>();
    BroadcastReceiver recv;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.create_msg_layout, container, false);
        mContext = getActivity();
        // initView runs first so that the adapter exists before any broadcast can reach addClass.
        initView(rootView);
        initBroadCast();
        return rootView;
    }

    public void initView(View v) {
        v.findViewById(R.id.finish_arrrow).setOnClickListener(this);
        v.findViewById(R.id.send_msg).setOnClickListener(this);
        v.findViewById(R.id.add_class).setOnClickListener(this);
        content = (EditText) v.findViewById(R.id.content);

        content.requestFocus();

        // Lays the chosen classes out as wrapping chips, up to 100 per row, with scrolling
        // enabled.
        ChipsLayoutManager chipsLayoutManager = ChipsLayoutManager.newBuilder(mContext)
                .setScrollingEnabled(true)
                .setMaxViewsInRow(100)
                .setOrientation(1)
                .setRowStrategy(1)
                .withLastRow(true)
                .build();

        mRecyclerView = (RecyclerView) v.findViewById(R.id.recycler_view);
        mRecyclerView.setLayoutManager(chipsLayoutManager);
        adapter = new Adapter(mContext);
        mRecyclerView.setAdapter(adapter);

        // Runs on every edit: if the inserted text contains any character in the pattern's ranges,
        // the whole insertion is dropped by returning "" and a toast is shown, while returning
        // null keeps the input unchanged. For example, pasting two letters plus one matching
        // character rejects all three.
        InputFilter emojiFilter = new InputFilter() {
            Pattern emoji = Pattern.compile("[\ud83c\udc00-\ud83c\udfff]|[\ud83d\udc00-\ud83d\udfff]|[\u2600-\u27ff]",
                    Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE);

            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                if (emoji.matcher(source).find()) {
                    ToastUtil.showShort(mContext, R.string.input_emoji);
                    return "";
                }
                return null;
            }
        };
        // setFilters replaces any filters declared in the layout, such as a maxLength, so this
        // filter is the only one left.
        content.setFilters(new InputFilter[]{emojiFilter});
    }

    public void initBroadCast() {
        recv = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                if (intent.getAction().equals(CLASS_LIST_INFO)) {
                    // The received list becomes the new selection and is handed to the adapter by
                    // reference.
                    mListInfo = (ArrayList<TeacherGroupEntity>) intent.getSerializableExtra("classInfo");
                    addClass();
                } else if ("send_msg".equals(action)) {
                    String data = intent.getStringExtra("send_msg");
                    parseSendResult(data);
                } else if ("send_msg_fail".equals(action)) {
                    // The dialog is null if no send click has happened yet, for example when a
                    // failure broadcast arrives unprompted.
                    if (myDialog != null) {
                        myDialog.dismiss();
                    }
                    Toast.makeText(getActivity(), "发送消息失败", Toast.LENGTH_SHORT).show();
                }
            }
        };
        IntentFilter it = new IntentFilter();
        it.addAction(CLASS_LIST_INFO);
        it.addAction("send_msg");
        it.addAction("send_msg_fail");

        // Only senders holding the given permission reach this receiver, and with a null scheduler
        // onReceive runs on the main thread, so it may touch views.
        mContext.registerReceiver(recv, it, "com.briretix.P_jssr", null);
    }

    /**
     * Reads "code" with a default of -1, so a missing code is treated as failure. Code 0 shows the
     * success toast and finishes the activity, and any other code shows the network error toast.
     * Malformed JSON is only logged.
     */
    private void parseSendResult(String data) {

        try {
            JSONObject jsonObject = new JSONObject(data);
            int code = jsonObject.optInt("code", -1);
            if (code == 0) {
                myDialog.dismiss();
                ToastUtil.showShort(mContext, R.string.send_msg_succ);
                getActivity().finish();
            } else {
                myDialog.dismiss();
                Toast.makeText(getActivity(), R.string.dialog_content_network_err, Toast.LENGTH_LONG).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The adapter keeps this same list object, so later changes to mListInfo that are not followed
     * by a call here are not redrawn.
     */
    public void addClass() {
        adapter.configItem(mListInfo);
    }

    /**
     * Returns the pixel width the text would take at the view's text size, measured with a default
     * Paint, so the view's typeface is not taken into account.
     */
    public float getTextLength(TextView tv) {
        Paint paint = new Paint();
        paint.setTextSize(tv.getTextSize());
        return paint.measureText(tv.getText().toString());
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.finish_arrrow) {
            getActivity().finish();
        } else if (id == R.id.send_msg) {
            // The dialog is shown before validation, which is why every rejecting branch in
            // sendMsg must dismiss it.
            myDialog = progressDialog.getMyDialog(mContext, R.string.sending, true);
            myDialog.show();
            sendMsg();
        } else if (id == R.id.add_class) {
            Intent it = new Intent(getActivity(), fragmentContainer.class);
            it.putExtra("fragment_content", "choose_class");
            it.putExtra("no_title_bar", true);
            // Sends the ids of the current selection so the chooser knows them; for selected
            // classes with ids 5 and 9 the extra is "[5,9]".
            JSONArray array2 = new JSONArray();
            for (int i = 0; i < mListInfo.size(); i++) {
                array2.put(mListInfo.get(i).getId());
            }
            it.putExtra(CHOOSE_CLASS_ID, array2.toString());
            startActivity(it);
        }
    }

    public void sendMsg() {
        // Whitespace-only text counts as empty, and the trimmed text is what gets sent.
        if (!TextUtils.isEmpty(content.getText().toString().trim())) {
            if (mListInfo != null && mListInfo.size() > 0) {
                JSONArray array = new JSONArray();
                for (int i = 0; i < mListInfo.size(); i++) {
                    array.put(mListInfo.get(i).getId());
                }
                // Nothing is dismissed here: the dialog is closed by the receiver's "send_msg" or
                // "send_msg_fail" branch.
                DataService.getService().sendMessage(appLike.getToken(), 3, array, content.getText().toString().trim(),
                        appLike.getName());
            } else {
                myDialog.dismiss();
                ToastUtil.showShort(mContext, R.string.send_class_null);
            }
        } else {
            myDialog.dismiss();
            ToastUtil.showShort(mContext, R.string.send_null);
        }

    }

    @Override
    public void onDestroyView() {
        if (recv != null) {
            mContext.unregisterReceiver(recv);
        }
        super.onDestroyView();
    }

    /**
     * Position 0 is a title cell, and positions 1 to n show groupEntities[position - 1], so
     * getItemCount is size + 1 and an empty selection still shows the title. For example, two
     * classes give three cells.
     */
    class Adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        ArrayList<TeacherGroupEntity> groupEntities = new ArrayList<>();
        Context mContext;

        public Adapter(Context context) {
            mContext = context;
        }

        public void configItem(ArrayList<TeacherGroupEntity> entities) {
            // Stores the caller's list itself rather than a copy, then redraws everything.
            groupEntities = entities;
            notifyDataSetChanged();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater
                    .from(parent.getContext())
                    .inflate(R.layout.item_group_create_message, parent, false);
            return new ViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ViewHolder viewHolder = (ViewHolder) holder;
            if (position == 0) {
                viewHolder.mTitleTv.setVisibility(View.VISIBLE);
                // INVISIBLE keeps the cell's space, and the text is cleared because a recycled
                // holder may still carry a class name.
                viewHolder.mTextView.setVisibility(View.INVISIBLE);
                viewHolder.mTextView.setText("");
            } else {
                viewHolder.mTitleTv.setVisibility(View.INVISIBLE);
                viewHolder.mTextView.setVisibility(View.VISIBLE);
                viewHolder.mTextView.setText(groupEntities.get(position - 1).getGroupName());
            }


        }

        @Override
        public int getItemCount() {
            return groupEntities.size() + 1;
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            TextView mTitleTv;
            TextView mTextView;

            public ViewHolder(View itemView) {
                super(itemView);
                mTitleTv = (TextView) itemView.findViewById(R.id.title);
                mTextView = (TextView) itemView.findViewById(R.id.textView);
            }
        }
    }

}
