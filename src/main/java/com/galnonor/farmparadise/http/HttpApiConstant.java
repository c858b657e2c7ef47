/*
 * Holds the request paths that the app's HTTP calls use, as public static String fields grouped
 * loosely by feature. Most values are relative paths with no leading slash, built from a prefix
 * such as base/, extend/, send/ or group/, then a resource, then an action word. The two protocol
 * pages are the only full http URLs. The fields are not final, so any code can reassign them at
 * runtime, and at least two constants share one path.
 */
package com.galnonor.farmparadise.http;

public class HttpApiConstant {
    /***
     * URL地址
     * 列表分页
     */
    public static String URL_COMMODITY_LIST="base/commodity/list";

    //查询属相
    public static String URL_LEVEL_LIST="base/level/list";
    /**根据TSA获取直播*/
    public static String URL_LIVE_LIST="base/web/cam/query/page";

    //查看直播广告
    public static String URL_ADVERTIES="levelType/listAdverties";
    //更新会员等级
    public static String URL_UPDATE_USER_LEVEL="levelType/updateUserLevel";

    //上传文件多张
    public static String URL_MULTEFILE_UPLOAD="extend/file/upload/multiFileUpload";

    //上传单张文件
    public static String URL_UPLOAD="extend/file/upload/monoFileUpload";

    //查询村列表
    public static String URL_VILLAGE_LIST="base/village/list";
    //实名认证
    public static String REAL_NAME_AUTH="real/name/auth";
    //保存我关注的人
    public static String URL_ATTENTION_NEW_ADD="base/attention/new/add";
    //查询我关注的人
    public static String URL_ATTENTION_GET_PERSON="attention/get/person";
    //获取粉丝列表
    public static String URL_ATTENTION_GET_SUPPORT="attention/get/support";
    //我的发布分页
    public static String URL_ISSUE_PAGE_LIST="extend/issue/get/list";
    //问答详情
    public static String URL_ISSUE_PAGE_DETAIL="extends/issue/index/detail";


    //登录
    public static String URL_LOGIN="login";
    //统计分享记录
    public static String STATISTICS_SHARE="base/issue/data/statistics/share";
    /**
     * The value, not the field name, is the path. Like login, it sits at the top level with no
     * base/ or extend/ prefix, and both name and value use the spelling cancle.
     */
    public static String URL_CANCLE="cancle";
    //发动态
    public static String URL_ISSUE_ADD="extend/issue/issue";

    //首页搜索
    public static String URL_INDEX_SEARCH="extend/index/search";

    //获取广告信息列表分页
    public static String URL_ISSUE_PAGE_LIST_ISSUE="extend/issue/index/listIssue";

    //添加村
    public static String URL_VILLAGE_ADD="base/village/new/add";
    //我的关注
    public static String URL_ATTENTION_GET_VILLAGE="attention/get/village";
    //取消关注
    public static String URL_ATTENTION_GET="base/attention/get";
    //更改村信息
    public static String URL_VILLAGE_UPDATE="base/village/update";
    //获取村信息
    public static String URL_VILLAGE_GET="base/village/get";
    //保存点赞
    public static String URL_GIVE_LIKE="give/like";
    //添加文章或视频
    public static String URL_VILLAGE_RES_ADD="base/village/res/add";
    //修改 村资源表
    public static String URL_VILLAGE_RES_UPDATE="base/village/res/update";
    //文章或视频分页
    public static String URL_VILLAGE_RES_PAGE="base/village/res/page";
    //村资源表分页
    public static String URL_VILLAGE_PAGE="base/village/page";
    //删除本人发布的文章或视频
    public static String URL_ISSUE_DELETE_TRUE="base/issue/del/true";
    //取消我点赞
    public static String BASE_ISSUE_DEL_TRUE="base/like/cancel";

    //评论添加
    public static String URL_EVALUATE_NEW_ADD="base/evaluate/new/add";
    //获取评论和回复列表
    public static String URL_EVALUATE_PAGE="extend/evaluate/page";
    //评论列表分页
    public static String URL_EVALUATE_BASE_PAGE="base/evaluate/page";
    /**
     * The get action on base/evaluate, beside that resource's page and new/add paths above.
     */
    public static String URL_EVALUATE_GET="base/evaluate/get";
    /**
     * This field uses the BASE_ prefix instead of URL_. The prefix says nothing about the value,
     * which is the same kind of relative path.
     */
    public static String BASE_HOMETOWN_GET_USER="base/hometown/get/user";
    /**
     * The hometown paths on this line and the next four all start with base/hometown and differ
     * only in their action segment.
     */
    public static String URL_HOMETOWN_ADD="base/hometown/add";
    /**
     * The only hometown path with two segments after the resource, exist and village.
     */
    public static String URL_HOMETOWN_EXIST_VILLAGE="base/hometown/exist/village";
    /**
     * The list action on base/hometown; the page action follows.
     */
    public static String URL_HOMETOWN_LIST="base/hometown/list";
    public static String URL_HOMETOWN_PAGE="base/hometown/page";
    /**
     * Update action for hometown data, closing that group of paths.
     */
    public static String URL_HOMETOWN_UPDATE="base/hometown/update";
    /**
     * Lives under base/issue, the same prefix as the share statistics path.
     */
    public static String URL_ISSUE_TAG_LIST="base/issue/tag/list";
    //我的消息
    public static String URL_MY_INDEX_MSG="extend/my/index/msg";
    //意见反馈
    public static String URL_FEEDBACK_ADD="base/feedback/add";
    //发送验证码
    public static String URL_SEND_CODE="send/sms/code";
    //  注册/忘记密码
    public static String URL_SIGN="sign";
    //根据type更新 消息列表
    public static String URL_MSG_NEW_UPDATE="base/msg/new/update";
    //根据发送人和接收人 获取 发送接收的所有消息
    public static String SEND_MSG_GET_IM_USER_LIST="send/msg/get/im/user/list";
    //我的关于信息
    public static String URL_CONTENT_GET="base/content/new/get";
    //根据发送人和接收人 修改已读
    public static String SEND_MSG_UPDATE_MSG_STATUS="send/msg/update/msg/status";
    //自定义获取未读消息数，根据type
    public static String URL_MSG_UNREAD_TOTAL="send/msg/no/red/num";
    /**
     * Sits under send/msg with the message paths above, here with the group action.
     */
    public static String SEND_MSG_GROUP="send/msg/group";
    /**
     * Also under send/msg; join/or/create is one fixed path string, not a set of options filled in
     * at runtime.
     */
    public static String SEND_MSG_JOIN_OR_CREATE="send/msg/join/or/create";
    //查询商品明细
    public static String URL_COMMODITY_GET="base/commodity/get";

    //获取cityList
    public static String URL_CITY_LIST="base/city/list";
    //获取provinceList
    public static String URL_PROVINCE_LIST="base/province/list";

    //查询统计金额
    public static String BASE_MONEY_GET="base/money/get";

    /**
     * Another send/msg path, with custom as its action.
     */
    public static String SEND_MSG_CUSTOM="send/msg/custom";
    //我的账单
    public static String URL_CASH_PAGE="base/cash/page";

    //下单记录
    public static String BASE_ORDER_PAGE="base/order/page";
    //提金
    public static String URL_WITHDRAW_ORDER_PAGE="base/withdraw/order/page";
    //获取地区街道列表
    public static String URL_STREET_LIST="base/street/list";
    //充值下单
    public static String URL_CREATE_ORDER_RECHARGE="create/order/recharge";
    //下单提金
    public static String URL_CREATE_ORDER_WITHDRAW="create/order/withdraw";
    //下单商品
    public static String URL_CREATE_ORDER_COMMODITY="create/order/commodity";
    //开始支付
    public static String URL_START_PAY="pay/paymentOrder";
    //商品类型列表
    public static String URL_COMMODITY_TYPE_LIST="base/commodity/type/list";
    //大厘米判级
    public static String URL_CENTIMETRE_GET="base/centimetre/get";

//    /采购订单-我的采购
    public static String URL_PURCHASE_GET_MY="group/purchase/get/my";

//    采购订单-受邀
    public static String URL_PURCHASE_GET_SHARE_LIST="group/purchase/get/share/list";

//    受邀-点击采购分享
    public static String URL_PURCHASE_SPONSOR_SHARE="group/purchase/share";

//    点击分享链接加入采购
    public static String URL_PURCHASE_SPONSOR_JOIN_SHARE="group/purchase/join/share";

//    点击分享链接加入采购--获取活动名称
    public static String URL_PURCHASE_SPONSOR_GET_ACTIVITY="group/purchase/get/activity";

//    我要采购
    public static String URL_PURCHASE_SPONSOR="group/purchase/sponsor";

//    隐私政策
    public static String PRIVACY_PROTOCOL="http://download.app-host.example:81/privacy_protocol.html";
//    用户协议
    public static String USER_SERVICE="http://download.app-host.example:81/user_service.html";

//    删除本人没有发布的商品
    public static String URL_COMMODITY_NEW_DELETE="base/commodity/del/true";

//    删除本人发布的商品
    public static String URL_COMMODITY_DELE="base/commodity/delete";
//    更新商品信息
    public static String URL_COMMODITY_UPDATE="base/commodity/update";

//    新增商品信息(去掉了规格的Delete操作)
    public static String URL_COMMODITY_ADD="base/commodity/new/add";

//    根据村Id查询村管理员
    public static String URL_USER_LIST="base/user/list";

//    根据商品id获取商品相关规格
    public static String URL_COMMODITY_RES_LIST="base/commodity/res/list";

    /**
     * Add action on base/commodity/res. The two delete constants below both hold
     * base/commodity/res/new/del/true, so either name reaches the same path.
     */
    public static String URL_COMMODITY_RES_ADD="base/commodity/res/add";

//    删除当前商品的一些规格
    public static String URL_COMMODITY_NEW_RES_DELETE="base/commodity/res/new/del/true";

//    删除当前商品的一些规格
    public static String URL_COMMODITY_SPECIFICATION_NEW_DELETE="base/commodity/res/new/del/true";
//    该商品上下架
    public static String URL_COMMODITY_PAGE="base/commodity/new/page";

//    新增修改商铺信息
    public static String URL_SHOP_ADD="base/shop/add";

//    查询商铺信息
    public static String URL_SHOP_GET="base/shop/get";

    /**
     * Update action on base/shop, next to its add and get paths.
     */
    public static String URL_SHOP_UPDATE="base/shop/update";

//    获取与用户相关的信息
    public static String EXTEND_MY_INDEX_UPDATE_MESSAGE="extend/my/index/update/message";

//    商铺流水分页查询
    public static String URL_SHOP_STATEMENT_PAGE="base/shop/statement/page";

//    查询用户所有可提现的金额
    public static String URL_SHOP_STATEMENT_SUM="base/shop/statement/sum";

    //更新个人信息
    public static String URL_USER_UPDATE="base/user/update";
    //查询个人信息
    public static String URL_USER_GET="base/user/get";

    /**
     * Page action on base/user; the list path above shares the prefix.
     */
    public static String URL_USER_PAGE="base/user/page";

    //获取村的管理员
    public static String URL_GROUP_USER_LIST="base/group/user/list";

    /**
     *获取群成员
     *extend/group/user/list
     */
    public static String URL_GROUP_OR_GROUP_USER_PAGE="extend/group/user/list";

  /**
     * //设置为新的管理员
    base/group/user/update
    body  村ID teamXId
    群用户id teamUid   用户id userId   群ID groupId
     */
  public static String URL_GROUP_USER_UPDATE="base/group/user/update";

    /**
     * //管理员退群
    extend/group/user/exit
    body 村ID teamXId
     */
  public static String URL_EXIT_GROUP="extend/group/user/exit";

    /**
     * The field name ends in GET, but the path ends in find, so a search for "get" among the
     * values will not match it.
     */
    public static String URL_VERSION_GET="base/version/find";

    /**
     * //查询群详情
    base/group/get
    param  群ID  groupId
     */
    public static String URL_GROUP_GET="base/group/get";

    /**
     * //查询群列表
    base/group/list
     */
    public static String URL_GROUP_LIST="base/group/list";

    /**
     * //查询群用户列表
    base/group/user/list
  param   群ID  groupId   村ID  teamXId
     */
    public static String URL_GROUP_USER_GET="base/group/user/get";

    /**
     * //群用户加群
    extend/group/user/add
    body 村ID teamXId   群用户id teamUid
     */
    public static String URL_GROUP_USER_ADD="extend/group/user/add";

    /**
    //群更新
     base/group/update
     */
    public static String URL_GROUP_UPDATE="base/group/update";

   /**
     * //拉群
    extend/group/add
    body 村ID teamXId    list<群用户id> userIds
     */
    public static String URL_GROUP_ADD="extend/group/add";

    //邀请群成员
    public static String URL_GROUP_USER_INVITE="extend/group/user/invite";

    //同意群入群
    public static String URL_GROUP_USER_AUDIT="extend/group/user/audit";

    //踢人
    public static String URL_KICK_OUT_GROUP_USER="extend/group/user/new/del";

    //新增收藏（在原来的基础上不去重）
    public static String URL_COLLECT_ADD="base/collect/new/add";

    //我的收藏
    public static String URL_COLLECT_PAGE="base/collect/new/page";

    //删除我的收藏
    public static String URL_COLLECT_DELETE_TRUE="base/collect/del/true";

    //新增购物车的信息
    public static String URL_SHOPPING_TROLLEY_ADD="base/shopping/trolley/add";

    //修改购物车的数量
    public static String URL_SHOPPING_TROLLEY_UPDATE="base/shopping/trolley/update";

    //查询我的购物车内的信息
    public static String URL_SHOPPING_TROLLEY_PAGE="base/shopping/trolley/page";

    //根据id彻底删除购物车内的信息
    public static String URL_SHOPPING_TROLLEY_DELETE_TRUE="base/shopping/trolley/true";

    /**
     * Removes trolley entries by list, under del/list. The single delete above ends in
     * trolley/true, with no del segment.
     */
    public static String URL_SHOPPING_TROLLEY_DEL_LIST="base/shopping/trolley/del/list";

    /**
     * Get action on base/shopping/trolley.
     */
    public static String URL_SHOPPING_TROLLEY_GET="base/shopping/trolley/get";

    //新增购物车地址
    public static String URL_SHOPPING_ADDRESS_ADD="base/shopping/address/add";

    //更新购物车信息
    public static String URL_SHOPPING_ADDRESS_UPDATE="base/shopping/address/update";

    //查询该用户的买家地址（拿到默认的一个）
    public static String URL_SHOPPING_ADDRESS_PAGE="base/shopping/address/page";

    /**
     * Get action on base/collect. The add and page paths above insert a new segment, and this one
     * does not.
     */
    public static String URL_COLLECT_GET="base/collect/get";

    //新建订单（可以关闭）
    public static String EXTEND_SHOPPING_TROLLEY_ORDER_CREATE="extend/shopping/trolley/order/create";

    //订单关闭
    public static String EXTEND_SHOPPING_TROLLEY_ORDER_CLOSE="extend/shopping/trolley/order/close";

    //查询地址信息
    public static String URL_AREA_LIST="base/area/list";

    //接入第三方调用物流接口
    public static String EXPRESS_QUERY="express/query";

    //牛运详情
    public static String URL_TRACKING_PAGE="base/tracking/page";

    //查询每日签到
    public static String SIGN_AWARD="sign/award";

    /**
     * Ends in del alone, unlike the several del/true paths above and the group user path that ends
     * in new/del.
     */
    public static String BASE_ORDER_DELETE="base/order/del";

    //查询订单列表
    public static String URL_SHOPPING_TROLLEY_LIST="extend/order/trolley";

    //获取分享的地址
    public static String URL_GET_SHARE_ADDRESS="base/content/findShareUrl";

    //查询该订单是否在分享内
    public static String URL_TRACKING_LIST="base/tracking/list";
    //保存追踪的offer信息
    public static String URL_TRACKING_NEW_ADD="base/tracking/new/add";
    //获取消息
    public static String BASE_MSG_PAGE="base/msg/page";
    //更新消息
    public static String BASE_MSG_UPDATE="base/msg/update";

    /*
     *查询消息
     */
    public static String BASE_MSG_MEW_PAGE="base/msg/new/page";
    //确认
    public static String BASE_TRACKING_AFFIRM="base/tracking/affirm";

    /**
     * The vote paths from here to the end put one camelCase action after vote/, as
     * pay/paymentOrder and the levelType paths do, rather than slash-separated words.
     */
    public static String URL_VOTE_APPLY="vote/saveVoteApply";
    /**
     * Vote delete action, written as a single camelCase word.
     */
    public static String URL_VOTE_DELETE="vote/deleteVote";
    /**
     * Vote detail action.
     */
    public static String URL_VOTE_DETAIL="vote/voteApplyDetail";
    /**
     * Vote list action.
     */
    public static String URL_VOTE_LIST="vote/listVoteApply";
    /**
     * Vote content listing action.
     */
    public static String URL_VOTE_OPUS="vote/listVoteContent";
    /**
     * Vote submit action, the last path in this class.
     */
    public static String URL_VOTE_SUBMIT="vote/submitVote";

}
