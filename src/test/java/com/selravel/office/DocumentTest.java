/*
 * Drives openFile and openFileBS through the host against files served by HostTestBase. openFile
 * downloads the file, or takes a local path or bare name, and shows it in the document screen.
 * That screen sets a result with the file's name and path, and closing it deletes the file unless
 * asked not to and fires the close event. openFileBS shows the download in a dialog instead. The
 * last test feeds onActivityResult directly to check which results fire the event.
 */
package com.selravel.office;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.ycbjie.webviewlib.widget.FileReaderView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileWriter;
import java.net.ServerSocket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DocumentTest extends HostTestBase {

    private String readerText() {
        // Valid only once a screen exists; the tests treat empty text as nothing shown.
        FileReaderView reader = host.screen.get().findViewById(R.id.documentReaderView);
        return ((TextView) reader.getChildAt(0)).getText().toString();
    }

    private Intent openDocument(String args) throws Exception {
        host.call("openFile", args);
        // Waits up to 5 s for the reader to show text. The returned intent is whatever the screen
        // has set so far and may be null.
        host.settle(() -> readerText().length() > 0, 5000);
        return shadowOf(host.screen.get()).getResultIntent();
    }

    @Test
    public void getX5CoreInfoReportsTheX5State() throws Exception {
        // Nothing has started the X5 core yet, because HostTestBase clears the flag, so both
        // versions read 0. Opening one document leaves the core reported as started.
        assertEquals("{\"isCoreInited\":false,\"sdkVersion\":0,\"coreVersion\":0}", host.call("getX5CoreInfo", "{}").toString());
        openDocument("{\"url\":\"" + url("sample.txt") + "\"}");
        assertEquals(true, ((JSONObject) host.call("getX5CoreInfo", "{}")).getBoolean("isCoreInited"));
    }

    @Test
    public void documentIsDownloadedShownAndDeletedOnClose() throws Exception {
        Intent result = openDocument("{\"url\":\"" + url("sample.txt") + "\",\"initTitle\":\"Init\"}");
        // The initTitle dialog is shown during the download and is closed again once the document
        // shows.
        Dialog init = ShadowDialog.getShownDialogs().get(0);
        assertEquals("Init", shadowOf((AlertDialog) init).getTitle());
        assertFalse(init.isShowing());
        // The reader shows the name and byte count: sample.txt is 30 bytes.
        assertEquals("sample.txt\n30 bytes", readerText());
        Toolbar toolbar = host.screen.get().findViewById(R.id.toolbar);
        TextView title = host.screen.get().findViewById(R.id.toolbar_title);
        assertEquals("文件预览", title.getText().toString());
        assertEquals(0xFFFFFFFF, title.getCurrentTextColor());
        assertEquals(0xFF303F9F, ((ColorDrawable) toolbar.getBackground()).getColor());
        String path = result.getStringExtra("filePath");
        assertTrue(new File(path).exists());

        // Back finishes the screen, so step closes it. By default the download is deleted, and the
        // event carries both fileName and filePath.
        host.step("back");
        assertTrue(host.screen.get().isDestroyed());
        assertEquals("", readerText());
        assertFalse(new File(path).exists());
        assertEquals("[fireGlobalEventCallback SealEventCloseFile {fileName=sample.txt, filePath=" + path + "}]", host.events().toString());
    }

    @Test
    public void localPathOrBareNameIsShownAndKeptWithTheTopBarAsAsked() throws Exception {
        File local = new File(host.activity.getCacheDir(), "local.txt");
        new FileWriter(local).append("abc").close();
        // "#FF0000" becomes 0xFFFF0000 with full alpha. isBackArrow false removes the navigation
        // icon, and topBarHeight 300 becomes the app bar's height of 300 as given. isDeleteFile
        // false keeps the local file after close.
        openDocument("{\"url\":\"" + local + "\",\"isDeleteFile\":false,\"title\":\"T\",\"topBarBgColor\":\"#FF0000\","
                + "\"topBarTextColor\":\"#00FF00\",\"isBackArrow\":false,\"topBarHeight\":300}");
        assertEquals("local.txt\n3 bytes", readerText());
        Toolbar toolbar = host.screen.get().findViewById(R.id.toolbar);
        assertEquals(0xFFFF0000, ((ColorDrawable) toolbar.getBackground()).getColor());
        assertEquals(0xFF00FF00, ((TextView) host.screen.get().findViewById(R.id.toolbar_title)).getCurrentTextColor());
        assertNull(toolbar.getNavigationIcon());
        assertEquals(300, host.screen.get().findViewById(R.id.appbar).getLayoutParams().height);

        host.step("back");
        assertTrue(host.screen.get().isDestroyed());
        assertTrue(local.exists());

        new FileWriter(new File(host.activity.getFilesDir(), "kept.txt")).append("abcd").close();
        // A bare name is looked up in the activity's files directory. isTopBar false sets the
        // toolbar to GONE.
        openDocument("{\"url\":\"kept.txt\",\"isTopBar\":false}");
        assertEquals("kept.txt\n4 bytes", readerText());
        assertEquals(View.GONE, host.screen.get().findViewById(R.id.toolbar).getVisibility());
    }

    @Test
    public void savedFileNameFollowsFileNameAndFileType() throws Exception {
        // Each case is an option fragment and the expected saved name. fileType alone is appended
        // to the URL's name, giving "sample.txt.pdf". A fileName with an extension is kept, one
        // without gets the fileType, and "../up" keeps only its last part.
        String[][] cases = {
                {"\"fileType\":\"pdf\"", "sample.txt.pdf"},
                {"\"fileName\":\"report.doc\"", "report.doc"},
                {"\"fileName\":\"report\",\"fileType\":\"doc\"", "report.doc"},
                {"\"fileName\":\"../up\"", "up"},
        };
        for (String[] c : cases) {
            // A fresh host per case gives each case its own activity and screen.
            host = new WeexHost();
            Intent result = openDocument("{\"url\":\"" + url("sample.txt") + "\"," + c[0] + "}");
            assertEquals(c[1], result.getStringExtra("fileName"));
            assertEquals(new File(host.activity.getFilesDir(), c[1]).getPath(), result.getStringExtra("filePath"));
        }
    }

    @Test
    public void urlThatDoesNotAnswerIsToldAndClosesTheScreen() throws Exception {
        int closedPort;
        // Binding port 0 and closing the socket leaves a port with no listener, so the download is
        // refused.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        host.call("openFile", "{\"url\":\"http://127.0.0.1:" + closedPort + "/a.pdf\"}");
        // On failure the screen finishes on its own and shows the "文件下载失败" toast. close still
        // passes on the result, but no close event fires.
        assertTrue(host.settle(() -> host.screen.get().isFinishing(), 5000));
        assertEquals("文件下载失败", ShadowToast.getTextOfLatestToast());
        assertEquals("", readerText());
        host.close();
        assertTrue(host.events().isEmpty());

        host.call("openFileBS", "{\"url\":\"http://127.0.0.1:" + closedPort + "/a.pdf\"}");
        host.settle(() -> false, 500);
        // openFileBS also closes its dialog after a failed download.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void x5ReaderOpensTheDownloadAndDeletesItWhenAsked() throws Exception {
        host.call("openFileBS", "{\"url\":\"" + url("sample.txt") + "\",\"fileName\":\"bs\",\"fileType\":\"txt\",\"isDeleteFile\":true}");
        // The dialog is already showing when the call returns, before the download ends.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        File saved = new File(host.activity.getFilesDir(), "bs.txt");
        // Once downloaded, the dialog's title becomes fileName plus "." plus fileType, and its
        // message shows the size.
        assertTrue(host.settle(() -> "bs.txt".equals(shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getTitle()), 5000));
        assertEquals("30 bytes", shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage());
        assertTrue(saved.exists());
        host.step("dismiss");
        // isDeleteFile true deletes the saved file when the dialog is dismissed.
        assertFalse(saved.exists());

        host.call("openFileBS", "{\"url\":\"" + url("sample.txt") + "\",\"fileType\":\"md\"}");
        // Without fileName the saved name is the URL's name plus the type, and with no
        // isDeleteFile the file is kept.
        assertTrue(host.settle(() -> "sample.txt.md".equals(shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getTitle()), 5000));
        host.step("dismiss");
        assertTrue(new File(host.activity.getFilesDir(), "sample.txt.md").exists());
    }

    @Test
    public void onlyAFlaggedResultOfTheRequestFiresTheCloseEvent() {
        Intent video = new Intent().putExtra("flag", TestModule.EVENT_SEAL_CLOSE_VIDEO).putExtra("videoUrl", "v.mp4");
        // Only REQUEST_CODE with a flag extra fires. The other code, a missing flag and a null
        // intent are all ignored, and the event's payload leaves out the flag.
        host.module.onActivityResult(TestModule.REQUEST_CODE, 0, video);
        host.module.onActivityResult(7, 0, video);
        host.module.onActivityResult(TestModule.REQUEST_CODE, 0, new Intent());
        host.module.onActivityResult(TestModule.REQUEST_CODE, 0, null);
        assertEquals("[fireGlobalEventCallback SealEventCloseFile {videoUrl=v.mp4}]", host.events().toString());
    }
}
