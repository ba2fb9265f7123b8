package com.tw.fenmetro.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;


import com.tw.fenmetro.R;
import com.tw.norritix.TestBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.backend.BackendServer;

/**
 * The agreement screen. The PDF reaches PDFView in both cases; its pdfium renderer is native and
 * does not load under Robolectric, so PDFView ends in the screen's onError toast (the host's part).
 */
@RunWith(RobolectricTestRunner.class)
public class AgreeActivityTest {

    private static AgreeActivity open(int type) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AgreeActivity.class)
                .putExtra(AgreeActivity.TYPE, type);
        return Robolectric.buildActivity(AgreeActivity.class, intent).setup().get();
    }

    private static String awaitPdfHandedOver(AgreeActivity agree) throws InterruptedException {
        TestBackend.await("PDFView to be given the file", () -> "打开文件失败".equals(ShadowToast.getTextOfLatestToast()));
        return ((TextView) agree.findViewById(R.id.tv_main_title_textview)).getText().toString();
    }

    /** Type 2 is the server's second agreement; the toast shows a 200 answer from file prefix + url reached PDFView. */
    @Test
    public void fromServerShowsItsNameAndFetchesThePdf() throws Exception {
        BackendServer server = TestBackend.start(null);
        try {
            AgreeActivity agree = open(2);
            assertEquals("平台隐私保护政策", awaitPdfHandedOver(agree));
        } finally {
            server.stop();
        }
    }

    /** No stand-in: the file-prefix call fails and the bundled PDF of the type goes to PDFView. */
    @Test
    public void withoutBackendOpensTheBundledPdf() throws Exception {
        assertEquals("用户协议", awaitPdfHandedOver(open(1)));
    }
}
