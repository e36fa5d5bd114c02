/*
 * A picture viewer widget that shows one image at a time from a list of picture URLs, splits that
 * list into note pages, and can save the current picture to external storage. Page and picture
 * buttons change pageIndex or picIndex, then start a LoadDataAsyncTaskEx with this view as
 * listener. Each task reports back through onGetAsyncLoadDataCompleted, which decides what to do
 * from the type of the result. refreshPageInfo then redraws the page label and button states on
 * the handler, from the same fields the click handler changed. clear deletes the local files
 * recorded in picFileListUrl.
 */
package cn.ralvonex.android.widget;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ralvonex.android.R;
import cn.ralvonex.android.config.impl.AndroidConfiguration;
import cn.ralvonex.android.facade.LoadDataAsyncTaskEx;
import cn.ralvonex.android.module.OnChangedUIEventListener;
import cn.ralvonex.android.view.RalvonexButton;
import cn.ralvonex.log.Log;
import cn.ralvonex.task.AsyncLoadDataListener;
import cn.ralvonex.task.LoadDataAsyncTask;
import cn.ralvonex.util.ContextUtils;
import cn.ralvonex.util.MD5Util;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 图片视图控件
 */
public class WebPictureView extends LinearLayout implements AsyncLoadDataListener, View.OnClickListener {
    /**
     * Created when the view is built, so the Runnables posted by refreshPageInfo run on the looper
     * of the thread that built the view.
     */
    private final Handler handler = new Handler();
    private OnChangedUIEventListener changedUIEventListener;
    private List<String> picUrlList;
    private String noteid;
    private String categoryid;
    private int notepageCount;
    private int pageIndex;
    /**
     * One-based position in picUrlList; getImageUrl clamps it into 1..size before it is used.
     */
    private int picIndex;
    private ImageView imageView;
    private LinearLayout linearLayoutPage;
    private RalvonexButton buttonPrev;
    private RalvonexButton buttonPrevPic;
    private RalvonexButton buttonNextPic;
    private RalvonexButton buttonNext;
    private boolean showOwnerOnly;
    /**
     * Maps each picture URL to the local path createPicName chose for it, so clear knows which
     * files to delete.
     */
    private Map<String, String> picFileListUrl; // 图片地址和图片文件名列表
    
    public WebPictureView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.webpictureview, this, true);
        imageView = (ImageView) this.findViewById(R.id.image);
        linearLayoutPage = (LinearLayout) findViewById(R.id.LinearLayoutPage);
        // A long press shows or hides the page bar; returning false leaves the event unconsumed.
        imageView.setOnLongClickListener(new OnLongClickListener() {

            @Override
            public boolean onLongClick(final View view) {
                if (linearLayoutPage.getVisibility() == View.GONE) {
                    linearLayoutPage.setVisibility(View.VISIBLE);
                } else {
                    linearLayoutPage.setVisibility(View.GONE);
                }
                return false;
            }
        });
        
        buttonPrev = (RalvonexButton) findViewById(R.id.buttonPrev);
        // Only the page buttons get the three-state backgrounds, because refreshPageInfo swaps
        // them by enabled state.
        buttonPrev.setBackgroudRes(R.drawable.btn_page_up_normal, R.drawable.btn_page_up_click, R.drawable.btn_page_up_unable);
        buttonPrevPic = (RalvonexButton) findViewById(R.id.buttonPrevPic);
        buttonNextPic = (RalvonexButton) findViewById(R.id.buttonNextPic);
        buttonNext = (RalvonexButton) findViewById(R.id.buttonNext);
        buttonNext.setBackgroudRes(R.drawable.btn_page_next_normal, R.drawable.btn_page_next_click, R.drawable.btn_page_next_unable);
        
        buttonPrev.setOnClickListener(this);
        buttonPrevPic.setOnClickListener(this);
        buttonNextPic.setOnClickListener(this);
        buttonNext.setOnClickListener(this);
    }
    public void setOnChangedUIEventListener(OnChangedUIEventListener listener){
        changedUIEventListener = listener;
    }
    /**
     * Deletes each recorded file that still exists, then drops the map so the next createPicName
     * call starts a new one; an empty or null map is left as it is.
     */
    public void clear(){
        if (picFileListUrl != null && picFileListUrl.size() > 0) {
            for (String itemfilename:picFileListUrl.values()) {
                File file = new File(itemfilename);
                if (file.exists()) {
                    file.delete();
                }
            }
            picFileListUrl.clear();
            picFileListUrl = null;
        }
    }
    public void setCategoryid(String categoryid) {
        this.categoryid = categoryid;
    }
    public void setNoteid(String noteid) {
        this.noteid = noteid;
    }
    public void setShowOwnerOnly(boolean showOwnerOnly) {
        this.showOwnerOnly = showOwnerOnly;
    }
    public void setNotePageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }
    public void setNotePageCount(int pageCount) {
        this.notepageCount = pageCount;
    }
    public void loadPicture(){
        loadPicture(0);
    }
    
    /**
     * Stores the requested picture index before starting the "list" task, so a later getImageUrl
     * clamps this value.
     */
    public void loadPicture(int picIndex) {
        this.picIndex = picIndex;
        LoadDataAsyncTaskEx loadNoteCountAsync = new LoadDataAsyncTaskEx(getContext(), new AndroidConfiguration(getContext()), this, "list", getContext().getString(R.string.loadingpic));
        loadNoteCountAsync.execute();
    }
    
    /**
     * Checks in order: no URL gives an error toast, unmounted external storage gives another, and
     * only then is the user asked to confirm before a "Down" task starts.
     */
    public void downloadPicture() {
        final String url = getImageUrl(picUrlList);
        if (url == null) {
            ContextUtils.showToast(getContext(), R.string.picviewerror);
        } else if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            ContextUtils.showToast(getContext(), R.string.sdcarderror);
        } else {
            Dialog dialog = new AlertDialog.Builder(getContext()).setTitle(getContext().getString(R.string.downloadpic)).setMessage(getContext().getString(R.string.downloadinfo))
            .setPositiveButton(R.string.ok, 
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            PictureViewObject pvo = new PictureViewObject();
                            pvo.type = "Down";
                            pvo.url  = url;
                            LoadDataAsyncTaskEx demoaynctask = new LoadDataAsyncTaskEx(getContext(), new AndroidConfiguration(getContext()), WebPictureView.this, pvo, getContext().getString(R.string.downloadingpic));
                            demoaynctask.execute();
                        } }).setNegativeButton(R.string.cancel, 
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                        } }).create();
            // Back dismisses the dialog on the first key event only (repeat count 0); returning
            // false still lets the dialog handle the key itself.
            dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                        dialog.dismiss();
                    }
                    return false;
                }
            });
            dialog.show();
        }
    }
    
    /**
     * Does nothing when getImageUrl finds no URL, so an empty list starts no task.
     */
    private void showImage() {
        final String url = getImageUrl(picUrlList);
        if (url != null) {
            PictureViewObject pvo = new PictureViewObject();
            pvo.type = "Image";
            pvo.url  = url;
            LoadDataAsyncTaskEx demoaynctask = new LoadDataAsyncTaskEx(getContext(), new AndroidConfiguration(getContext()), this, pvo, getContext().getString(R.string.loadingpic));
            demoaynctask.execute();
        }
    }
    
    /**
     * Clamps picIndex in place as a side effect: zero or negative becomes 1 and anything above the
     * size becomes the size. For example, with 3 URLs and picIndex 5, picIndex becomes 3 and the
     * third URL (get(2)) is returned.
     */
    private String getImageUrl(List<String> pictureUrlList) {
        if (pictureUrlList == null || pictureUrlList.size() == 0) return null;
        if (picIndex > 0) {
            if (picIndex > pictureUrlList.size()) {
                picIndex = pictureUrlList.size(); // 超过最大索引数时使用最后一个图片
            }
        } else {
            picIndex = 1;
        }
        return pictureUrlList.get(picIndex - 1);
    }
    
    @Override
    public void onClick(View v) {
        // Both page buttons reset picIndex to 1 and reload the list for the new page. Previous
        // never goes below page 1.
        if (v.getId() == R.id.buttonPrev) {
            if (pageIndex > 1 ) {
                pageIndex--;
            }
            picIndex = 1;
            loadPicture(picIndex);
        }
        if (v.getId() == R.id.buttonPrevPic) {
            // These early returns also skip refreshPageInfo, so the labels stay as they were.
            if (picUrlList == null) return;
            if (picIndex > 1 ) {
                picIndex--;
            }
            showImage();
        }
        if (v.getId() == R.id.buttonNextPic) {
            if (picUrlList == null) return;
            // The picture index stops at the list size, so pressing next on the last picture
            // reloads the same image.
            if (picIndex < picUrlList.size() ) {
                picIndex++;
            }
            showImage();
        }
        if (v.getId() == R.id.buttonNext) {
            // At or past the last page this returns before refreshPageInfo, so nothing is reloaded
            // or redrawn.
            if (pageIndex >= notepageCount ){
                return;
            }
            if (pageIndex < notepageCount) {
                pageIndex++;
            }
            picIndex = 1;
            loadPicture(picIndex);
        }
        refreshPageInfo();
    }
    @Override
    public Object onGetAsyncLoadData(LoadDataAsyncTask loadAsyncTask, Object taskdata) {
        return null;
    }
    @Override
    public void onGetAsyncLoadDataCompleted(Object taskdata, Object data) {
        // Dispatches on the result type: null clears the image and warns, a PictureViewObject
        // reports a download, a Bitmap is displayed, and anything else clears the image.
        if (data == null) {
            // 清空图片内容
            imageView.setImageBitmap(null);
            ContextUtils.showToast(getContext(), R.string.picviewerror);
        } else if (data instanceof PictureViewObject) {
            Log.v("WebPictureView", "object instanceof PictureViewObject");
            PictureViewObject pvo = (PictureViewObject)data;
            // A download counts as successful only when the task has filled in FileName; its path
            // goes into the success message.
            if (pvo.FileName != null) {
                String title = String.format(getContext().getString(R.string.downloadpicsuccess), pvo.FileName);
                ContextUtils.showToast(getContext(), title);
            } else {
                ContextUtils.showToast(getContext(), R.string.downloadpicfault);
            }
        } else if (data instanceof Bitmap) {
            Log.v("WebPictureView", "object instanceof Bitmap");
            Bitmap newbitmap = (Bitmap)data;
            imageView.setImageBitmap(newbitmap);
        } else {
            // 清空图片内容
            imageView.setImageBitmap(null);
        }
    }
    @Override
    public void onGetAsyncLoadDataCanceled(Object taskdata) {
        
    }
    private void refreshPageInfo() {
        // Posted to the handler rather than run directly, so the view updates happen on the
        // handler's thread.
        handler.post(new Runnable() {
            @Override
            public void run() {
                TextView textViewPageInfo  = (TextView)findViewById(R.id.TextViewPage);
                Log.v("WebPictureView", "pageIndex=" + pageIndex + ";notepageCount=" + notepageCount);
                
                // Previous page is enabled for any known page other than the first, and next page
                // for any page other than notepageCount. For example, pageIndex 3 of 3 enables
                // previous and disables next, and pageIndex 0 disables both.
                if (pageIndex > 0 && notepageCount > 0 && pageIndex != 1) {
                    buttonPrev.setEnabled(true);
                    buttonPrev.setBackgroundResource(R.drawable.btn_page_up_click);
                } else {
                    buttonPrev.setEnabled(false);
                    buttonPrev.setBackgroundResource(R.drawable.btn_page_up_unable);
                }
                if (pageIndex > 0 && notepageCount > 0 && notepageCount != pageIndex) {
                    buttonNext.setEnabled(true);
                    buttonNext.setBackgroundResource(R.drawable.btn_page_next_click);
                } else {
                    buttonNext.setEnabled(false);
                    buttonNext.setBackgroundResource(R.drawable.btn_page_next_unable);
                }
                String pageinfo = "";
                // With picIndex 2 of 5 URLs, the label is formatted from 2 and 5 and both picture
                // buttons are enabled. Without a list, the label shows the empty-page text.
                if (picIndex > 0 && picUrlList != null) {
                    String format = getContext().getString(R.string.picpageformat);
                    pageinfo = String.format(format, picIndex, picUrlList.size());
                    if (picIndex != 1) {
                        buttonPrevPic.setEnabled(true);
                    } else {
                        buttonPrevPic.setEnabled(false);
                    }
                    if (picIndex != picUrlList.size()) {
                        buttonNextPic.setEnabled(true);
                    } else {
                        buttonNextPic.setEnabled(false);
                    }
                } else {
                    pageinfo = getContext().getString(R.string.pagenull);
                    buttonPrevPic.setEnabled(false);
                    buttonNextPic.setEnabled(false);
                }
                textViewPageInfo.setText(pageinfo);
            }
        });
    }

    /**
     * Returns null when the URL has no '.', since the extension is everything from the last dot,
     * lowercased. A URL already in the map gets its earlier name back, so size only affects the
     * first name made for a given URL. Otherwise the name is the MD5 of the URL (with size
     * appended when positive) in the app's internal files directory. For example, ".../Pic.JPEG"
     * gives "<md5>.jpg".
     */
    private String createPicName(String url, int size) {
        String filename = null;
        int pos = url.lastIndexOf('.');
        if (pos < 0) {
            return filename;
        }
        if (picFileListUrl == null) {
            picFileListUrl = new HashMap<String, String>();
        } else {
            if (picFileListUrl.containsKey(url)) {
                filename = picFileListUrl.get(url);
                return filename;
            }
        }
        String lowfilefix = url.substring(pos).toLowerCase();
        String ffurl = url;
        if (size > 0) {
            ffurl += size;
        }
        String ppmd5 =  MD5Util.MD5(ffurl);
        String internalPath = getContext().getFilesDir().getPath();
        // .jpeg and .bmp extensions are both written as .jpg; any other extension is kept as it
        // is.
        if (lowfilefix.equals(".jpeg") || lowfilefix.equals(".bmp")) {
            filename = internalPath + "/" + ppmd5 + ".jpg";
        } else {
            filename = internalPath + "/" + ppmd5 + lowfilefix;
        }
        picFileListUrl.put(url, filename);
        return filename;
    }
    
    /**
     * Builds an external-storage path from the lowercased text between the last '/' and the last
     * '.', and returns null when there is no dot. If "pic.jpg" exists, the loop tries "pic0.jpg",
     * then "pic1.jpg", and so on until it finds a free name.
     */
    private String getPicName(String url) {
        String filename = null;
        int pos = url.lastIndexOf('.');
        if (pos < 0) {
            return filename;
        }
        String lowfilefix = url.substring(pos).toLowerCase();
        int lash = url.lastIndexOf('/');
        String name = url.substring(lash + 1, pos).toLowerCase();
        File sdDir = Environment.getExternalStorageDirectory();
        if (lowfilefix.equals(".jpeg") || lowfilefix.equals(".bmp")) {
            filename = sdDir.getAbsoluteFile() + "/" + name + ".jpg";
        } else {
            filename = sdDir.getAbsoluteFile() + "/" + name + lowfilefix;
        }
        File destfile = new File(filename);
        int index = 0;
        // 文件已存在时在文件名后追加序号
        while (destfile.exists()) {
            if (lowfilefix.equals(".jpeg") || lowfilefix.equals(".bmp")) {
                filename = sdDir.getAbsoluteFile() + "/" + name + index + ".jpg";
            } else {
                filename = sdDir.getAbsoluteFile() + "/" + name + index + lowfilefix;
            }
            index++;
            destfile = new File(filename);
        }
        Log.i("WebPictureView", "save filename=" + filename);
        return filename;
    }
    
    /**
     * Task data and result for picture tasks: type is "Image" for display or "Down" for saving,
     * url is the source, and FileName is filled in by a successful download.
     */
    private class PictureViewObject {
        public String type;
        public String url;
        public String FileName;
    }
}
