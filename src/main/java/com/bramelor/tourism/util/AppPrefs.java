/*
 * Persists app settings and the logged-in user's profile in the private SharedPreferences file
 * named by prefsName, through one shared instance that owns a single reader and a single editor.
 * Plain values go straight to the editor and are committed at once by eCommit. Some profile fields
 * are Java-serialized and Base64-encoded by setUsersObject and read back by getUsersObject. Other
 * keys, the user-info JSON among them, are handed to PrefsStore instead of this class's editor.
 * The writeTyped and readTyped helpers pick the typed SharedPreferences call from the runtime
 * class of the value or default they are given.
 */
package com.bramelor.tourism.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Base64;

import com.google.gson.Gson;
import com.bramelor.tourism.base.MyApplication;
import com.bramelor.tourism.bean.MicroTravelsDetailBean;
import com.bramelor.tourism.data.model.PersonInfoParser;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.UnsupportedEncodingException;

/**
 * 基本配置参数存储
 */

public class AppPrefs {
    /**
     * Created on the first getInstance call and then reused, so every caller shares the same prefs
     * and editor fields below.
     */
    private static AppPrefs instance;
    private int mode = Context.MODE_PRIVATE;
    /**
     * Key for the first-launch guide flag; getFirst treats a missing key as true, so under a key
     * name never written before the flag reads as a first launch.
     */
    private String firstInKey = "isFirstIn2_2_0";
    private String idKey = "id";
    private String tokenKey = "token";
    private String isLoginKey = "isLogin";
    private String haveMessageKey = "haveMessage";
    private String areaKey = "area";
    private String phoneKey = "phone";
    private String passwordKey = "pw";
    private String nicknameKey = "nickname";
    private String genderKey = "gender";
    private String birthKey = "birth";
    private String moneyKey = "m";
    private String coinKey = "tm_coin";
    private String gradeKey = "grade";
    private String headKey = "icon";
    private String frameKey = "frame";
    private String payPasswordKey = "ppw";
    private String realNameKey = "rn";
    private String tagKey = "tag";
    private String infoKey = "info";
    private String couponKey = "coupon";
    private String realKey = "real";
    private String stationKey = "station";
    private String tipsKey = "tips";
    private String keyWordKey = "key";

    //存储用户信息使用前缀
    public static String prefsName = "tourism";

    public static final String deviceTokenKey = "devicetoken";//设备id
    public static final String cacheStationNameKey = "cache_station_name";//缓存站点名称

    /**
     * Both fields are set when the instance is built, so MyApplication.getInstance() must already
     * return the application before the first getInstance call. The one editor is shared by every
     * save method, and edits queued by writeTyped stay pending until some later commit.
     */
    private SharedPreferences prefs = MyApplication.getInstance().getSharedPreferences(prefsName, mode);
    private SharedPreferences.Editor editor = prefs.edit();

    /**
     * 密码状态存储的key
     */
    private static final String pwdStateKey = "pwd_state";
    private static final String payPwdStateKey = "pay_pwd_state";

    public static AppPrefs getInstance() {
        if (null == instance) {
            instance = new AppPrefs();
        }
        return instance;
    }

    /**
     * 搜索关键词
     *
     * @param key
     */
    public void saveKeyWord(String key) {
        // Keyword, platform, station, tips, real position and coupon values go through PrefsStore
        // rather than this class's editor, so these setters issue no eCommit of their own.
        PrefsStore.write(keyWordKey, key);
    }

    public String getKeyWord() {
        return PrefsStore.readValue(keyWordKey, "");
    }

    /**
     * 登录的平台
     */
    private static final String platformKey = "platform";

    /**
     * 登录的平台
     *
     * @param platform
     */
    public void savePlatForm(String platform) {
        PrefsStore.write(platformKey, platform);
    }

    /**
     * 获取登录平台
     *
     * @return
     */
    public String getPlatform() {
        return PrefsStore.readValue(platformKey, "");
    }

    /**
     * 站点
     *
     * @param key
     */
    public void saveStation(String key) {
        PrefsStore.write(stationKey, key);
    }

    /**
     * 精选提示
     *
     * @param key
     */
    public void saveTips(String key) {
        PrefsStore.write(tipsKey, key);
    }

    public String getTips() {
        return PrefsStore.readValue(tipsKey, "");
    }

    public String getStation() {
        return PrefsStore.readValue(stationKey, "");
    }

    /**
     * 定位所在的站点（未定位为 "-1"）
     */
    public void saveRealPosition(String key) {
        PrefsStore.write(realKey, key);
    }

    public String getRealPosition() {
        return PrefsStore.readValue(realKey, "-1");
    }

    /**
     * 优惠券
     *
     * @param key
     */
    public void saveCoupon(String key) {
        PrefsStore.write(couponKey, key);
    }

    public String getCoupon() {
        // A missing coupon value reads as "0", the same value clear writes.
        return PrefsStore.readValue(couponKey, "0");
    }

    public String getInfo() {
        return PrefsStore.readValue(infoKey, "-1");
    }

    /**
     * Logs the user out locally by resetting the listed fields: login and message flags to false,
     * money, integral and coupon to "0", gender to 0 and the rest to "". Each save commits on its
     * own. Keys not listed here, such as phone, the first-launch flag, the device token, the
     * station, the location and the travels draft, keep their values. saveUserInfo(null) stores
     * the Base64 of "{}" rather than removing the key, so getUserInfo afterwards parses an empty
     * object instead of returning null.
     */
    public void clear() {
        saveUserInfo(null);
        saveHaveMessage(false);
        saveIsLogin(false);
        saveUserName("");
        saveMoney("0");
        saveIntegral("0");
        saveCoupon("0");
        saveHead("");
        saveFrame("");
        saveGender(0);
        saveUserId("");
        saveHasPayPw("");
        saveToken("");
        saveArea("");
        saveRealName("");
        savePassWord("");
        saveBirth("");
        // Final commit; each save above has already committed its own change.
        eCommit();
    }

    /**
     * 真实姓名
     *
     * @param value
     */
    public void saveRealName(String value) {
        // Real name is Java-serialized through setUsersObject, unlike area and birth, which are
        // plain strings, so it must be read with getUsersObject.
        setUsersObject(realNameKey, value);
    }

    /**
     * 所在地区
     *
     * @param value
     */
    public void saveArea(String value) {
        editor.putString(areaKey, value);
        eCommit();
    }

    /**
     * 获取地区
     */
    public String getArea() {
        return prefs.getString(areaKey, "中国");
    }

    /**
     * 是否存在支付密码
     *
     * @param value
     */
    public void saveHasPayPw(String value) {
        editor.putString(payPasswordKey, value);
        eCommit();
    }

    /**
     * 用户名存储
     *
     * @param value
     */
    public void saveUserName(String value) {
        setUsersObject(nicknameKey, value);
    }

    /**
     * 获取用户名
     *
     * @return
     */
    public String getUserName() {
        // getUsersObject returns "" for a missing key, so a never-set name yields "". The catch
        // covers a stored object that is not a String and invalid Base64 text.
        try {
            return (String) getUsersObject(nicknameKey);
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * 性别
     *
     * @param value
     */
    public void saveGender(int value) {
        editor.putInt(genderKey, value);
        eCommit();
    }

    /**
     * 获取性别
     *
     * @return
     */
    public int getGender() {
        // A missing gender reads as 1, while clear stores 0, so a cleared value and a never-set
        // value differ.
        return prefs.getInt(genderKey, 1);
    }

    /**
     * 生日存储
     *
     * @param value
     */
    public void saveBirth(String value) {
        editor.putString(birthKey, value);
        eCommit();
    }

    /**
     * 储值
     * 以 String存储
     */
    public void saveMoney(String value) {
        setUsersObject(moneyKey, value);
    }

    public String getMoney() {
        // A missing key yields "" from getUsersObject, not "0". The "0" is returned only when the
        // stored text fails to decode or is not a String.
        try {
            return (String) getUsersObject(moneyKey);
        } catch (Exception e) {
            return "0";
        }
    }

    /**
     * 积分
     */
    public void saveIntegral(String value) {
        // Integral is written as a plain string, so unlike money it cannot be read back through
        // getUsersObject.
        editor.putString(coinKey, value);
        eCommit();
    }

    //存储第一次引导
    public void saveFirst(boolean flag) {
        editor.putBoolean(firstInKey, flag);
        eCommit();
    }

    //获取是否第一次
    public boolean getFirst() {
        return prefs.getBoolean(firstInKey, true);
    }

    //存储token
    public void saveToken(String token) {
        editor.putString(tokenKey, token);
        eCommit();
    }

    //获取token
    public String getToken() {
        // An absent token reads as "1", but clear stores "", so after logout this returns ""
        // rather than the default.
        return prefs.getString(tokenKey, "1");
    }

    //存储用户id
    public void saveUserId(String id) {
        setUsersObject(idKey, id);
    }

    //获取用户id
    public String getUserId() {
        // Returns "" when no id was ever saved, and "-110" only when decoding or the String cast
        // fails.
        try {
            return (String) getUsersObject(idKey);
        } catch (Exception e) {
            return "-110";
        }
    }

    //存储是否有新消息
    public void saveHaveMessage(boolean flag) {
        editor.putBoolean(haveMessageKey, flag);
        eCommit();
    }

    /*************************** 全局判断是否已经登录 ************************************/

    /**
     * 存储用户登录状态
     *
     * @param isLogin
     */
    public void saveIsLogin(boolean isLogin) {
        editor.putBoolean(isLoginKey, isLogin);
        eCommit();
    }

    public boolean getIsLogin() {
        return prefs.getBoolean(isLoginKey, false);
    }

    //存储手机号码

    public void savePhone(String value) {
        setUsersObject(phoneKey, value);
    }

    //获取手机号码
    public String getPhone() {
        try {
            return (String) getUsersObject(phoneKey);
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * 密码状态，默认-1
     *
     * @param state
     */
    public void savePassWordState(int state) {
        editor.putInt(pwdStateKey, state);
        eCommit();
    }

    /**
     * 密码状态，默认-1
     *
     * @return
     */
    public int getPassWordState() {
        return prefs.getInt(pwdStateKey, -1);
    }

    /**
     * 支付密码状态，默认-1
     *
     * @param state
     */
    public void savePayPassWordState(int state) {
        editor.putInt(payPwdStateKey, state);
        eCommit();
    }

    /**
     * 支付密码状态，默认-1
     *
     * @return
     */
    public int getPayPassWordState() {
        return prefs.getInt(payPwdStateKey, -1);
    }


    /**
     * 头像
     *
     * @param head
     */
    public void saveHead(String head) {
        editor.putString(headKey, head);
        eCommit();
    }

    /**
     * 认证次数
     *
     * @param num
     */
    public void setAuthCount(int num) {
        // The literal key "authcount" is shared with getAuthCount; a missing count reads as 0.
        editor.putInt("authcount", num);
        eCommit();
    }

    public int getAuthCount() {
        return prefs.getInt("authcount", 0);
    }

    /**
     * Static shortcut through the shared instance; returns "" when no token is stored, because
     * getString defaults to "".
     */
    public static String getDeviceToken() {
        return AppPrefs.getInstance().getString(deviceTokenKey);
    }

    public void saveDeviceToken(String token) {
        editor.putString(deviceTokenKey, token);
        eCommit();
    }

    public String getHead() {
        return prefs.getString(headKey, "-1");
    }

    /**
     * frame
     *
     * @param str
     */
    public void saveFrame(String str) {
        editor.putString(frameKey, str);
        eCommit();
    }

    public String getFrame() {
        return prefs.getString(frameKey, "-1");
    }

    /**
     * 存储用户密码
     *
     * @param psw
     */
    public void savePassWord(String psw) {
        setUsersObject(passwordKey, psw);
    }

    //存储对象

    public void setUsersObject(String key, Object object) {
        // Serializes the object with Java serialization, Base64-encodes the bytes, stores the text
        // as a string and commits. The object must be Serializable; otherwise writeObject throws
        // NotSerializableException, an IOException, which is printed, and nothing is written. A
        // null object is written as a null reference and reads back as null.
        ObjectOutputStream out;
        try {
            // 创建一个ByteArrayOutputStream用于存储序列化后的字节
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            // 创建一个新的 ObjectOutputStream
            out = new ObjectOutputStream(byteArrayOutputStream);
            // 序列化对象到 ByteArrayOutputStream
            out.writeObject(object);
            // Base64.DEFAULT breaks long output into lines; getUsersObject decodes with the same
            // flag.
            String productBase64 = new String(Base64.encode(byteArrayOutputStream.toByteArray(),
                    Base64.DEFAULT));
            // 将序列化的数据以Base64字符串保存
            writeTyped(key, productBase64);
            eCommit();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    //得到保存数据的对象

    public Object getUsersObject(String key) {
        // A missing or empty value returns "" rather than null. A stream or class-loading error is
        // printed and also leaves "" as the result. Invalid Base64 makes Base64.decode throw
        // IllegalArgumentException out of this method, which the String getters above catch.
        Object tempObject = "";
        String object = (String) readTyped(key, "");
        if (StringUtils.isEmpty(object)) {
            return tempObject;
        }
        byte[] bytes = Base64.decode(object.getBytes(),
                Base64.DEFAULT);
        ByteArrayInputStream bais = new ByteArrayInputStream(bytes);

        ObjectInputStream ois;
        try {
            ois = new ObjectInputStream(bais);
            tempObject = ois.readObject();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        return tempObject;
    }

    /*************************读取*************************************/
    private Object readTyped(String key, Object defaultValue) {
        // The default value sets both the fallback and the expected type, so readTyped(key, "")
        // calls getString. A default of any other type returns null, and a null default throws
        // NullPointerException. If the stored value has a different type than the default,
        // SharedPreferences throws ClassCastException.
        String value = defaultValue.getClass().getSimpleName();
        if ("String".equals(value)) {
            return prefs.getString(key, (String) defaultValue);
        }
        if ("Integer".equals(value)) {
            return prefs.getInt(key, (Integer) defaultValue);
        }
        if ("Boolean".equals(value)) {
            return prefs.getBoolean(key, (Boolean) defaultValue);
        }
        if ("Float".equals(value)) {
            return prefs.getFloat(key, (Float) defaultValue);
        }
        if ("Long".equals(value)) {
            return prefs.getLong(key, (Long) defaultValue);
        }
        return null;
    }

    /*************************存储*************************************/

    private void writeTyped(String key, Object value) {
        // Mirrors readTyped for writing. A value of any other type, such as Double, is skipped
        // without error, and a null value throws NullPointerException. Nothing is committed here,
        // so callers follow with eCommit or editor.commit.
        String simpleName = value.getClass().getSimpleName();
        if ("String".equals(simpleName)) {
            editor.putString(key, (String) value);
        } else if ("Integer".equals(simpleName)) {
            editor.putInt(key, (Integer) value);
        } else if ("Boolean".equals(simpleName)) {
            editor.putBoolean(key, (Boolean) value);
        } else if ("Float".equals(simpleName)) {
            editor.putFloat(key, (Float) value);
        } else if ("Long".equals(simpleName)) {
            editor.putLong(key, (Long) value);
        }
    }

    public void eCommit() {
        // commit writes synchronously and returns whether it succeeded; the result is dropped
        // here, unlike in setTravels, which returns it.
        editor.commit();
    }

    public String getString(String key) {
        return prefs.getString(key, "");
    }

    private static final String currentCityCodeKey = "city_code";

    public static void setCurrentCityCode(String cityCode) {
        AppPrefs.getInstance().writeTyped(currentCityCodeKey, cityCode);
        AppPrefs.getInstance().eCommit();
    }

    public static String getCurrentCityCode() {
        return (String) AppPrefs.getInstance().readTyped(currentCityCodeKey, "");
    }

    private static String lontitudeKey = "lontitude";
    private static String latitudeKey = "latitude";

    public static void saveLontitudeLatitude(double lontitude, double latitude) {
        // Doubles are stored in their string form because writeTyped has no double branch, so
        // 120.15 becomes "120.15". getLontitudeLatitude returns the two strings unparsed, each ""
        // if never saved.
        AppPrefs.getInstance().writeTyped(lontitudeKey, lontitude + "");
        AppPrefs.getInstance().writeTyped(latitudeKey, latitude + "");
        AppPrefs.getInstance().eCommit();
    }

    public static String[] getLontitudeLatitude() {
        return new String[]{AppPrefs.getInstance().getString(lontitudeKey),
                AppPrefs.getInstance().getString(latitudeKey)};
    }

    private static final String currLocationKey = "curr_adress";

    public static void saveCurrLocation(String adress) {
        PrefsStore.write(currLocationKey, adress);
    }

    public static String getCurrLocation() {
        return PrefsStore.readValue(currLocationKey, "");
    }

    private static final String travelsKey = "travels";

    public boolean setTravels(String travelsJson) {
        writeTyped(travelsKey, travelsJson);
        // Commits directly so the caller learns whether the draft was written.
        return editor.commit();
    }

    public MicroTravelsDetailBean getTravels() {
        Gson gson = new Gson();
        // An empty or missing value returns null. Malformed JSON makes Gson throw
        // JsonSyntaxException.
        String json = (String) readTyped(travelsKey, "");

        if (!TextUtils.isEmpty(json)) {
            return gson.fromJson(json, MicroTravelsDetailBean.class);
        } else {
            return null;
        }
    }

    public void clearTravels() {
        // Writes "" rather than removing the key; getTravels treats "" as no draft and returns
        // null.
        setTravels("");
    }

    /**
     * 消费者电话
     */
    private static final String consumerPhoneKey = "consumer_phone";

    public static void saveConsumerPhone(String consumerPhone) {
        PrefsStore.write(consumerPhoneKey, consumerPhone);
    }

    /**
     * 获取消费者电话
     *
     * @return
     */
    public static String getConsumerPhone() {
        return PrefsStore.readValue(consumerPhoneKey, "");
    }


    /**
     * 存储用户信息
     */
    private static final String userInfoKey = "tm_userinfo";//存储用户信息的key
    /**
     * In-memory cache of the parsed user info, shared by all callers; saveUserInfo resets it so
     * the next getUserInfo reads storage again.
     */
    private static PersonInfoParser userInfo;


    /**
     * 获取用户信息
     *
     * @return
     */
    public static PersonInfoParser getUserInfo() {
        // Only the first call after a save or a process start reads and parses storage; later
        // calls return the cached object. The stored text is the Base64 of UTF-8 JSON, and an
        // absent value decodes to "", which leaves the result null and keeps the cache empty.
        if (userInfo == null) {
            String result = PrefsStore.readValue(userInfoKey, "");
            try {
                result = new String(Base64.decode(result, Base64.DEFAULT), "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            if (!TextUtils.isEmpty(result)) {
                Gson gson = new Gson();
                userInfo = gson.fromJson(result, PersonInfoParser.class);
            }

        }
        return userInfo;
    }

    /**
     * 存储用户信息
     */
    public static void saveUserInfo(PersonInfoParser mUserInfoParser) {
        // Drops the cache first so getUserInfo parses the new value. A null argument stores the
        // JSON "{}", so the key still holds decodable text.
        userInfo = null;
        String str = "{}";
        if (mUserInfoParser != null) {
            Gson gson = new Gson();
            str = gson.toJson(mUserInfoParser);
        }
        try {
            PrefsStore.write(userInfoKey, new String(Base64.encode(str.getBytes("UTF-8"), Base64.DEFAULT), "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * 站点名称
     */
    private static final String stationNameKey = "station_name";

    public static void saveStationName(String stationName) {
        PrefsStore.write(stationNameKey, stationName);
    }

    /**
     * 获取站点名称
     *
     * @return
     */
    public static String getStationName() {
        return PrefsStore.readValue(stationNameKey, "");
    }
}
