/*
 * Shows a list of file sources and, for the tapped row, opens the matching folder screen in
 * NavgationActivity. Rows 0 and 4 open without extra conditions, although row 4 needs a user. Rows
 * 1 to 3 open only when static flags set by other screens allow it, and otherwise the tap does
 * nothing. All launches use FILE_REQUEST, so when the opened screen returns RESULT_OK, the hosting
 * activity finishes as well.
 */
package com.briretix.student.lib.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.briretix.student.lib.R;
import com.briretix.student.lib.activity.CheckHomeWorkActivity;
import com.briretix.student.lib.adapter.FileBrowseAdapter;
import com.briretix.student.lib.navigation.NavgationActivity;
import com.briretix.student.lib.util.InsertMiniLessonUtil;

public class FileBrowseFragment extends BaseFragment implements FileBrowseAdapter.Listener {


    /**
     * One request code is shared by every launch, so onActivityResult handles all rows the same
     * way.
     */
    final int FILE_REQUEST = 0x111;
    Context mContext;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mContext = getActivity();
        View view = inflater.inflate(R.layout.fragment_file_browse, container, false);
        RecyclerView list = (RecyclerView) view.findViewById(R.id.list);
        list.setLayoutManager(new LinearLayoutManager(mContext));
        // The adapter reports row taps back through itemClicked.
        list.setAdapter(new FileBrowseAdapter(mContext, this));
        return view;
    }

    @Override
    public void itemClicked(int index) {
        FragmentActivity activity = getActivity();
        // A tap that arrives while the fragment is detached is ignored.
        if (activity == null)
            return;
        switch (index) {
            case 0:
                // Opens the favorites folder as a common file list, titled with the my-collect
                // string.
                Intent my = new Intent(activity, NavgationActivity.class);
                my.putExtra(NavgationActivity.Companion.getID(), R.id.fragment_collection);
                my.putExtra("folderId", appLike.getUser().getMyFav());
                my.putExtra("folderName", mContext.getString(R.string.my_collect));
                my.putExtra("type", String.valueOf(CollectionFolerFragment.commonFileListType));
                my.putExtra("fragment_content", "collection_folder");
                my.putExtra("no_title_bar", true);
                startActivityForResult(my, FILE_REQUEST);
                break;
            case 1:
                // The mini folder is offered only while CheckHomeWorkActivity allows it or a quote
                // from ZyFragmentNew is in progress.
                if (CheckHomeWorkActivity.canUseMyMini || ZyFragmentNew.quote) {
                    Intent myMini = new Intent(activity, NavgationActivity.class);
                    myMini.putExtra(NavgationActivity.Companion.getID(), R.id.fragment_collection);
                    myMini.putExtra("folderId", appLike.getUser().getMyMini());
                    myMini.putExtra("folderName", mContext.getString(R.string.my_mini));
                    myMini.putExtra("type", String.valueOf(CollectionFolerFragment.commonFileListType));
                    myMini.putExtra("fragment_content", "my file");
                    myMini.putExtra("no_title_bar", true);
                    startActivityForResult(myMini, FILE_REQUEST);
                }
                break;
            case 2:
                // The file folder opens under any one of three flags, including the new-mini
                // insert mode from InsertMiniLessonUtil.
                if (CheckHomeWorkActivity.label || ZyFragmentNew.quote || InsertMiniLessonUtil.isNewMini) {
                    Intent cloud = new Intent(activity, NavgationActivity.class);
                    cloud.putExtra(NavgationActivity.Companion.getID(), R.id.fragment_collection);
                    cloud.putExtra("folderId", appLike.getUser().getMyFile());
                    cloud.putExtra("folderName", mContext.getString(R.string.my_file));
                    cloud.putExtra("type", String.valueOf(CollectionFolerFragment.commonFileListType));
                    cloud.putExtra("fragment_content", "my file");
                    cloud.putExtra("no_title_bar", true);
                    startActivityForResult(cloud, FILE_REQUEST);
                }
                break;
            case 3:
                if(InsertMiniLessonUtil.isNewMini){
                    // This screen gets only the destination id, with no folder or title extras.
                    Intent all = new Intent(activity, NavgationActivity.class);
                    all.putExtra(NavgationActivity.Companion.getID(), R.id.fragment_jiaoyanzu);
                    startActivityForResult(all, FILE_REQUEST);
                }
                break;
            case 4:
                // Without a logged-in user there is no favorites folder id, so the tap is only
                // logged.
                if (appLike.getUser() == null) {
                    logger.debug("itemClicked appLike.getUser() is null");
                    return;
                }
                Intent top = new Intent(activity, NavgationActivity.class);
                top.putExtra(NavgationActivity.Companion.getID(), R.id.fragment_collection);
                top.putExtra("folderId", appLike.getUser().getMyFav());
                top.putExtra("folderName", mContext.getString(R.string.org_file));
                // Uses the same favorites folder id as row 0 but the group list type and the
                // org-file title, so the collection screen lists groups instead.
                top.putExtra("type", String.valueOf(CollectionFolerFragment.xFileGroupListType));
                top.putExtra("fragment_content", "collection_folder");
                top.putExtra("no_title_bar", true);
                startActivityForResult(top, FILE_REQUEST);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The activity finishes only when both conditions hold, so a cancelled picker leaves this
        // screen open.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == FILE_REQUEST) {
                if(getActivity() != null) {
                    getActivity().finish();
                }
            }
        }
    }
}
