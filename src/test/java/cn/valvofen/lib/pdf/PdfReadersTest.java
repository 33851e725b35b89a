/*
 * Builds a two-page PDF with PDFBox, opens each of the three reader activities on it, and checks
 * the centre pixel of every page image shown inside a scroll view. The DianJu reader gets the file
 * from a mock server URL; the sign and file readers get a local path. NATIVE graphics mode makes
 * bitmaps hold real drawn pixels, so getPixel returns the rendered colours. The last test opens a
 * missing file and expects the retry message to be visible.
 */
package cn.valvofen.lib.pdf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;

import com.tom_roush.pdfbox.android.PDFBoxResourceLoader;
import com.tom_roush.pdfbox.pdmodel.PDDocument;
import com.tom_roush.pdfbox.pdmodel.PDPage;
import com.tom_roush.pdfbox.pdmodel.PDPageContentStream;

import java.io.File;
import java.net.InetAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import cn.valvofen.lib.LocalApi;
import cn.valvofen.lib.pdf.view.DianJuPDFReaderActivity;
import cn.valvofen.lib.pdf.view.PDFSignActivity;
import cn.valvofen.lib.pdf.view.X5FileActivity;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okio.Buffer;

/** The three readers show a PDF's pages, one image a page in a vertical scroll. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PdfReadersTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** A two-page PDF file: the first page red in the middle, the second blue. */
    private File twoPages() throws Exception {
        // PDFBox on Android needs its resources loaded from the context before documents are
        // built.
        PDFBoxResourceLoader.init(app);
        File file = new File(app.getCacheDir(), "two.pdf");
        try (PDDocument document = new PDDocument()) {
            for (int[] rgb : new int[][]{{255, 0, 0}, {0, 0, 255}}) {
                PDPage page = new PDPage();
                document.addPage(page);
                try (PDPageContentStream content = new PDPageContentStream(document, page)) {
                    content.setNonStrokingColor(rgb[0], rgb[1], rgb[2]);
                    // A default PDPage is Letter size, 612 by 792 points. The square spans x 100
                    // to 500 and y 200 to 600, covering the centre (306, 396) that collect
                    // samples.
                    content.addRect(100, 200, 400, 400);
                    content.fill();
                }
            }
            // Both pages are saved to cacheDir/two.pdf, overwriting any earlier copy from another
            // test.
            document.save(file);
        }
        return file;
    }

    /**
     * Starts the activity with title T and the given url extras and runs it to resumed.
     */
    private <T extends Activity> T open(Class<T> type, String url) {
        return Robolectric.buildActivity(type, new Intent(app, type).putExtra("title", "T").putExtra("url", url)).setup().get();
    }

    /** The colour in the middle of each page shown, after the main looper ran. */
    private static List<Integer> pages(Activity page) throws InterruptedException {
        List<Integer> colours = new ArrayList<>();
        // Repeats until at least one page image is found; the list is cleared each round so
        // partial passes never add duplicates.
        LocalApi.await(() -> {
            colours.clear();
            collect(page.getWindow().getDecorView(), false, colours);
            return !colours.isEmpty();
        });
        return colours;
    }

    private static void collect(View view, boolean scrolled, List<Integer> colours) {
        // Only ImageViews under a ScrollView count, so images elsewhere in the window are ignored.
        // Each counted view must hold a BitmapDrawable.
        if (scrolled && view instanceof ImageView) {
            Bitmap bitmap = ((BitmapDrawable) ((ImageView) view).getDrawable()).getBitmap();
            colours.add(bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2));
        }
        // Once any ancestor is a ScrollView, the flag stays true for all views below it.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            collect(((ViewGroup) view).getChildAt(i), scrolled || view instanceof ScrollView, colours);
        }
    }

    @Test
    public void downloadedPdfShowsItsPagesInTheReader() throws Exception {
        MockWebServer server = new MockWebServer();
        // The server answers one request with the PDF bytes.
        server.enqueue(new MockResponse().setBody(new Buffer().write(Files.readAllBytes(twoPages().toPath()))));
        server.start(InetAddress.getByName("127.0.0.1"), 0);
        try {
            DianJuPDFReaderActivity reader = open(DianJuPDFReaderActivity.class, server.url("/two.pdf").toString());
            // An exact match, so the reader must show exactly two pages, red then blue.
            assertEquals(List.of(Color.RED, Color.BLUE), pages(reader));
        } finally {
            server.shutdown();
        }
    }

    @Test
    public void signPageShowsThePages() throws Exception {
        PDFSignActivity sign = open(PDFSignActivity.class, twoPages().getPath());
        assertEquals(List.of(Color.RED, Color.BLUE), pages(sign));
    }

    @Test
    public void fileReaderShowsThePages() throws Exception {
        X5FileActivity reader = open(X5FileActivity.class, twoPages().getPath());
        assertEquals(List.of(Color.RED, Color.BLUE), pages(reader));
    }

    @Test
    public void missingFileShowsTheErrorToRetry() throws Exception {
        DianJuPDFReaderActivity reader = open(DianJuPDFReaderActivity.class, new File(app.getCacheDir(), "none.pdf").getPath());
        // Runs the posted load work so the failure state is on screen before the check.
        shadowOf(Looper.getMainLooper()).idle();
        ArrayList<View> shown = new ArrayList<>();
        reader.getWindow().getDecorView().findViewsWithText(shown, "加载失败,请点击屏幕重试", View.FIND_VIEWS_WITH_TEXT);
        // Fails with an index error if no view carries the text, and the assertion fails if it is
        // present but hidden.
        assertTrue(shown.get(0).isShown());
    }
}
