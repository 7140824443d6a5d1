/*
 * Wraps three private SharedPreferences files behind static helpers: "default", "fixed" (kept when
 * clearSp runs) and a third named by NAME_JSON, used only by the JSON string pair. Every write
 * uses apply, so the next read sees the new value at once while the disk write happens later. User
 * info, the user info list and account data go into the default file after Util.getEncrypt, and on
 * read they pass through Util.getEncrypt again before GsonTools turns them into beans. Callers
 * choose the file by choosing the Default or Fixed variant of a method.
 */
package io.dcloud.H57C07C86.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import io.dcloud.H57C07C86.activity.release.entity.StroageReleaseBean;
import io.dcloud.H57C07C86.activity.release.entity.StroageReleasePeiBean;
import io.dcloud.H57C07C86.entity.UserAccountMes;
import io.dcloud.H57C07C86.entity.UserBean;
import io.dcloud.H57C07C86.entity.UserInfoListBean;

import java.util.Set;

public class SPHelper {
    /**
     * Private keys for the three records written only by the save methods below, so they hold
     * getEncrypt output rather than plain JSON.
     */
    private static final String key_userInfo = "key_userInfo";
    private static final String key_userInfoList = "key_userInfoList";
    private static final String key_userAccountMes = "key_userAccountMes";
    /**
     * Public key names for callers; a key does not fix its file, so the same name read through a
     * Default getter and a Fixed getter reaches two separate entries.
     */
    public static final String key_Frist = "key_frist";
    public final static String Home_SearchHistory = "Home_SearchHistory";
    public final static String Spar_SearchHistory = "Spar_SearchHistory";
    public final static String Wirhdrawals_SearchHistory = "Wirhdrawals_SearchHistory";
    public final static String Order_SearchHistory = "Order_SearchHistory";
    public final static String Frozen_SearchHistory = "Frozen_SearchHistory";
    public final static String Fund_SearchHistory = "Fund_SearchHistory";
    public final static String MS_Unread_Msg = "MS_Unread_Msg";
    public final static String CS_Unread_Msg = "CS_Unread_Msg";
    public final static String AC_Unread_Msg = "AC_Unread_Msg";
    public final static String AVATAR = "avatar";
    public final static String UserId = "UserId";
    public final static String GetZoneList = "GetZoneList";
    public final static String ShowOrder = "showorder";
    public final static String SharedCode = "SharedCode";
    public final static String RefishAdd = "RefishAdd";
    public final static String CloseaADD_S = "CloseaADD_S";
    public final static String CloseaADD_H = "CloseaADD_H";
    public   final static String ClientIdUpdate = "ClientIdUpdate";
    public   final static String GameIDPei = "GameIDPei";
    public   final static String GameIDDai = "GameIDDai";
    /**
     * File emptied by clearSp; getDefaultSP and getArrayListSp both open it, so their keys share
     * one namespace.
     */
    public  static final String NAME_DEFAULT = "default";
    public final static String StroageRelease = "StroageRelease";
    public final static String StroageReleasePei = "StroageReleasePei";
    /**
     * File that clearSp leaves intact; in this class only removeFiexd deletes from it, one key at
     * a time.
     */
    public static final String NAME_FIXED = "fixed";
   /**
    * Third file, reached only by putDefaultJsonString and getDefaultJsonString; clearSp and both
    * remove methods never touch it.
    */
   public static  String NAME_JSON = "name_json";
    public static SharedPreferences getDefaultSP(Context context) {
        // Android caches one SharedPreferences instance per file name in a process, so every
        // helper that calls this sees the same object and the same pending edits.
        return context.getSharedPreferences(NAME_DEFAULT, context.MODE_PRIVATE);
    }

    /**
     * 固定保存的所有值，可用于配置信息等 禁止clear此文件的所有信息
     */
    public static SharedPreferences getFixedSP(Context context) {
        return context.getSharedPreferences(NAME_FIXED, context.MODE_PRIVATE);
    }
    /**
     * 获取默认保存ArrayList的目录文件
     */
    public static SharedPreferences getArrayListSp(Context context) {
        // Opens the default file, not a separate one, so lists saved through it are wiped by
        // clearSp.
        return context.getSharedPreferences(NAME_DEFAULT, context.MODE_PRIVATE);
    }

    /**
     * 获取固定保存的ArrayList
     */
    public static SharedPreferences getFixedArrayListSp(Context context) {
        // Same fixed file as getFixedSP, so lists saved here survive clearSp.
        return context.getSharedPreferences(NAME_FIXED, context.MODE_PRIVATE);
    }
    /**
     * Although the name says Default, this writes to the NAME_JSON file, so getDefaultString will
     * not see this value.
     */
    public static void putDefaultJsonString(Context context, String key, String value) {
        SharedPreferences sp = context.getSharedPreferences(NAME_JSON, context.MODE_PRIVATE);
        sp.edit().putString(key, value).apply();

    }
    public static String getDefaultJsonString(Context context, String key, String defValue) {
        SharedPreferences sp = context.getSharedPreferences(NAME_JSON, context.MODE_PRIVATE);
        sp.getString(key, defValue);
        // Returns defValue when the key was never written to the NAME_JSON file.
        return sp.getString(key, defValue);
    }

    public static void putFixedString(Context context, String key, String value) {
        SharedPreferences sp = getFixedSP(context);
        sp.edit().putString(key, value).apply();
    }

    /**
     * putBoolean unboxes the Boolean, so passing null throws NullPointerException.
     */
    public static void putFixedBoolean(Context context, String key, Boolean value) {
        SharedPreferences sp = getFixedSP(context);
        sp.edit().putBoolean(key, value).apply();
    }

    public static void putFixedInt(Context context, String key, int value) {
        SharedPreferences sp = getFixedSP(context);
        sp.edit().putInt(key, value).apply();
    }

    /**
     * Writes to the fixed file, which getFixedSet reads. A set stored here is read back through
     * getFixedSet and is kept on clearSp.
     */
    public static void putFixedSet(Context context, String key, Set<String> defValue){
        SharedPreferences sp = getFixedSP(context);
        sp.edit().putStringSet(key, defValue).apply();
    }

    /**
     * Reads from the fixed file, so it sees only sets written there, such as those written by
     * putFixedSet.
     */
    public static Set<String> getFixedSet(Context context, String key, Set<String> defValue){
        SharedPreferences sp = getFixedSP(context);
        // SharedPreferences does not allow the returned set to be modified; to change the stored
        // value, build a new set and write it with putFixedSet.
        return sp.getStringSet(key, defValue);
    }


    public static String getFixedString(Context context, String key, String defValue) {
        SharedPreferences sp = getFixedSP(context);
        sp.getString(key, defValue);
        // Returns defValue when the fixed file has no entry for key.
        return sp.getString(key, defValue);
    }

    /**
     * defValue is unboxed, so a null default throws NullPointerException.
     */
    public static boolean getFixedBoolean(Context context, String key, Boolean defValue) {
        SharedPreferences sp = getFixedSP(context);
        return sp.getBoolean(key, defValue);
    }

    public static int getFixedInt(Context context, String key, int defValue) {
        SharedPreferences sp = getFixedSP(context);
        return sp.getInt(key, defValue);
    }

    public static void putDefaultString(Context context, String key, String value) {
        SharedPreferences sp = getDefaultSP(context);
        sp.edit().putString(key, value).apply();
    }

    public static void putDefaultBoolean(Context context, String key, Boolean value) {
        SharedPreferences sp = getDefaultSP(context);
        sp.edit().putBoolean(key, value).apply();
    }

    public static void putDefaultInt(Context context, String key, int value) {
        SharedPreferences sp = getDefaultSP(context);
        sp.edit().putInt(key, value).apply();
    }

    /**
     * Reads from the default file, so unlike getFixedSet the set is gone after clearSp.
     */
    public static  Set<String> getSet(Context context, String key, Set<String> defValue) {
        SharedPreferences sp = getDefaultSP(context);
        return sp.getStringSet(key, defValue);
    }

    public static void putSet(Context context, String key,Set<String> defValue) {
        SharedPreferences sp = getDefaultSP(context);
        // Same rule as putFixedSet: write a new set instance rather than editing one obtained from
        // getSet.
        sp.edit().putStringSet(key, defValue).apply();
    }

    public static String getDefaultString(Context context, String key, String defValue) {
        SharedPreferences sp = getDefaultSP(context);
        sp.getString(key, defValue);
        return sp.getString(key, defValue);
    }

    public static boolean getDefaultBoolean(Context context, String key, Boolean defValue) {
        SharedPreferences sp = getDefaultSP(context);
        return sp.getBoolean(key, defValue);
    }

    public static int getDefaultInt(Context context, String key, int defValue) {
        SharedPreferences sp = getDefaultSP(context);
        return sp.getInt(key, defValue);
    }

    public static void saveUserInfo(Context context, String data) {
        SharedPreferences sp = getDefaultSP(context);
        // Stores the output of Util.getEncrypt, not the raw JSON, under key_userInfo in the
        // default file, so clearSp erases it.
        sp.edit().putString(key_userInfo, Util.getEncrypt(data)).apply();
    }

    public static UserBean getUserInfo(Context context) {

        String data = getDefaultSP(context).getString(key_userInfo, "");
        // A missing entry reads as "" and yields a fresh UserBean instead of null; otherwise the
        // stored text goes through Util.getEncrypt again before GsonTools parses it.
        return !TextUtils.isEmpty(data) ? GsonTools.changeGsonToBean(Util.getEncrypt(data), UserBean.class) : new UserBean();
    }

    public static StroageReleaseBean getStroageRelease(Context context) {

        // Reads plain JSON with no getEncrypt step and returns null when nothing is stored, so
        // callers must check for null, unlike with getUserInfo.
        String data = getDefaultSP(context).getString(StroageRelease, "");
        return !TextUtils.isEmpty(data) ? GsonTools.changeGsonToBean(data, StroageReleaseBean.class) : null;
    }
    public static StroageReleasePeiBean getStroageReleasePei(Context context) {

        // Same as getStroageRelease for the StroageReleasePei key: plain JSON, null when absent.
        String data = getDefaultSP(context).getString(StroageReleasePei, "");
        return !TextUtils.isEmpty(data) ? GsonTools.changeGsonToBean(data, StroageReleasePeiBean.class) : null;
    }
    public static void saveUserInfoList(Context context, String data) {
        SharedPreferences sp = getDefaultSP(context);
        // Same encrypted storage as saveUserInfo, under key_userInfoList.
        sp.edit().putString(key_userInfoList, Util.getEncrypt(data)).apply();
    }

    public static UserInfoListBean getUserInfoList(Context context) {

        String data = getDefaultSP(context).getString(key_userInfoList, "");
        // An empty entry yields a new UserInfoListBean; stored text passes through Util.getEncrypt
        // before parsing, matching saveUserInfoList.
        return !TextUtils.isEmpty(data) ? GsonTools.changeGsonToBean(Util.getEncrypt(data), UserInfoListBean.class): new UserInfoListBean();
    }
    public static void saveUserAccountMes(Context context, String data) {
        SharedPreferences sp = getDefaultSP(context);
        // Same encrypted storage as saveUserInfo, under key_userAccountMes.
        sp.edit().putString(key_userAccountMes, Util.getEncrypt(data)).apply();
    }

    public static UserAccountMes getUserAccountMes(Context context) {

        String data = getDefaultSP(context).getString(key_userAccountMes, "");
        // An empty entry yields a new UserAccountMes rather than null; stored text passes through
        // Util.getEncrypt before parsing.
        return !TextUtils.isEmpty(data) ? GsonTools.changeGsonToBean(Util.getEncrypt(data), UserAccountMes.class): new UserAccountMes();
    }
    /**
     * 清除默认的储存文件
     */

    public static void clearSp(Context context) {
        // Removes every key of the default file, including the three user records, sets from
        // putSet and lists from getArrayListSp; the fixed file and the NAME_JSON file keep their
        // contents.
        SharedPreferences sp = getDefaultSP(context);
        sp.edit().clear().apply();
    }
    public static void removeFiexd(Context context, String key) {
          // Deletes one key from the fixed file only; a key of the same name in the default file
          // stays.
          getFixedSP(context).edit().remove(key).apply();
    }
    public static void removetDefault(Context context, String key) {
        // Deletes one key from the default file only; the fixed and NAME_JSON files are untouched.
        getDefaultSP(context).edit().remove(key).apply();
    }
}
