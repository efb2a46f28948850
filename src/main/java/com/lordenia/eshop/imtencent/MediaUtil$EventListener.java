package com.lordenia.eshop.imtencent;

/**
 * Receives onStop when playback completes or when a new stream replaces the current one.
 */
public interface MediaUtil$EventListener {
    void onStop();
}
