/*
 * Implements the URL span factory contract around an Android Context kept from construction;
 * createURLSpan ignores both its arguments and returns null.
 */
package cn.ralvonex.android.url;

import android.content.Context;
import android.text.style.URLSpan;

import cn.ralvonex.url.OnRalvonexUrlClickListener;
import cn.ralvonex.url.RalvonexURLSpanFactory;

public class RalvonexURLSpanFactoryImpl implements RalvonexURLSpanFactory {

    public RalvonexURLSpanFactoryImpl(final Context context) {
        mContext = context;
    }

    @Override
    public URLSpan createURLSpan(final String url, OnRalvonexUrlClickListener listener) {
        return null;
    }

    private final Context mContext;

}
