package com.cn.pelvavia.zhjtong;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
