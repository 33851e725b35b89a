/*
 * Holds the relative paths used by the app as static strings, grouped only by the Chinese comments
 * beside them. Most values start with "/", and several already carry query strings such as
 * "?type=...". PATH_THIRD_WEB_URL has no leading slash and ends with "url=", so it only becomes a
 * complete path once a target address is appended to it. The class has no methods and no state
 * beyond these fields, so every value comes straight from its initializer.
 */
package com.gardevik.appproduct.constant;

import androidx.annotation.Keep;

@Keep
public class AppConstant {
    // 我的项目 - 已分发
    public static String PROJECT_DISTRIBUTED = "/myProject/distributed";
    // 投标中项目
    public static String PROJECT_BIDDING = "/myProject/bidding";
    // 印章申请类型
    public static String HOMESEALTYPE = "/stamp/isApplyStampType";
    //保存推送regId
    public static String SAVEREGID = "/mi-push/saveMiRegId";
    //    单端登录校验
    public static String PORTVERIFY = "/single/singlePortVerify";
    //首页公告
    public static String HOMEMARQUEE = "/complex/getNoticeCarousels";
    //    首页banner
    public static String HOMEBANNER = "/complex/queryNewsCarouselsFromCMS";
    //首页
    public static String HOMEOPENBID = "/bidopening/getHomeMyBid";
    //首页直播状态
    public static String LIVEBIDSTATUS = "/mbocache/getBidNowStatus";
    //首页标底文件状态
   public static String LIVEBIDUPFILESTATUS = "/bidopening/getFileStatus";
    //获取我的CA列表
    public static String CALIST = "/ca/getMyCaList";
    //获取当前用户信息
    public static String USERCOMMON = "/cuser/getMyUserById";
    //注销子账户
    public static String  ISUNLOADING = "/alderel/psspCancelSubAccount";
    //首页招标公告
    public static String HOMEDEAL = "/tender/getTenderMessage";
    //收藏
    public static String COLLECTED = "/collect";
    //详情
    public static String DETAIL = "/detail";
    //当前开标
    public static String HOMEBID = "/openbid/getNowOpenBids";
    //我的信息
    public static String MINEINFO = "/mine/info";
    //推送设置
    public static String MINEPUSH = "/message/setting";
    //帮助
    public static String MINEHELP = "/help";
    //关于
    public static String MINEABOUT = "/about";
    //账户
    public static String MINEACCOUNT = "/account";
    // url路径 - 我的投标项目
    public static String PATH_BID = "/bid";
    // url路径 - 我的保证金
    public static String PATH_BOND = "/bond";
    // url路径 - 综合
    public static String PATH_COMPREHENSIVE = "/comprehensive";
    // url路径 - 通知
    public static String PATH_HOME_NOTICE = "/comprehensive?code=1&active=1";
    // url路径 - CA
    public static String PATH_CA = "/certificate/list";
    // url路径 - 企业团队
    public static String PATH_TEAM = "/memberManage";
    // url路径 - 引导
    public static String PATH_GUIDE = "/guide";
    // url路径 - 印章
    public static String PATH_STAMP = "/seal";
    // url路径 - 印章办理
    public static String PATH_STAMP_DEAL = "/sealDeal/applySeal?type=sealDealApplySeal";
    // url路径 - ca服务办理
    public static String PATH_CA_DEAL = "/certificateDeal/select?type=caDealSelect";
    // url路径 - 交易
    public static String  PATH_DEAL = "/trading";
    // url路径 - 培训管理
    public static String  PATH_TRAINING = "/trainingManage";
    // 更新token
    public static String  PATH_UPDATE_NOTIFY_TOKEN = "/user/updatePushToken";
    // url路径 - 投标大厅
    public static String  PATH_HALL = "/bidding";
    // url 路径 - 新闻列表
    public static String  PATH_NEWS = "/news/list";
    // url路径 - 招标大厅
    public static String  PATH_BID_HALL = "/bidding/hall";
    // url路径 - 开标监控
    public static String  PATH_BID_OPEN_MONITOR = "/monitor/bidOpenMonitor";
    // url路径 - 评标监控
    public static String  PATH_BID_EVA_MONITOR = "/monitor/bidEvaMonitor";
    //url路径 - 数据大屏
    public static String  PATH_DATA_VIEWERS = "/supervise/dataViewers";
    //url路径 - 异常预警
    public static String  PATH_EXCEPTION_PROMPT = "/supervise/exceptionPrompt";
    //消息概览
    public static String MESSAGE_SUMMARY_PATH = "/notification/getNotificationSummary";
    //关于-使用说明
    public static String PATH_MANUAL = "/supply/manual";
    //关于-请假
    public static String PATH_LEAVE = "/leave?type=leave";
    //关于-订单
    public static String PATH_ORDER = "/order?type=order&from=orderList";
    //关于-会场
    public static String PATH_VENUE = "/venue?type=venue";
    //关于-记录
    public static String PATH_RECORD = "/record?type=record";
    //关于-我的投诉
    public static String PATH_COMPLAINT = "/myComplaint?type=myComplaint";
    //关于-系统设置
    public static String PATH_SETTING = "/setting?type=setting";
    //应急
    public static String PATH_EMERGENCY = "/supply/emergency";
    /**
     * This value carries the query parameter wv_immersive=true, the same parameter that ends
     * DEFAULT_PORTAL_PATH. Because the string already contains "?", any further parameter must be
     * joined with "&".
     */
    public static String PATH_NO_AUTH = "/authentication?wv_immersive=true";
    //更多应用列表
    public static String NOUNAPPLIST = "/usermoreapp/getAppList";
    //保存更多应用
    public static String NOUNSAVE = "/usermoreapp/saveOrUpApp";
    //审批
    public static String PATH_PASS = "/approval";
    //评委
    public static String PATH_JUDGES = "/judge/judges";
    //专家跳转地址
    public static String PATH_EXPERT = "/complex/queryExpertJumpUrl";
    //实名认证
    public static final String REAL_NAME_AUTH = "/auth";
    //跳转到第三方的H5页面
    public static String PATH_THIRD_WEB_URL = "thirdWeb?url=";
    //平台名称变更CA业务办理、印章业务办理判断
    public static String PATH_COMPANY_INFO_CHANGE = "/cuser/checkedCompanyNameChange";
    // 退出
    public static String PATH_ABOUT = "/bowout?type=bowout";
    // url路径 - 专家考试
    public static String  PATH_ZJKS = "/expertExam";
    // url路径 - 重发评标短信
    public static String  PATH_RETRY_PBSMS = "/resendBidSMS";
    // url路径 - 异常行为预警
    public static String PATH_EXPERT_BEHAVIOR_WARNING= "/expertBehavior/warning";
    // url路径 - 评标项目查看通知
    public static String PATH_PROJECT_REVIEW_NOTICE= "/projectReview/notice";

    /**
     * url路径 - 默认路径
     */
    public static final String DEFAULT_PORTAL_PATH = "/#/distribute?wv_style=%7B%22navbar%22%3A%20%7B%22visiable%22%3A%20false%7D%7D&wv_immersive=true";
}
