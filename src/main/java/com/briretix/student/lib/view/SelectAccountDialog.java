/*
 * The constructor inflates dialog_select_account, sets the click handler on the list and fills it
 * through setData, which can be called again to replace the entries. Each row is shown as "name
 * (loginName)" in the same order as orgs, so a list position indexes orgs directly. A click first
 * dismisses the dialog and then passes that entry to the listener.
 */
package com.briretix.student.lib.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.briretix.student.lib.R;
import com.briretix.student.lib.api.response.LoginResp;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the accounts (organisations) a login matched; tapping one hands it to the listener and
 * closes the dialog.
 */
public class SelectAccountDialog extends Dialog {

    public interface OnSelectListener {
        void onSelect(LoginResp.MatchedOrgsBean bean);
    }

    private final OnSelectListener listener;
    private final ListView listView;
    private List<LoginResp.MatchedOrgsBean> orgs = new ArrayList<>();

    public SelectAccountDialog(Context context, LoginResp resp, OnSelectListener listener) {
        super(context);
        this.listener = listener;
        // The title is removed before setContentView because window features must be requested
        // before content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_select_account);
        listView = findViewById(R.id.lv_account);
        listView.setOnItemClickListener((parent, view, position, id) -> {
            dismiss();
            // orgs is read at click time, so entries from the latest setData are used.
            this.listener.onSelect(orgs.get(position));
        });
        setData(resp);
    }

    public void setData(LoginResp resp) {
        // A null list becomes an empty one, so the dialog shows no rows.
        orgs = resp.getMatchedOrgs() == null ? new ArrayList<>() : resp.getMatchedOrgs();
        List<String> names = new ArrayList<>();
        for (LoginResp.MatchedOrgsBean org : orgs) {
            names.add(org.getName() + "  (" + org.getLoginName() + ")");
        }
        listView.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, names));
    }
}
