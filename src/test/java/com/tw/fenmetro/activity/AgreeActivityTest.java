package com.tw.fenmetro.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.github.barteksc.pdfviewer.PDFView;
import com.tw.fenmetro.R;
import com.tw.norritix.TestBackend;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import standin.backend.BackendServer;

/**
 * The agreement screen. The PDF reaches PDFView, which reads it through the pdfium stand-in:
 * a PDF loads with its page count, and anything else ends in the screen's onError toast.
 */
@RunWith(RobolectricTestRunner.class)
public class AgreeActivityTest {

    private static AgreeActivity open(int type) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AgreeActivity.class)
                .putExtra(AgreeActivity.TYPE, type);
        return Robolectric.buildActivity(AgreeActivity.class, intent).setup().get();
    }

    private static String title(AgreeActivity agree) {
        return ((TextView) agree.findViewById(R.id.tv_main_title_textview)).getText().toString();
    }

    /** Waits for PDFView to load the document or to report it, and answers its page count. */
    private static int awaitPdf(AgreeActivity agree) throws InterruptedException {
        PDFView pdf = agree.findViewById(R.id.pdfView_agree_content);
        TestBackend.await("PDFView to load the file", () -> pdf.getPageCount() > 0 || ShadowToast.getTextOfLatestToast() != null);
        return pdf.getPageCount();
    }

    /** A two-page PDF as PDFBox 3 saves it: its objects sit in a compressed object stream. */
    private static byte[] twoPagePdf() throws Exception {
        try (PDDocument document = new PDDocument()) {
            document.addPage(new PDPage(PDRectangle.A4));
            document.addPage(new PDPage(PDRectangle.A4));
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            document.save(out);
            return out.toByteArray();
        }
    }

    /** Type 2 is the server's second agreement, fetched from file prefix + url; a PDF 1.5 with object streams loads. */
    @Test
    public void fromServerShowsItsNameAndLoadsThePdf() throws Exception {
        BackendServer server = TestBackend.start(null);
        try {
            byte[] pdf = twoPagePdf();
            assertTrue(new String(pdf, StandardCharsets.ISO_8859_1).contains("/ObjStm"));
            server.putFile("agreement/privacy.pdf", pdf);
            AgreeActivity agree = open(2);
            assertEquals(2, awaitPdf(agree));
            assertEquals("平台隐私保护政策", title(agree));
            assertNull(ShadowToast.getTextOfLatestToast());
        } finally {
            server.stop();
        }
    }

    /** A fetched file that is not a PDF ends in the error toast. */
    @Test
    public void aFileThatIsNotAPdfFailsToOpen() throws Exception {
        BackendServer server = TestBackend.start(null);
        try {
            Arrays.fill(server.file("agreement/privacy.pdf"), (byte) ' ');
            assertEquals(0, awaitPdf(open(2)));
            assertEquals("打开文件失败", ShadowToast.getTextOfLatestToast());
        } finally {
            server.stop();
        }
    }

    /** A list too short for type 3, or a failed download, opens the bundled PDF of the type. */
    @Test
    public void aShortListOrAFailedDownloadOpensTheBundledPdf() throws Exception {
        BackendServer server = TestBackend.start(null);
        try {
            AgreeActivity third = open(3); // the stand-in serves two agreements
            assertEquals(1, awaitPdf(third));
            assertEquals("隐私协议", title(third));
            server.putFile("agreement/privacy.pdf", null);
            AgreeActivity missing = open(2);
            assertEquals(1, awaitPdf(missing));
            assertEquals("隐私协议", title(missing));
            assertNull(ShadowToast.getTextOfLatestToast());
        } finally {
            server.stop();
        }
    }

    /** No stand-in: the file-prefix call fails and the bundled PDF of the type loads. */
    @Test
    public void withoutBackendOpensTheBundledPdf() throws Exception {
        AgreeActivity agree = open(1);
        assertEquals(1, awaitPdf(agree));
        assertEquals("用户协议", title(agree));
        assertNull(ShadowToast.getTextOfLatestToast());
    }
}
