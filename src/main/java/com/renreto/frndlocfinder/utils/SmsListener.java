package com.renreto.frndlocfinder.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.SmsMessage;

/**
 * Receives incoming SMS and tells SampleSlide, by the "smsResponse" broadcast, whether the text is
 * this device's ANDROID_ID (the verification text that SampleSlide sends): Event "1" if so, else "0".
 * SampleSlide takes that broadcast only from senders holding PERMISSION, a signature permission.
 */
public class SmsListener extends BroadcastReceiver {

    public static final String PERMISSION = "com.renreto.frndlocfinder.permission.SMS_RESPONSE";

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        StringBuilder body = new StringBuilder();
        for (Object pdu : (Object[]) bundle.get("pdus")) {
            body.append(SmsMessage.createFromPdu((byte[]) pdu, bundle.getString("format")).getMessageBody());
        }
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        Intent response = new Intent("smsResponse");
        response.putExtra("Event", body.toString().equals(androidId) ? "1" : "0");
        context.sendBroadcast(response);
    }
}
