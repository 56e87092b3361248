/*
 * Collects the request addresses of the app's server API as strings. ROOTPATH and ROOTPATH1 come
 * from system properties with built-in defaults, and PATH appends /api to ROOTPATH. Constants
 * built on PATH are full addresses, while those that start with a slash are bare paths with no
 * host, so the caller has to join them to a base. Many end in a query such as type=..., or with a
 * trailing ? or =, which marks where the caller appends its own parameters or value.
 */
package com.torvivo.metalapp.constants;

/**
 * 所有的网络连接的常量地址
 */
public class URLConstants {

    //服务器地址：系统属性 metalapp.server / metalapp.server1 可改
    public static final String ROOTPATH = System.getProperty("metalapp.server", "http://203.0.113.10:8089");
    /**
     * Looked up separately from ROOTPATH, so setting only metalapp.server leaves this on its own
     * default; both lookups happen once, when the class initializes, so setting the properties
     * later has no effect.
     */
    public static final String ROOTPATH1 = System.getProperty("metalapp.server1", "http://203.0.113.1:8089");
    /**
     * Because ROOTPATH comes from a runtime call, PATH and every constant built on it are not
     * compile-time constants: they are evaluated during class initialization in textual order, so
     * PATH must stay below ROOTPATH (moving it above would not compile) and above its users.
     */
    public static final String PATH = ROOTPATH + "/api";
    /**
     * Ends with phone=, so the caller appends the number: with a value of 123 the result is PATH +
     * /code.ashx?phone=123.
     */
    public static final String HQYZM = PATH + "/code.ashx?phone=";
    /**
     * Registration and login hit the same index.ashx handler and differ only in the type value.
     */
    public static final String REGIST = PATH + "/index.ashx?type=regist";
    public static final String LOGIN = PATH + "/index.ashx?type=login";
    //退出登录
    public static final String USER_OUT = PATH + "/index.ashx?type=loginout";
    public static final String USER_OTHERLOGIN = PATH + "/index.ashx?type=verify";
    public static final String BANNER = PATH + "/index.ashx?Type=cycleimages";
    /**
     * Ends in a bare question mark, so the caller adds the whole query, starting with a key rather
     * than &.
     */
    public static final String UPLOAD = PATH + "/upload.ashx?";

    // 修改价格
    public static final String BANDAI_MODIFYPRICE_SELECT_URL = "/stripmill.ashx?type=searchconfig&module=modifyprice";
    /**
     * Unlike the PATH-based entries, this and the other bare paths are plain literals, hence
     * compile-time constants copied into calling classes when they compile, so changing one means
     * recompiling its users. Each module here gets a pair like this one: a searchconfig request
     * naming the module and an action request whose type is the module name, repeated for
     * purchases, newprice and sale.
     */
    public static final String BANDAI_MODIFYPRICE_URL = "/stripmill.ashx?type=modifyprice";

    // 购销
    public static final String BANDAI_PURCHASES_SELECT_URL = "/stripmill.ashx?type=searchconfig&module=purchases";
    public static final String BANDAI_PURCHASES_URL = "/stripmill.ashx?type=purchases";

    // 新价格
    public static final String BANDAI_NEWPRICE_SELECT_URL = "/stripmill.ashx?type=searchconfig&module=newprice";
    public static final String BANDAI_NEWPRICE_URL = "/stripmill.ashx?type=newprice";

    // 销售
    public static final String BANDAI_SALE_SELECT_URL = "/stripmill.ashx?type=searchconfig&module=sale";
    public static final String BANDAI_SALE_URL = "/stripmill.ashx?type=sale";

    //策略分析
    public static final String CLFXURL = "/priceanalysis.ashx?type=strategy";

    //仓储预约
    public static final String CCYYURL = "/Warehouse.ashx?type=yu";
    //仓储列表
    public static final String CCSYURL = "/Warehouse.ashx?type=list";
    //仓储详细信息
    public static final String CCXXURL = "/Warehouse.ashx?type=show&id=";
    //仓储搜索查询
    public static final String SCSSURL = "/Warehouse.ashx?type=seach";
    //首页广告
    public static final String WLSYGG = "/Warehouse.ashx?type=adv";
    /**
     * Another Warehouse.ashx request; its type value is spelled chenck exactly.
     */
    public static final String SSCCURL = "/Warehouse.ashx?type=chenck";

    //库存变动搜索
    public static final String KCBDSSURL = "/information.ashx?type=kcbd";

    //推送信息提交
    public static final String BAIDUPUSH_UP = PATH + "/index.ashx?type=catch&ty=1";
    //支付回调
    public static final String BAIDUPUSH_PAYBACK = PATH + "/index.ashx?type=pay";
    /**
     * Absolute like the callback above it but with type=clientpay instead of type=pay, so the two
     * are distinct requests to index.ashx.
     */
    public static final String BAIDUPUSH_PAYVIPBACK = PATH + "/index.ashx?type=clientpay";

    //供求搜索查询
    public static final String QGSSURL = "/Want.ashx?Type=list";
    //供求列表
    public static final String QGSYURL = "/Want.ashx?Type=list";
    //供求详细信息
    public static final String QGSXXURL = "/Want.ashx?type=GetCom";
    //VIP支付信息
    public static final String USER_VIPPAYMESS = PATH + "/usercenter.ashx?type=zf";
    /**
     * Path written information.ashx in lower case, like KCBDSSURL and ZXHQURL, whereas other
     * entries capitalise Information.ashx, so a case-sensitive search for one spelling misses the
     * other.
     */
    public static final String KCBDSSGOURL = "/information.ashx?type=getkc";
    //资讯行情搜索
    public static final String ZXHQSSURL = "/Information.ashx?type=getSearch";
    //咨询精选详细
    public static final String ZXHQGOSSURL = "/Information.ashx?type=getshow";
    //库存搜索
    public static final String KCBDURL = "/Information.ashx?type=getstock";
    //资讯行情价格
    public static final String ZXHQURL = "/information.ashx?Type=getprice";

    /**
     * This and the next entry go to Information.ashx and differ only in type, gctj versus gettj.
     */
    public static final String GCTJSSURL = "/Information.ashx?type=gctj";
    public static final String GCTJSSGOURL = "/Information.ashx?type=gettj";
    //评价标签
    public static final String QSYPURL = "/Information.ashx?type=getJudge";
    //提交评论
    public static final String TJYCURL = "/Information.ashx?type=SetJudge";
    // 提交运营
    public static final String TJYYURL = "/Submit_R.ashx?";


    //新闻列表
    public static final String GCTJURL = "/Information.ashx?type=newslist";
    //供求收藏
    public static final String QGSCURL = "/Favorite.ashx?tid=2";
    //销售收藏
    public static final String SCXSURL = "/Favorite.ashx?tid=1";
    /**
     * The Favorite.ashx entries differ only in tid: 1 and 2 above, 4, 5 and 7 here, 6 for SCWLURL,
     * and 7 again in the absolute EXTRA_TUAN_SC, which is PATH plus the same tail as SCYSXQURL.
     */
    public static final String SCHY = "/Favorite.ashx?tid=4";
    public static final String SCXXURL = "/Favorite.ashx?tid=5";
    public static final String SCYSXQURL = "/Favorite.ashx?tid=7";
    //发布物流
    public static final String FBYSXQURL = "/transportsOper.ashx?type=send";
    //供求发布
    public static final String FBQGURL = "/Want.ashx?Type=send";
    //供求发布搜索专业
    public static final String FBQGSYURL = "/Want.ashx?Type=search";
    //供求发布搜索全部
    public static final String FBSQGZURL = "/Want.ashx?Type=list";
    //销售发布
    public static final String FBXSURL = "/Sale.ashx?type=send";
    /**
     * The Sale.ashx entries from here down share one handler and are told apart by their type
     * value (fa, list, GetCom, find) or, for XSSYURL, by a query the caller appends; FBSXSZURL and
     * XSSSURL hold the identical string.
     */
    public static final String FBXSSYURL = "/Sale.ashx?type=fa";
    public static final String FBSXSZURL = "/Sale.ashx?type=list";
    public static final String FBSXXURL = "/Sale.ashx?type=GetCom";
    public static final String XSSYURL = "/Sale.ashx?";
    public static final String XSSSURL = "/Sale.ashx?type=list";
    public static final String XSSSXXPURL = "/Sale.ashx?type=find";
    //复制求购
    public static final String USER_COPYQG = PATH + "/want.ashx?type=fuzhi";
    //修改供求
    public static final String USER_QGDTSJXG = PATH + "/Want.ashx?type=update";
    //修改销售
    public static final String USER_XSDTSJXG = PATH + "/Sale.ashx?type=update";
    public static final String USER_COMPEY = PATH + "/usercenter.ashx?type=compey";
    //加入企业圈
    public static final String USER_QGCOMPEY = PATH + "/usercenter.ashx?type=Conmq";
    //开通vip发送信息
    public static final String USER_CLIENTAUT = PATH + "/usercenter.ashx?type=clientAut";
    //复制销售
    public static final String USER_COPYXS = PATH + "/sale.ashx?type=fuzhi";
    /**
     * Unlike the other USER_ constants this one has no PATH prefix, so it is a bare path that the
     * caller must join to a base.
     */
    public static final String USER_ZYPZ = "/usercenter.ashx?type=genpzandarea";

    //供求列表浏览
    public static final String QGDDPURL = "/Want.ashx?Type=peng";
    //销售列表浏览
    public static final String XSDDPURL = "/Sale.ashx?type=peng";
    //物流供需列表浏览
    public static final String YSDDPURL = "/transportsOper.ashx?type=peng";

    //供求搜索查询
    public static final String QGSSXXPURL = "/Want.ashx?Type=find";


    //销售分析搜索选项
    public static final String FX_JGFXSS = PATH + "/priceanalysis.ashx?type=searchconfig";
    //物流首页
    public static final String WLSYURL = "/Logis.ashx?type=index";
    //获取物流详细信息
    public static final String WLXXURL = "/Logis.ashx?type=show";
    //物流搜索查询
    public static final String SSWLURL = "/Logis.ashx?type=seach";
    //物流发布
    public static final String YSXQPZURL = "/transportsOper.ashx?type=pushconfig";
    //物流发布搜索
    public static final String YSXQSSPZURL = "/transportsOper.ashx?type=searchconfig";
    //物流详情
    public static final String YSXXURL = "/transportsOper.ashx?type=info";
    /**
     * These three transportsOper.ashx paths differ only in type, myfav, close and copy, and carry
     * no host.
     */
    public static final String MYYSURL = "/transportsOper.ashx?type=myfav";
    public static final String CLOSEYSURL = "/transportsOper.ashx?type=close";
    public static final String COPYYSURL = "/transportsOper.ashx?type=copy";
    //物流收藏
    public static final String SCWLURL = "/Favorite.ashx?tid=6";
    // 资源配置
    public static final String FLAGSHIP_DEPARTMENT_LIST_URL = "/flagships.ashx?Type=departments";
    // 资源配置搜索
    public static final String FLAGSHIP_DEPARTMENTSALE_LIST_URL = "/flagships.ashx?Type=departmentsale";
    //物流供需页面展示
    public static final String YXXQURL = "/TransportsOper.ashx?type=search";
    /**
     * Same string as YXXQURL above; the two constants are independent, so editing one leaves the
     * other unchanged.
     */
    public static final String SSYSURL = "/TransportsOper.ashx?type=search";
    //购销合同删除
    public static final String USER_DELETEBUY = PATH + "/Usercenter.ashx?type=delbuypub";
    //销售合同删除
    public static final String USER_DELETESELL = PATH + "/Usercenter.ashx?type=delsalepub";
    //物流删除
    public static final String DELETEURL = "/TransportsOper.ashx?type=del";

    /**
     * The GB_ paths sit under a /v2.0/ segment and split across da.ashx, ir.ashx and ar.ashx; none
     * carries a host or PATH.
     */
    public static final String GB_DelCustomIndex = "/v2.0/da.ashx?type=delcustomindex";
    public static final String GB_MyCustomIndexList = "/v2.0/da.ashx?type=mycustomindex";
    public static final String GB_MyIndustryInfos = "/v2.0/ir.ashx?type=myiinfos";
    public static final String GB_ReportList = "/v2.0/ar.ashx?type=reportlist";
    public static final String GB_SMList = "/v2.0/ir.ashx?type=sminfos";

    //个人中心：修改个人密码
    public static final String USER_UPDATEPASS = PATH + "/usercenter.ashx?type=updatePass";
    //个人中心：获取用户信息
    public static final String USER_GETINFO = PATH + "/usercenter.ashx?type=getinfo";
    //个人中心：更新用户信息
    public static final String USER_UPDATEINFO = PATH + "/usercenter.ashx?type=updateinfo";
    //我买的列表
    public static final String USER_LIST_BUY = PATH + "/usercenter.ashx?type=buyList";
    //我卖的列表
    public static final String USER_LIST_SEAL = PATH + "/usercenter.ashx?type=sealList";

    // 别人提前预定
    public static final String USER_RESERVE = PATH + "/sell.ashx?Type=reserve";
    //匿名
    public static final String USER_KNAME = PATH + "/kname.ashx?";


    //我的关注
    public static final String USER_MYGZ = PATH + "/Myatt.ashx?";

    //存放所有短信
    public static final String USER_XTDX = PATH + "/Message.ashx?type=sysMessage";
    //未读短信数量
    public static final String USER_NEXDX = PATH + "/message.ashx?type=isnews";
    //删除系统消息
    public static final String USER_DELETEXT = PATH + "/message.ashx?type=delx";


    //个人中心短信
    public static final String USER_ZNDX = PATH + "/Message.ashx?type=sysMessage";
    //存放所有聊天的消息
    public static final String USER_DXXX = PATH + "/Message.ashx?type=checkMessage";
    //发送短信
    public static final String USER_DXHF = PATH + "/Message.ashx?type=sendMessage";
    //消息列表删除
    public static final String USER_LISTDXDELETE = PATH + "/Message.ashx?type=deletelist";
    //删除消息
    public static final String USER_DXDELETE = PATH + "/Message.ashx?type=delete";

    //认证
    public static final String USER_RENZHENG = PATH + "/usercenter.ashx?type=renzheng";
    /**
     * Ends in ?, so the caller supplies the full query.
     */
    public static final String USER_SCDELETE = PATH + "/delete.ashx?";
    //客服电话
    public static final String DTHER_KFPHONE = PATH + "/neirong.ashx?type=phone";
    public static final String LOGINKEFU = PATH + "/neirong.ashx?type=loginkefu";

    public static final String APP_PTKF = PATH + "/neirong.ashx?type=kefu";
    /**
     * The id is fixed inside the string, so this request needs no appended value; a different page
     * would need a new constant.
     */
    public static final String TREATY = PATH + "/Neirong.ashx?type=Get&id=819";

    //提交仓存预约
    public static final String CDBXSY = PATH + "/Acceptance.ashx?";
    //在线开单
    public static final String KDXYH = PATH + "/Acceptance.ashx?type=list";

    //手机版的二维码
    public static final String APPTWOPIC = PATH + "/UploadImg/ewm/QRCode_228.png";
    //手机版的二维码
    public static final String APPIPHONEWOPIC = PATH + "/UploadImg/ewm/apple.jpg";

    //接收短信
    public static final String JLPHONE = PATH + "/phone.ashx?";

    //分享成功后网络请求
    public static final String SHARE_SUCCESS = PATH + "/usercenter.ashx?type=share";
    public static final String SHARE_MESS = PATH + "/usercenter.ashx?type=genshare";

    public static final String EXTRA_TUAN_SC = PATH + "/Favorite.ashx?tid=7";
    public static final String EXTRA_GET_ASK_NUMBER = PATH + "/vas.ashx?type=cach";
    public static final String EXTRA_GET_ASK_NUMBERCAL = PATH + "/vas.ashx?type=cai";
    public static final String EXTRA_GET_ASK_YYDXX = PATH + "/vas.ashx?type=see";
    public static final String EXTRA_GET_ASK_AGREE = PATH + "/vas.ashx?type=pand";
    /**
     * Only PATH plus a trailing slash, so whatever the caller appends lands directly under /api,
     * e.g. appending vas.ashx gives PATH + /vas.ashx.
     */
    public static final String EXTRA_GET_ASK_SHEZHI = PATH + "/";
    /**
     * Same string as EXTRA_GET_ASK_NUMBERCAL; both are kept as separate constants.
     */
    public static final String EXTRA_GET_ASK_CAI = PATH + "/vas.ashx?type=cai";
    public static final String EXTRA_GET_ASK_CSEND = PATH + "/vas.ashx?type=csend";
    //活动列表
    public static final String EXTRA_CONTENT_TUAN = PATH + "/vas.ashx?type=list";
    //活动发布
    public static final String EXTRA_GET_ASK_SUBMIT = PATH + "/vas.ashx?type=send";


    /*团购订单*/
    public static final String USER_TUAN_LIST_BUY = PATH + "/sell.ashx?type=buylist";
    /*预定订单*/
    public static final String USERS_DETAIL_TUAN = PATH + "/sell.ashx?type=show";
    /**
     * Differs from USERS_DETAIL_TUAN only by type=showt in place of type=show.
     */
    public static final String USERS_DETAIL_TUANTWO = PATH + "/sell.ashx?type=showt";

    /**
     * Ends with phone= like HQYZM, so the caller appends the number to the same index.ashx handler
     * used for login, selected by type=czma.
     */
    public static final String USER_GETBACKPWD = PATH + "/index.ashx?type=czma&phone=";


}
