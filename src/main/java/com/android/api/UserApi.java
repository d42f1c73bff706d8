/*
 * Builds the JSON bodies for the employee REST endpoints and hands them to the inherited get or
 * query calls. get is used for single-object replies, and query for lists that need both an item
 * class and a wrapper class. Every method except login first resolves the session token and
 * employee id: it reads them from the app-wide appData, falls back to the default
 * SharedPreferences, and writes what it finds back into appData. If either value is still empty,
 * it opens the login screen, finishes the calling Activity and sends nothing. Each body is a flat
 * map serialized by JSonUtil, with "token" and "id" alongside the endpoint's own fields.
 */
package com.android.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.welvavo.base.App;
import com.welvavo.base.BaseApi;
import com.welvavo.base.BaseEvent;
import com.welvavo.employee.LoginAct;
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
import com.welvavo.help.TaskHelper;
import com.welvavo.utils.JSonUtil;
import com.welvavo.utils.StringUtil;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

public class UserApi extends BaseApi {

    /**
     * Created lazily by getInstance; the private constructor keeps this the only instance.
     */
    private static UserApi instance = null;


    private UserApi() {

    }

    public static UserApi getInstance() {

        if (instance == null) {

            instance = new UserApi();
        }
        return instance;
    }

    /**
     * Login skips the token and id lookup that every other method does, and sends only the two
     * typed credentials.
     */
    public void login(Context context, String username, String password, Class<LoginEvent> clazz) {

        Map<String, String> map = new HashMap<>();

        map.put("username", username);
        map.put("password", password);

        // The map becomes the JSON request body. The trailing empty string passed to get or query
        // is the same in every method here.
        String postBody = JSonUtil.buildMap2Json(map);

        get(context, clazz, "rest/employee/login", postBody, "");
    }

    /**
     * 员工下达请假信息
     *
     * @param context
     * @param start_time 请假日期
     * @param days       请假天数
     * @param reason     请假理由
     * @param clazz
     */
    public void leaveApply(Context context, String start_time, String days, String reason, Class<BaseEvent> clazz) {

        Map<String, String> map = new HashMap<>();

        // The in-memory appData copy is checked first, so preferences are read only when it is
        // empty.
        String token = App.getInstance().appData.getToken();

        String id = App.getInstance().appData.getId();

        // Default preferences hold the saved copies under the keys "token" and "id"; these are the
        // only keys read here.
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);

        // The token is resolved before the id. If no token is found anywhere, the method returns
        // before the id is looked at. Example: appData token empty and a token stored in
        // preferences means the stored one is used and cached. If the id is then missing from both
        // appData and preferences, the method redirects and no request goes out.
        if (StringUtil.isEmpty(token)) {

            // A missing key yields null. Whatever preferences return is written back to appData,
            // so a token that was found is served from memory on later calls.
            token = sharedPreferences.getString("token", null);
            App.getInstance().appData.setToken(token);

            if (StringUtil.isEmpty(token)) {

                // This path casts the context to Activity for finishAffinity and finish, so a
                // non-Activity Context would throw ClassCastException here. finish closes the
                // current screen, and the return sends no request, so the caller gets no reply
                // event at all.
                Intent intent = new Intent(context, LoginAct.class);
                TaskHelper.finishAffinity((Activity) context, intent);
                ((Activity) context).finish();
                return;
            }
        }

        // The same two-step lookup for the employee id, with the same redirect when it is still
        // empty.
        if (StringUtil.isEmpty(id)) {
            id = sharedPreferences.getString("id", null);
            App.getInstance().appData.setId(id);
            if (StringUtil.isEmpty(id)) {

                Intent intent = new Intent(context, LoginAct.class);
                TaskHelper.finishAffinity((Activity) context, intent);
                ((Activity) context).finish();
                return;
            }
        }

        // Session fields go in first, then the leave fields exactly as given; start_time and days
        // stay strings, with no parsing or range check.
        map.put("token", token);
        map.put("id", id);
        map.put("start_time", start_time);
        map.put("days", days);
        map.put("reason", reason);
        String postBody = JSonUtil.buildMap2Json(map);

        get(context, clazz, "rest/employee/leaveApply", postBody, "");
    }

    /**
     * @PackageName:com.android.api
     * @Description: 获取员工订单列表
     */
    public void queryOrderList(Context context, String order_state,
            Class<Order> clazz, Class<OrderWrapList> wrapClazz) {

        // Same session lookup as leaveApply, written more compactly.
        Map<String, String> map = new HashMap<>();
        String token = App.getInstance().appData.getToken();
        String id = App.getInstance().appData.getId();
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);

        if (StringUtil.isEmpty(token)) {
            token = sharedPreferences.getString("token", null);
            App.getInstance().appData.setToken(token);
            if (StringUtil.isEmpty(token)) {

                Intent intent = new Intent(context, LoginAct.class);
                TaskHelper.finishAffinity((Activity) context, intent);
                ((Activity) context).finish();
                return;
            }
        }
        if (StringUtil.isEmpty(id)) {
            id = sharedPreferences.getString("id", null);
            App.getInstance().appData.setId(id);
            if (StringUtil.isEmpty(id)) {
                Intent intent = new Intent(context, LoginAct.class);
                TaskHelper.finishAffinity((Activity) context, intent);
                ((Activity) context).finish();
                return;
            }
        }

        // order_state is passed through unchanged, so filtering by state is left to the server.
        map.put("token", token);
        map.put("id", id);
        map.put("order_state", order_state);

        String postBody = JSonUtil.buildMap2Json(map);

        // query takes both the item class and the wrapper class because the reply is a list.
        query(context, clazz, wrapClazz, "rest/employee/queryOrderList", postBody, "");
    }

    /**
     * 员工巡检
     *
     * @param context
     * @param address
     * @param time
     * @param descripte
     * @param img
     * @param clazz
     */
    public void inspection(Context context, String address, String time, String descripte, InputStream img, Class<BaseEvent> clazz) {


        // The map holds Object values here because the image goes in as an InputStream next to the
        // string fields.
        Map<String, Object> map = new HashMap<>();

        String token = App.getInstance().appData.getToken();

        String id = App.getInstance().appData.getId();

        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);

        // Same token then id lookup and login redirect as leaveApply.
        if (StringUtil.isEmpty(token)) {

            token = sharedPreferences.getString("token", null);
            App.getInstance().appData.setToken(token);

            if (StringUtil.isEmpty(token)) {

                Intent intent = new Intent(context, LoginAct.class);
                TaskHelper.finishAffinity((Activity) context, intent);
                ((Activity) context).finish();
                return;
            }
        }

        if (StringUtil.isEmpty(id)) {
            id = sharedPreferences.getString("id", null);
            App.getInstance().appData.setId(id);
            if (StringUtil.isEmpty(id)) {

                Intent intent = new Intent(context, LoginAct.class);
                TaskHelper.finishAffinity((Activity) context, intent);
                ((Activity) context).finish();
                return;
            }
        }
        map.put("token", token); //用户令牌
        map.put("id", id);
        map.put("address", address);
        map.put("time", time);
        map.put("descripte", descripte);
        // The stream object itself is put into the map. How it appears in the JSON depends
        // entirely on JSonUtil.buildMap2Json.
        map.put("img", img);
        String postBody = JSonUtil.buildMap2Json(map);
        get(context, clazz, "rest/employee/inspection", postBody, "");
    }

    /**
     * 经营数据统计
     *
     * @param context
     */
    public void operationStatistics(Context context, Class<RichEvent> clazz) {

        // The body holds only the session fields, because the statistics call takes no parameters.
        Map<String, String> map = new HashMap<>();

        String token = App.getInstance().appData.getToken();

        String id = App.getInstance().appData.getId();

        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);

        // Same token then id lookup and login redirect as leaveApply.
        if (StringUtil.isEmpty(token)) {

            token = sharedPreferences.getString("token", null);
            App.getInstance().appData.setToken(token);

            if (StringUtil.isEmpty(token)) {

                Intent intent = new Intent(context, LoginAct.class);
                TaskHelper.finishAffinity((Activity) context, intent);
                ((Activity) context).finish();
                return;
            }
        }

        if (StringUtil.isEmpty(id)) {
            id = sharedPreferences.getString("id", null);
            App.getInstance().appData.setId(id);
            if (StringUtil.isEmpty(id)) {

                Intent intent = new Intent(context, LoginAct.class);
                TaskHelper.finishAffinity((Activity) context, intent);
                ((Activity) context).finish();
                return;
            }
        }
        map.put("token", token); //用户令牌
        map.put("id", id);
        String postBody = JSonUtil.buildMap2Json(map);
        get(context, clazz, "rest/employee/operationStatistics", postBody, "");
    }

    /**
     * Sends the old and new passwords in the same body as the token and id. The reply only needs
     * BaseEvent.
     */
    public void modifyPassword(Context context, String old_password, String new_password, Class<BaseEvent> clazz) {

        Map<String, String> map = new HashMap<>();

        String token = App.getInstance().appData.getToken();

        String id = App.getInstance().appData.getId();

        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);

        // Same token then id lookup and login redirect as leaveApply.
        if (StringUtil.isEmpty(token)) {

            token = sharedPreferences.getString("token", null);
            App.getInstance().appData.setToken(token);

            if (StringUtil.isEmpty(token)) {

                Intent intent = new Intent(context, LoginAct.class);
                TaskHelper.finishAffinity((Activity) context, intent);
                ((Activity) context).finish();
                return;
            }
        }

        if (StringUtil.isEmpty(id)) {
            id = sharedPreferences.getString("id", null);
            App.getInstance().appData.setId(id);
            if (StringUtil.isEmpty(id)) {

                Intent intent = new Intent(context, LoginAct.class);
                TaskHelper.finishAffinity((Activity) context, intent);
                ((Activity) context).finish();
                return;
            }
        }
        map.put("token", token); //用户令牌
        map.put("id", id);
        // Both passwords are forwarded exactly as given, with no check that they differ or are
        // non-empty.
        map.put("old_password", old_password);
        map.put("new_password", new_password);
        String postBody = JSonUtil.buildMap2Json(map);
        get(context, clazz, "rest/employee/modifyPassword", postBody, "");
    }

    /**
     * 查看故障类型
     *
     * @param context
     */
    public void getFaultType(Context context, Class<Type> clazz, Class<TypeWrapList> wrapClazz) {

        // Fault types are fetched with query, so the reply is read as a list of Type wrapped in
        // TypeWrapList.
        Map<String, String> map = new HashMap<>();

        String token = App.getInstance().appData.getToken();

        String id = App.getInstance().appData.getId();

        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);

        // Same token then id lookup and login redirect as leaveApply.
        if (StringUtil.isEmpty(token)) {

            token = sharedPreferences.getString("token", null);
            App.getInstance().appData.setToken(token);

            if (StringUtil.isEmpty(token)) {

                Intent intent = new Intent(context, LoginAct.class);
                TaskHelper.finishAffinity((Activity) context, intent);
                ((Activity) context).finish();
                return;
            }
        }

        if (StringUtil.isEmpty(id)) {
            id = sharedPreferences.getString("id", null);
            App.getInstance().appData.setId(id);
            if (StringUtil.isEmpty(id)) {

                Intent intent = new Intent(context, LoginAct.class);
                TaskHelper.finishAffinity((Activity) context, intent);
                ((Activity) context).finish();
                return;
            }
        }
        map.put("token", token); //用户令牌
        map.put("id", id);
        String postBody = JSonUtil.buildMap2Json(map);
        // Unlike the other list calls, this one sends no filter field, only the session.
        query(context, clazz, wrapClazz, "rest/employee/getFaultType", postBody, "");
    }

    /**
     * @PackageName:com.android.api
     * @Description: 提交故障、询问
     */
    public void submitFault(Context context, String descripte, String type_no,
            InputStream imgs, Class<BaseEvent> clazz) {

        // An Object map again, since the picture is stored under "imgs" as an InputStream.
        Map<String, Object> map = new HashMap<>();

        String token = App.getInstance().appData.getToken();

        String id = App.getInstance().appData.getId();

        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);

        // Same token then id lookup and login redirect as leaveApply.
        if (StringUtil.isEmpty(token)) {

            token = sharedPreferences.getString("token", null);
            App.getInstance().appData.setToken(token);

            if (StringUtil.isEmpty(token)) {

                Intent intent = new Intent(context, LoginAct.class);
                TaskHelper.finishAffinity((Activity) context, intent);
                ((Activity) context).finish();
                return;
            }
        }

        if (StringUtil.isEmpty(id)) {
            id = sharedPreferences.getString("id", null);
            App.getInstance().appData.setId(id);
            if (StringUtil.isEmpty(id)) {

                Intent intent = new Intent(context, LoginAct.class);
                TaskHelper.finishAffinity((Activity) context, intent);
                ((Activity) context).finish();
                return;
            }
        }
        map.put("token", token); //用户令牌
        map.put("id", id);
        map.put("descripte", descripte); //故障描述或问询描述
        // type_no is sent as given; the caller is expected to take it from the list returned by
        // getFaultType.
        map.put("type_no", type_no);
        map.put("imgs", imgs);  //故障图片

        String postBody = JSonUtil.buildMap2Json(map);

        get(context, clazz, "rest/employee/submitFault", postBody, "");
    }

    /**
     * 查看订单详情
     *
     * @param context
     * @param order_id 订单ID
     * @param clazz
     */
    public void queryOrderDetail(Context context, String order_id, Class<OrderDetailEvent> clazz) {

        // A single-object request, so it uses get with OrderDetailEvent rather than query.
        Map<String, String> map = new HashMap<>();

        String token = App.getInstance().appData.getToken();

        String id = App.getInstance().appData.getId();

        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);

        // Same token then id lookup and login redirect as leaveApply.
        if (StringUtil.isEmpty(token)) {

            token = sharedPreferences.getString("token", null);
            App.getInstance().appData.setToken(token);

            if (StringUtil.isEmpty(token)) {

                Intent intent = new Intent(context, LoginAct.class);
                TaskHelper.finishAffinity((Activity) context, intent);
                ((Activity) context).finish();
                return;
            }
        }

        if (StringUtil.isEmpty(id)) {
            id = sharedPreferences.getString("id", null);
            App.getInstance().appData.setId(id);
            if (StringUtil.isEmpty(id)) {

                Intent intent = new Intent(context, LoginAct.class);
                TaskHelper.finishAffinity((Activity) context, intent);
                ((Activity) context).finish();
                return;
            }
        }
        map.put("token", token); //用户令牌
        map.put("id", id);
        map.put("order_id", order_id);
        String postBody = JSonUtil.buildMap2Json(map);
        get(context, clazz, "rest/employee/queryOrderDetail", postBody, "");
    }

    /**
     * 员工端接单
     *
     * @param context
     * @param order_id 订单ID
     * @param clazz
     */
    public void acceptOrder(Context context, String order_id, Class<AcceptEvent> clazz) {

        // The same body shape as queryOrderDetail (token, id, order_id); only the endpoint and
        // reply type differ.
        Map<String, String> map = new HashMap<>();

        String token = App.getInstance().appData.getToken();

        String id = App.getInstance().appData.getId();

        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);

        // Same token then id lookup and login redirect as leaveApply.
        if (StringUtil.isEmpty(token)) {

            token = sharedPreferences.getString("token", null);
            App.getInstance().appData.setToken(token);

            if (StringUtil.isEmpty(token)) {

                Intent intent = new Intent(context, LoginAct.class);
                TaskHelper.finishAffinity((Activity) context, intent);
                ((Activity) context).finish();
                return;
            }
        }

        if (StringUtil.isEmpty(id)) {
            id = sharedPreferences.getString("id", null);
            App.getInstance().appData.setId(id);
            if (StringUtil.isEmpty(id)) {

                Intent intent = new Intent(context, LoginAct.class);
                TaskHelper.finishAffinity((Activity) context, intent);
                ((Activity) context).finish();
                return;
            }
        }
        map.put("token", token); //用户令牌
        map.put("id", id);
        map.put("order_id", order_id);
        String postBody = JSonUtil.buildMap2Json(map);
        get(context, clazz, "rest/employee/acceptOrder", postBody, "");
    }

    /**
     * 完成订单
     *
     * @param context
     * @param order_id 订单ID
     * @param clazz
     */
    public void finishOrder(Context context, String order_id, Class<FinishEvent> clazz) {

        // The same body as acceptOrder, sent to the finish endpoint with FinishEvent as the reply
        // type.
        Map<String, String> map = new HashMap<>();

        String token = App.getInstance().appData.getToken();

        String id = App.getInstance().appData.getId();

        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);

        // Same token then id lookup and login redirect as leaveApply.
        if (StringUtil.isEmpty(token)) {

            token = sharedPreferences.getString("token", null);
            App.getInstance().appData.setToken(token);

            if (StringUtil.isEmpty(token)) {

                Intent intent = new Intent(context, LoginAct.class);
                TaskHelper.finishAffinity((Activity) context, intent);
                ((Activity) context).finish();
                return;
            }
        }

        if (StringUtil.isEmpty(id)) {
            id = sharedPreferences.getString("id", null);
            App.getInstance().appData.setId(id);
            if (StringUtil.isEmpty(id)) {

                Intent intent = new Intent(context, LoginAct.class);
                TaskHelper.finishAffinity((Activity) context, intent);
                ((Activity) context).finish();
                return;
            }
        }
        map.put("token", token); //用户令牌
        map.put("id", id);
        map.put("order_id", order_id);
        String postBody = JSonUtil.buildMap2Json(map);
        get(context, clazz, "rest/employee/finishOrder", postBody, "");
    }

    /**
     * 查看假期列表
     *
     * @param context
     */
    public void queryLeaveList(Context context, Class<LeaveEvent> clazz, Class<LeaveWrapList> wrapClazz) {


        // The leave list needs only the session fields. The reply is read as LeaveEvent items
        // inside LeaveWrapList.
        Map<String, String> map = new HashMap<>();

        String token = App.getInstance().appData.getToken();

        String id = App.getInstance().appData.getId();

        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);

        // Same token then id lookup and login redirect as leaveApply.
        if (StringUtil.isEmpty(token)) {

            token = sharedPreferences.getString("token", null);
            App.getInstance().appData.setToken(token);

            if (StringUtil.isEmpty(token)) {

                Intent intent = new Intent(context, LoginAct.class);
                TaskHelper.finishAffinity((Activity) context, intent);
                ((Activity) context).finish();
                return;
            }
        }

        if (StringUtil.isEmpty(id)) {
            id = sharedPreferences.getString("id", null);
            App.getInstance().appData.setId(id);
            if (StringUtil.isEmpty(id)) {

                Intent intent = new Intent(context, LoginAct.class);
                TaskHelper.finishAffinity((Activity) context, intent);
                ((Activity) context).finish();
                return;
            }
        }
        map.put("token", token);
        map.put("id", id);

        String postBody = JSonUtil.buildMap2Json(map);

        query(context, clazz, wrapClazz, "rest/employee/queryLeaveList", postBody, "");

    }

    /**
     * @PackageName:com.android.api
     * @Params: status 通知状态
     * @Description: 获取员工消息列表
     */
    public void queryNoticeList(Context context, String status,
            Class<NoticeEvent> clazz, Class<NoticeWrapList> wrapClazz) {

        // The notice calls below use the rest/ordermsgnotice path prefix instead of rest/employee,
        // but resolve the session the same way.
        Map<String, String> map = new HashMap<>();
        String token = App.getInstance().appData.getToken();
        String id = App.getInstance().appData.getId();
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);

        if (StringUtil.isEmpty(token)) {
            token = sharedPreferences.getString("token", null);
            App.getInstance().appData.setToken(token);
            if (StringUtil.isEmpty(token)) {

                Intent intent = new Intent(context, LoginAct.class);
                TaskHelper.finishAffinity((Activity) context, intent);
                ((Activity) context).finish();
                return;
            }
        }
        if (StringUtil.isEmpty(id)) {
            id = sharedPreferences.getString("id", null);
            App.getInstance().appData.setId(id);
            if (StringUtil.isEmpty(id)) {
                Intent intent = new Intent(context, LoginAct.class);
                TaskHelper.finishAffinity((Activity) context, intent);
                ((Activity) context).finish();
                return;
            }
        }

        map.put("token", token);
        map.put("id", id);
        // status is passed through unchanged to filter the notice list on the server.
        map.put("status", status);

        String postBody = JSonUtil.buildMap2Json(map);

        query(context, clazz, wrapClazz, "rest/ordermsgnotice/queryNoticeList", postBody, "");
    }

    /**
     * @PackageName:com.android.api
     * @Params: notice_id  消息ID
     * @Description: 查看消息详情
     */
    public void getNoticeDetail(Context context, String notice_id, Class<NoticeEvent> clazz) {

        // Fetches one notice by notice_id and maps the reply to the same NoticeEvent type the list
        // uses for its items.
        Map<String, String> map = new HashMap<>();
        String token = App.getInstance().appData.getToken();
        String id = App.getInstance().appData.getId();
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);

        if (StringUtil.isEmpty(token)) {
            token = sharedPreferences.getString("token", null);
            App.getInstance().appData.setToken(token);
            if (StringUtil.isEmpty(token)) {

                Intent intent = new Intent(context, LoginAct.class);
                TaskHelper.finishAffinity((Activity) context, intent);
                ((Activity) context).finish();
                return;
            }
        }
        if (StringUtil.isEmpty(id)) {
            id = sharedPreferences.getString("id", null);
            App.getInstance().appData.setId(id);
            if (StringUtil.isEmpty(id)) {
                Intent intent = new Intent(context, LoginAct.class);
                TaskHelper.finishAffinity((Activity) context, intent);
                ((Activity) context).finish();
                return;
            }
        }

        map.put("token", token);
        map.put("id", id);
        map.put("notice_id", notice_id);

        String postBody = JSonUtil.buildMap2Json(map);

        get(context, clazz, "rest/ordermsgnotice/detail", postBody, "");
    }

    /**
     * @PackageName:com.android.api
     * @Description: 请求订单详情监督信息
     */
    public void supervisingNotice(Context context, String notice_id, String order_id,
            Class<SupervisingEvent> clazz) {

        // The one call that sends two business ids, notice_id and order_id, after the usual
        // session lookup.
        Map<String, String> map = new HashMap<>();
        String token = App.getInstance().appData.getToken();
        String id = App.getInstance().appData.getId();
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        // Same token then id lookup and login redirect as leaveApply, with no blank lines in
        // between.
        if (StringUtil.isEmpty(token)) {
            token = sharedPreferences.getString("token", null);
            App.getInstance().appData.setToken(token);
            if (StringUtil.isEmpty(token)) {
                Intent intent = new Intent(context, LoginAct.class);
                TaskHelper.finishAffinity((Activity) context, intent);
                ((Activity) context).finish();
                return;
            }
        }
        if (StringUtil.isEmpty(id)) {
            id = sharedPreferences.getString("id", null);
            App.getInstance().appData.setId(id);
            if (StringUtil.isEmpty(id)) {
                Intent intent = new Intent(context, LoginAct.class);
                TaskHelper.finishAffinity((Activity) context, intent);
                ((Activity) context).finish();
                return;
            }
        }

        map.put("token", token);
        map.put("id", id);
        map.put("notice_id", notice_id);
        map.put("order_id", order_id);

        String postBody = JSonUtil.buildMap2Json(map);

        get(context, clazz, "rest/ordermsgnotice/supervisingNotice", postBody, "");
    }
}
