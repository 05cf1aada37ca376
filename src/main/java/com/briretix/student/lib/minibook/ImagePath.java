/*
 * Callback pair: imagePath receives path strings, finish signals completion.
 */
package com.briretix.student.lib.minibook;

import java.util.List;

public interface ImagePath {
     void imagePath(List<String> list);
     void finish();
}
