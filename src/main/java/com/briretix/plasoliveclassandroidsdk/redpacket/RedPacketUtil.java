/*
 * Runs the red-packet rain from class commands through one shared instance, which needs setMessage
 * (and, on the sending side, setRedPacketCmd) before use. processRedPacketMessage branches on the
 * sub-command at index 1 to store the duration, show the running dialog with its timer, show the
 * ranking or close. Only one dialog exists at a time: show closes the last one, and closing also
 * cancels the timer.
 */
package com.briretix.plasoliveclassandroidsdk.redpacket;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.briretix.plasoliveclassandroidsdk.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The red-packet rain of a class. The teacher sets it up and starts it; everyone sees it run for
 * its duration and then the ranking. Class commands: [32, 3, speed, amount, seconds, sender] set,
 * [32, 4] start, [32, 2, [[loginName, score], ...]] ranking, [32, 6] close.
 */
public class RedPacketUtil {
    /**
     * updateScore gets each parsed ranking just before its dialog appears.
     */
    public interface RedPacketCmd {
        void sendSetCmd(int dropSpeed, int redNum, int duration);

        void sendCloseCmd();

        void sendScoreCmd();

        void sendStartCmd();

        void updateScore(List<RankingBean> data);
    }

    private static final int SUB_RANKING = 2;
    private static final int SUB_SET = 3;
    private static final int SUB_START = 4;
    private static final int SUB_CLOSE = 6;
    private static final int DEFAULT_SPEED = 3;
    private static final int DEFAULT_COUNT = 10;
    private static final int DEFAULT_SECONDS = 10;
    private static RedPacketUtil instance;
    /**
     * Main looper, so the end-of-rain timer runs on the UI thread with the dialogs.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AlertDialog dialog;
    private boolean isListener;
    private String loginName;
    private Context context;
    private RedPacketCmd redPacketCmd;
    /**
     * Seconds the rain runs, kept across starts until a set command changes it; 10 gives a 10,000
     * ms timer.
     */
    private int duration = DEFAULT_SECONDS;

    public static synchronized RedPacketUtil getInstance() {
        if (instance == null) {
            instance = new RedPacketUtil();
        }
        return instance;
    }

    public void setMessage(boolean isListener, String loginName, Context context) {
        this.isListener = isListener;
        this.loginName = loginName;
        this.context = context;
    }

    public void setRedPacketCmd(RedPacketCmd redPacketCmd) {
        this.redPacketCmd = redPacketCmd;
    }

    public boolean isDialogShowing() {
        return dialog != null && dialog.isShowing();
    }

    /** The teacher's set-up: confirming sets the rain and starts it. */
    public void setRedBagRain() {
        // Listeners never start a rain, and no dialog can be built without a context.
        if (isListener || context == null) {
            return;
        }
        show(new AlertDialog.Builder(context)
                .setTitle(R.string.board_red_packet_rain)
                .setMessage(context.getString(R.string.board_red_packet_rain_set, DEFAULT_COUNT, DEFAULT_SECONDS))
                .setPositiveButton(android.R.string.ok, (d, w) -> {
                    // Always the defaults here: 10 packets over 10 seconds at speed 3, sent as
                    // set, then start.
                    redPacketCmd.sendSetCmd(DEFAULT_SPEED, DEFAULT_COUNT, DEFAULT_SECONDS);
                    redPacketCmd.sendStartCmd();
                })
                .setNegativeButton(android.R.string.cancel, null));
    }

    public void processRedPacketMessage(List<Object> message) {
        // A short message, or a non-number at index 1, is dropped; intValue truncates, so 4.0
        // still means start.
        if (context == null || message.size() < 2 || !(message.get(1) instanceof Number)) {
            return;
        }
        switch (((Number) message.get(1)).intValue()) {
            case SUB_SET:
                // Only the seconds at index 4 are kept; a missing or non-numeric value leaves the
                // last duration.
                if (message.size() > 4 && message.get(4) instanceof Number) {
                    duration = ((Number) message.get(4)).intValue();
                }
                break;
            case SUB_START:
                show(new AlertDialog.Builder(context).setTitle(R.string.board_red_packet_rain)
                        .setMessage(context.getString(R.string.board_red_packet_rain_running, duration)).setCancelable(false));
                // Posted after show, since show's closeDialog removes every pending callback and
                // would cancel a timer posted earlier.
                handler.postDelayed(() -> {
                    closeDialog();
                    if (!isListener && redPacketCmd != null) {
                        redPacketCmd.sendScoreCmd();
                    }
                }, duration * 1000L);
                break;
            case SUB_RANKING:
                showRanking(message.size() > 2 && message.get(2) instanceof List ? (List<?>) message.get(2) : new ArrayList<>());
                break;
            case SUB_CLOSE:
                closeDialog();
                break;
            default:
                break;
        }
    }

    /**
     * Rows must be lists with a number second; others are skipped. [["s1", 5]] gives the line "s1
     * +5", prefixed by "★ " when s1 is this user's loginName.
     */
    private void showRanking(List<?> rows) {
        List<RankingBean> ranking = new ArrayList<>();
        StringBuilder text = new StringBuilder();
        for (Object row : rows) {
            if (row instanceof List && ((List<?>) row).size() > 1 && ((List<?>) row).get(1) instanceof Number) {
                RankingBean bean = new RankingBean();
                bean.loginName = String.valueOf(((List<?>) row).get(0));
                bean.score = ((Number) ((List<?>) row).get(1)).intValue();
                ranking.add(bean);
                text.append(bean.loginName.equals(loginName) ? "★ " : "").append(bean.loginName).append("  +").append(bean.score).append('\n');
            }
        }
        if (redPacketCmd != null) {
            redPacketCmd.updateScore(ranking);
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(context).setTitle(R.string.board_red_packet_ranking).setMessage(text);
        // Only the non-listener side gets the button that sends the close command.
        if (!isListener && redPacketCmd != null) {
            builder.setPositiveButton(R.string.board_red_packet_close, (d, w) -> redPacketCmd.sendCloseCmd());
        }
        show(builder);
    }

    private void show(AlertDialog.Builder builder) {
        closeDialog();
        dialog = builder.show();
    }

    public void closeDialog() {
        // Removing all callbacks also drops the end-of-rain timer, so no score command follows an
        // early close or a replaced dialog.
        handler.removeCallbacksAndMessages(null);
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = null;
    }
}
