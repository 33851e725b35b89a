// Stand-in for the marquee's simple text factory (com.gongwen.marqueen, served by no registry),
// under the name its caller uses: a(list) makes one single-line TextView per text.
package com.gongwen.marqueen;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class c_2<E extends CharSequence> {
    private final Context context;
    final List<E> data = new ArrayList<>();
    final List<TextView> views = new ArrayList<>();

    public c_2(Context context) {
        this.context = context;
    }

    public void a(List<E> list) {
        data.clear();
        views.clear();
        for (E text : list) {
            TextView view = new TextView(context);
            view.setText(text);
            view.setSingleLine(true);
            view.setEllipsize(TextUtils.TruncateAt.END);
            view.setGravity(Gravity.CENTER_VERTICAL);
            data.add(text);
            views.add(view);
        }
    }
}
