package com.lordenia.eshop.common;

/**
 * Request IDs for HTTP calls. Declaration order is not numeric order, and every value here is
 * distinct, so scan the whole list before choosing a new ID.
 */
public interface ConstantHttp {
    /**
     * Request IDs start at 0 and are never negative; the ERROR_ codes below rely on that to stay
     * apart.
     */
    int ID_INIT=0;                   //获取景点，主题列表
    int ID_QAVCREATE_OLDDATA=1;      //获取服务器第1个用户信息
    int ID_PERSON_GETCOIN=2;         //获取主播，打赏动画的覆盖层人信息
    int ID_RANK_ORDER=3;             //获取人的排名
    int ID_LVB_USERCOUNT_STATUS=4; //获取直播状态和直播间人数
    int ID_LVB_CLOSE=5; //直播关闭数据(仅后台记录数据库)
    int ID_HEART_CHECK=6; //心跳检测
    int ID_PRIVATE_RENEWALLIST=12; //1v1续费方案列表
    int ID_PRIVATE_RENEWALLIST_DO=13; //1v1续费方案列表-购买后
    int ID_PRIVATE_TIMECHECK=11; //1v1到期时间

    int ID_PRIVATE_HAS_CONTINUE=15; //1v1查询为是否续费离开的信息
    int ID_QAV_CLOSE_FOR1V1=14; //1v1 关闭
    int ID_QAVCREATE_SENDDATA=16; //获取主播，成功后向服务器提交数据
    int ID_SENDMSG_COST=17; //发消息钻石扣除

    int ID_LIST_FOLLOW=19; //关注主播列表
    int ID_LVBPRI_LIST_RECOMMEND=18; //1v1 5分钟体验 推荐列表
    int ID_ADMIN_MANAGER=20; //1v1 管理员
    int ID_HEART_CHECK_LIVE=21; //心跳数据
    int ID_REDPACKET=22; //抢红包
    int ID_LOGIN_INIT=24; //登录 图片，资源配置
    int ID_LOGIN_NORMAL=25; //登录 常规
    int ID_LOGIN_THIRD=26; //登录 第三方
    int ID_LOGIN_AUTH=27; //登录 验证
    int ID_REG=28; //注册
    int ID_LIST_NEARBY=29; //附近视频列表页面 获取
    int ID_EDIT_QAVSTAUS=30; //红娘编辑，与主播状态获取
    int ID_QAV_MANAGERLIST=31; //房间管理员列表
    int ID_QAV_USERDETAIL=32; //用户详细信息
    int ID_PENG=33; //一碰碰.
    int ID_PENG_SEND =34; //一碰碰. 发送配对提交
    int ID_PENG_REQUEST_ACCEPT =35; //一碰碰. 配对接受
    int ID_BANK_LIST_TRUNOUT =36; //主播退出提现信息
    int ID_GUARDlIST =37; //守护方案列表界面
    int ID_AUTHORGUARDLIST =39; //主播开通的守护方案信息
    int ID_BUYGUARD=38; //开通守护
    int ID_EQUIPGOODS=41; //开通守护徽章
    int ID_MYGOODSLIST=40; //开通守护 我的守护列表
    int ID_RENEWGOODS=42; //开通守护-续费守护
    int ID_GUARDCENTER=43; //守护管理中心
    int ID_FANSGROUPINFOS=44; //粉丝团信息
    int ID_FANSGROUPSET=45; //粉丝团设置
    int ID_ADDFANSGROUP=46; //加入或删除粉丝团
    int ID_GETFANSLIST=47; //获取主播粉丝团列表
    int ID_INVITEANDKICKOUT=48; //管理员管理
    int ID_SEARCHFANS=49; //搜索管理员
    int ID_KICKOUT=50; //直播 踢出用户


    int ID_VEHICLElIST=51; //座驾列表
    int ID_BUYVEHICLE=52; //开启座驾购买
    int ID_LVB_DETAIL=53; //直播详情
    int ID_MEMBER_REFRESH=54; //房间成员刷新
    int ID_SHAREINFO=56; //分享信息
    int ID_SHAREINFO_SUCCESS=57; //分享成功的回调
    int ID_LVB_RECOMMED=55; //推荐主播列表


    int ID_DASHANG_COINLIST=60; //打赏-充值列表
    int ID_DASHANG=61; //打赏-打赏
    int ID_USERCERT=59; //打赏-打赏-用户认证信息
    int ID_DINGWEI=58; //定位信息
    int ID_DO_SEARCH_USER=62; //搜索个人


    int TOGGLE_ACCOUNT_WATCH=63;
    int ID_CHECKLETTER_AUTHORITY=66;
    int ID_CHECKLETTER_AUTHORITY_SET=67;
    int ID_DOSIGN=65; //签到


    int ID_SIGNPAGE =64; //签到页面
    int ID_INFO_FOLLOW =68; //主播信息关注
    int ID_PHOTOVIEW =69; //头像更换


    int ID_SECRET_PENG =70; //暗恋呼叫
    int ID_SECRET_PENG_CLOSE =71; //暗恋关闭
    int ID_SECRET_COST_LIST =72; //掏心掏肺-收费列表
    int ID_SECRET_SET_COST_LIST =73; //掏心掏肺-设置收费列表

    int ID_GIFT_GETDATA =74; //礼物取数据
    int ID_GIFT_SEND =75; //礼物送出
    int ID_PENG_REQUEST_REJECT =76; //一碰碰. 配对拒绝

    int ID_SECRET_PENG_START =79; //暗恋接通电话
    int ID_PUSH_TOGGLE =80; //推送开关
    int ID_PUSH_LIST =81; //推送开关列表信息
    int ID_GOOGLE_PAY =83; //google支付
    int ID_PUSH_TOKEN =82; //推送token

    int ID_QAV_GUARDLIST =85; //用户守护列表获取

    int ID_GAME_LIST =84; //游戏押注列表

    int ID_LETTER_COUNT=78;   //未读消息数量

    int ID_SETALBUMCOVER=77; //设置专辑头像


    int ID_TOPLIST =97; //top列表
    int ID_TOTOP =98; //top切换

    int ID_TRENDSDETAILS=99;  //帖子详情
    int ID_COMMENDDETAILS=100; //帖子评论详情
    int ID_COMMENTLOGIC=101; //评论回复逻辑
    int ID_DELETECOMMENT=102; //评论删除


    int ID_UPDATE_TIME=103; //直播下播，更新时间
    int ID_SECRET_PENG_INIT =104; //操盘手准备好

    /**
     * Same comment as ID_SECRET_PENG_INIT, but a different value (109), so callers can tell the
     * requests apart.
     */
    int ID_SECRET_PENG_INIT_COPY =109; //操盘手准备好
    int ID_SECRET_PENG_INIT_PENG =110; //操盘手准备好

    int ID_SECRET_PENG_HOST =105; //主播点击开始
    int ID_SECRET_PENG_USER =106; //用户点击开始

    int ID_SEND_DANMU=107; //弹幕发送

    int ID_BIND_PHONE=108; //绑定手机号码

    //聊天关键字回复
    int ID_CHAT_AUTOREPLY=96; //聊天关键字回复

    //主页
    int ID_MAIN=89; //顶部主页

    //发红包
    int ID_SEND_REDPACKETRAIN=90; //发送红包雨


    //用户认证
    int ID_DOUSERVERIFY=86;  //完善用户认证信息
    int ID_DOGETUSRVERIFY=87;//查看友好提示
    int ID_DOUPLOADIMAGE=88; //图片上传
    int ID_SEND_GIFT=91;     //送礼物
    int ID_TRENDS_CHAT=92;   //留言板内容
    int DOPUBLISHDYNAMIC=93; //发布普通动态
    int DOMYDYNAMICLIST=94; //发布自己，查看动态列表
    int DELETEDYNAMIC=95;   //删除自己的发布

    //错误
    int ERROR_NET=-1; //网络出错
    int ERROR_DATA=-2; //数据异常,变异
    int ERROR_SERVER=-3; //后台返回错误

}
