/*
 * Switches between a web note view and a picture view inside a ViewSwitcher, with currentStatus
 * tracking which child is on screen. Clicking a pic.jsp link in the note view reads the picture
 * index, page, ids and owner flag from the link, loads that picture and slides left to it. reset,
 * goBack and clear slide back to the right. Each switch is reported to the
 * OnNoteViewChangedEventListener when one is set. Paging calls go straight to the note view, while
 * note and category ids go to the picture view.
 */
package cn.ralvonex.android.widget;

import android.content.Context;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ViewSwitcher;

import cn.ralvonex.android.R;
import cn.ralvonex.android.module.OnPageSelectedEventListener;
import cn.ralvonex.log.Log;

public class NoteShowViewSwitcher extends ViewSwitcher implements WebContentView.OnClickAnchorUrlEventListener {

    private WebContentView noteContextView;

    private WebPictureView notePictureView;

    public final static int STATUS_NOTECONTENT = 0;

    public final static int STATUS_NOTEPIC = 1;
    
    private String categoryid;
    
    private String noteid;
    
    private int currentStatus = STATUS_NOTECONTENT;

    private OnNoteViewChangedEventListener changedViewListener;
    
    Animation slideLeftIn;
    Animation slideLeftOut;
    Animation slideRightIn;
    Animation slideRightOut;
    
    
    private OnPageSelectedEventListener listener;

    public NoteShowViewSwitcher(Context context,OnPageSelectedEventListener listener) {
        super(context);
        this.listener=listener;
        intiView(context);
    }

    /**
     * The note view is added first, so it is child 0 and shown at the start; showNext and
     * showPrevious depend on this order.
     */
    private void intiView(Context context) {
        noteContextView = new WebContentView(context,listener);
        noteContextView.setOnClickAnchorUrlEventListener(this);
        addView(noteContextView);
        notePictureView = new WebPictureView(context);
        addView(notePictureView);

        // The animations are loaded once: the left pair is used when moving to the picture, and
        // the right pair when moving back.
        slideLeftIn = AnimationUtils.loadAnimation(context, R.anim.slide_left_in);
        slideLeftOut = AnimationUtils.loadAnimation(context, R.anim.slide_left_out);
        slideRightIn = AnimationUtils.loadAnimation(context, R.anim.slide_right_in);
        slideRightOut = AnimationUtils.loadAnimation(context, R.anim.slide_right_out); 
       
    }

    public void setOnNoteViewChangedEventListener(OnNoteViewChangedEventListener listener) {
        changedViewListener = listener;
    }

    public int getCurrentViewIndex() {
        return currentStatus;
    }

    @Override
    public void reset() {
        if (getCurrentView() != noteContextView) {
            setInAnimation(slideRightIn);
            setOutAnimation(slideRightOut);
            showPrevious();
            if (changedViewListener != null) {
                changedViewListener.OnNoteViewChanged(STATUS_NOTECONTENT);
            }
        }
        currentStatus = STATUS_NOTECONTENT;
    }
    
    public void clear()
    {
    	reset();
    	noteContextView.clear();
    	notePictureView.clear();
    }
    
    public void loadUrl(String url)
    {
    	noteContextView.loadUrl(url);
    }
    
   public boolean goBack()
   {
	   if (currentStatus == STATUS_NOTECONTENT) {
		   noteContextView.clear();
		   notePictureView.clear();
		   return false;
		} else {
			reset();
			return true;
		}
   }
   
   public boolean doButtonClick()
   {
	   if (currentStatus == STATUS_NOTECONTENT) {
		   return false;
		} else {			
			notePictureView.downloadPicture();
			return true;
		}
   }
   
    public int getPageIndex()
    {
    	return noteContextView.getPageIndex();
    }
    
    public void setPageIndex(int pageIndex)
    {
    	noteContextView.setPageIndex(pageIndex);
    }
    
    public int getPageCount()
    {
    	return noteContextView.getPageCount();
    }
    
    public void setPageCount(int pageCount)
    {
    	noteContextView.setPageCount(pageCount);
    }
    
    public void resetPageText()
    {
    	noteContextView.resetPageText();
    	
    }
    
    public void refreshPageInfo()
    {
    	noteContextView.refreshPageInfo();
    }
    
    public void setCategoryid(String categoryid) {
    	this.categoryid = categoryid;
    	notePictureView.setCategoryid(categoryid);
	}
    
    public void setNoteid(String noteid) {
    	this.noteid = noteid;
    	notePictureView.setNoteid(noteid);
	}
    
    public void setNotePageCount(int notePageCount) {
    	notePictureView.setNotePageCount(notePageCount); 
	}
    
	@Override
	public boolean OnClickUrl(String url) {
		if (url != null && url.indexOf("pic.jsp") > 0) {
			Log.v("NoteShowViewSwitcher", url);
			Log.v("NoteShowViewSwitcher", "pic=" + getUrlParam(url, "pic"));
			Log.v("NoteShowViewSwitcher", "page=" + getUrlParam(url, "page"));
			int picIndex = Integer.parseInt(getUrlParam(url, "pic"));
			String pageStr = getUrlParam(url, "page");
			int page = 1;
			if (pageStr != null) {
				page = Integer.parseInt(pageStr);
			}
			String categoryId = getUrlParam(url, "categoryId");
			String noteId = getUrlParam(url, "noteId");
			notePictureView.setCategoryid(categoryId);
			notePictureView.setNoteid(noteId);
			notePictureView.setNotePageIndex(page);
			String ownerOnly = getUrlParam(url, "owner");
			notePictureView.setShowOwnerOnly((ownerOnly != null && ownerOnly.equals("1")));
			notePictureView.loadPicture(picIndex + 1);
			setInAnimation(slideLeftIn);
			setOutAnimation(slideLeftOut);
			showNext();
			currentStatus = STATUS_NOTEPIC;
			if(changedViewListener!=null)
			{
				changedViewListener.OnNoteViewChanged(STATUS_NOTEPIC);
			}

		}
		return true;
	}

    private String getUrlParam(String url, String paramName) {
        // Finds the first occurrence of name= and returns the text after it up to the next '&' or
        // the end of the URL. For page=5&pic=2, asking for pic gives 2 and asking for page gives
        // 5; a name that is absent gives null.
        String findstr = paramName + "=";
        int pos = url.indexOf(findstr);
        if (pos >= 0) {

            int posend = -1;
            for (int i = pos; i < url.length(); i++) {
                char c = url.charAt(i);
                if (c == '&') {
                    posend = i;
                    break;
                }
            }
            if (posend == 0)
                return "";
            if (posend < 0)
                return url.substring(pos + 1 + paramName.length());
            return url.substring(pos + 1 + paramName.length(), posend);
        }
        return null;
    }
    
    public interface OnNoteViewChangedEventListener {
        public void OnNoteViewChanged(int viewIndex);
    }

}
