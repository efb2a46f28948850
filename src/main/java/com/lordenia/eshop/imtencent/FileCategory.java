package com.lordenia.eshop.imtencent;

/**
 * Kind of a chat file; gives the name suffix FileUtil uses.
 */
public enum FileCategory {
    IMG(".jpg"),
    AUDIO(".mp3");

    final String suffix;

    FileCategory(String suffix) {
        this.suffix = suffix;
    }
}
