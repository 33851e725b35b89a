/*
 * Opens DianJuPDFReaderActivity, passing the title, url, size and down_url extras under the keys
 * PDFSignActivity reads. It starts from the topmost tracked activity and falls back to the
 * application context.
 */
package cn.valvofen.lib.pdf.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import cn.talrolor.lib.util.activity.ActivityStack;
import cn.talrolor.lib.util.context.AppContextHolder;
import cn.valvofen.lib.pdf.launcher.PdfLauncher;

public class ReaderLauncher implements PdfLauncher {
    @Override
    public void open(String title, String url, String size, String downUrl) {
        Context context = ActivityStack.getInstance().getTopActivity();

        if (context == null) {
            context = AppContextHolder.getContext();
        }

        Intent intent = new Intent(context, DianJuPDFReaderActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        intent.putExtra("size", size);
        intent.putExtra("down_url", downUrl);

        // Starting an activity from a non-activity context requires FLAG_ACTIVITY_NEW_TASK,
        // otherwise startActivity throws.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        context.startActivity(intent);


    }


}
