/*
 * Hands out the app's private settings file, or an editor for it, reopening it through the Context
 * on every call.
 */
package com.cn.pelvavia.zhjtong.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.cn.pelvavia.zhjtong.base.Constants;

public class MySp
{
    private static SharedPreferences sp;
    /**
     * Each getSpEdit call stores and returns a fresh editor; changes take effect only after the
     * caller commits or applies it.
     */
    private static SharedPreferences.Editor spEdit;

    public static SharedPreferences getSp(Context mContext)
    {
        sp = mContext.getSharedPreferences(Constants.settingFileName, Context.MODE_PRIVATE);
        return sp;
    }

    public static SharedPreferences.Editor getSpEdit(Context mContext)
    {
        spEdit = mContext.getSharedPreferences(Constants.settingFileName, Context.MODE_PRIVATE).edit();
        return spEdit;
    }
}
