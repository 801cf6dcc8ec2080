/*
 * Wraps the Cyan comment SDK in static calls for loading a topic, counting and listing comments,
 * posting, acting on comments, and signing in. Each entry point first registers the SDK if the
 * shared isInit flag is still false. It then forwards its arguments to
 * CyanSdk.getInstance(context), and results arrive asynchronously through the CyanRequestListener
 * passed in. Posting and comment actions need a stored access token, so callers should run
 * startAuthorize or chooseAuthorize before them.
 */
package com.pelnovia.media.changyan;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.sohu.cyan.android.sdk.api.Config;
import com.sohu.cyan.android.sdk.api.CyanSdk;
import com.sohu.cyan.android.sdk.exception.CyanException;
import com.sohu.cyan.android.sdk.http.CyanRequestListener;
import com.sohu.cyan.android.sdk.http.response.CommentActionResp;
import com.sohu.cyan.android.sdk.http.response.SubmitResp;
import com.sohu.cyan.android.sdk.http.response.TopicCommentsResp;
import com.sohu.cyan.android.sdk.http.response.TopicCountResp;
import com.sohu.cyan.android.sdk.http.response.TopicLoadResp;

import java.util.ArrayList;
import java.util.List;

public class CYUserDefinedApi {
    /*畅言信息*/
    private static String client_id = "YOUR_CLIENT_ID";
    /**
     * The client id, secret, conf key and redirect URI are passed together to CyanSdk.register.
     */
    private static String client_secret ="YOUR_CLIENT_SECRET";
    private static String redirect_uri = "http://changyan.sohu.com/sdk/callback";
    private static String conf_key = "YOUR_CONF_KEY";

    /**
     * Becomes true only after register returns and is never reset, so registration runs once per
     * process unless two calls race before it is set.
     */
    private static boolean isInit = false;

    /**
     * 初始化畅言信息
     */
    public static void initInstance(){
        // Registers with a default Config; every other method relies on this having run before it
        // calls getInstance.
        CyanSdk.register(client_id,client_secret,conf_key,redirect_uri,new Config());
        isInit = true;
    }

    /**
     * 应用用第三方授权登录的类型
     * Sina_Sohu_Renren_QQ:没有加载微信和微博的所有授权方式
     * Sina:新浪
     * Sohu:搜狐
     * Renren:人人
     * QQ:qq
     */
    public interface ThirdAuthorize{
        /**
         * These values are the provider codes handed to CyanSdk.startAuthorize; 0 offers the SDK's
         * combined choice.
         */
        int Sina_Sohu_Renren_QQ = 0;
        int Sina = 2;
        int Sohu = 11;
        int Renren = 6;
        int QQ = 3;
        int Baidu = 7;
        int Douban = 8;
    }

    /**
     * 获取畅言话题信息
     * @param context
     * @param topic_url
     * @param listener
     */
    public static void getTopicInfo(Context context,String topic_url, CyanRequestListener<TopicLoadResp> listener){
        if(!isInit) initInstance();
        // The topic is looked up by its URL alone, and the listener receives a TopicLoadResp.
        CyanSdk.getInstance(context).loadTopic(null,topic_url,null,0,0,listener);
    }

    /**
     * 获取畅言评论数
     * @param context
     * @param topic_id
     * @param listener
     */
    public static void getCommentCount(Context context,long topic_id,CyanRequestListener<TopicCountResp> listener){
        if(!isInit) initInstance();
        List<Long> topicIds = new ArrayList<Long>();
        // The SDK counts a list of topics, so the single id is wrapped in a one-element list.
        topicIds.add(topic_id);
        CyanSdk.getInstance(context).getCommentCount(null,null,topicIds,listener);
    }

    /**
     * 获取畅言评论列表信息
     * @param context
     * @param topic_id
     * @param page_size
     * @param page_no
     * @param listener
     */
    public static void getCommentList(Context context,long topic_id,int page_size,int page_no,CyanRequestListener<TopicCommentsResp> listener){
        if(!isInit) initInstance();
        CyanSdk.getInstance(context).getTopicComments(topic_id,page_size,page_no,listener);
    }

    /**
     * 提交评论
     * @param context
     * @param topic_id 话题ID
     * @param com_content 评论内容
     * @param listener
     * @return boolean if true then authorize correct else not
     *
     */
    public static boolean postComment(Context context,long topic_id,String com_content,CyanRequestListener<SubmitResp> listener){
        if(!isInit) initInstance();
        // Without a token the SDK is not called and false tells the caller to authorize first.
        if(CyanSdk.getInstance(context).getAccessToken() != null) {
            try {
                // A CyanException is only logged here, and the method still returns true, so true
                // means a token existed and a submission was attempted; the real outcome comes
                // through the listener.
                CyanSdk.getInstance(context).submitComment(topic_id,com_content,0L,null,0,listener);
            } catch (CyanException e) {
                Log.d("aaa","postComment Exception");
                e.printStackTrace();
            }
            return  true;
        }
        return false;
    }

    public static boolean postSupport(Context context,long topicId,long commentId,CyanSdk.CommentActionType type,CyanRequestListener<CommentActionResp> listener){
        if(!isInit) initInstance();
        // Same token check as postComment: no token gives false with no request sent.
        if(CyanSdk.getInstance(context).getAccessToken() == null) return false;
        CyanSdk.getInstance(context).commentAction(topicId,commentId,type,listener);
        return true;
    }

    /**
     * 开始第三方授权
     * @param authorize_type
     * @param activity
     */
    public static void startAuthorize(int authorize_type,Activity activity){
        if(!isInit) initInstance();
        CyanSdk.getInstance(activity).startAuthorize(authorize_type,activity);
    }

    /**
     * 选择第三方授权
     * @param activity
     */
    public static void chooseAuthorize(Activity activity){
        if(!isInit) initInstance();
        // Opens the chooser screen, which itself starts authorization for the provider the user
        // taps.
        activity.startActivity(new Intent(activity,ChangyanChooseAuthorizeActivity.class));
    }
}
