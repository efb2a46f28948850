/*
 * Orders File objects by last modification time, newest first, for the image list screen.
 */
package com.lordenia.eshop.activity;

import java.io.File;
import java.util.Comparator;

final class FileModifiedComparator implements Comparator {

    private FileModifiedComparator(ImgFileActivity activity) {

    }

    /**
     * 构造函数
     *
     * @param activity
     *          图片列表页面
     * @param type
     *          无意义，只是区别私有构造函数
     */
    FileModifiedComparator(ImgFileActivity activity, byte type) {
        this(activity);
    }

    @Override
    public int compare(Object o1, Object o2) {
        File file1 = (File) o1;
        File file2 = (File) o2;
        // An older first file returns 1 so that it sorts later: file1 at 1000 and file2 at 2000
        // gives 1, which puts file2 first. Equal times give 0. Any argument that is not a File
        // throws ClassCastException.
        if (file1.lastModified() < file2.lastModified()) {
            return 1;
        } else if (file1.lastModified() == file2.lastModified()) {
            return 0;
        } else {
            return -1;
        }
    }

}
