package com.valvitro.newssummedup.callback;

import com.valvitro.newssummedup.bean.DataInfoBean;

import java.util.ArrayList;

/**
 * Delivers one article group's title, source and article list in a single call.
 */
public interface NewsListener {
    void onNewsLoaded(String articleGroupTitle, String articleGroupSource, ArrayList<DataInfoBean> data);

}
