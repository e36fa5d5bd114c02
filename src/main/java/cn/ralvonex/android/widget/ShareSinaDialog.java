/*
 * Shows a dialog where the user edits a prefilled message and sends it to Sina Weibo through a
 * ShareHandler. The constructor registers this dialog as the handler's ShareListener. onCreate
 * inflates the layout, and initViews fills in the message, the counter and the theme colors. Send
 * builds SinaShareParams, registers this dialog under its transaction id with SinaCallbackActivity
 * and calls share. The listener callbacks post a Message to this dialog's Handler. handleMessage
 * turns its arg1 code into a toast, and on success it also dismisses.
 */
package cn.ralvonex.android.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.ralvonex.android.R;
import cn.ralvonex.android.share.SinaCallbackActivity;
import cn.ralvonex.android.util.ThemeResources;
import cn.ralvonex.sso.ShareContent;
import cn.ralvonex.sso.share.ShareHandler;
import cn.ralvonex.sso.share.ShareListener;
import cn.ralvonex.sso.share.SinaShareParams;
import cn.ralvonex.util.UiHelper;

import com.umeng.analytics.MobclickAgent;

public class ShareSinaDialog extends Dialog implements Handler.Callback, View.OnClickListener, ShareListener {

    /**
     * Bound to the looper of the thread that constructs the dialog, so handleMessage runs on that
     * thread and that thread must have a looper.
     */
    private final Handler handler = new Handler(this);

    private final Context context;

    private final ShareHandler ssoHelper;

    private View contentView;

    private TextView cancelButton;

    private EditText inputView;

    /**
     * Package-visible so that ShareCounterWatcher can write the length into it.
     */
    TextView countView;

    private final TextWatcher counterWatcher = new ShareCounterWatcher(this);

    private TextView sendButton;

    private final ShareContent shareData;

    /**
     * A dialog for sharing content to Sina Weibo.
     *
     * @param context   The activity this share dialog present on.
     * @param ssoHelper The SSO helper instance.
     * @param shareData share data content.
     */
    public ShareSinaDialog(Context context, ShareHandler ssoHelper, ShareContent shareData) {
        super(context, R.style.share_dialog);
        this.context = context;
        this.ssoHelper = ssoHelper;
        this.shareData = shareData;
        // From here on, share progress and results arrive through this dialog's ShareListener
        // methods.
        this.ssoHelper.setListener(this);
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.app.Dialog#onCreate(android.os.Bundle)
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final LayoutInflater inflater = LayoutInflater.from(getContext());
        // Inflated without a parent; setContentView then places it in the dialog window.
        contentView = inflater.inflate(R.layout.share_sina_dialog, null);
        setContentView(contentView);
        initViews();
    }

    private void initViews() {
        cancelButton = (TextView) contentView.findViewById(R.id.btn_close);
        sendButton = (TextView) contentView.findViewById(R.id.share_btn_send);
        countView = (TextView) contentView.findViewById(R.id.tv_Counter);
        cancelButton.setOnClickListener(this);
        sendButton.setOnClickListener(this);

        cancelButton.setBackgroundResource(ThemeResources.getListItemBackgroundRes(context));
        sendButton.setBackgroundResource(ThemeResources.getListItemBackgroundRes(context));

        inputView = (EditText) contentView.findViewById(R.id.et_shareTxt);

        StringBuilder messageBuilder = new StringBuilder();
        // Default message: the title in book-title brackets, then the text, then a fixed
        // attribution suffix. For title "Abc" and text "xyz" it gives 《Abc》xyz followed by the
        // suffix.
        messageBuilder.append("《").append(shareData.title).append("》").append(shareData.text).append(" (分享自@示例资讯)");
        // If the title's first six characters equal the empty_title string, the message is rebuilt
        // without brackets as title, a space, the image URL, then the text and suffix. The
        // length() > 5 check makes substring(0, 6) safe; a shorter title keeps the default
        // message.
        if (!TextUtils.isEmpty(shareData.title) && shareData.title.length() > 5 && shareData.title.substring(0, 6).equals(context.getResources().getString(R.string.empty_title))) {
            messageBuilder.delete(0, messageBuilder.length());
            messageBuilder.append(shareData.title).append(" ").append(shareData.imageUrl).append(shareData.text).append(" (分享自@示例资讯)");
        }

        inputView.setText(messageBuilder.toString());
        inputView.setFocusable(true);
        inputView.setFocusableInTouchMode(true);
        // Focus together with selection 0 puts the cursor at the start of the message.
        inputView.requestFocus();
        inputView.setSelection(0);
        // The watcher is added after setText, so the prefilled text does not trigger it; the next
        // line writes the initial count directly instead.
        inputView.addTextChangedListener(counterWatcher);
        countView.setText(String.valueOf(inputView.getText().length()));

        findViewById(R.id.share_root).setBackgroundResource(ThemeResources.getListItemBackgroundRes(context));
        inputView.setBackgroundColor(context.getResources().getColor(ThemeResources.getWhiteBackgroundColorRes(context)));
        // Base text color, reused for the input and for both label texts.
        int singedUser = context.getResources().getColor(ThemeResources.getBaseTextColorRes(context));
        inputView.setTextColor(singedUser);
        findViewById(R.id.share_dialog_box).setBackgroundResource(ThemeResources.getListDividerRes(context));

        ((TextView) findViewById(R.id.tsinatxt)).setTextColor(singedUser);
        ((TextView) findViewById(R.id.tsinatxt2)).setTextColor(singedUser);
    }

    /**
     * The edited text goes into the title field, and the share data's url goes into imagePath. The
     * transaction id is generated first so that it exists when the dialog is registered under it.
     */
    private void shareContent(String content) {
        SinaShareParams data = new SinaShareParams();
        data.title = content;
        data.imagePath = shareData.url;
        data.generateTransaction();
        SinaCallbackActivity.registerCallback(data.transactionId, this);
        ssoHelper.share(data);
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.app.Dialog#show()
     */
    @Override
    public void show() {
        super.show();
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.app.Dialog#dismiss()
     */
    @Override
    public void dismiss() {
        super.dismiss();
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_close:
                // Hides the keyboard, then closes the dialog without sharing.
                UiHelper.hideSoftInput(context, inputView);
                dismiss();
                break;
            case R.id.share_btn_send:
                // The text is trimmed, so input made only of whitespace counts as empty and shows
                // a hint toast instead of sharing.
                String shareContent = inputView.getText().toString().trim();
                if (!TextUtils.isEmpty(shareContent)) {
                    UiHelper.hideSoftInput(context, inputView);
                    shareContent(shareContent);
                } else {
                    UiHelper.showToastResId(context, R.string.ralvonex_share_hint);
                }
                break;
            default:
                break;
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.os.Handler.Callback#handleMessage(android.os.Message)
     */
    @Override
    public boolean handleMessage(Message msg) {
        // arg1 codes: 1 means started, 2 means succeeded (logs an analytics event, shows a toast
        // and dismisses), 3 means failed or cancelled. Any other code is ignored.
        switch (msg.arg1) {
            case 1:
                UiHelper.showToastResId(context, R.string.ralvonex_share_send);
                break;
            case 2:
                MobclickAgent.onEvent(context, "ShareSinaSucceed");
                UiHelper.showToastResId(context, R.string.ralvonex_share_success);
                dismiss();
                break;
            case 3:
                UiHelper.showToastResId(context, R.string.ralvonex_login_failed);
                break;
            default:
                break;
        }
        // Returning false lets the Handler also run its own handleMessage, which does nothing more
        // for a plain Handler.
        return false;
    }

    @Override
    public void onSuccess() {
        // obtainMessage ties the message to this handler, so sendToTarget delivers it to
        // handleMessage on the handler's thread.
        Message msg = handler.obtainMessage();
        msg.arg1 = 2;
        msg.sendToTarget();
    }

    @Override
    public void onStart() {
        Message msg = handler.obtainMessage();
        msg.arg1 = 1;
        msg.sendToTarget();
    }

    /**
     * Errors and cancels both map to arg1 3 and the same toast.
     */
    @Override
    public void onError(int code, String errorMessage) {
        // The error code and message are not used; only the fixed toast is shown.
        Message msg = handler.obtainMessage();
        msg.arg1 = 3;
        msg.sendToTarget();
    }

    @Override
    public void onCancel() {
        Message msg = handler.obtainMessage();
        msg.arg1 = 3;
        msg.sendToTarget();
    }

}
