/*
 * Declares the app's HTTP endpoints as a Retrofit interface. Each method maps to one POST path
 * relative to the Retrofit base URL, and its annotated parameters become form fields. Every method
 * returns an RxJava Observable of BaseResult, which wraps a typed bean, a fastjson JSONObject or a
 * HashMap, so the converter configured on the Retrofit instance decides how each reply body is
 * parsed. Every method without @FormUrlEncoded also takes no parameters and posts no fields. A few
 * paths appear twice with different result types, so one server reply can be read either raw or
 * typed. The interface holds no state; with Retrofit's RxJava call adapter, a request runs when
 * the returned Observable is subscribed.
 */
package com.bramelor.tourism.httplibrary.api;

import com.alibaba.fastjson.JSONObject;
import com.bramelor.tourism.bean.AskinfoRes;
import com.bramelor.tourism.bean.BalanceBean;
import com.bramelor.tourism.bean.BillBean;
import com.bramelor.tourism.bean.BusinessDetail;
import com.bramelor.tourism.bean.BusinessScenicaroundRes;
import com.bramelor.tourism.bean.CommentDetailsBean;
import com.bramelor.tourism.bean.CommodityDetail;
import com.bramelor.tourism.bean.CouponListBean;
import com.bramelor.tourism.bean.FishWebRes;
import com.bramelor.tourism.bean.HomeLabelBean;
import com.bramelor.tourism.bean.HomeRes;
import com.bramelor.tourism.bean.MessageListRes;
import com.bramelor.tourism.bean.MyFaqBean;
import com.bramelor.tourism.bean.NearbyBean;
import com.bramelor.tourism.bean.OrderDetailBean;
import com.bramelor.tourism.bean.OrderTicketprebuyRes;
import com.bramelor.tourism.bean.RefundDetailBean;
import com.bramelor.tourism.bean.ScienceAskRes;
import com.bramelor.tourism.bean.ScoreListRes;
import com.bramelor.tourism.bean.SearchListRes;
import com.bramelor.tourism.bean.SearchScienceBean;
import com.bramelor.tourism.bean.SearchTagresult;
import com.bramelor.tourism.bean.SearchTags;
import com.bramelor.tourism.bean.SearchTravellistRes;
import com.bramelor.tourism.bean.SpecialTopicBean;
import com.bramelor.tourism.bean.StationRes;
import com.bramelor.tourism.bean.TicketListResopnse;
import com.bramelor.tourism.bean.TravelAroundRes;
import com.bramelor.tourism.bean.TravelSearchRes;
import com.bramelor.tourism.bean.TravelsListRes;
import com.bramelor.tourism.data.model.AdsParser;
import com.bramelor.tourism.data.model.AskReplyParser;
import com.bramelor.tourism.data.model.ChannelFansResponse;
import com.bramelor.tourism.data.model.ContactListResopnse;
import com.bramelor.tourism.data.model.EarnIntegralParser;
import com.bramelor.tourism.data.model.ExchangeDetailParser;
import com.bramelor.tourism.data.model.FoodListResopnse;
import com.bramelor.tourism.data.model.FoodShopDetailResopnse;
import com.bramelor.tourism.data.model.FrameParser;
import com.bramelor.tourism.data.model.GiftDetailParser;
import com.bramelor.tourism.data.model.GoodsDetailResopnse;
import com.bramelor.tourism.data.model.IncomeListResponse;
import com.bramelor.tourism.data.model.IntegralExchangeRecorderParser;
import com.bramelor.tourism.data.model.IntegralStoreParser;
import com.bramelor.tourism.data.model.OrderResultResponse;
import com.bramelor.tourism.data.model.PersonInfoParser;
import com.bramelor.tourism.data.model.ScenicDetailResopnse;
import com.bramelor.tourism.data.model.ScenicListResopnse;
import com.bramelor.tourism.data.model.SearchBlendResponse;
import com.bramelor.tourism.data.model.SearchCountResopnse;
import com.bramelor.tourism.data.model.ShareInviteFriendResponse;
import com.bramelor.tourism.data.model.SubjectParser;
import com.bramelor.tourism.data.model.TravelProductListResopnse;
import com.bramelor.tourism.data.model.TravelRegionParser;
import com.bramelor.tourism.data.model.UserScorerecordParser;
import com.bramelor.tourism.data.model.UserWalletResponse;
import com.bramelor.tourism.data.model.VipCenterParser;
import com.bramelor.tourism.data.model.VipLevelPrivilegeParser;
import com.bramelor.tourism.httplibrary.BaseResult;

import io.reactivex.Observable;

import java.util.HashMap;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface ApiService {


    /**
     * 用户登陆输入账号密码success时候获取信息
     *
     * @param mobile       手机号
     * @param password     密码
     * @param android_mark 设备号
     * @return 登陆成功返回UserInfo
     */
    @FormUrlEncoded
    @POST("user/login")
    Observable<BaseResult<JSONObject>> login(@Field("mobile") String mobile, @Field("password") String password,
                                                        @Field("sms_code") String sms_code, @Field("type") String loginType,
                                                        @Field("device_token") String android_mark);

    /**
     * 第三方登陆
     */
    @FormUrlEncoded
    @POST("user/authlogin")
    Observable<BaseResult<JSONObject>> authLogin(@Field("auth_id") String auth_id, @Field("head_img") String head_img,
                                                            @Field("sex") String sex, @Field("nickname") String nickname,
                                                            @Field("type") String type,
                                                            @Field("device_token") String device_token);

    /**
     * 绑定用户
     *
     * @param auth_id  授权id
     * @param nickname 游客昵称
     * @param type     登陆类型 1是qq 2是微信
     * @return 请求到的服务器返回的响应
     */
    @FormUrlEncoded
    @POST("user/binduser")
    Observable<BaseResult<JSONObject>> bindUser(@Field("auth_id") String auth_id, @Field("nickname") String nickname,
                                                           @Field("type") int type);

    /**
     * 用户注册
     *
     * @param mobile       手机号
     * @param password     密码
     * @param android_mark 设备号
     * @return 注册成功返回UserInfo
     */
    @FormUrlEncoded
    @POST("user/reg")
    Observable<BaseResult<JSONObject>> register(@Field("mobile") String mobile, @Field("password") String password,
                                                           @Field("device_token") String android_mark);

    /**
     * 忘记密码
     *
     * @param mobile   手机号
     * @param password 密码
     * @return 请求到的服务器返回的响应
     */
    @FormUrlEncoded
    @POST("user/forget")
    Observable<BaseResult<JSONObject>> forget(@Field("mobile") String mobile, @Field("password") String password,
                                                         @Field("device_token") String device_token);

    /**
     * Takes no arguments and is not form-encoded, so the POST carries no fields. The reply stays a
     * raw JSONObject inside BaseResult, and the caller reads any keys from it.
     */
    @POST("user/logout")
    Observable<BaseResult<JSONObject>> loginOut();

    /**
     * Sends mobile and a type string as form fields. verifyCode below posts these same two fields
     * plus code, so that call carries the mobile and type values alongside the code being checked.
     */
    @FormUrlEncoded
    @POST("comm/sendsms")
    Observable<BaseResult<JSONObject>> sendSMS(@Field("mobile") String mobile, @Field("type") String type);

    /*校验短信验证码 $param['mobile'] $param['type'] $param['code']*/
    @FormUrlEncoded
    @POST("comm/verifysms")
    Observable<BaseResult<JSONObject>> verifyCode(@Field("mobile") String mobile, @Field("type") String type,
                                         @Field("code") String code);


    /**
     * Posts no fields and binds the reply to StationRes. Several methods below take a station_id
     * string field: home, getAppads, businessAroundsceniclist and searchLabel.
     */
    @POST("index/station")
    Observable<BaseResult<StationRes>> indexStation();

    /**
     * Posts no fields to index/getcoupon and keeps the reply as a JSONObject. By contrast,
     * getCoupon and getUserCoupon reach user/getcoupon and user/coupon with a type filter and bind
     * CouponListBean.
     */
    @POST("index/getcoupon")
    Observable<BaseResult<JSONObject>> indexGetcoupon();


    @Deprecated
    @FormUrlEncoded
    @POST("comm/version")
    Observable<BaseResult<HomeLabelBean.VersionBean>> upDateAppVersion(@Field("version") String version);

    /*获取商户详情*/
    @FormUrlEncoded
    @POST("business/info")
    Observable<BaseResult<BusinessDetail>> getBussinessDetail(@Field("c_id") String c_id);

    /*商户周边 $param['c_id']  $param['type']  $param['page']*/
    @FormUrlEncoded
    @POST("business/scenicaround")
    Observable<BaseResult<BusinessScenicaroundRes>> businessScenicaround(@Field("c_id") String c_id, @Field("type") String keyword, @Field("page") int page);

    /*问答列表   $param['source_id'] 商家或攻略  $param['page']*/
    @FormUrlEncoded
    @POST("dynamic/ask")
    Observable<BaseResult<ScienceAskRes>> dynamicAsk(@Field("source_id") String source_id, @Field("page") int page);

    /*问答回复 $param['ask_id']  $param['page']*/
    @FormUrlEncoded
    @POST("dynamic/askinfo")
    Observable<BaseResult<AskinfoRes>> dynamicAskinfo(@Field("ask_id") String ask_id, @Field("page") int page);

    /*用户提交问答问题 $param['source_id'] $param['content']*/
    @FormUrlEncoded
    @POST("dynamic/askpost")
    Observable<BaseResult<JSONObject>> dynamicAskpost(@Field("source_id") String source_id, @Field("content") String content);

    /*删除问答问题 $param['ask_id']*/
    @FormUrlEncoded
    @POST("dynamic/askdel")
    Observable<BaseResult<JSONObject>> dynamicAskdel(@Field("ask_id") String ask_id);

    /*用户问答回复 $param['ask_id'] $param['content']*/
    @FormUrlEncoded
    @POST("dynamic/answerpost")
    Observable<BaseResult<JSONObject>> dynamicAnswerpost(@Field("ask_id") String ask_id, @Field("content") String content);

    /*问答删除回复 $param['ans_id']*/
    @FormUrlEncoded
    @POST("dynamic/answerdel")
    Observable<BaseResult<JSONObject>> dynamicAnswerdel(@Field("ans_id") String ans_id);

    /*推荐和荐要去样式 $param['source_id']  $param['is_new']  $param['source_module']*/
    @FormUrlEncoded
    @POST("dynamic/digg")
    Observable<BaseResult<JSONObject>> dynamicDigg(@Field("source_id") String source_id, @Field("is_new") int is_new, @Field("source_module") String source_module);

    /*评论列表 $param['source_id']  $param['module']  $param['page']*/
    @FormUrlEncoded
    @POST("dynamic/comment")
    Observable<BaseResult<ScoreListRes>> dynamicComment(@Field("source_id") String source_id, @Field("module") int module, @Field("page") int page);

    /*评论发布 $param['source_id'] $param['module'] $param['content']  ,score*/
    @FormUrlEncoded
    @POST("dynamic/commentpost")
    Observable<BaseResult<ScoreListRes>> dynamicCommentpost(@Field("source_id") String source_id, @Field("module") int module, @Field("score") JSONObject score, @Field("content") String content);

    /*用户删除评论 $param['com_id'] */
    @FormUrlEncoded
    @POST("dynamic/commentdel")
    Observable<BaseResult<JSONObject>> deleteComment(@Field("com_id") String com_id);

    /*评论和回复的回复列表 $param['com_id']  ,*/
    @FormUrlEncoded
    @POST("dynamic/commentreply")
    Observable<BaseResult<CommentDetailsBean>> getCommentReply(@Field("com_id") String com_id, @Field("page") int page);

    /*评论和回复的回复 $param['to_user'] $param['com_id']  $param['content'] */
    @FormUrlEncoded
    @POST("dynamic/commentreplypost")
    Observable<BaseResult<JSONObject>> postCommentReply(@Field("to_user") String to_user, @Field("com_id") String com_id, @Field("content") String content);

    /*删除评论的回复 $param['reply_id']*/
    @FormUrlEncoded
    @POST("dynamic/commentreplydel")
    Observable<BaseResult<JSONObject>> deleteCommentReply(@Field("reply_id") String replyId);


    /*景区人恋回复列表*/
    @FormUrlEncoded
    @POST("dynamic/answerreplylist")
    Observable<BaseResult<AskReplyParser>> dynamicAnswerreplylist(@Field("ans_id") String ansId, @Field("page") int page);

    /*景区人恋回复回复*/
    @FormUrlEncoded
    @POST("dynamic/answerreplypost")
    Observable<BaseResult<JSONObject>> dynamicAnswerreplypost(@Field("ans_id") String ansId, @Field("content") String content);

    /*景区人恋回复回复删除*/
    @FormUrlEncoded
    @POST("dynamic/answerreplydel")
    Observable<BaseResult<JSONObject>> dynamicAnswerreplydel(@Field("reply_id") String replyId);

    /**
     * 首页
     *
     * @return 返回列表
     */
    @FormUrlEncoded
    @POST("index/index")
    Observable<BaseResult<HomeRes>> home(@Field("station_id") String station_id);


    /**
     * 景区攻略列表1
     *
     * @param c_id        景区
     * @param keyword     关键词
     * @param page        页码
     * @param sort        关键词
     * @param province_id 景区
     * @return 请求到的服务器返回的响应
     */
    @FormUrlEncoded
    @POST("travel/list")
    Observable<BaseResult<TravelsListRes>> getTravelsList(@Field("c_id") String c_id, @Field("page") int page,
                                                 @Field("sort") String sort, @Field("province_id") String province_id,
                                                 @Field("keyword") String keyword);

    /**
     * 景区攻略详情（商家页面跳过来的）
     *
     * @param c_id 景区ID
     * @return 请求到的服务器返回的响应
     */
    @FormUrlEncoded
    @POST("travel/aroundrec")
    Observable<BaseResult<TravelAroundRes>> travelAroundrec(@Field("c_id") String c_id);

    /**
     * 攻略详情
     *
     * @param art_id 攻略ID
     * @return 请求到的服务器返回的响应
     */
    @FormUrlEncoded
    @POST("travel/detail")
    Observable<BaseResult<JSONObject>> getTravelsDetail(@Field("art_id") String art_id);

    /**
     * 个人攻略列表
     *
     * @return 请求到的服务器返回的响应
     */
    @POST("travel/my")
    @FormUrlEncoded
    Observable<BaseResult<JSONObject>> getMyPublishTravelsList(@Field("page") int page);

    /**
     * 我喜欢的攻略列表
     *
     * @return 请求到的服务器返回的响应
     */
    @POST("travel/mylike")
    @FormUrlEncoded
    Observable<BaseResult<JSONObject>> getMyFavTravels(@Field("page") int page);

    /**
     * 攻略删除
     *
     * @return 请求到的服务器返回的响应
     */
    @POST("travel/del")
    @FormUrlEncoded
    Observable<BaseResult<JSONObject>> deleteTravels(@Field("art_id") String art_id);

    /**
     * 获取攻略状态
     *
     * @param art_id 攻略ID
     * @return 返回列表
     */
    @FormUrlEncoded
    @POST("travel/checkstatus")
    Observable<BaseResult<JSONObject>> getTravelsState(@Field("art_id") String art_id);

    /**
     * 设置攻略状态
     *
     * @param art_id 攻略ID
     * @return 返回列表
     */
    @FormUrlEncoded
    @POST("travel/public")
    Observable<BaseResult<JSONObject>> setTravelsState(@Field("art_id") String art_id,
                                              @Field("public") int ispublic);

    /**
     * 获取攻略
     *
     * @param art_id 攻略ID
     * @return 返回列表
     */
    @FormUrlEncoded
    @POST("travel/edit")
    Observable<BaseResult<JSONObject>> getTravels(@Field("art_id") String art_id);

    /**
     * 获取本地攻略
     *
     * @return 返回列表
     */
    @FormUrlEncoded
    @POST("travel/addscenic")
    Observable<BaseResult<JSONObject>> getTravelsScenic(@Field("key") String key);

    /**
     * 保存攻略
     *
     * @return 返回列表
     */
    @FormUrlEncoded
    @POST("travel/save")
    Observable<BaseResult<JSONObject>> saveTravels(@Field("art_id") String art_id, @Field("data") String data);

    /*商家获取已预约过往列表 $param['c_id']*/
    @FormUrlEncoded
    @POST("business/graph")
    Observable<BaseResult<FishWebRes>> businessGraph(@Field("c_id") String page);

    /**
     * 获取收藏列表 type:1景区 2商家
     *
     * @return 返回列表
     */
    @FormUrlEncoded
    @POST("user/fav")
    Observable<BaseResult<JSONObject>> collection(@Field("type") int type, @Field("page") int page);

    /**
     * 获取收藏列表 type:1景区 2商家
     *
     * @return 返回列表
     */
    @FormUrlEncoded
    @POST("user/collectlist")
    Observable<BaseResult<JSONObject>> myCollectionList(@Field("type") String type, @Field("page") int page);

    /**
     * 收藏  $param['source_id'] $param['type'] $param['is_new']
     *
     * @return 返回列表
     */
    @FormUrlEncoded
    @POST("dynamic/collect")
    Observable<BaseResult<JSONObject>> businessWantGo(@Field("source_id") String c_id, @Field("type") int type, @Field("is_new") int is_new);

    /**
     * The path is message/ with a trailing slash and is resolved against the base URL as written.
     * module and page are primitive ints, so both are always present in the form body; they can
     * never be left out the way a null String can.
     */
    @FormUrlEncoded
    @POST("message/")
    Observable<BaseResult<MessageListRes>> messageList(@Field("module") int module, @Field("page") int page);

    /**
     * Uses the same module and page fields and the same MessageListRes result as messageList, but
     * posts to message/notice. Code that reads MessageListRes therefore handles both replies.
     */
    @FormUrlEncoded
    @POST("message/notice")
    Observable<BaseResult<MessageListRes>> messageNoticeList(@Field("module") int module, @Field("page") int page);

    /**
     * Sends only the module int, and clearMessage below takes the same single field. For these two
     * calls, the module value is what names the target, and no per-message id is sent. The
     * per-message calls deleteMessage, getMessageInfo and noticeInfo take mess_id instead.
     */
    @FormUrlEncoded
    @POST("message/setread")
    Observable<BaseResult<JSONObject>> messageSetread(@Field("module") int module);

    /*清空消息 $param['module']*/
    @FormUrlEncoded
    @POST("message/clear")
    Observable<BaseResult<JSONObject>> clearMessage(@Field("module") int module);

    /**
     * Posts no fields. The unread counts come back as a raw JSONObject whose keys the caller reads
     * by name, so a key change on the server shows up only at runtime.
     */
    @POST("message/statistics")
    Observable<BaseResult<JSONObject>> getUnreadStatistics();

    /**
     * 附近景区、商家 $param['station_id'] $param['label'] $param['page'] $param['order'] $param['distance'] $param['distance_far'] $param['is_take']是否获取可以直接预约
     */
    @FormUrlEncoded
    @POST("business/aroundsceniclist")
    Observable<BaseResult<SearchScienceBean>> businessAroundsceniclist(@Field("station_id") String station_id,
                                                              @Field("label") String keyword, @Field("page") int page,
                                                              @Field("order") String order,
                                                              @Field("distance") int distance, @Field("distance_far") int distance_far, @Field("is_take") int isTake);

    /*商品详情 $param['goods_id']*/
    @FormUrlEncoded
    @POST("business/goodsinfo")
    Observable<BaseResult<CommodityDetail>> businessGoodsinfo(@Field("goods_id") String goods_id);

    /*景区下专题列表 $param['page']*/
    @FormUrlEncoded
    @POST("business/speciallist")
    Observable<BaseResult<SubjectParser>> getSpecialList(@Field("page") int page);

    /* 专题详情 $param['special_id']*/
    @FormUrlEncoded
    @POST("business/special")
    Observable<BaseResult<SpecialTopicBean>> topicPager(@Field("special_id") String special_id);


    /**
     * 获取广告页广告 $param['coords'] 经纬度 $param['station_id']
     *
     * @return 返回
     */
    @FormUrlEncoded
    @POST("index/appads")
    Observable<BaseResult<AdsParser>> getAppads(@Field("coords") String coords, @Field("station_id") String station_id);

    /**
     * 修改用户信息
     *
     * @param sex  （1男 2女）
     * @param head 头像地址
     * @return 修改成功返回UserInfo
     */
    @FormUrlEncoded
    @POST("user/info")
    Observable<BaseResult<JSONObject>> editUserInfo(@Field("head_img") String head,
                                                               @Field("username") String username,
                                                               @Field("sex") Integer sex,
                                                               @Field("old_password") String oldpwd,
                                                               @Field("new_password") String newpwd,
                                                               @Field("password") String password,
                                                               @Field("frame") Integer frame,
                                                               @Field("birthday") String birthday,
                                                               @Field("conste") String conste,
                                                               @Field("pro_id") String pro_id,
                                                               @Field("city_id") String city_id,
                                                               @Field("area_id") String area_id,
                                                               @Field("fre") String fre,
                                                               @Field("driving") Integer driving
    );

    /**
     * 修改用户信息
     *
     * @return 修改成功返回UserInfo
     */
    @FormUrlEncoded
    @POST("user/info")
    Observable<BaseResult<JSONObject>> editUserInfo(@Field("frame") int frame
    );

    /*评论列表 $param['page']  $param['module']  0美丽回忆 1我的评论 */
    @FormUrlEncoded
    @POST("user/comment")
    Observable<BaseResult<JSONObject>> getCommentList(@Field("page") int page, @Field("module") int module);

    /*获取问答列表 $param['page']*/
    @FormUrlEncoded
    @POST("/user/Qa")
    Observable<BaseResult<MyFaqBean>> getQAList(@Field("page") int page, @Field("module") int module);

    /*联系人列表 $param['page'] */
    @FormUrlEncoded
    @POST("user/contacts")
    Observable<BaseResult<JSONObject>> getContactsList(@Field("page") int page);

    /**
     * Posts to the same user/contacts path with the same page field as getContactsList. The only
     * difference is that the reply binds to ContactListResopnse instead of a JSONObject, so a
     * change to the request fields has to be made in both methods.
     */
    @FormUrlEncoded
    @POST("user/contacts")
    Observable<BaseResult<ContactListResopnse>> queryContactsList(@Field("page") int page);

    /*新增联系人 $param['name']  $param['id_no']  $param['mobile']  */
    @FormUrlEncoded
    @POST("user/contactsedit")
    Observable<BaseResult<JSONObject>> saveContacts(@Field("name") String name, @Field("id_no") String id_no,
                                           @Field("mobile") String mobile,
                                           @Field("contact_id") String contactId);


    /*删除联系人 $param['contact_id']*/
    @FormUrlEncoded
    @POST("user/contactsdel")
    Observable<BaseResult<JSONObject>> deleteContacts(@Field("contact_id") String contactId);


    /**
     * type is a String here, so passing null leaves the field out of the form entirely. In
     * getCoupon, type is an int and is always sent. This method's path is user/coupon, not
     * user/getcoupon.
     */
    @FormUrlEncoded
    @POST("user/coupon")
    Observable<BaseResult<CouponListBean>> getUserCoupon(@Field("type") String type);

    /*删除消息 $param['mess_id']*/
    @FormUrlEncoded
    @POST("message/del")
    Observable<BaseResult<JSONObject>> deleteMessage(@Field("mess_id") String mess_id);

    /**
     * Fetches one message by mess_id into an untyped JSONObject. noticeInfo below sends the same
     * field, and the two lookups differ only in path.
     */
    @FormUrlEncoded
    @POST("message/info")
    Observable<BaseResult<JSONObject>> getMessageInfo(@Field("mess_id") String mess_id);

    /**
     * Sends the same mess_id field as getMessageInfo, but posts it to message/noticeinfo.
     */
    @FormUrlEncoded
    @POST("message/noticeinfo")
    Observable<BaseResult<JSONObject>> noticeInfo(@Field("mess_id") String mess_id);

    /**
     * Posts keyword to comm/wordfilter and returns the server's answer as a JSONObject. No
     * filtering happens locally, so each check costs one round trip.
     */
    @FormUrlEncoded
    @POST("comm/wordfilter")
    Observable<BaseResult<JSONObject>> filterWord(@Field("keyword") String keyword);

    /**
     * Both source_id and module are posted as Strings, whereas dynamicComment sends module as an
     * int. Because they are Strings here, a null argument drops that field from the body.
     */
    @FormUrlEncoded
    @POST("comm/illegal")
    Observable<BaseResult<JSONObject>> commIllegal(@Field("source_id") String source_id, @Field("module") String module);

    /*分享获取积分 $param['source'] $param['relation_id']*/
    @FormUrlEncoded
    @POST("comm/sharegetscore")
    Observable<BaseResult<JSONObject>> commSharegetscore(@Field("source") int source, @Field("relation_id") String relationId);

    /**
     * Fetches a single balance entry keyed by log_id and binds it to BalanceBean. getBillDetail
     * below sends the same log_id key to cash/billinfo and binds BillBean instead.
     */
    @FormUrlEncoded
    @POST("cash/balanceinfo")
    Observable<BaseResult<BalanceBean>> balanceInfo(@Field("log_id") String logId);

    /**
     * Sends the same log_id field as balanceInfo, but to a different path and into a different
     * result type.
     */
    @FormUrlEncoded
    @POST("cash/billinfo")
    Observable<BaseResult<BillBean>> getBillDetail(@Field("log_id") String logId);

    /**
     * Sends a single keyword field and binds SearchBlendResponse. searchSimple and
     * searchKeywordCount send the same key under the same field name to other search paths; the
     * first returns a JSONObject and the second binds SearchCountResopnse.
     */
    @FormUrlEncoded
    @POST("search/blend")
    Observable<BaseResult<SearchBlendResponse>> searchBlend(@Field("keyword") String key);

    /**
     * Posts no fields and binds the wallet reply to UserWalletResponse. getBalanceDefaultAccount
     * and userCpsCount also post nothing, but they leave their replies untyped.
     */
    @POST("user/wallet")
    Observable<BaseResult<UserWalletResponse>> getUserWallet();

    @FormUrlEncoded
    @POST("search/list")
    Observable<BaseResult<SearchListRes>> searchResult(@Field("keyword") String key, @Field("page") int page
            , @Field("order") String order, @Field("city_id") String city_id, @Field("area_id") String area_id);

    @FormUrlEncoded
    @POST("search/travellist")
    Observable<BaseResult<SearchTravellistRes>> searchTravellist(@Field("keyword") String key, @Field("page") int page);

    /**
     * The search text is posted under kwd; the Java parameter name key never reaches the server.
     */
    @FormUrlEncoded
    @POST("search/tagresult")
    Observable<BaseResult<SearchTagresult>> searchTagresult(@Field("kwd") String key, @Field("page") int page);

    /**
     * Only the page int is sent, and each page of tags binds to SearchTags.
     */
    @FormUrlEncoded
    @POST("search/tags")
    Observable<BaseResult<SearchTags>> searchTags(@Field("page") int page);

    /**
     * The path search/ ends in a slash and no fields are sent. The reply comes back as an untyped
     * JSONObject.
     */
    @POST("search/")
    Observable<BaseResult<JSONObject>> searchHome();

    /**
     * Posts keyword to search/simple and leaves the reply as a JSONObject.
     */
    @FormUrlEncoded
    @POST("search/simple")
    Observable<BaseResult<JSONObject>> searchSimple(@Field("keyword") String key);

    /**
     * Sends the same keyword field as searchBlend and binds the reply to SearchCountResopnse.
     */
    @FormUrlEncoded
    @POST("search/count")
    Observable<BaseResult<SearchCountResopnse>> searchKeywordCount(@Field("keyword") String key);

    /**
     * Posts no fields, so nothing in the form names what is cleared.
     */
    @POST("search/clear")
    Observable<BaseResult<JSONObject>> searchClear();

    /**
     * 门票预下单 $param['goods_id']
     *
     * @return 返回列表
     */
    @FormUrlEncoded
    @POST("order/ticketPreBuy")
    Observable<BaseResult<OrderTicketprebuyRes>> orderTicketprebuy(@Field("goods_id") String goods_id);

    /**
     * 景区详情 $param['c_id']
     *
     * @return 返回列表
     */
    @FormUrlEncoded
    @POST("business/ticketInfo")
    Observable<BaseResult<ScenicDetailResopnse>> getScenicDetail(@Field("c_id") String c_id);

    /**
     * 景区列表 $param['label']
     *
     * @return 返回列表
     */
    @FormUrlEncoded
    @POST("search/ticketShop")
    Observable<BaseResult<ScenicListResopnse>> getScenicList(@Field("label") String label, @Field("page") int page
            , @Field("type") int type
            , @Field("area_filter") String area_filter
            , @Field("city_filter") String city_filter
            , @Field("sort_filter") int sort_filter
            , @Field("keyword") String keyword
    );

    /**
     * 小贴士
     *
     * @return 返回列表
     */
    @POST("user/frame")
    Observable<BaseResult<FrameParser>> getFrameList();

    /**
     * 余额列表
     *
     * @param type
     * @return
     */
    @FormUrlEncoded
    @POST("cash/balancelist")
    Observable<BaseResult<JSONObject>> getCashList(@Field("type") int type, @Field("page") int page);

    /**
     * 做好账单列表
     *
     * @param page
     * @return
     */
    @FormUrlEncoded
    @POST("cash/billlist")
    Observable<BaseResult<JSONObject>> getBillList(@Field("page") int page);

    /**
     * 获取券
     *
     * @param type type 1:全部券 0:非全部券
     * @return
     */
    @FormUrlEncoded
    @POST("user/getcoupon")
    Observable<BaseResult<CouponListBean>> getCoupon(@Field("type") int type);

    /**
     * 暂无银行卡
     *
     * @return
     */
    @POST("cash/index")
    Observable<BaseResult<JSONObject>> getBalanceDefaultAccount();

    /**
     * 提现
     *
     * @param pay_password 提现密码
     * @param money        提现金额
     * @param account_name 账号属主
     * @param account_no   账号详情
     * @return
     */
    @FormUrlEncoded
    @POST("cash/apply")
    Observable<BaseResult<JSONObject>> withdrawCash(@Field("pay_password") String pay_password
            , @Field("money") String money
            , @Field("account_name") String account_name
            , @Field("account_no") String account_no
    );

    /**
     * 查看绑定信息
     *
     * @return
     */
    @POST("user/bindinfo")
    Observable<BaseResult<JSONObject>> getBindInfo();

    /**
     * 获取访问记录
     *
     * @return
     */
    @FormUrlEncoded
    @POST("user/visitlog")
    Observable<BaseResult<JSONObject>> getAccessLog(@Field("limit") String limit);


    /**
     * Posts no fields to user/active and returns the reply as a raw JSONObject.
     */
    @POST("user/active")
    Observable<BaseResult<JSONObject>> getWelfare();


    /**
     * @param type 0是qq 1是微信 2是微博
     * @return
     */
    @FormUrlEncoded
    @POST("user/cancelbind")
    Observable<BaseResult<JSONObject>> cancelbind(@Field("auth_type") int type);

    /**
     * type and content are both Strings, so a null for either one drops that field from the form.
     */
    @FormUrlEncoded
    @POST("dynamic/complaints")
    Observable<BaseResult<JSONObject>> complaints(@Field("type") String type, @Field("content") String content);

    /**
     * Posts no fields to user/signin and binds VipCenterParser. userDosignin at the end of the
     * interface posts to user/dosignin instead and returns a JSONObject, so the two sign-in
     * methods reach different paths with different result types.
     */
    @POST("user/signin")
    Observable<BaseResult<VipCenterParser>> vipUserSignin();

    /**
     * Posts no fields, and the reply binds to EarnIntegralParser.
     */
    @POST("  user/getint")
    Observable<BaseResult<EarnIntegralParser>> getEarnIntegral();


    /**
     * 积分商城
     */
    @FormUrlEncoded
    @POST("user/intmall")
    Observable<BaseResult<IntegralStoreParser>> getIntmall(@Field("int") int type, @Field("is_virtual") int is_virtual, @Field("page") int page);

    /**
     * 兑换记录
     *
     * @return
     */
    @FormUrlEncoded
    @POST("user/exchangelog")
    Observable<BaseResult<IntegralExchangeRecorderParser>> exchangeRecord(@Field("page") int page);

    /**
     * 礼品详情
     *
     * @return
     */
    @FormUrlEncoded
    @POST("user/exchangedetail")
    Observable<BaseResult<ExchangeDetailParser>> userExchangedetail(@Field("goods_id") String goods_id);

    /**
     * 身份详情
     *
     * @return
     */
    @FormUrlEncoded
    @POST("user/giftdetail")
    Observable<BaseResult<GiftDetailParser>> giftDetail(@Field("grade_mark") int grade_mark, @Field("type") int type);

    /**
     * Posts no fields and binds VipLevelPrivilegeParser. giftDetail above, by contrast, picks a
     * single entry using its grade_mark and type ints.
     */
    @POST("user/graderight")
    Observable<BaseResult<VipLevelPrivilegeParser>> userGraderight();

    /**
     * The search text goes out under key, the same field name getTravelsScenic uses, and the reply
     * binds TravelSearchRes.
     */
    @FormUrlEncoded
    @POST("travel/search")
    Observable<BaseResult<TravelSearchRes>> travelSearch(@Field("key") String s);

    /**
     * Posts no fields and binds TravelRegionParser. getTravelsList accepts a province_id string
     * field as one of its filters.
     */
    @POST("travel/province")
    Observable<BaseResult<TravelRegionParser>> travelProvince();

    /**
     * @param type             订单类型（1 门票订单 2 商品订单）
     * @param page             页码
     * @param order_begin_time 开始时间搜索：时间戳
     * @return
     */
    @FormUrlEncoded
    @POST("user/scorerecord")
    Observable<BaseResult<UserScorerecordParser>> userScorerecord(@Field("type") int type,
                                                         @Field("date") String order_begin_time, @Field("page") int page);

    /**
     * get 获取订单列表
     * type       1:商品订单 2 门票订单
     * status     1:待付款 2:已付款 3:待评价 4:已完成
     *
     * @return
     */
    @FormUrlEncoded
    @POST("order/list")
    Observable<BaseResult<JSONObject>> getOrderList(@Field("page") int page,
                                           @Field("status") int status, @Field("type") int type);

    /**
     * Posts order_no and pay_type to order/payresult and keeps the reply as a JSONObject.
     * getOrderResultNew below uses the same path and fields but binds OrderResultResponse, so any
     * change to the fields has to be mirrored in both methods.
     */
    @FormUrlEncoded
    @POST("order/payresult")
    Observable<BaseResult<JSONObject>> getOrderResult(@Field("order_no") String orderNo, @Field("pay_type") String payType);

    /**
     * This is the typed version of getOrderResult: the path and fields are identical, and only the
     * result type, OrderResultResponse, differs.
     */
    @FormUrlEncoded
    @POST("order/payresult")
    Observable<BaseResult<OrderResultResponse>> getOrderResultNew(@Field("order_no") String orderNo, @Field("pay_type") String payType);

    /**
     * @param pay_type 支付方式 alipay:支付宝 wxpay 微信
     */
    @FormUrlEncoded
    @POST("order/getpayparams")
    Observable<BaseResult<JSONObject>> getPayParams(@Field("order_no") String order_no, @Field("pay_type") String pay_type, @Field("yuyou_money") double yuyou_money);

    /**
     * 提交订单获取支付单号
     *
     * @return
     */
    @FormUrlEncoded
    @POST("order/getpayorder")
    Observable<BaseResult<JSONObject>> getPayOrder(@Field("order_no") String orderNo);

    /**
     * 校验支付密码
     *
     * @return
     */
    @FormUrlEncoded
    @POST("user/checkpaypwd")
    Observable<BaseResult<JSONObject>> checkPayPwd(@Field("pay_password") String pwd);

    // 获取钱包密码
    @POST("user/ForgetPayPwd")
    @FormUrlEncoded
    Observable<BaseResult<JSONObject>> forgetPayPwd(@Field("mobile") String mobile, @Field("pay_password") String pwd);

    // 重置钱包密码
    @POST("user/setpaypwd")
    @FormUrlEncoded
    Observable<BaseResult<JSONObject>> setPayPwd(@Field("pay_password") String pwd, @Field("sms_code") String scode);

    /**
     * 订单详情
     *
     * @param orderNo 订单号
     */
    @FormUrlEncoded
    @POST("order/info")
    Observable<BaseResult<OrderDetailBean>> getOrderInfo(@Field("order_no") String orderNo);

    /**
     * 售后详情
     *
     * @param orderNo 订单号
     */
    @FormUrlEncoded
    @POST("order/refundresult")
    Observable<BaseResult<RefundDetailBean>> getRefundResult(@Field("order_no") String orderNo);

    /**
     * 取消订单
     */
    @FormUrlEncoded
    @POST("order/cancel")
    Observable<BaseResult<JSONObject>> orderCancel(@Field("order_id") String orderId);

    /**
     * 获取攻略评论列表
     *
     * @param page
     * @return
     */
    @FormUrlEncoded
    @POST("travel/commentlist")
    Observable<BaseResult<JSONObject>> getTravelCommentList(@Field("art_id") String art_id, @Field("page") int page);

    /**
     * 提交订单
     */
    @FormUrlEncoded
    @POST("order/buy")
    Observable<BaseResult<JSONObject>> orderBuy(@Field("goods_id") String goodsId, @Field("goods_num") int goodsNum, @Field("coupon_id") String couponId,
                                       @Field("use_date") String use_date, @Field("contact") String contact, @Field("contact_ids") String contact_ids, @Field("mobile") String mobile);

    /**
     * 提交退款
     */
    @FormUrlEncoded
    @POST("order/refundpost")
    Observable<BaseResult<JSONObject>> submitRefund(@Field("order_no") String order_no, @Field("reason") String reason);

    /**
     * 获取退款详情
     *
     * @return
     */
    @FormUrlEncoded
    @POST("order/refundgoods")
    Observable<BaseResult<JSONObject>> getRefundInfo(@Field("order_no") String orderNo);

    /**
     * 美色周边
     *
     * @param type       typy 2 门票 1 全部
     * @param is_take    是否直接预约' 全部0' '可以' = > 1 '不可以' = > 2,
     * @param page       页码
     * @param order      '最近'=> 1 ,'价格从高到低' => 2,'价格从低到高' => 3,
     */
    @FormUrlEncoded
    @POST("business/around")
    Observable<BaseResult<NearbyBean>> getNearbyData(@Field("cid") String station_id, @Field("is_take") int is_take,
                                            @Field("type") int type, @Field("order") String order, @Field("page") int page);

    /**
     * The Java names don't match the wire keys here: station_id is posted as cid and type is
     * posted as sort, so the type argument carries a sort value. page and type are ints and always
     * sent, while keyword and label are left out when null.
     */
    @FormUrlEncoded
    @POST("goods/travelList")
    Observable<BaseResult<TravelProductListResopnse>> getTravelProductList(@Field("cid") String station_id,
                                                                  @Field("page") int page, @Field("sort") int type, @Field("keyword") String keyword, @Field("label") String label);

    /**
     * Follows the same page, sort and keyword pattern as getFoodList. The int parameter named type
     * is posted as sort.
     */
    @FormUrlEncoded
    @POST("goods/ticketList")
    Observable<BaseResult<TicketListResopnse>> getTicketList(@Field("page") int page,
                                                    @Field("sort") int type, @Field("keyword") String keyword);

    /**
     * Mirrors getTicketList, but posts to goods/foodList and binds FoodListResopnse.
     */
    @FormUrlEncoded
    @POST("goods/foodList")
    Observable<BaseResult<FoodListResopnse>> getFoodList(@Field("page") int page,
                                                @Field("sort") int type, @Field("keyword") String keyword);

    /**
     * Binds BusinessDetail, the same result type getBussinessDetail gets from business/info. Both
     * methods are keyed by c_id but reach different paths.
     */
    @FormUrlEncoded
    @POST("business/shop")
    Observable<BaseResult<BusinessDetail>> businessShop(@Field("c_id") String cid);

    /**
     * Posts c_id to business/foodShop and binds the reply to FoodShopDetailResopnse.
     */
    @FormUrlEncoded
    @POST("business/foodShop")
    Observable<BaseResult<FoodShopDetailResopnse>> getFoodShopDetail(@Field("c_id") String cid);

    /**
     * The path is business/GoodsInfo, whose letter case differs from the business/goodsinfo path
     * used by businessGoodsinfo. For a goods_id, this method binds GoodsDetailResopnse while that
     * one binds CommodityDetail.
     */
    @FormUrlEncoded
    @POST("business/GoodsInfo")
    Observable<BaseResult<GoodsDetailResopnse>> getGoodsinfo(@Field("goods_id") String goods_id);

    // 发送短信
    @POST("order/sendsms")
    @FormUrlEncoded
    Observable<BaseResult<JSONObject>> sendOrderSMS(@Field("order_no") String orderNo);

    // 获取分佣
    @POST("user/cpsCount")
    Observable<BaseResult<JSONObject>> userCpsCount();

    // 获取推广参数
    @POST("user/retailCps")
    @FormUrlEncoded
    Observable<BaseResult<JSONObject>> userRetailCps(@Field("mobile") String mobile);

    // 获取分销收益列表
    @POST("user/retailBill")
    @FormUrlEncoded
    Observable<BaseResult<IncomeListResponse>> getIncomeList(@Field("retail_type") String retailType, @Field("status") int status,
                                                    @Field("page") int page, @Field("limit") int limit);

    // 获取渠道粉丝列表
    @POST("user/areaChannel")
    @FormUrlEncoded
    Observable<BaseResult<ChannelFansResponse>> getChannelFans(@Field("page") int page, @Field("page_num") int pageNum,
                                                      @Field("order_time") String orderTime, @Field("order_money") String orderMoney,
                                                      @Field("order_rebate") String orderRebate);

    // 修改手机号
    @POST("user/editmobile")
    @FormUrlEncoded
    Observable<BaseResult<JSONObject>> setNewPhone(@Field("mobile") String mobile, @Field("sms_code") String sms_code);

    // 修改支付密码
    @POST("user/editpaypwd")
    @FormUrlEncoded
    Observable<BaseResult<JSONObject>> editPayPwd(@Field("old_pay_password") String odpwd, @Field("pay_password") String pwd);


    // 获取动态列表
    @POST("dynamic/reclabel")
    Observable<BaseResult<JSONObject>> dynamicReclabel();

    /*商户推荐 $param['name'] $param['label'] $param['address'] $param['reason']*/
    @FormUrlEncoded
    @POST("dynamic/recbusiness")
    Observable<BaseResult<JSONObject>> dynamicSuggestscenic(@Field("name") String name, @Field("label") String h5, @Field("address") String addr, @Field("reason") String reason);


    /**
     * 悠点兑换
     */
    @FormUrlEncoded
    @POST("user/saveexchange")
    Observable<BaseResult<HashMap<String, Object>>> userSaveexchange(@Field("goods_id") String int_id, @Field("goods_num") int num, @Field("mobile") String mobile);


    /**
     * Posts no fields and binds the reply to ShareInviteFriendResponse.
     */
    @POST("user/invite")
    Observable<BaseResult<ShareInviteFriendResponse>> userInvite();


    /**
     * Posts id to user/, whose path keeps its trailing slash, and binds PersonInfoParser. id is a
     * String, so passing null leaves it out of the form.
     */
    @FormUrlEncoded
    @POST("user/")
    Observable<BaseResult<PersonInfoParser>> getMyMessage(@Field("id") String id);


    /**
     * Takes the same filters and the same SearchScienceBean result as businessAroundsceniclist,
     * but posts to search/scenic and puts station_id last in the Java signature. Retrofit writes
     * fields by their annotations, so argument order only matters to callers. The page, distance,
     * distance_far and is_take ints are always sent.
     */
    @FormUrlEncoded
    @POST("search/scenic")
    Observable<BaseResult<SearchScienceBean>> searchLabel(@Field("label") String label, @Field("page") int page,
                                                 @Field("order") String order, @Field("distance") int distance,
                                                 @Field("distance_far") int distanceFar, @Field("is_take") int isTake,
                                                 @Field("station_id") String station_id);

    // 用户领取奖励
    @POST("user/dosignin")
    Observable<BaseResult<JSONObject>> userDosignin();


}
