/*
 * Dialog-style activity that shows the number passed in PHONE_NUMBER and calls it once CALL_PHONE
 * is held. If the permission is missing, tapping call requests it, and onRequestPermissionsResult
 * then either places the call or shows a tip before finishing.
 */
package com.briretix.student.lib.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.briretix.student.lib.R;

public class ConsultingPhoneActivity extends Activity {
    TextView tvPhone;
    TextView tvCancel;
    TextView tvCall;
    String phoneNumber = "";
    public static final String CALL_PERMISSION = Manifest.permission.CALL_PHONE;
    public static final int CALL_REQUEST_CODE = 17;
    public static final String PHONE_NUMBER = "phone_number";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_consulting_dialog);
        phoneNumber = getIntent().getStringExtra(PHONE_NUMBER);
        init(phoneNumber);
    }
    private void init(String phoneNumber){
        tvPhone = findViewById(R.id.tvPhone);
        tvPhone.setText(phoneNumber);

        // The cancel id is taken from com.briretix.jssr.R, so the layout must define that id.
        tvCancel = findViewById(com.briretix.jssr.R.id.tvCancel);
        tvCall = findViewById(R.id.tvCall);

        tvCancel.setOnClickListener(view -> finish());
        // With the permission already granted, the call starts and the screen closes at once;
        // otherwise the screen stays open until the permission result arrives.
        tvCall.setOnClickListener(view -> {
            if (ContextCompat.checkSelfPermission(this, CALL_PERMISSION) == PackageManager.PERMISSION_GRANTED) {
                call(phoneNumber);
                finish();
            } else {
                ActivityCompat.requestPermissions(this, new String[]{CALL_PERMISSION}, CALL_REQUEST_CODE);
            }
        });
    }

    private void call(String phone) {
        // ACTION_CALL dials directly without showing the dialer, which is why CALL_PHONE is
        // needed.
        Intent intent = new Intent(Intent.ACTION_CALL);
        Uri data = Uri.parse("tel:" + phone);
        intent.setData(data);
        startActivity(intent);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == CALL_REQUEST_CODE) {
            // An empty result array, as when the request is interrupted, counts as a denial.
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                call(phoneNumber);
            } else {
                Toast.makeText(this, getString(R.string.callTip), Toast.LENGTH_SHORT).show();
            }
            // Only results for CALL_REQUEST_CODE close the screen, whether or not the call was
            // placed.
            finish();
        }
    }
}
