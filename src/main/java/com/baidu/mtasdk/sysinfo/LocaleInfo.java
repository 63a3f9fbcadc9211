/*
 * Language and country codes of the JVM's default locale, read anew on each call.
 */
package com.baidu.mtasdk.sysinfo;

import java.util.Locale;

public final class LocaleInfo {

    public static String getLanguage() {
        return Locale.getDefault().getLanguage();
    }

    public static String getCountry() {
        return Locale.getDefault().getCountry();
    }
}
