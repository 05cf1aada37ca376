/*
 * Runs one lesson upload. startUploading subscribes a progress observer, turns the params into a
 * map and asks the Flutter module to upload it. Progress messages whose recordId matches go to the
 * listener. Every outcome of the call, whether success, error or not implemented, ends in finish,
 * which unsubscribes the observer and reports the result on the UI thread. A success counts only
 * when the reply parses into a LessonInfo.
 */
package cn.briretix.upime;

import android.content.Context;

import cn.briretix.Globals;
import cn.briretix.bridge.FlutterModule;
import cn.briretix.bridge.msg.MessageCenter;
import cn.briretix.bridge.msg.MessageKey;
import cn.briretix.bridge.msg.MessageObserver;

import io.flutter.embedding.android.FlutterHelper;
import io.flutter.plugin.common.MethodChannel;

import java.util.Map;

/**
 * Uploads a recorded lesson through the board's "save": the board sends "uploadProgress"
 * {recordId, progress} messages while it stores the files, and answers with the uploaded lesson.
 * The listener hears on the main thread.
 */
public class MiniLessonUploader {
    private static final int ERROR_UPLOAD = -1;
    private final UploadMLParams params;
    private final IUploadListener listener;
    private final MessageObserver progressObserver;

    public MiniLessonUploader(Context context, UploadMLParams params, IUploadListener listener) {
        this.params = params;
        this.listener = listener;
        progressObserver = (message, result) -> {
            // Messages for another recordId, without a map, or with a non-numeric progress are
            // ignored and return false.
            Map<?, ?> args = message.getParams() instanceof Map ? (Map<?, ?>) message.getParams() : null;
            if (args == null || !params.recordId.equals(args.get("recordId")) || !(args.get("progress") instanceof Number)) {
                return false;
            }
            if (listener != null) {
                listener.onUploadProgress(params.recordId, ((Number) args.get("progress")).intValue());
            }
            return true;
        };
    }

    public boolean startUploading() {
        Map<String, Object> map = FlutterHelper.objToMap(params);
        // Subscribing before the call starts means progress sent early in the upload is not
        // missed.
        MessageCenter.INSTANCE.subscribe(progressObserver, new MessageKey("uploadProgress"));
        FlutterModule.Companion.getMODULE().uploadLesson(map, new MethodChannel.Result() {
            @Override
            public void success(Object result) {
                // A reply that is not a map, or that LessonInfo.parse turns into null, is reported
                // as ERROR_UPLOAD with no lesson.
                LessonInfo info = result instanceof Map ? LessonInfo.parse((Map<String, Object>) result) : null;
                finish(info == null ? ERROR_UPLOAD : 0, info);
            }

            @Override
            public void error(String errorCode, String errorMessage, Object errorDetails) {
                finish(ERROR_UPLOAD, null);
            }

            @Override
            public void notImplemented() {
                finish(ERROR_UPLOAD, null);
            }
        });
        // Always true: failures arrive through the listener, not through this return value.
        return true;
    }

    private void finish(int errorCode, LessonInfo info) {
        MessageCenter.INSTANCE.unsubscribe(progressObserver);
        Globals.INSTANCE.runOnUiThread(() -> {
            if (listener != null) {
                listener.onUploadFinished(params.recordId, errorCode, info);
            }
        });
    }
}
