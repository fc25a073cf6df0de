/*
 * Holds a language code and, through the second constructor, a set of languages. Only lang has a
 * getter, and both the constructor and the getter write debug logs.
 */
package com.valvitro.newssummedup.bean;

import android.util.Log;

import java.util.Set;

public class LanguageBean {

    Set<String> langSet;
    String lang;

    public LanguageBean(String lang) {
        this.lang = lang;
    }

    public LanguageBean(String lang, Set<String> langSet) {
        this.lang = lang;
        // Calling toString here means a null langSet throws NullPointerException before anything
        // is stored.
        Log.d("TestIng", "here lang === " + langSet.toString());
        this.langSet = langSet;
    }

    public String getLang() {
        Log.d("TestIng lang",lang);
        return lang;
    }
}
