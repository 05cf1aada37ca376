/*
 * Package-private callback: succeed gets saved JPEG paths in page order; fail signals any error.
 */
package com.briretix.student.lib.minibook;

import java.util.List;

interface PDFToPicResult {
    void succeed(List<String> list);
    void fail();
}
