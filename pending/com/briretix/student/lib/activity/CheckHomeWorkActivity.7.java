package com.briretix.student.lib.activity;
import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import autodispose2.AutoDispose;
import autodispose2.androidx.lifecycle.AndroidLifecycleScopeProvider;
import com.briretix.student.lib.R;
import com.briretix.student.lib.adapter.TagAdapter;
import com.briretix.student.lib.api.RetrofitHelper;
import com.briretix.student.lib.api.request.AddTagReq;
import com.briretix.student.lib.api.request.BasicReq;
import com.briretix.student.lib.api.request.DeleteTagReq;
import com.briretix.student.lib.api.response.AnnotationTagResp;
import com.briretix.student.lib.api.response.ErrorResp;
import com.briretix.student.lib.api.response.TagResp;
import com.briretix.student.lib.minibook.MiniBookOperationDialog;
import com.briretix.student.lib.util.CustomDialogUtil;
import com.briretix.student.lib.util.ErrorCodeUtil;
import com.briretix.student.lib.util.FontUtil;
import com.briretix.student.lib.util.InsertMiniLessonUtil;
import com.briretix.student.lib.util.MiniNameUtil;
import com.briretix.student.lib.util.Res;
import com.briretix.student.lib.util.SpUtils;
import com.briretix.student.lib.view.AnswerView;
import com.briretix.student.lib.view.DrawingView;
import com.briretix.student.lib.view.ImageLayer;
import com.briretix.student.lib.view.LoadingDialog;
import com.briretix.student.lib.view.MyText;
import com.briretix.student.lib.view.MyToast;
import com.briretix.student.lib.view.NavigButton;
import com.briretix.student.lib.view.ZoomLayout;
import com.briretix.student.lib.view.progressDialog;
import com.briretix.student.lib.view.tag.EasyPopup;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.functions.Function;
import io.reactivex.rxjava3.schedulers.Schedulers;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressLint("DefaultLocale")
public class CheckHomeWorkActivity extends BaseActivity implements View.OnClickListener {
    View view;

    public ImageLayer imageLayer;

    private NavigButton tagBt;
    private ImageView image_showdetail;



    public ZoomLayout zoomDrawLayout;
    //记录所有的涂鸦
    public ArrayList<DrawingView> drawViewList = new ArrayList<>();
    //记录所有的图片的ID
    public ArrayList<Integer> pidList = new ArrayList<>();
    //记录每张图片是否已添加批语
    ArrayList<Boolean> isAddSign = new ArrayList<>();
    ArrayList<String> imagePathList = new ArrayList<>();
    /**
     * 1-based page number.
     */
    public int currentPage = 1;
    // 是否是小课制作入口
    public static boolean isMiniBook = false;
    private String miniBookName = "";
    private long miniCreateTime = 0;
    private ImageView undo_bt_icon;
    private MiniBookOperationDialog.ClickInterface clickInterface;
    /**
     * Text boxes per picture, keyed by picture id from pidList.
     */
    public Map<Integer, List<MyText>> map = new HashMap<>();
    public Map<Integer, List<MyText>> mapTag = new HashMap<>();
    /**
     * AI answer views, keyed by 1-based page number.
     */
    Map<Integer, List<AnswerView>> map_ai = new HashMap<>();
    String tagText;
    public TextView ai_pigai;
    /**
     * Offsets from the layer's right and top edges used by addEvaluate.
     */
    int marginRignt, marginTop;
    public boolean isFirstLoading = true;
    /**
     * Fetches the tag list on every open and builds a new popup from it. Only ErrorResp failures
     * are reported; other errors are ignored.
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

            RecyclerView rv = easyPopup.getContentView().findViewById(R.id_2.rcv);
            ImageView ivAddTag = easyPopup.getContentView().findViewById(R.id_2.iv_add_tag);
            ImageView ivDelete = easyPopup.getContentView().findViewById(R.id_2.iv_delete);
            ivAddTag.setOnClickListener(view -> {
                showAddTagDialog(list);
            });
            GridLayoutManager grid = new GridLayoutManager(this, 1);
            grid.setOrientation(RecyclerView.VERTICAL);
            rv.setLayoutManager(grid);
            TagAdapter tagAdapter = new TagAdapter(this);
            rv.setAdapter(tagAdapter);
            tagAdapter.setData(list);

            // The selected tag's position is kept in SpUtils across popups. If the stored position
            // is past the end of the list, it is reset to 0 and saved back. On a null or empty
            // list the stored value is passed through unchanged.
            int index = SpUtils.getIntValue("current_select_tag_index");
            if (list != null && list.size() != 0) {
                if (index >= list.size()) {
                    index = 0;
                    SpUtils.saveIntValue("current_select_tag_index", index);
                }
                AnnotationTagResp tagResp = list.get(index);
                // The delete icon appears only for a tag with a non-empty teacherId.
                if (tagResp != null && !TextUtils.isEmpty(tagResp.teacherId)) {
                    ivDelete.setVisibility(View.VISIBLE);
                } else {
                    ivDelete.setVisibility(View.GONE);
                }
            }
            tagAdapter.setCurrentSelectPostion(index);
            // Read back from the adapter so the item-click handler can compare a tapped tag with
            // the current one.
            tagText = tagAdapter.getCurrentSelectTag();
            easyPopup.showAtAnchorView(tagBt, 0, 2, 0, 0);

            ivDelete.setOnClickListener(v -> {
                // Read at click time rather than when the popup opens, so it follows any selection
                // saved by the item-click handler.
                int deleteIndex = SpUtils.getIntValue("current_select_tag_index");
                deleteTag(((AnnotationTagResp) tagAdapter.getDataList().get(deleteIndex)).id, new DeleteTagCallback() {
                    @Override
                    public void deleteTagSuccess() {

                        // Selection moves to the previous item. Deleting position 3 selects 2.
                        // Deleting position 0 keeps 0, which then points to the item that moved
                        // up.
                        if (deleteIndex != 0) {
                            SpUtils.saveIntValue("current_select_tag_index", deleteIndex - 1);
                        }
                        tagAdapter.setCurrentSelectPostion(SpUtils.getIntValue("current_select_tag_index"));
                        tagAdapter.deleteItem(deleteIndex);
                        // Once a single item is left, the delete icon is hidden.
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
                // Tapping the tag that is already selected (compared case-insensitively) closes
                // the popup. Any other tag only moves the selection, which is still saved.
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

    /**
     * Both methods are called from the main-thread subscriber in deleteTag.
     */
    public interface DeleteTagCallback {
        void deleteTagSuccess();
        void deleteTagFailed();
    }

    /**
     * Shows a loading dialog, deletes the tag with the given id, then reports the result through
     * callback. callback may be null.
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
                // A null response body counts as success, with a local success message.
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
                            // The callback runs before the toast is shown.
                            callback.deleteTagSuccess();
                        }
                        MyToast.makeText(CheckHomeWorkActivity.this, tagResp.message, MyToast.InfoType.Success).show();
                    }
                }, e -> {
                    MyToast.makeText(CheckHomeWorkActivity.this, getResources().getString(R.string.tag_delete_failed), MyToast.InfoType.Success);
                    if (callback != null) {
                        callback.deleteTagFailed();
                    }
                    if (e instanceof ErrorResp) {
                        ErrorCodeUtil.dealError(this, ((ErrorResp) e).getCode());
                    }
                });
    }

    CustomDialogUtil customDialogUtil;

    /**
     * The dialog is built only on the first call. Its OK handler therefore keeps the list passed
     * at that time.
     */
    final void showAddTagDialog(List<AnnotationTagResp> list) {
        if (customDialogUtil == null) {
            customDialogUtil = new CustomDialogUtil.Builder()
                    .setCancelable(false)
                    .setContentView(R.layout.dialog_add_tag, FontUtil.getScreenWidth(this) * 9 / 20, Res.dp2px(this, 232))
                    .setOnClickListener(R.id_2.btnOk, view -> {
                        customDialogUtil.dismiss();
                        // The input is trimmed, so whitespace-only text counts as empty.
                        String tag = ((EditText) customDialogUtil.findViewById(R.id_2.etTag)).getText().toString().trim();
                        if (TextUtils.isEmpty(tag)) {
                            MyToast.makeText(CheckHomeWorkActivity.this, getResources().getString(R.string.tag_empty_tip), MyToast.InfoType.Error).show();
                        } else {
                            goToAddTag(list, tag);
                        }

                    })
                    .setOnClickListener(R.id_2.btnCancel, view -> {
                        customDialogUtil.dismiss();
                    })
                    .build(this);
        }
        // Clears the field on each open so earlier input does not carry over. The isShowing check
        // stops a second show.
        if (!customDialogUtil.isShowing()) {
            EditText etTag = (EditText) customDialogUtil.findViewById(R.id_2.etTag);
            etTag.setText("");
            customDialogUtil.show();
        }
    }

    /**
     * Rejects a tag that already exists in list, compared case-insensitively ("ABC" matches
     * "abc"), before any request is sent.
     */
    private void goToAddTag(List<AnnotationTagResp> list, String tag) {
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
                    // A null response body counts as success.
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
                    MyToast.makeText(CheckHomeWorkActivity.this, "新增标签失败", MyToast.InfoType.Error);
                    if (e instanceof ErrorResp) {
                        ErrorCodeUtil.dealError(this, ((ErrorResp) e).getCode());
                    }
                });
    }

    /**
     * 添加右边批语
     */
    private void addEvaluate(int type) {
        // Types 0 to 4 add sign kinds 2 to 6 (type + 2). Any other type does nothing. The sign
        // goes marginRignt in from the layer's right edge, so width 1000 with marginRignt 120
        // gives x 880.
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
        // Recording starts from the unzoomed page.
        zoomDrawLayout.zoomTo(1.0f, false);
        InsertMiniLessonUtil lessonUtil = new InsertMiniLessonUtil(this, false);
        // Path is <external files>/mini/groupId<millis>/<millis>. The two timestamps are read
        // separately and may differ.
        String outPath = String.format("%s/%s/%s/%s", getExternalFilesDir(null).getAbsolutePath(), "mini", "groupId" + System.currentTimeMillis(), new Date().getTime());
        // Mini-book entry uses the edited book name and its creation time. Otherwise a generic
        // name is used, with "答案" appended for answer annotation.
        String name = isMiniBook ? MiniNameUtil.getMiniBookName(miniBookName, miniCreateTime) : MiniNameUtil.getGongguName() + (isAnswerPizhu() ? "答案" : "");
        // currentPage is 1-based; the image list is 0-based.
        lessonUtil.launchUpimeMiniCourse(outPath, name, 1, imagePathList.get(currentPage - 1));
    }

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

    @Override
    public void onBackPressed() {
        // Asks for confirmation only when there is data to lose.
        if (hasData()) {
            exitDialog();
        } else {
            exitProcess();
        }
    }


    /**
     * Detaches the current page's overlays, advances one page, then attaches the new page's
     * overlays. There is no bounds check here, so currentPage must be below pidList.size().
     */
    public void toNextPage() {
        reset();

        // map_ai is keyed by the 1-based page number. map and mapTag are keyed by picture id.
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
        // Done while the old page's views are still the current ones.
        disableTextBoxOrTag();

        zoomDrawLayout.zoomTo(1.0f, false);
        currentPage++;
        //更新图片
        setChangePic(pidList.get(currentPage - 1));
        setLayoutParams();
        setUnTouchAble();
        //每张图片只添加一次批语，防止重复添加
        if (!isAddSign.get(currentPage - 1)) {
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

        // The undo icon is green only when the new page's drawing has paths.
        if (drawViewList.get(currentPage - 1).drawPathList.size() > 0) {
            undo_bt_icon.setImageResource(R.drawable.undo_bg_green);
        } else {
            undo_bt_icon.setImageResource(R.drawable.undo_bg2);

        }
        // If the page has AI answers, the button switches to its close state and the answers are
        // put back on the layer.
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
     * Mirrors toNextPage. currentPage must be above 1.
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
            deleteSignCmds(currentPage - 1);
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
     * page is 1-based and must be in 1..pidList.size(). isAddSign and drawViewList are indexed
     * with it whether or not pidList is empty.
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
        this.currentPage = page;
        if (pidList != null && pidList.size() != 0) {
            setChangePic(pidList.get(currentPage - 1));
        }

        zoomDrawLayout.zoomTo(1.0f, false);
        setLayoutParams();
        setUnTouchAble();
        //每张图片只添加一次批语，防止重复添加
        if (!isAddSign.get(currentPage - 1)) {
            if (pidList != null && pidList.size() != 0) {
                initSign(pidList.get(currentPage - 1), false);
            }
            deleteSignCmds(isMiniBook ? currentPage : currentPage - 1);
            isAddSign.set(currentPage - 1, true);
        }
        List<MyText> myTextListTmp = map.get(pidList.get(currentPage - 1));
        if (myTextListTmp != null && myTextListTmp.size() > 0) {
            int size=myTextListTmp.size();
            for (int i = 0; i < size; i++) {
                // Views that already have a parent are skipped. Android's addView throws
                // IllegalStateException for a child that is still attached.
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
            // The detail icon is shown only on pages that have AI answers.
            isFirstLoading = true;
            image_showdetail.setVisibility(View.VISIBLE);
        } else {
            ai_pigai.setText(R.string.ai_pigai);
            setCheck();
            image_showdetail.setVisibility(View.GONE);
        }
        Log.e("当前ID", currentPage + " " + pidList.toString() + "   " + pidList.get(currentPage - 1));
    }

}
