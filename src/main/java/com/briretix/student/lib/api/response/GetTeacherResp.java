/*
 * Response holding followed teacher ids and teacher details; getList joins them into the followed
 * teachers' details in follow order. TeacherInfo is Parcelable, and its equality uses only id,
 * avatarUrl and name.
 */
package com.briretix.student.lib.api.response;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class GetTeacherResp extends BasicResp{

    private List<Integer> followTeacherIds;
    private List<TeacherInfo> teacherInfoList;


    public List<Integer> getFollowTeacherIds() {
        return followTeacherIds;
    }

    public void setFollowTeacherIds(List<Integer> followTeacherIds) {
        this.followTeacherIds = followTeacherIds;
    }

    public List<TeacherInfo> getTeacherInfoList() {
        return teacherInfoList;
    }

    public void setTeacherInfoList(List<TeacherInfo> teacherInfoList) {
        this.teacherInfoList = teacherInfoList;
    }


    /**
     * Returns null, not an empty list, when either list is null or empty.
     */
    public List<TeacherInfo> getList(){
        if(followTeacherIds == null || followTeacherIds.size() == 0)
            return null;

        if(teacherInfoList == null || teacherInfoList.size() == 0)
            return null;

        List<TeacherInfo> totalList = new ArrayList<TeacherInfo>();

        // For each followed id, takes the first TeacherInfo with that id and stops scanning; ids
        // with no match are skipped and repeated ids add the same info again, so follow ids [3, 7,
        // 3] over infos with ids 7 and 3 give [3, 7, 3]. The cost is the followed count times the
        // info count in comparisons.
        for(int weight : followTeacherIds){
            for(TeacherInfo info : teacherInfoList){
                if(info.id == weight){
                    totalList.add(info);
                    break;
                }
            }
        }

        return totalList;
    }

    public static class TeacherInfo  implements Parcelable{

        public int id;
        public String desc;
        public String avatarUrl;
        public String name;
        public int prodectNum;
        public int productNum;
        /**
         * Starts empty rather than null, and it is not written to the parcel.
         */
        public List<TeacherGroup> teacherGroups = new ArrayList<TeacherGroup>();

        public TeacherInfo() {
        }

        @Override
        public String toString() {
            return "TeacherInfo{" +
                    "id=" + id +
                    ", desc='" + desc + '\'' +
                    ", avatarUrl='" + avatarUrl + '\'' +
                    ", name='" + name + '\'' +
                    ", prodectNum=" + prodectNum +
                    ", productNum=" + productNum +
                    ", teacherGroups=" + teacherGroups +
                    '}';
        }

        /**
         * Compares only id, avatarUrl and name, ignoring desc, the two counts and teacherGroups;
         * hashCode hashes the same three fields, so equal objects hash alike.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            TeacherInfo that = (TeacherInfo) o;
            return this.id == that.id &&
                       Objects.equals(avatarUrl, that.avatarUrl) &&
                       Objects.equals(name, that.name);
        }

        @Override
        public int hashCode() {
            return Objects.hash(id, avatarUrl, name);
        }


        /**
         * Reads the fields in exactly the order writeToParcel writes them; a change to one side
         * must be mirrored in the other or values shift into the wrong fields. teacherGroups is
         * not in the parcel, so it restarts as an empty list.
         */
        protected TeacherInfo(Parcel in) {
            id = in.readInt();
            desc = in.readString();
            avatarUrl = in.readString();
            name = in.readString();
            prodectNum = in.readInt();
            productNum = in.readInt();
            teacherGroups = new ArrayList<TeacherGroup>();
        }

        /**
         * Factory Android uses to rebuild TeacherInfo objects and arrays from a Parcel.
         */
        public static final Creator<TeacherInfo> CREATOR = new Creator<TeacherInfo>() {
            @Override
            public TeacherInfo createFromParcel(Parcel in) {
                return new TeacherInfo(in);
            }

            @Override
            public TeacherInfo[] newArray(int size) {
                return new TeacherInfo[size];
            }
        };

        @Override
        public int describeContents() {
            // Zero means no special objects such as file descriptors are written.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel parcel, int i) {
            parcel.writeInt(id);
            parcel.writeString(desc);
            parcel.writeString(avatarUrl);
            parcel.writeString(name);
            parcel.writeInt(prodectNum);
            parcel.writeInt(productNum);
        }
    }
}
