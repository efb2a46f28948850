// Stand-in for ShareSDK's cn.sharesdk.framework.ShareSDK: hands out the stand-in platforms.
package cn.sharesdk.framework;

public class ShareSDK {
    private ShareSDK() {
    }

    /** A fresh platform of that name; its account comes from the settings described in Platform. */
    public static Platform getPlatform(String name) {
        return new Platform(name);
    }
}
