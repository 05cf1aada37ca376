// Stands in for DeckView's card (com.appeaser.deckview, not served here), as the app's Q&A deck
// uses it: a question's asker and topic, with buttons to reply and to play its attachment.
package com.appeaser.deckview.views;

import android.content.Context;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.briretix.student.lib.model.QAListEntity;

public class DeckChildView<T> extends LinearLayout {
    public interface Listenner {
        void clickedQuoteOrReply(QAListEntity entity);

        void clickedPlay(QAListEntity entity);
    }

    private final TextView topic;
    private final Button reply;
    private final Button play;
    private Listenner listenner;

    public DeckChildView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        topic = new TextView(context);
        reply = new Button(context);
        reply.setText("回复");
        play = new Button(context);
        play.setText("播放");
        addView(topic);
        addView(reply);
        addView(play);
    }

    public void setListenner(Listenner listenner) {
        this.listenner = listenner;
    }

    public void onDataLoadedNew(QAListEntity item) {
        QAListEntity.ThreadBean thread = item.getThread();
        topic.setText(thread == null ? "" : thread.getSname() + ": " + thread.getTopic());
        reply.setOnClickListener(v -> {
            if (listenner != null) {
                listenner.clickedQuoteOrReply(item);
            }
        });
        play.setVisibility(item.getDetail() != null && !item.getDetail().isEmpty() ? VISIBLE : GONE);
        play.setOnClickListener(v -> {
            if (listenner != null) {
                listenner.clickedPlay(item);
            }
        });
    }
}
