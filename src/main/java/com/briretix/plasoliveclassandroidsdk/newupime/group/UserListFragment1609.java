/*
 * Shows one line per class member in a ListView built in code, filled from DataManager when the
 * view is created and rebuilt on every users emission while the view lives. The close button hides
 * this fragment in its parent fragment manager without removing it, so showing it again brings
 * back the same view.
 */
package com.briretix.plasoliveclassandroidsdk.newupime.group;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import autodispose2.AutoDispose;
import autodispose2.androidx.lifecycle.AndroidLifecycleScopeProvider;

import cn.briretix.bridge.DataManager;
import cn.briretix.bridge.SubjectManager;
import cn.briretix.data.User;

import com.briretix.plasoliveclassandroidsdk.R;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * The class members (name, role, online), kept up to date; closing hides the panel.
 */
public class UserListFragment1609 extends Fragment {
    private ArrayAdapter<String> adapter;

    public static UserListFragment1609 newInstance() {
        return new UserListFragment1609();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(inflater.getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(0xFFFFFFFF);
        Button close = new Button(inflater.getContext());
        close.setText(R.string.board_close);
        // commitAllowingStateLoss lets the hide go through even after state is saved; the hide can
        // then be lost when the state is restored.
        close.setOnClickListener(v -> getParentFragmentManager().beginTransaction().hide(this).commitAllowingStateLoss());
        root.addView(close);
        ListView list = new ListView(inflater.getContext());
        // Starts empty on its own ArrayList; showUsers fills it.
        adapter = new ArrayAdapter<>(inflater.getContext(), android.R.layout.simple_list_item_1, new ArrayList<>());
        list.setAdapter(adapter);
        root.addView(list, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        showUsers(DataManager.getInstance().getUsers());
        SubjectManager.getInstance().subjectUsers()
                .observeOn(AndroidSchedulers.mainThread())
                .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(getViewLifecycleOwner())))
                .subscribe(this::showUsers);
    }

    private void showUsers(List<User> users) {
        // Each row is the name, two spaces and the role, plus two spaces and the offline label
        // only for users who are not online.
        adapter.clear();
        for (User user : users) {
            adapter.add(user.getName() + "  " + user.getRole() + (user.isOnline() ? "" : "  " + getString(R.string.board_offline)));
        }
    }
}
