/*
 * Forwards each employee-side request from screen code to the UserApi singleton and writes a log
 * line before each one. Every method takes the caller's Context and the request fields, and pairs
 * them with the class the reply is handed back as. List requests also pass a wrapper list class.
 * No state is kept except the single lazily created instance, so callers reach it only through
 * getInstance.
 */
package com.android.api;

import android.content.Context;

import com.welvavo.base.BaseEvent;
import com.welvavo.entity.AcceptEvent;
import com.welvavo.entity.FinishEvent;
import com.welvavo.entity.LeaveEvent;
import com.welvavo.entity.LeaveWrapList;
import com.welvavo.entity.LoginEvent;
import com.welvavo.entity.NoticeEvent;
import com.welvavo.entity.NoticeWrapList;
import com.welvavo.entity.Order;
import com.welvavo.entity.OrderDetailEvent;
import com.welvavo.entity.OrderWrapList;
import com.welvavo.entity.RichEvent;
import com.welvavo.entity.SupervisingEvent;
import com.welvavo.entity.Type;
import com.welvavo.entity.TypeWrapList;
import com.welvavo.utils.LogUtil;

import java.io.InputStream;

public class AppService {

    private static final String TAG = "AppService";
    /**
     * Set on the first getInstance call and reused after that; the private constructor stops any
     * other code from creating a second object.
     */
    private static AppService instance = null;


    private AppService() {

    }

    /**
     * Creates the instance on first use and returns that same object on every later call.
     */
    public static AppService getInstance() {

        if (instance == null) {

            instance = new AppService();
        }
        return instance;
    }

    /**
     * @PackageName:com.android.api
     * @Description: 员工登录
     */
    public void login(Context context, String username, String password) {

        // Each method logs only a constant request name at error level before forwarding, so no
        // argument (passwords included) goes into the log line.
        LogUtil.e(TAG, "========login======request=====");

        // Login is the one request that needs no stored session; LoginEvent is passed through as
        // the reply type.
        UserApi.getInstance().login(context, username, password, LoginEvent.class);
    }

    /**
     * 查看订单列表
     *
     * @param context
     * @param order_state 订单状态
     */
    public void queryOrderList(Context context, String order_state) {

        LogUtil.e(TAG, "========queryOrderList======request=====");

        // Order is the item type and OrderWrapList the wrapper, so UserApi sends this through its
        // list query path rather than the single-object get path.
        UserApi.getInstance().queryOrderList(context, order_state, Order.class,
                OrderWrapList.class);
    }

    /**
     * @PackageName:com.android.api
     * @Params: context
     * @Params: status  当前通知状态
     */
    public void queryNoticeList(Context context, String status) {

        LogUtil.e(TAG, "========queryNoticeList======request=====");

        // Like the order list, notices are a list request, with NoticeEvent as the item type and
        // NoticeWrapList as the wrapper.
        UserApi.getInstance().queryNoticeList(context, status, NoticeEvent.class,
                NoticeWrapList.class);
    }

    /**
     * @PackageName:com.android.api
     * @Params: notice_id  消息中ID
     * @Description: 查看消息详情
     */
    public void getNoticeDetail(Context context, String notice_id) {

        LogUtil.e(TAG, "========getNoticeDetail======request=====");

        // The detail reply reuses NoticeEvent, the same type the notice list uses for each item.
        UserApi.getInstance().getNoticeDetail(context, notice_id, NoticeEvent.class);
    }

    /**
     * @PackageName:com.android.api
     * @Description: 请求订单详情监督信息
     */
    public void supervisingNotice(Context context, String notice_id, String order_id) {

        LogUtil.e(TAG, "========supervisingNotice======request=====");

        // Sends both the notice id and the order id, and SupervisingEvent is the reply type.
        UserApi.getInstance().supervisingNotice(context, notice_id, order_id, SupervisingEvent.class);
    }

    /**
     * @PackageName:com.android.api
     * @Description: 提交故障or询问
     */
    public void submitFault(Context context, String descripte, String type_no, InputStream imgs) {

        LogUtil.e(TAG, "========submitFault======request=====");
        // The image is handed on as an open InputStream; nothing in this path closes it, so the
        // stream stays the caller's to manage.
        UserApi.getInstance().submitFault(context, descripte, type_no, imgs, BaseEvent.class);
    }

    /**
     * 员工请假
     *
     * @param start_time 请假日期
     * @param days       请假天数
     * @param reason     请假理由
     */
    public void leaveApply(Context context, String start_time, String days, String reason) {

        LogUtil.e(TAG, "========leaveApply======request=====");
        // Requests that only report success or failure, such as leave apply, inspection and
        // password change, use BaseEvent as their reply type.
        UserApi.getInstance().leaveApply(context, start_time, days, reason, BaseEvent.class);
    }

    /**
     * 员工巡检
     *
     * @param address
     * @param time
     * @param descripte
     * @param img
     */
    public void inspection(Context context, String address, String time, String descripte, InputStream img) {

        LogUtil.e(TAG, "========inspection======request=====");
        // Same stream handling as submitFault: the image stream is passed along unread and
        // unclosed.
        UserApi.getInstance().inspection(context, address, time, descripte, img, BaseEvent.class);
    }

    /**
     * 经营数据统计
     *
     * @param context
     */
    public void operationStatistics(Context context) {

        LogUtil.e(TAG, "========operationStatistics======request=====");
        // Needs no fields besides the stored session, which UserApi adds itself.
        UserApi.getInstance().operationStatistics(context, RichEvent.class);

    }

    /**
     * 员工修改密码
     *
     * @param context
     * @param old_password
     * @param new_password
     */
    public void modifyPassword(Context context, String old_password, String new_password) {

        LogUtil.e(TAG, "========modifyPassword======request=====");
        UserApi.getInstance().modifyPassword(context, old_password, new_password, BaseEvent.class);
    }

    /**
     * 获取故障类型
     *
     * @param context
     */
    public void getFaultType(Context context) {

        LogUtil.e(TAG, "========getFaultType======request=====");
        // Fault types come back as a list of Type items inside a TypeWrapList.
        UserApi.getInstance().getFaultType(context, Type.class, TypeWrapList.class);
    }

    /**
     * 查看订单详情
     *
     * @param context
     * @param order_id 订单ID
     */
    public void queryOrderDetail(Context context, String order_id) {

        LogUtil.e(TAG, "========queryOrderDetail======request=====");
        // The order id is the only field the caller supplies; the token and id are added further
        // down.
        UserApi.getInstance().queryOrderDetail(context, order_id, OrderDetailEvent.class);
    }

    /**
     * 员工端接单
     *
     * @param context
     * @param order_id 订单ID
     */
    public void acceptOrder(Context context, String order_id) {

        LogUtil.e(TAG, "========acceptOrder======request=====");
        // Accepting and finishing an order send the same body shape and differ only in the
        // endpoint and the reply type.
        UserApi.getInstance().acceptOrder(context, order_id, AcceptEvent.class);
    }

    /**
     * 完成订单
     *
     * @param context
     * @param order_id 订单ID
     */
    public void finishOrder(Context context, String order_id) {

        LogUtil.e(TAG, "========finishOrder======request=====");
        UserApi.getInstance().finishOrder(context, order_id, FinishEvent.class);
    }

    /**
     * 查看假期列表
     *
     * @param context
     */
    public void queryLeaveList(Context context) {

        LogUtil.e(TAG, "========queryLeaveList======request=====");
        // A list request with LeaveEvent items, like the other query calls.
        UserApi.getInstance().queryLeaveList(context, LeaveEvent.class, LeaveWrapList.class);
    }
}
