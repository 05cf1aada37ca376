/*
 * Lets the user pick a file to quote, from a recent-collection tab or a file-browser tab, and
 * delivers the choice from the finish button. The two fragments are added once, tagged, and
 * swapped by hiding and showing. A picked entry goes to a Q&A reply when a QAListEntity came in
 * the EXTRA_QA extra. It goes through PhoneDataProcess when InsertMiniLessonUtil.isNewMini is set,
 * and otherwise out as a broadcast. Static fields here and in other classes carry that mode and
 * are reset in onDestroy, and a FINISH_QUOTE broadcast closes the activity.
 */
package com.briretix.student.lib.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.briretix.student.lib.AppLike;
import com.briretix.student.lib.R;
import com.briretix.student.lib.fragment.FileBrowseFragment;
import com.briretix.student.lib.fragment.RecentCollectionFragment;
import com.briretix.student.lib.fragment.ZyFragmentNew;
import com.briretix.student.lib.model.CommonFileEntity;
import com.briretix.student.lib.model.QAListEntity;
import com.briretix.student.lib.service.DataService;
import com.briretix.student.lib.util.FileUtil;
import com.briretix.student.lib.util.InsertMiniLessonUtil;
import com.briretix.student.lib.util.PhoneDataProcess;
import com.briretix.student.lib.util.ToastUtil;
import com.briretix.student.lib.view.state.StateLayout;

import java.io.File;

import org.json.JSONArray;

public class QuoteCollectionAcvity extends BaseActivity implements View.OnClickListener {
    ImageView recentIv;
    TextView recentTv;
    ImageView browseIv;
    TextView browseTv;
    RecentCollectionFragment recentFragment;
    FileBrowseFragment fileBrowseFragment;
    /**
     * These tags are used both when adding the fragments and when looking them up again in
     * unCheckAll.
     */
    String recentTag="recentTag";
    String fileBrowseTag="fileBrowseTag";
    BroadcastReceiver receiver;
    TextView finishTv;
    /**
     * Static, so other classes can read whether the quote is for a Q&A reply; both are set from
     * the EXTRA_QA extra in onCreate and cleared in onDestroy.
     */
    public static boolean isQaQuote = false;
    public static QAListEntity qaEntity;
    public static final String EXTRA_QA = "qa";
    public static final String HOMEWORK_QUOTE ="homework_quote";
    public static final String FINISH_QUOTE = "finish_quote";
    private StateLayout mSlLayout;
    /**
     * Set through PhoneDataProcess.setLabel; onResume then calls gotoMini once and clears it.
     */
    private boolean isImage = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        qaEntity = (QAListEntity) getIntent().getSerializableExtra(EXTRA_QA);
        if (qaEntity != null) {
            isQaQuote = true;
        }
        if (appLike.isPad()) {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        setContentView(R.layout.quote_zy_layout);
        initView();
        initBroadCast();
    }

    private void initView(){
        mSlLayout = findViewById(R.id.sl_error);
        finishTv=findViewById(R.id.finish);
        recentIv=findViewById(R.id.recent_iv);
        recentTv=findViewById(R.id.recent_tv);
        browseIv=findViewById(R.id.browse_iv);
        browseTv=findViewById(R.id.browse_tv);
        findViewById(R.id.finish_iv).setOnClickListener(this);
        finishTv.setOnClickListener(this);
        findViewById(R.id.recent_layout).setOnClickListener(this);
        findViewById(R.id.browse_layout).setOnClickListener(this);
        // When inserting into a new mini lesson with no saved collection, the recent tab is hidden
        // and the browser tab opens first.
        if (InsertMiniLessonUtil.isNewMini && !hasLocalData()) {
            findViewById(R.id.recent_layout).setVisibility(View.GONE);
            navigateFragment(R.id.browse_layout);

        } else {
            navigateFragment(R.id.recent_layout);
        }
    }

    private void initBroadCast(){
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (FINISH_QUOTE.equals(intent.getAction())) {
                    finish();
                }
            }
        };
        IntentFilter filter = new IntentFilter();
        filter.addAction(FINISH_QUOTE);
        // Only senders holding the com.briretix.P_jssr permission can deliver FINISH_QUOTE here;
        // the receiver is unregistered in onDestroy.
        registerReceiver(receiver, filter, "com.briretix.P_jssr", null);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.finish_iv:
                finish();
                break;
            case R.id.finish:
                // An alpha other than exactly 1.0, as set by setCanSend(false), marks the button
                // as disabled, so the tap is ignored.
                if (finishTv.getAlpha()!=(float)1.0){
                    return;
                }
                CommonFileEntity entity = null;
                // A selection is taken only from the visible recent tab, and only when its adapter
                // has a checked position; a negative position means nothing is checked.
                if (recentFragment!=null&&recentFragment.isVisible()){
                    if(recentFragment.quoteAdapter.checkedPosition>=0) {
                        entity=recentFragment.localDataList.get(recentFragment.quoteAdapter.checkedPosition);
                    }
                }
                // A Q&A quote is saved and replied to. In new-mini mode the file goes through
                // PhoneDataProcess, which shows loading and then either closes via gotoMini or
                // shows the failure. Otherwise the entity is broadcast and the picker closes, and
                // with no selection a toast asks the user to choose.
                if (qaEntity != null && entity != null) {
                    quoteQaFile(entity);
                    finish();
                } else if (entity != null){
                    if (InsertMiniLessonUtil.isNewMini) {
                        PhoneDataProcess process =new PhoneDataProcess(recentFragment, mContext, new PhoneDataProcess.DownloadPhoneData() {
                            @Override
                            public void start() {
                                if (mSlLayout != null) {
                                    mSlLayout.showLoading();
                                }
                            }
                            @Override
                            public void success() {
                                gotoMini();
                            }
                            @Override
                            public void fail() {
                                downloadFail();
                            }

                            @Override
                            public void setLabel() {
                                isImage = true;
                            }
                        });
                        process.solveFileCommon(entity);
                    }else {
                        sendData(entity);
                        finish();
                    }
                } else {
                    ToastUtil.showShort(this, R.string.choose_file);
                }
                break;
            case R.id.recent_layout:
                navigateFragment(v.getId());
                break;
            case R.id.browse_layout:
                navigateFragment(v.getId());
                break;
            default:
                break;
        }
    }

    /**
     * Highlights the chosen tab, hides whichever fragment is visible, then adds the target
     * fragment on first use and shows it; each step is its own committed transaction.
     */
    private void navigateFragment(int id){
        setChecked(id);
        unCheckAll();
        if (id==R.id.recent_layout){
            if (recentFragment==null){
                recentFragment=new RecentCollectionFragment();
                getSupportFragmentManager().beginTransaction().add(R.id.collection_container,recentFragment,recentTag).commit();
            }
            getSupportFragmentManager().beginTransaction().show(recentFragment).commit();
        }else {
            if (fileBrowseFragment==null){
                fileBrowseFragment=new FileBrowseFragment();
                getSupportFragmentManager().beginTransaction().add(R.id.collection_container,fileBrowseFragment,fileBrowseTag).commit();
            }
            getSupportFragmentManager().beginTransaction().show(fileBrowseFragment).commit();
        }
    }

    private void unCheckAll(){
        // Fields are reloaded from the fragment manager by tag, so fragments it restored are
        // reused instead of being added a second time.
        recentFragment=(RecentCollectionFragment) getSupportFragmentManager().findFragmentByTag(recentTag);
        fileBrowseFragment=(FileBrowseFragment) getSupportFragmentManager().findFragmentByTag(fileBrowseTag);
        if (recentFragment!=null&&recentFragment.isVisible())
            getSupportFragmentManager().beginTransaction().hide(recentFragment).commit();
        if (fileBrowseFragment!=null&&fileBrowseFragment.isVisible())
            getSupportFragmentManager().beginTransaction().hide(fileBrowseFragment).commit();
    }

    public void setCanSend(boolean canSend){
        // Alpha 1.0 enables the finish button and 0.4 disables it; onClick compares against
        // exactly 1.0.
        finishTv.setAlpha(canSend?(float) 1.0:(float)0.4);
    }

    private void setChecked(int viewId) {
        if (viewId==R.id.recent_layout){
            recentIv.setColorFilter(ContextCompat.getColor(mContext,R.color.quote_nav_selected));
            recentTv.setTextColor(ContextCompat.getColor(mContext,R.color.quote_nav_selected));
            browseIv.setColorFilter(ContextCompat.getColor(mContext,R.color.quote_nav_normal));
            browseTv.setTextColor(ContextCompat.getColor(mContext,R.color.quote_nav_normal));
            // The finish button is visible only on the recent tab, the only tab onClick reads a
            // selection from.
            finishTv.setVisibility(View.VISIBLE);
        }else {
            recentIv.setColorFilter(ContextCompat.getColor(mContext,R.color.quote_nav_normal));
            recentTv.setTextColor(ContextCompat.getColor(mContext,R.color.quote_nav_normal));
            browseIv.setColorFilter(ContextCompat.getColor(mContext,R.color.quote_nav_selected));
            browseTv.setTextColor(ContextCompat.getColor(mContext,R.color.quote_nav_selected));
            finishTv.setVisibility(View.INVISIBLE);
        }
    }

    private void sendData(CommonFileEntity entity){
        // The entity goes out in a checked_collection broadcast under the collection extra.
        mContext.sendBroadcast(new Intent("checked_collection").putExtra("collection",entity));
    }

    private void quoteQaFile(CommonFileEntity mCommonFileEntity) {
        if (qaEntity != null) {
            // A local copy of the file is saved before the reply request links its id to the
            // question's thread.
            FileUtil.getInstance().saveLocalFile(this, mCommonFileEntity, AppLike.getAppLike());
            DataService.getService().replyQuoteFile(appLike.getToken(), qaEntity.getThread().getId(), mCommonFileEntity.getMyId());
        } else {
            ToastUtil.showShort(mContext, R.string.quote_error);
        }
    }

    @Override
    protected void onDestroy() {
        // Static state is reset so a later picker does not start in Q&A or new-mini mode;
        // ZyFragmentNew.quote is cleared as well.
        isQaQuote = false;
        qaEntity = null;
        ZyFragmentNew.quote = false;
        InsertMiniLessonUtil.isNewMini = false;
        if (receiver != null) {
            unregisterReceiver(receiver);
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Handles the image case flagged by setLabel: on the next resume the picker closes through
        // gotoMini, once.
        if (InsertMiniLessonUtil.isNewMini&&isImage) {
            isImage = false;
            gotoMini();
        }
    }

    private void downloadFail() {
        if (mSlLayout != null) {
            // Swaps the loading view shown in start() back to the content.
            mSlLayout.showContent();
        }
        ToastUtil.showShort(mContext, getString(R.string.download_resource_failure));
    }

    private void gotoMini(){
        // recentFragment must be set here, which holds because this is reached only from the
        // recent tab's finish path.
        recentFragment.getActivity().finish();
        finish();
    }

    private boolean hasLocalData() {
        File fileDir = mContext.getFilesDir();
        // Example: for user id 42 the file is <filesDir>/collection/42.txt. Returns true only for
        // a non-empty JSON array; a missing file or unparseable content gives false.
        File file = new File(fileDir.getAbsolutePath() + "/collection/" + appLike.getBriretixUserId() + ".txt");
        if (file.exists()) {
            String jsonDatas = FileUtil.readFile(file.getAbsolutePath(), "UTF-8");
            try {
                JSONArray jsonArray = new JSONArray(jsonDatas);
                if (jsonArray.length() != 0) {
                    return true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }
}
