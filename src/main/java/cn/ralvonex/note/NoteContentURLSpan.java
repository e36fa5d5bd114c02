package cn.ralvonex.note;

import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import cn.ralvonex.bo.NoteContent;

/**
 * Clickable span that keeps a note content item, draws its text red without an underline, and does
 * nothing when tapped. Its visible text is always null.
 */
public class NoteContentURLSpan extends ClickableSpan{
    private final String mVisibleText;
    private final NoteContent noteContent;
    
	public NoteContentURLSpan(NoteContent item) {
	    noteContent = item;
	    mVisibleText = null;
    }
	
	@Override
	public void updateDrawState(TextPaint textpaint) {
		super.updateDrawState(textpaint);
		textpaint.setColor(Color.RED);
		textpaint.setUnderlineText(false);
	}
	
	@Override
	public void onClick(View widget) {
	}
}
