// Stands in for com.tencent.TIMElemType of Tencent's IM SDK (not served by Maven Central).
package com.tencent;

public enum TIMElemType {
    Text, Image, Sound, Custom, File, GroupTips, Face, Video
}
