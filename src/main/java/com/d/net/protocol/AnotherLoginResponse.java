package com.d.net.protocol;

/**
 * 同一账号在别处登录，本连接被顶下线
 */
public class AnotherLoginResponse extends ThriftStruct {
}
