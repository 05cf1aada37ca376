/*
 * Turns a score command into items, skipping the type at index 0.
 */
package cn.briretix.data;

import java.util.ArrayList;
import java.util.List;

/**
 * Scores given in class: [19, [[loginName, score], ...]].
 */
public class ScoreInfo {
    public final List<ScoreItem> items = new ArrayList<>();

    public ScoreInfo(List<Object> data) {
        // A missing list leaves items empty. [19, [["s1", 3]]] gives one item for s1 with score 3.
        List<List<Object>> list = data.size() > 1 ? (List<List<Object>>) data.get(1) : null;
        if (list != null) {
            for (List<Object> item : list) {
                ScoreItem scoreItem = new ScoreItem();
                scoreItem.loginName = (String) item.get(0);
                // Any Number is accepted and truncated by intValue, so 2.5 becomes 2.
                scoreItem.score = ((Number) item.get(1)).intValue();
                items.add(scoreItem);
            }
        }
    }

    public static class ScoreItem {
        public String loginName;
        public int score;
    }
}
