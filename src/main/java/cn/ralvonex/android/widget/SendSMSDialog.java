/*
 * Dialog that shows a reminder text containing the register code and a button. The button opens
 * the device's SMS composer, addressed to a fixed number with the code as the message body, and
 * then closes the dialog. When the code is null, pressing the button does nothing.
 */
package cn.ralvonex.android.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.ralvonex.android.R;

/**
 * 发送短信对话框类
 */
public class SendSMSDialog extends Dialog implements View.OnClickListener {
    private String registerCode;
    private TextView textSendSMSRemind;
    private Button smsButton;
    /**
     * Destination number placed after the smsto: scheme when the button is pressed.
     */
    private static String SMS_NUMBER = "1066000000000";

    public SendSMSDialog(final Context context, final String registerCode) {
        super(context);
        this.registerCode = registerCode;
    }

    protected int getLayoutResourceId() {
        return R.layout.send_sms_dialog;
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setTitle(null);
        this.setContentView(getLayoutResourceId());
        textSendSMSRemind = (TextView) this.findViewById(R.id.sendsms_remind);
        // The register code is the format argument of the sendSMS_remind string resource.
        final String text = this.getContext().getString(R.string.sendSMS_remind, this.registerCode);
        textSendSMSRemind.setText(text);
        smsButton = (Button) this.findViewById(R.id.sendsms);
        smsButton.setOnClickListener(this);
    }

    @Override
    public void onClick(final View v) {
        if (v == smsButton) {
            // With a null code the click is ignored and the dialog stays open.
            if (registerCode != null) {
                final Uri smsToUri = Uri.parse("smsto:" + SMS_NUMBER);
                // ACTION_SENDTO with an smsto URI opens an SMS app with the recipient filled in
                // and the sms_body extra as draft text; the user still sends it there.
                final Intent intent = new Intent(android.content.Intent.ACTION_SENDTO, smsToUri);
                intent.putExtra("sms_body", registerCode);
                this.getContext().startActivity(intent);
                this.dismiss();
            }
        }
    }
}
