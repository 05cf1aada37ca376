/*
 * Builds the screen in one pass: onCreate resolves the student's book folder, moves the pending
 * crop into it through addCrop, then lists that folder's files as images. Each saved question is a
 * JPEG named by the millisecond it was added, so a reverse sort on names gives the newest first.
 * clearData works without an open screen because it reaches the files folder through the
 * application object.
 */
package com.briretix.student.lib.activity;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;

import com.briretix.student.lib.AppLike;
import com.briretix.student.lib.R;
import com.briretix.student.lib.util.CmdsUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;

/**
 * A student's wrong-question book: the question just cropped from a marked page (the crop file of
 * the external files folder) is added to the student's book, and the book's questions are listed,
 * newest first. The books live in the app's files folder and are cleared on log out.
 */
public class ZyjWrongListActivity extends BaseActivity {
    /**
     * Intent extra holding the student's int id; a missing extra falls back to 0, which then names
     * folder 0.
     */
    public static final String EXTRA_STUDENT_ID = "student_id";
    private static final String DIR = "zyj_wrong";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zyj_wrong_list);
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
        // One folder per student under zyj_wrong, e.g. student 17 gives zyj_wrong/17.
        File book = new File(appLike.getFilesDir(), DIR + "/" + getIntent().getIntExtra(EXTRA_STUDENT_ID, 0));
        // Only on the first creation; a recreated screen just lists the book.
        if (savedInstanceState == null) {
            addCrop(new File(getExternalFilesDir("") + "/crop.jpg"), book);
        }
        // listFiles gives null when the folder does not exist yet or can't be read, and the empty
        // array keeps the sort and the adapter working.
        File[] questions = book.listFiles();
        if (questions == null) {
            questions = new File[0];
        }
        // Names are millisecond timestamps of equal length, so comparing them as text in reverse
        // puts the newest first, e.g. 2500.jpg before 2100.jpg.
        Arrays.sort(questions, (a, b) -> b.getName().compareTo(a.getName()));
        ((ListView) findViewById(R.id.lv_wrong)).setAdapter(new ArrayAdapter<File>(this, 0, questions) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Reuses the previous row only when it is already an ImageView; the layout
                // resource 0 given to the adapter is never inflated because getView is overridden.
                ImageView image = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(getContext());
                image.setAdjustViewBounds(true);
                image.setImageBitmap(BitmapFactory.decodeFile(getItem(position).getAbsolutePath()));
                return image;
            }
        });
    }

    private void addCrop(File crop, File book) {
        // Returns without copying when there is no crop, it is empty, or the book folder neither
        // exists nor can be created.
        if (!crop.isFile() || crop.length() == 0 || !(book.isDirectory() || book.mkdirs())) {
            return;
        }
        try (InputStream in = new FileInputStream(crop);
             OutputStream out = new FileOutputStream(new File(book, System.currentTimeMillis() + ".jpg"))) {
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            // The crop is deleted only after the whole copy succeeded.
            crop.delete();
        } catch (Exception e) {
            // Errors are only logged; the screen still opens with whatever the book holds.
            logger.error(e);
        }
    }

    /** Removes every student's book (log out). */
    public static void clearData() {
        CmdsUtils.deleteFile(new File(AppLike.getAppLike().getFilesDir(), DIR));
    }
}
