/*
 * The organisation registration screen, showing RegisterLayout. When the photo picker returns,
 * onActivityResult copies the picked image into a cache file and passes that file to
 * RegisterLayout.uploadPhoto. A result is skipped unless initWidget has already set
 * register_layout. Builder starts the screen from a Context.
 */
package com.tw.fenmetro.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.pelnorio.qiezziheader.BaseActivity;
import com.tw.fenmetro.R;
import com.tw.fenmetro.view.RegisterLayout;
import com.zhihu.matisse.Matisse;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

/**
 * 类的作用：机构注册，填写机构信息并上传执业许可证照片
 */
public class RegisterActivity extends BaseActivity {
    private RegisterLayout register_layout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        setTitle("机构认证");
    }

    @Override
    public void initWidget() {
        register_layout = findViewById(R.id.register_layout);
    }

    @Override
    public void setWidgetState() {

    }

    /**
     * Request code 1 is the photo picker PushImageLayout opens. The picked image is copied into
     * the cache dir, so the upload gets a plain File whatever the picker's Uri is.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks and other request codes only reach super.
        if (requestCode == 1 && resultCode == RESULT_OK && register_layout != null) {
            List<Uri> uriList = Matisse.obtainResult(data);
            // Only the first Uri is used, which matches the picker's limit of one selection.
            if (uriList != null && uriList.size() > 0) {
                // The file name is fixed, so each pick overwrites the previous copy and only one
                // photo file exists at a time.
                File mFile = new File(getCacheDir(), "register_photo");
                // try-with-resources closes both streams, even when the copy fails part-way.
                try (InputStream in = getContentResolver().openInputStream(uriList.get(0));
                     OutputStream out = new FileOutputStream(mFile)) {
                    byte[] buffer = new byte[8192];
                    int len;
                    // read returns -1 at the end of the stream, and each chunk is written with its
                    // real length, e.g. a 20000-byte image goes out as 8192, 8192 and 3616 bytes.
                    while ((len = in.read(buffer)) != -1) {
                        out.write(buffer, 0, len);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // On a failed open or copy, nothing is uploaded and the partial file is left
                    // as it is.
                    return;
                }
                register_layout.uploadPhoto(mFile);
            }
        }
    }

    /**
     * 跳转的全局类
     */
    public static class Builder {
        private Context mContext;

        public Builder(Context context) {
            this.mContext = context;
        }

        /**
         * The intent carries no flags, so the screen joins the caller's task.
         */
        public void launch() {
            mContext.startActivity(build());
        }

        private Intent build() {
            Intent intent = new Intent(mContext, RegisterActivity.class);
            return intent;
        }
    }
}
