/*
 * Extends JsonHttpResponseHandler to give each request an optional progress dialog, error toasts
 * and a split between business success and business failure. onSuccess reads errorCode from the
 * JSON body. It calls onBusinessSuccess when that code equals respOkCode and onBusinessFail
 * otherwise, passing both the caller's extra object; subclasses override these two hooks. Every
 * onFailure variant leads to showError, which toasts, closes the dialog and notifies the
 * OnErrorListener. All callbacks share the isCancel flag, so once cancel() runs, whether from the
 * caller or from showError, later responses are ignored.
 */
package com.welvavo.help;

import android.app.Dialog;
import android.content.Context;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.welvavo.utils.JSonUtil;
import com.welvavo.utils.LogUtil;
import com.welvavo.utils.ToastUtil;
import com.welvavo.widget.CommonProgressDialog;

import java.net.ConnectException;
import java.net.SocketTimeoutException;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 请求Handler
 */
public class BusinessResponseHandler extends JsonHttpResponseHandler {
    private final static String TAG = "BusinessResponseHandler";

    private String mUrl;
    private Context mContext;
    protected Dialog mDialog;
    private boolean mShowToast;
    /**
     * This flag is never reset, so after cancel() or a reported failure, every later callback
     * skips its handling.
     */
    private boolean isCancel = false;  // 是否取消请求
    /**
     * Passed unchanged as the second argument of onBusinessSuccess and onBusinessFail.
     */
    private Object extra;

    /**
     * 服务器约定成功的errorCode，默认是0000
     */
    private String respOkCode = "0000";
    private OnErrorListener errorListener;

    /**
     * onSuccess compares this value with the body's errorCode string, so it must be set before the
     * response arrives.
     */
    public void setRespOkCode(String respOkCode) {
        this.respOkCode = respOkCode;
    }

    public Object getExtra() {
        return extra;
    }

    public void setExtra(Object extra) {
        this.extra = extra;
    }

    public void setUrl(String url) {
        this.mUrl = url;
    }

    public void setErrorListener(OnErrorListener errorListener) {
        this.errorListener = errorListener;
    }

    /**
     * 取消请求
     */
    public void cancel() {
        isCancel = true;
        LogUtil.i(TAG, "cancel reqeust");
    }


    /**
     * The constructor chain defaults to no dialog, a cancelable dialog and tips on, so (ctx) is
     * the same as (ctx, false, true, true).
     */
    public BusinessResponseHandler(Context context) {
        this(context, false);
    }

    public BusinessResponseHandler(Context context, boolean showDialog) {
        this(context, showDialog, true);
    }

    public BusinessResponseHandler(Context context, boolean showDialog,
                                   boolean cancelable) {
        this(context, showDialog, cancelable, true);
    }

    /**
     * @param showDialog 是否显示加载对话框
     * @param cancelable 对话框是否可取消
     * @param tip        是否提示错误信息
     */
    public BusinessResponseHandler(Context context, boolean showDialog,
                                   boolean cancelable, boolean tip) {
        mContext = context;
        mShowToast = tip;
        // The dialog is shown as soon as the handler is built, not when the request starts. With a
        // null context or showDialog false, mDialog stays null and dismissDialog does nothing.
        if (context != null && showDialog) {
            mDialog = new CommonProgressDialog(mContext);
            mDialog.setCanceledOnTouchOutside(false);
            mDialog.setCancelable(cancelable);
            mDialog.show();
        } else {
            LogUtil.i(TAG, "context is null");
        }
    }

    @Override
    public void onSuccess(JSONObject response) {
        super.onSuccess(response);
        if (!isCancel) {// 请求未取消
            // 打印请求url 和 返回内容
            LogUtil.i(TAG, "response url : " + mUrl);
            LogUtil.i(TAG, "response params : " + response);
            LogUtil.i(TAG, "----------------request end----------------");

            String errorCode = JSonUtil.getString(response, "errorCode");
            LogUtil.i(TAG, "errorCode = " + errorCode);
            // Only an exact match counts as success; any other value, including null or an empty
            // string, goes to onBusinessFail.
            if (respOkCode.equals(errorCode)) { // 请求成功
                onBusinessSuccess(response, extra);
            } else {// 请求失败
                // The server's errorMsg is toasted only when tip was true, but onBusinessFail runs
                // either way.
                if (mShowToast) {
                    ToastUtil.show(mContext,
                            JSonUtil.getString(response, "errorMsg"));
                }
                onBusinessFail(response, extra);
            }
            // The dialog is dismissed after the hook returns, so it stays on screen while subclass
            // code runs.
            dismissDialog(); // 移除加载进度条
        }
    }

    @Override
    public void onFailure(Throwable e, JSONObject errorResponse) {
        LogUtil.w(TAG, "resp error = " + e.getMessage(), e);
        LogUtil.w(TAG, "errorResponse = " + errorResponse);
        super.onFailure(e, errorResponse);
        if (!isCancel) {// 请求未取消
            // 提示
            showError();
        }
    }

    @Override
    public void onFailure(Throwable e, String errorResponse) {
        LogUtil.w(TAG, e.getMessage(), e);
        if (!isCancel) {// 请求未取消
            // Timeout and connection errors get their own toast and clear mShowToast, so showError
            // does not add the generic toast on top.
            if (e instanceof SocketTimeoutException) { // 网络超时异常
                ToastUtil.show(mContext, "请求超时");
                mShowToast = false;
            }
            if (e instanceof ConnectException) {
                ToastUtil.show(mContext, "无法连接网络");
                mShowToast = false;
            }
            // 提示
            showError();
        }
    }

    @Override
    public void onFailure(Throwable e) {
        LogUtil.w(TAG, e.getMessage(), e);
        if (!isCancel) {// 请求未取消
            showError();
        }

    }

    @Override
    public void onFailure(Throwable e, JSONArray errorResponse) {
        LogUtil.w(TAG, e.getMessage(), e);
        if (!isCancel) {// 请求未取消
            showError();
        }

    }

    protected void onBusinessSuccess(JSONObject response, Object extra) {
        LogUtil.i(TAG, "onBusinessSuccess");
    }

    protected void onBusinessFail(JSONObject response, Object extra) {
        LogUtil.i(TAG, "onBusinessFail");
    }

    /**
     * 显示错误信息
     */
    private void showError() {
        // isCancel is set first, so any later failure callback for the same handler skips the
        // toast, the dismissal and the listener.
        cancel();
        if (mShowToast) {
            LogUtil.i(TAG, "Thread=" + Thread.currentThread().getName());
            ToastUtil.show(mContext, "服务器未知错误");
            LogUtil.i(TAG, "showToast");
        }
        dismissDialog();
        if (errorListener != null) {
            errorListener.onConnectError();
        }
    }


    /**
     * 移除加载对话框
     */
    public void dismissDialog() {
        // Setting mDialog to null after dismiss makes repeated calls harmless.
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
            mDialog = null;
        }
    }

    /**
     * Set through setErrorListener; showError calls onConnectError after the dialog is closed.
     */
    public interface OnErrorListener {
        /**
         * token过期
         */
        public void onTokenError();

        /**
         * 连接错误
         */
        public void onConnectError();
    }
}
