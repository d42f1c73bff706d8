/*
 * Holds the app's shared constants: logging and test switches, the server base address, endpoint
 * paths, animation codes, request header names and user-data keys. SERVER is read from the system
 * property welvavo.server when Constants is first initialized, falling back to a built-in default,
 * so the property must be set before any code touches Constants. TEST_URL is SERVER plus
 * "/community/", and each API path is appended to it. LOG and TEST are compile-time constants, so
 * their values are inlined into callers; SERVER and TEST_URL are computed at run time.
 */
package com.welvavo.config;

/**
 * 常量定义
 */
public interface Constants {

    /**
     * 日志开关
     */
    public final static boolean LOG = true;

    /**
     * 是否为测试环境
     */
    public final static boolean TEST = true;

    /**
     * 接口默认地址
     */
    public final static String URL = "";

    /**
     * 服务器地址，取系统属性welvavo.server，如http://127.0.0.1:8080
     */
    public final static String SERVER = System.getProperty("welvavo.server", "http://203.0.113.10");

    /**
     * 接口测试地址
     */
    public final static String TEST_URL = SERVER + "/community/";

    /**
     * 接口地址
     */
    public interface API {
        /**
         * Endpoint paths relative to TEST_URL, which already ends in a slash; for example
         * BuildingSelectAct posts to TEST_URL + QUERY_BUILDING_INFO, giving SERVER +
         * "/community/rest/employee/queryBuildingInfo". The mixed upper- and camel-case names do
         * not matter, since only the string values are used. UPLOAD_FINISH has no modifiers, but
         * as an interface field it is still public static final.
         */
        public interface User {

            /**
             * 查询楼栋信息
             */
            public final static String QUERY_BUILDING_INFO = "rest/employee/queryBuildingInfo";

            /**
             * 查询工单详情
             */
            public final static String QUERY_DECORATION_DETAIL = "rest/employee/queryDecorationDetail";

            /**
             * 装修受约办理
             */
            public final static String QUERY_DECORATION_LIST = "rest/employee/queryDecorationList";

            /**
             * 托管工单列表
             */
            public final static String QUERY_NOTICE_LIST = "rest/ordermsgnotice/queryNoticeList";

            /**
             * 托管工单详情
             */
            public final static String GET_NOTICE_DETAIL = "rest/ordermsgnotice/detail";

            /**
             * 督工
             */
            public final static String SUPERVISING_NOTICE = "rest/ordermsgnotice/supervisingNotice";

            /**
             * 装修提交竣工
             */
            public final static String SUBMIT_INSPECT = "rest/employee/submitInspect";

            /**
             * 操作机构统计
             */
            public final static String operationStatistics = "rest/employee/operationStatistics";

            /**
             * 查询故障类型
             */
            public final static String getFaultType = "rest/employee/getFaultType";

            /**
             * 登录
             */
            public final static String login = "rest/employee/login";

            /**
             * 查询工单列表
             */
            public final static String queryOrderList = "rest/employee/queryOrderList";
            /**
             * 修改密码
             */
            public final static String modifyPassword = "rest/employee/modifyPassword";

            /**
             * 报事提交
             */
            public final static String submitFault = "rest/employee/submitFault";

            /**
             * 工单验收
             */
            public final static String inspection = "rest/employee/inspection";

            /**
             * 工单详情
             */
            public final static String queryOrderDetail = "rest/employee/queryOrderDetail";

            /**
             * 请假申请
             */
            public final static String leaveApply = "rest/employee/leaveApply";

            /**
             * 工单接单
             */
            public final static String acceptOrder = "rest/employee/acceptOrder";

            /**
             * 工单完工
             */
            public final static String finishOrder = "rest/employee/finishOrder";

            /**
             * 请假列表
             */
            public final static String queryLeaveList = "rest/employee/queryLeaveList";

            /**
             *  物业服务与费用
             */
            public final static String SHOW_INFORMATION="restV101/houseInfo/showInformation";

            /**
             * 物业服务
             */
            public final static String SHOW_WO_AND_PAY="restV101/houseInfo/showWoandpay";

            /**
             * 完工上传照片
             */
            String UPLOAD_FINISH = "/restV101/workOrder/uploadFinish";
        }
    }

    /**
     * Integer codes that tell the two entry animations apart: 0 is the plain left/right slide and
     * 1 is the side-stretch variant.
     */
    public interface Anim {
        /**
         * 普通的左右进入动画
         */
        public final static int ANIM_NORMAL = 0;
        /**
         * 左右在侧面伸缩的进入动画
         */
        public final static int ANIM_SIDE = 1;
    }

    /**
     * 请求Header参数
     */
    public interface Header {
        /**
         * Each value is the literal key string. Renaming a constant is harmless, but editing its
         * string changes the key itself.
         */
        public final static String HASH = "hash";// HASH
        public final static String TIMESTAMP = "timestamp";// 时间戳
        public final static String RESIDENT_ID = "resident_id";// 用户ID
        public final static String TOKEN = "token";// TOKEN
        public final static String IMEI = "deviceImei";//手机IMEI

        /**
         * Device description keys. Their values are camel-case names, unlike the snake_case used
         * by resident_id.
         */
        public final static String DEVICEOSTYPE = "deviceOsType";
        public final static String DEVICEOSVERSION = "deviceOsVersion";
        public final static String DEVICEPHONENO = "devicePhoneNo";


    }

    /**
     * 用户数据常量
     */
    public interface UserData {
        /**
         * Key names for stored user data. TOKEN holds the same literal "token" that
         * BuildingSelectAct uses when it reads the saved token from default preferences.
         */
        public final static String USERDATA = "userData";
        public final static String RESIDENTID = "residentId";
        public final static String TOKEN = "token";
    }

}
