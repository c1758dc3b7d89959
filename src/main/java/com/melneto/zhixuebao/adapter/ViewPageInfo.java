package com.melneto.zhixuebao.adapter;

import android.os.Bundle;

/**
 * One tab of a ViewPageFragmentAdapter: its title, tag, fragment class and arguments.
 */
public final class ViewPageInfo {

    public final String title;
    public final String tag;
    public final Class<?> clazz;
    public final Bundle args;

    public ViewPageInfo(String title, String tag, Class<?> clazz, Bundle args) {
        this.title = title;
        this.tag = tag;
        this.clazz = clazz;
        this.args = args;
    }
}
