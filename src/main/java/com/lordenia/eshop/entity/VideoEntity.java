package com.lordenia.eshop.entity;

/**
 * 视频文件实体类
 */
public class VideoEntity {

    /**
     * Public mutable fields with no constructor, so ints start at 0 and strings at null until
     * assigned.
     */
    public int ID; // 视频文件ID
    public String filePath; // 视频文件地址
    public String title; // 视频文件标题
    public int duration; // 视频文件时间
    public int size; // 视频文件大小
}
