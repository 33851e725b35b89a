// Stand-in for the marquee item-click listener (com.gongwen.marqueen, served by no registry), under
// the name its caller uses: a(view, item, position) for the tapped item.
package com.gongwen.marqueen.a;

import android.view.View;

public interface b_2 {
    void a(View view, Object object, int position);
}
