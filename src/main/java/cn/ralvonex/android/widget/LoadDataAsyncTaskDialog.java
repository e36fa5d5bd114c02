/*
 * Styled dialog that shows one message, sized to its content and centred on screen.
 */
package cn.ralvonex.android.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.TextView;

import cn.ralvonex.android.R;

public class LoadDataAsyncTaskDialog extends Dialog {
    private String message;

    public LoadDataAsyncTaskDialog(Context context, String message) {
        super(context, R.style.TaskDialog);
        // Only stored here; it reaches the view in onCreate, which runs when the dialog is first
        // shown.
        this.message = message;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.task_dialog_view);

        // 位置，布局
        WindowManager.LayoutParams params = this.getWindow().getAttributes();
        // Width wraps the content; height is left as the style and layout give it.
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;

        params.gravity = Gravity.CENTER;
        this.getWindow().setAttributes(params);

        // Looked up after setContentView, since the message view exists only once the layout is
        // set.
        TextView messageText = (TextView) this.findViewById(R.id.message);
        messageText.setText(message);
    }
}
