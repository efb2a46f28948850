// Stand-in for Umeng push's com.umeng.message.common.inter.ITagManager: the result a tag call reports.
package com.umeng.message.common.inter;

public interface ITagManager {
    class Result {
        public String status = "ok";
    }
}
