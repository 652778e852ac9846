/*
 * Tests SampleSlide's phone verification. Entering a number sends an SMS to that number whose text
 * is ANDROID_ID. An incoming SMS passes through SmsListener's "smsResponse" broadcast back to
 * SampleSlide, which on a match shows the profile card and stores EMAIL and VERIFIED. Further
 * cases cover an empty number, a non-matching text, a broadcast from another package, a refused
 * SEND_SMS permission and a verified user without a network. Every test first checks that the
 * splash screen starts SampleSlide.
 */
package com.renreto.frndlocfinder.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.SmsManager;
import android.view.View;
import android.widget.TextView;

import com.nispok.snackbar.SnackbarManager;
import com.renreto.frndlocfinder.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProgressDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

public class PhoneCheckTest extends AppTest {

    /**
     * Used both as the sent SMS text and as the received one; its 16 characters become 32 body
     * bytes in receiveSms.
     */
    private static final String DEVICE_ID = "0123456789abcdef";
    private SampleSlide signUp;

    @Before
    public void start() {
        // Set before any screen is built, so SampleSlide and SmsListener both read this value.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, DEVICE_ID);
        // Granted so that tapping send goes straight to sending; the refusal test takes it away
        // again.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.SEND_SMS);
        signUp = next(Robolectric.buildActivity(SplashScreenActivity.class).setup().get(), SampleSlide.class);
    }

    @Test
    public void smsHoldingThisDeviceIdVerifiesTheNumber() {
        enterNumber("+15550001");
        // Robolectric's SmsManager shadow records the last text sent: its destination is the typed
        // number, and its text is the device id.
        assertEquals("+15550001", shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getDestinationAddress());
        assertEquals(DEVICE_ID, shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getText());
        // The progress dialog titled "Sending..." is shown while the message goes out.
        assertEquals("Sending...", ((ShadowProgressDialog) shadowOf(ShadowDialog.getLatestDialog())).getTitle());

        // The SMS reaches SmsListener, and its match sends Event "1" to SampleSlide.
        receiveSms(DEVICE_ID);
        assertEquals(View.VISIBLE, signUp.findViewById(R.id.fillProfileCard).getVisibility());
        assertEquals(View.GONE, signUp.findViewById(R.id.verificationCard).getVisibility());
        // The verified number is kept under EMAIL, the key that UploadService and the profile
        // tests use for the Firebase path.
        assertEquals("+15550001", prefs().getString("EMAIL", null));
        assertEquals(1, prefs().getInt("VERIFIED", 0));
    }

    @Test
    public void emptyNumberSendsNothing() {
        // Cleared first, so the null check below can only reflect this attempt.
        shadowOf(SmsManager.getDefault()).clearLastSentTextMessageParams();
        enterNumber("");
        assertEquals("Please Enter your mobile number", ((TextView) signUp.findViewById(R.id.mobilenum)).getError().toString());
        assertNull(shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams());
    }

    @Test
    public void smsWithAnotherTextOrAnotherAppsBroadcastDoesNotVerify() throws Exception {
        enterNumber("+15550002");
        // The text does not match, so SmsListener sends Event "0" and the screen shows the toast.
        receiveSms("somebody else");
        assertEquals("User not Verified", ShadowToast.getTextOfLatestToast());
        // A second installed package whose context sends a matching Event "1"; because it does not
        // hold the receiver's permission, SampleSlide must not act on it.
        PackageInfo other = new PackageInfo();
        other.packageName = "com.example.other";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(other);
        RuntimeEnvironment.getApplication().createPackageContext(other.packageName, 0)
                .sendBroadcast(new Intent("smsResponse").putExtra("Event", "1"));
        // Idling delivers any pending broadcast before the state checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, signUp.findViewById(R.id.verificationCard).getVisibility());
        assertEquals(0, prefs().getInt("VERIFIED", 0));
    }

    @Test
    public void smsIsSentOnceSendingIsAllowedAndRefusalLetsTheUserRetry() {
        // Denied, so the tap asks for the permission at runtime instead of sending.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.SEND_SMS);
        shadowOf(SmsManager.getDefault()).clearLastSentTextMessageParams();
        enterNumber("+15550004");
        // After a refusal nothing is sent, the dialog is dismissed and the send button is enabled
        // again for another try.
        answerPermissionRequest(PackageManager.PERMISSION_DENIED);
        assertNull(shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(signUp.findViewById(R.id.fabUpdateData).isEnabled());

        enterNumber("+15550004");
        // Granted before the answer arrives, so the send after the grant succeeds and reaches the
        // same number.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.SEND_SMS);
        answerPermissionRequest(PackageManager.PERMISSION_GRANTED);
        assertEquals("+15550004", shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getDestinationAddress());
    }

    @Test
    public void verifiedUserWithoutConnectionSeesProfileCardAndWarning() {
        // A verified user with a stored number makes SampleSlide open on the profile card.
        prefs().edit().putInt("VERIFIED", 1).putString("EMAIL", "+15550003").commit();
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes ConnectionDetector report no connection.
        shadowOf(cm).setActiveNetworkInfo(null);
        // Rebuilt, because the instance from start was created before these prefs and the network
        // change.
        signUp = Robolectric.buildActivity(SampleSlide.class).setup().get();
        assertEquals(View.VISIBLE, signUp.findViewById(R.id.fillProfileCard).getVisibility());
        assertEquals(View.VISIBLE, signUp.findViewById(R.id.internetprogress).getVisibility());
        assertEquals("Please turn ON your Data connection", SnackbarManager.getCurrentSnackbar().getText().toString());
    }

    /**
     * Types the number and taps the send button.
     */
    private void enterNumber(String number) {
        ((TextView) signUp.findViewById(R.id.mobilenum)).setText(number);
        signUp.findViewById(R.id.fabUpdateData).performClick();
    }

    private void answerPermissionRequest(int result) {
        ShadowActivity.PermissionsRequest request = shadowOf(signUp).getLastRequestedPermission();
        // The request's own code and permissions are passed back, as the system would do, with a
        // single result.
        signUp.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{result});
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** An incoming SMS as the telephony service broadcasts it: one SMS-DELIVER PDU with a UCS-2 text. */
    private void receiveSms(String text) {
        // UTF-16BE uses two bytes per character, so for example the 16-character device id gives
        // 32 bytes.
        byte[] body = text.getBytes(StandardCharsets.UTF_16BE);
        ByteArrayOutputStream pdu = new ByteArrayOutputStream();
        // The 16-byte header ends with the body's byte length, written as one byte.
        pdu.write(new byte[]{0, 4, 4, (byte) 0x91, 0x21, 0x43, 0, 8, 0x62, 0x10, 0x21, 0, 0, 0, 0, (byte) body.length}, 0, 16);
        pdu.write(body, 0, body.length);
        // A "pdus" array of byte arrays and a "format" value, the two extras SmsListener reads.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("android.provider.Telephony.SMS_RECEIVED")
                .putExtra("pdus", new Object[]{pdu.toByteArray()}).putExtra("format", "3gpp"));
        // Idling delivers the SMS to SmsListener and then its response to SampleSlide.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
