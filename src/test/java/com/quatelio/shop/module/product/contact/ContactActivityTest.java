/*
 * Drives the contact screen the way a user reaches it, from the login screen's contact link. The
 * screen then shows the WeChat id and QR code once the ServerRule's server has answered. One test
 * checks that the id can be copied. The other walks the storage permission for saving the QR
 * through refused, granted and already-granted, answering each request by hand with answer().
 */
package com.quatelio.shop.module.product.contact;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.quatelio.shop.R;
import com.quatelio.shop.module.login.LoginActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import testing.RouteProbe;
import testing.ServerRule;

/** The contact screen (/mine/contact): the stand-in's WeChat id and QR code, copy and save. */
@RunWith(RobolectricTestRunner.class)
public class ContactActivityTest {

    /**
     * A fresh server and a logged-out session come up before each test and are torn down after, so
     * no state carries between tests.
     */
    @Rule
    public ServerRule server = new ServerRule();

    private ContactActivity open() {
        // The login screen's contact link leads here
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The click only routes; RouteProbe.next() then waits until ARouter has started the
        // intent, and the activity is built from that intent by hand because Robolectric does not
        // launch started activities itself.
        login.findViewById(R.id.contact_button).performClick();
        Intent intent = RouteProbe.next();
        ContactActivity contact = Robolectric.buildActivity(ContactActivity.class, intent).setup().get();
        // con_layout becomes visible only after the contact data has loaded, so returning before
        // this would let the tests read an empty screen.
        ServerRule.await(() -> contact.findViewById(R.id.con_layout).getVisibility() == View.VISIBLE);
        return contact;
    }

    @Test
    public void showsTheWechatIdAndCopiesIt() {
        ContactActivity contact = open();

        // The label is the s_text031 string followed directly by the id, with no separator, so the
        // expected value is their plain concatenation.
        assertEquals(contact.getString(R.string.s_text031) + "quatelio_kefu",
                ((TextView) contact.findViewById(R.id.txt_id)).getText().toString());
        // btn_save copies the bare id, without the label prefix, and confirms with the s_text024
        // toast.
        contact.findViewById(R.id.btn_save).performClick();

        ClipboardManager clipboard = contact.getSystemService(ClipboardManager.class);
        assertEquals("quatelio_kefu", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(contact.getString(R.string.s_text024), ShadowToast.getTextOfLatestToast());
    }

    /** Answers the screen's permission request as the system's permission screen does. */
    private static void answer(ContactActivity contact, int result) {
        // Reads the request before the started intent is consumed; its requestedPermissions are
        // echoed back so the screen sees an answer to exactly what it asked.
        PermissionsRequest request = shadowOf(contact).getLastRequestedPermission();
        // The permission request appears as an activity started for result; taking it here lets
        // receiveResult be matched to that same intent.
        Intent asked = shadowOf(contact).getNextStartedActivityForResult().intent;
        // The results array holds the same answer twice, so both requested permissions are
        // reported as granted or as denied together.
        shadowOf(contact).receiveResult(asked, Activity.RESULT_OK, new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, request.requestedPermissions)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, new int[]{result, result}));
    }

    @Test
    public void savingTheQrAsksForStorageUntilGrantedThenSavesToTheGallery() {
        // The external storage state is set to mounted before the screen opens, so storage counts
        // as available when the QR is saved.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ContactActivity contact = open();
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());

        // Not granted: asked; refused: nothing more
        contact.findViewById(R.id.iv_qr).performLongClick();
        // With the request refused, no popup window is ever created, which is why the latest popup
        // stays null.
        answer(contact, PackageManager.PERMISSION_DENIED);
        assertNull(app.getLatestPopupWindow());

        // Asked again and granted: the save popup, whose confirm saves into the gallery
        contact.findViewById(R.id.iv_qr).performLongClick();
        // Kept so the third long click can be checked against it: an unchanged object means no new
        // request was made.
        PermissionsRequest asked = shadowOf(contact).getLastRequestedPermission();
        // The grant is put into the shadow application before the answer, so that later permission
        // checks by the screen also find it granted.
        app.grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        answer(contact, PackageManager.PERMISSION_GRANTED);
        PopupWindow popup = app.getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.popup_confirm).performClick();
        assertEquals(contact.getString(R.string.s_text023), ShadowToast.getTextOfLatestToast());

        // Granted already: straight to the popup, nothing asked
        contact.findViewById(R.id.iv_qr).performLongClick();
        // The screen now finds the permission held and skips the request, so the last recorded
        // request is still the second one.
        assertSame(asked, shadowOf(contact).getLastRequestedPermission());
        // A new popup window is shown for each long click, so a different instance proves the
        // popup was opened again without asking.
        assertNotSame(popup, app.getLatestPopupWindow());
    }
}
