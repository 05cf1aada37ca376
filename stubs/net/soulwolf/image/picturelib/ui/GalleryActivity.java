// Stands in for the gallery screen of the picture picker library net.soulwolf.image.picturelib (not
// served here): lets the system picker choose the picture and answers, as the library's screen
// does, with the local paths under "picture_choose_list".
package net.soulwolf.image.picturelib.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;

import net.soulwolf.image.picturelib.PictureProcess;
import net.soulwolf.image.picturelib.listener.OnPicturePickListener;

import java.util.ArrayList;
import java.util.List;

public class GalleryActivity extends Activity implements OnPicturePickListener {
    private PictureProcess pictureProcess;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(getIntent().getIntExtra("orientation", ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED));
        pictureProcess = new PictureProcess(this);
        pictureProcess.setMaxPictureCount(getIntent().getIntExtra("max_picture_count", 1));
        pictureProcess.execute(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        pictureProcess.onProcessResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            finish();
        }
    }

    @Override
    public void onSuccess(List<String> list) {
        setResult(RESULT_OK, new Intent().putStringArrayListExtra("picture_choose_list", new ArrayList<>(list)));
        finish();
    }

    @Override
    public void onError(Exception e) {
        finish();
    }
}
