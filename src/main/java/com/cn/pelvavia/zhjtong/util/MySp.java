package com.cn.pelvavia.zhjtong.util;

import android.content.Context;
import android.content.SharedPreferences;

public class MySp
{
    private static SharedPreferences sp;
    private static SharedPreferences.Editor spEdit;

    public static SharedPreferences getSp(Context mContext)
    {
        sp = mContext.getSharedPreferences("setting", mContext.MODE_PRIVATE);
        return sp;
    }

    public static SharedPreferences.Editor getSpEdit(Context mContext)
    {
        spEdit = mContext.getSharedPreferences("setting", mContext.MODE_PRIVATE).edit();
        return spEdit;
    }
}
