package cn.talrolor.lib.qrcode.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import cn.talrolor.lib.qrcode.R;
import cn.talrolor.lib.util.context.AppContextHolder;
import cn.talrolor.lib.util.file.FileUtils;
import cn.talrolor.lib.util.log.Logger;
import cn.talrolor.lib.util.model.LogModule;
import cn.talrolor.lib.util.toast.ToastUtils;

/**
 * Clips the image of the intent's data to the centred square the page shows and returns it: the
 * clipped file's uri as data, its path as "err_msg" and its name as "img_id". The other button
 * (text from the "name" extra, e.g. 重拍) returns RESULT_RETRY so the caller picks again. The "type"
 * extra says who asks: "1" the QR scanner, "2" the avatar change.
 */
public class ClipImageActivity extends Activity {

    public static final int RESULT_RETRY = 55;
    /** Clipped images are at most this many pixels wide and high. */
    private static final int MAX_SIZE = 800;

    private Bitmap source;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lib_qrcode_activity_clip_image);
        source = load(getIntent().getData());
        if (source == null) {
            ToastUtils.show(this, "图片读取失败", false);
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        ((ImageView) findViewById(R.id.lib_qrcode_clip_image)).setImageBitmap(source);

        Button retry = findViewById(R.id.lib_qrcode_clip_retry);
        String name = getIntent().getStringExtra("name");
        if (name != null) {
            retry.setText(name);
        }
        retry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_RETRY);
                finish();
            }
        });
        findViewById(R.id.lib_qrcode_clip_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clip();
            }
        });
    }

    private Bitmap load(Uri uri) {
        if (uri == null) {
            return null;
        }
        try (InputStream in = getContentResolver().openInputStream(uri)) {
            return BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            Logger.error(LogModule.PHOTO, e, "Can not read [%s]", uri);
            return null;
        }
    }

    private void clip() {
        int side = Math.min(source.getWidth(), source.getHeight());
        Bitmap square = Bitmap.createBitmap(source, (source.getWidth() - side) / 2, (source.getHeight() - side) / 2, side, side);
        if (side > MAX_SIZE) {
            square = Bitmap.createScaledBitmap(square, MAX_SIZE, MAX_SIZE, true);
        }
        File file = new File(FileUtils.getDir(AppContextHolder.getContext(), "file_upload"),
                String.format("clip_%s.png", System.currentTimeMillis()));
        try (OutputStream out = new FileOutputStream(file)) {
            square.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (Exception e) {
            Logger.error(LogModule.PHOTO, e, "Can not write [%s]", file);
            ToastUtils.show(this, "图片保存失败", false);
            return;
        }
        Intent data = new Intent();
        data.setData(Uri.fromFile(file));
        data.putExtra("err_msg", file.getAbsolutePath());
        data.putExtra("img_id", file.getName());
        setResult(RESULT_OK, data);
        finish();
    }
}
