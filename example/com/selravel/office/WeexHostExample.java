/*
 * The start. The Weex host is not served, so this does its part under Robolectric (see WeexHost):
 * it calls the JS method -Djs.method with the JSON -Djs.args, starts the screen that the module asked
 * for, does the user's steps -Djs.steps (back, tap, longpress, save, cancel, dismiss; comma-separated),
 * hands a closed screen's result to TestModule.onActivityResult and prints what came back.
 * The README gives the commands.
 */
package com.selravel.office;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.previewlibrary.GPreviewActivity;
import com.ycbjie.webviewlib.widget.FileReaderView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.robolectric.Shadows.shadowOf;

/**
 * One test whose method, arguments and steps come from system properties. It prints the screen
 * after the first call and after each step.
 */
@RunWith(RobolectricTestRunner.class)
public class WeexHostExample {

    /**
     * ShadowDialog keeps every dialog shown during the run, so this count marks how many describe
     * has already printed.
     */
    private int dialogsShown;

    @Test
    public void run() throws Exception {
        WeexHost host = new WeexHost();
        // With no properties set, the run calls getX5CoreInfo with "{}" and takes no steps.
        String method = System.getProperty("js.method", "getX5CoreInfo");
        Object result = host.call(method, System.getProperty("js.args", "{}"));
        System.out.println("== " + method + " returned: " + result);
        // A fixed 2 s wait that gives downloads and image loads time to finish before the first
        // description.
        host.settle(() -> false, 2000);
        describe(host);
        // An empty property splits into one blank entry, which the check below skips. Entries are
        // trimmed, so "back, tap" works.
        for (String step : System.getProperty("js.steps", "").split(",")) {
            if (!step.trim().isEmpty()) {
                System.out.println("== step " + step.trim());
                host.step(step.trim());
                describe(host);
            }
        }
        // Counts MediaStore inserts and lists all broadcasts. The toast text is null if no toast
        // was shown.
        System.out.println("MediaStore inserts: " + shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).getInsertStatements().size()
                + ", broadcasts: " + shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()
                + ", last toast: " + ShadowToast.getTextOfLatestToast());
        System.out.println("== global events fired: " + host.events());
    }

    private void describe(WeexHost host) {
        if (host.handedOn != null) {
            System.out.println("handed on: " + host.handedOn + " extras " + host.handedOn.getExtras());
        }
        // Prints only the dialogs shown since the last describe.
        for (Dialog dialog : ShadowDialog.getShownDialogs().subList(dialogsShown, ShadowDialog.getShownDialogs().size())) {
            // Assumes every shown dialog is an android.app.AlertDialog.
            ShadowAlertDialog shown = shadowOf((android.app.AlertDialog) dialog);
            System.out.println("dialog: " + shown.getTitle() + " / " + shown.getMessage() + (dialog.isShowing() ? "" : " (closed)"));
        }
        dialogsShown = ShadowDialog.getShownDialogs().size();
        Activity screen = host.screen == null ? null : host.screen.get();
        if (screen instanceof FileDisplayActivity) {
            Toolbar toolbar = screen.findViewById(R.id.toolbar);
            TextView title = screen.findViewById(R.id.toolbar_title);
            FileReaderView reader = screen.findViewById(R.id.documentReaderView);
            // Colours print as eight-digit ARGB; the default bar prints as #FF303F9F. The
            // background must be a plain ColorDrawable, and the reader's first child must be a
            // TextView.
            System.out.println("document screen" + (screen.isFinishing() ? " (closed)" : "") + ": top bar "
                    + (toolbar.getVisibility() == View.VISIBLE ? "shown" : "hidden")
                    + String.format(", background #%08X", ((ColorDrawable) toolbar.getBackground()).getColor())
                    + ", title '" + title.getText() + String.format("' in #%08X", title.getCurrentTextColor())
                    + ", back arrow " + (toolbar.getNavigationIcon() != null)
                    + ", app bar height " + screen.findViewById(R.id.appbar).getLayoutParams().height
                    + "; reader shows '" + ((TextView) reader.getChildAt(0)).getText() + "'");
        } else if (screen instanceof GPreviewActivity) {
            System.out.println("image preview" + (screen.isFinishing() ? " (closed)" : "") + ": indicator " + indicator(screen));
            // currentPhoto needs a live pager, so the image is read only while the preview is
            // open.
            if (!screen.isFinishing()) {
                Drawable image = host.currentPhoto().getDrawable();
                System.out.println("shown image: " + (image == null ? "none" : image.getClass().getSimpleName()
                        + " " + image.getIntrinsicWidth() + "x" + image.getIntrinsicHeight()));
            }
        }
        // Lists the host activity's files directory, where downloads are saved. Arrays.toString
        // prints "null" if the directory cannot be listed.
        System.out.println("files dir: " + java.util.Arrays.toString(host.activity.getFilesDir().list()));
    }

    private static String indicator(Activity preview) {
        // The number indicator is the first TextView under the content view. If there is none, the
        // first LinearLayout is taken as the row of dots.
        TextView number = WeexHost.find(preview.findViewById(android.R.id.content), TextView.class);
        if (number != null) {
            return number.getText().toString();
        }
        LinearLayout dots = WeexHost.find(preview.findViewById(android.R.id.content), LinearLayout.class);
        StringBuilder text = new StringBuilder("dots ");
        for (int i = 0; i < dots.getChildCount(); i++) {
            // A white dot marks the current page. Three images opened at index 0 print "dots ●○○".
            text.append(((ColorDrawable) dots.getChildAt(i).getBackground()).getColor() == 0xFFFFFFFF ? '●' : '○');
        }
        return text.toString();
    }
}
