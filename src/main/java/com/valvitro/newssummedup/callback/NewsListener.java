package com.valvitro.newssummedup.callback;

import com.valvitro.newssummedup.bean.DataInfoBean;

import java.util.ArrayList;

/**
 * Delivers a fetch's status, message and article list in a single call.
 */
public interface NewsListener {
    void onNewsResult(String result, String errorMessage, ArrayList<DataInfoBean> dataInfoArrayList);

}
