/*
 * Wraps a teacher record for the indexable list: the list reads the teacher's name as the index
 * text and stores the computed pinyin back into the public field.
 */
package com.briretix.student.lib.liveclass.teacherpick.phone;

import com.briretix.student.lib.api.response.GetTeacherResp;

import me.yokeyword.indexablerv.IndexableEntity;

public class IndexableTeacherInfo implements IndexableEntity {
    public String pinyin;
    public GetTeacherResp.TeacherInfo teacher;

    IndexableTeacherInfo(GetTeacherResp.TeacherInfo teacher) {
        this.teacher = teacher;
    }

    @Override
    public String getFieldIndexBy() {
        return teacher.name;
    }

    /**
     * Does nothing, so the index text always stays teacher.name.
     */
    @Override
    public void setFieldIndexBy(String indexField) {

    }

    @Override
    public void setFieldPinyinIndexBy(String pinyin) {
        this.pinyin = pinyin;
    }
}
