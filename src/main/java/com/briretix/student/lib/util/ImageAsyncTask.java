package com.briretix.student.lib.util;

import android.content.Context;
import android.widget.ImageView;

import com.briretix.student.lib.model.QADetailEntity;
import com.briretix.student.lib.model.QAListEntity;
import com.koushikdutta.urlimageviewhelper.UrlImageViewHelper;

/**
 * Loads the picture of a Q&amp;A entry (a detail of the thread, or the thread's first detail) into
 * its image view; an entry without a location path leaves the view as it is.
 */
public class ImageAsyncTask {
    private final String url;
    private final ImageView imageView;

    public ImageAsyncTask(QADetailEntity detail, QAListEntity.DetailBean bean, ImageView imageView, Context context) {
        this.url = detail != null ? Res.getRealImgUrlDetail(detail) : Res.getRealImgUrlNew(bean);
        this.imageView = imageView;
    }

    public void execute() {
        if (url != null && imageView != null) {
            UrlImageViewHelper.setUrlDrawable(imageView, url);
        }
    }
}
