/*
 * Serializable model of one exam result: scores, timing and submission counts, per-knowledge,
 * per-level and per-answer statistics, and the exam definitions in examInfo. Every nested class
 * also implements Serializable, because serializing an ExamList writes every non-null object its
 * fields reach, and any non-serializable one would make it fail.
 */
package com.briretix.student.lib.api.response;

import com.briretix.student.lib.R;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class ExamList implements Serializable {

    public long createTime;
    public long updateTime;
    public String userId;
    public String userName;
    public int orgId;
    public String _id;
    public int grade;
    public String examId;
    public String comment;
    public List<Knowledge> knowledges;
    public int type;
    public double score;
    public int submitNum;
    public List<Level> levels;
    public long endTime;
    public int groupId;
    public String examGroupId;
    public int total;
    public int userType;
    public int status;
    public double duration;
    public int __v;
    public double averageScore;
    public long beginTime;
    public long examEndTime;
    public List<ExamInfo> examInfo;
    public int needCheckNum;
    public int    isShare;
    public long timing;
    public int bit;

    public List<Answer> answers;
    /**
     * Exam definition with its questions, questionType list, owning orgIds and teacher groups;
     * getCoverId is its only method.
     */
    public static class ExamInfo  implements Serializable {
        public String name;
        public String _id;
        public List<TeacherGroupId> teacherGroupIds;
        /**
         * Declared as the Map interface, so serialization succeeds only if the concrete map
         * assigned here is itself serializable.
         */
        public Map<String, Integer> viewReportMode;
        public long createTime;
        public long updateTime;
        public List<Question> questions;
        public int gradeId;
        public int updateId;
        public int status;
        public int type;
        public int courseId;
        public List<Integer> orgIds;
        public int __v;
        public double totalScore;
        public List<Integer> questionType;

        /**
         * Maps courseId to a subject icon drawable; codes 11 and 42 both return icon_chinese, and
         * so does any code not listed in the switch.
         */
        public int getCoverId(){
            switch (courseId){
                case 11:
                    return R.drawable.icon_chinese;
                case 12:
                    return R.drawable.icon_maths;
                case 13:
                    return R.drawable.icon_english;
                case 21:
                    return R.drawable.icon_physics;
                case 22:
                    return R.drawable.icon_chemistry;
                case 23:
                    return R.drawable.icon_geography;
                case 31:
                    return R.drawable.icon_politics;
                case 32:
                    return R.drawable.icon_history;
                case 41:
                    return R.drawable.icon_music;
                case 42:
                    return R.drawable.icon_chinese;
                case 44:
                    return R.drawable.icon_computer;
                case 33:
                    return R.drawable.icon_biology;
                default:
                    return R.drawable.icon_chinese;
            }

        }

        /**
         * Links the exam to a teacher group by numeric id, along with its own _id and orgId.
         */
        public static class TeacherGroupId  implements Serializable {
            public int id;
            public String _id;
            public int orgId;
        }

        /**
         * One question entry: its type, String id and score.
         */
        public static class Question  implements Serializable {
            public int type;
            public String id;
            public double score;
        }
    }


    /**
     * A correct and total pair keyed by an int id; Level keys the same pair by level and Answer by
     * a String id.
     */
    public static class Knowledge  implements Serializable {
        public double correct;
        public int total;
        public int id;
        public String _id;
    }

    public static class Level  implements Serializable {
        public double correct;
        public int total;
        public int level;
        public String _id;
    }

    public static class Answer   implements Serializable{

        public double correct;
        public int total;
        public String id;
        public String _id;
    }

}
