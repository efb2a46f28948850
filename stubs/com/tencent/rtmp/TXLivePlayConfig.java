// Stands in for com.tencent.rtmp.TXLivePlayConfig of Tencent's LiteAV SDK (not served by Maven
// Central). A plain stand-in: the app sets nothing on it.
package com.tencent.rtmp;

public class TXLivePlayConfig {
}
