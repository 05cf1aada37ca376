/*
 * Hosts the data-center fragment in the container view and passes on the selected_datacenter_label
 * flag from the launching intent.
 */
package com.briretix.student.lib.activity;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.briretix.student.lib.R;
import com.briretix.student.lib.fragment.pad.datacenter.DataCenterPadFragment;

public class ResourceCenterActivity extends AppCompatActivity{

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_resource_center);

        DataCenterPadFragment fragment = new DataCenterPadFragment();

        // The flag is forwarded only when true; when it is false or missing, the fragment gets no
        // arguments at all.
        boolean showOnlineLeasson = this.getIntent().getBooleanExtra("selected_datacenter_label",false);
      if(showOnlineLeasson){
          Bundle bundle = new Bundle();
          bundle.putBoolean("selected_datacenter_label",true);
          fragment.setArguments(bundle);
      }

        // replace runs on every onCreate, so a recreated activity also gets a fresh fragment
        // instance.
        getSupportFragmentManager().beginTransaction().replace(R.id.container,fragment).commit();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
