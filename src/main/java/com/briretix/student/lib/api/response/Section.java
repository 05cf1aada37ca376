package com.briretix.student.lib.api.response;

import java.util.List;

/**
 * A section of a teaching material: its files grouped by file type.
 */
public class Section {
    public String myId;
    public String name;
    public List<SectionFile> sectionFiles;

    public static class SectionFile {
        public int type;
        public List<SectionItem> files;
    }

    public static class SectionItem {
        public FileCommon commonFile;
    }
}
