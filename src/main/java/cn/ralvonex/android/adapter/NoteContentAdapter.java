/*
 * Renders the posts of one thread page as a list with three kinds of rows: post content, a
 * placeholder row whose label follows the picture display state, and advertisements. Post rows
 * reuse a NoteContentItemView and fill in its edited content and main text through the inherited
 * span helpers. Picture settings decide whether a post becomes plain text, spanned text or a block
 * layout, and a footer with the comment count closes the row. Button clicks and image taps route
 * back through onClick to the callback. The entity list is shared with the caller, ads are
 * inserted and removed from it in place, and the text size is reread from settings whenever
 * observers are notified.
 */
package cn.ralvonex.android.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.ralvonex.android.R;
import cn.ralvonex.android.advert.AdItemView;
import cn.ralvonex.android.advert.AdUtils;
import cn.ralvonex.android.bo.CyAdvertisement;
import cn.ralvonex.android.preferences.ConfigPreferences;
import cn.ralvonex.android.ui.NoteCommentHelper;
import cn.ralvonex.android.ui.NoteContentActivity;
import cn.ralvonex.android.ui.WebViewActivity;
import cn.ralvonex.android.util.DeviceInfo;
import cn.ralvonex.android.util.ThemeResources;
import cn.ralvonex.android.view.NoteContentItemView;
import cn.ralvonex.bo.Entity;
import cn.ralvonex.bo.ForumNotePageList;
import cn.ralvonex.bo.NoteContent;
import cn.ralvonex.bo.NoteContentNull;
import cn.ralvonex.config.ReaderSettings;
import cn.ralvonex.config.SessionInfo;
import cn.ralvonex.config.SettingsManager;
import cn.ralvonex.note.NoteImageClickListener;
import cn.ralvonex.note.NoteImageSpanHelper;
import cn.ralvonex.note.NoteLoadCallback;
import cn.ralvonex.note.NoteSpanBuilder;
import cn.ralvonex.note.util.NoteUtil;
import cn.ralvonex.note.view.NoteEditText;
import cn.ralvonex.note.view.NoteLayoutView;
import cn.ralvonex.note.view.NoteListView;
import cn.ralvonex.option.ViewPictureModeEnum;
import cn.ralvonex.util.UiHelper;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class NoteContentAdapter extends cn.ralvonex.note.NoteContentAdapter implements View.OnClickListener,
        NoteImageClickListener {

    private int textSize;
    /**
     * Set through setListener and called by the touch listener for taps that no view consumes; may
     * stay null.
     */
    ActionListener listener;
    /**
     * One instance serves every row's text views and calls back into this adapter.
     */
    private final View.OnTouchListener touchListener = new NoteContentTouchListener(this);
    private final NoteContentActivity activity;
    private final ForumNotePageList pageList;
    private final NoteListView listView;
    private final List<Entity> entities;
    private final NoteLoadCallback callback;
    private final ReaderSettings settings;
    /**
     * Decided once per adapter by a device check; when true, every post with pictures uses the
     * block layout.
     */
    private final boolean showAllImages;
    /**
     * Also supplies comment counts, shows comment popups and holds the cache emptied by
     * clearCache.
     */
    private final NoteCommentHelper imageHelper;

    public NoteContentAdapter(NoteContentActivity activity, SessionInfo sessionInfo, ForumNotePageList pageList,
            NoteListView listView, List<Entity> entities, NoteLoadCallback callback) {
        super(activity, pageList.getCategoryId(), pageList.getNoteId());
        this.activity = activity;
        this.pageList = pageList;
        this.listView = listView;
        this.entities = entities;
        this.callback = callback;
        // The theme's font size goes to the superclass first; settings must be assigned before
        // refreshTextSize reads from it.
        int fontSizeId = ThemeResources.getNoteFontSizeId(this.activity);
        super.updateFontSize(fontSizeId);
        settings = SettingsManager.getSettings(this.activity);
        showAllImages = DeviceInfo.isSpecialDevice();
        imageHelper = new NoteCommentHelper(activity, sessionInfo, pageList);
        refreshTextSize();
    }

    public void setFontSize(int fontSizeId) {
        super.updateFontSize(fontSizeId);
    }

    @Override
    protected NoteImageSpanHelper createImageSpanFactory(Context context, ImageLoader imageLoadeder, String homePage,
            int smallImageSize) {
        // The two image sizes passed on are both twice this dimension.
        int imageSize = (int) context.getResources().getDimension(R.dimen.cardlet_margin_width);
        return new NoteImageSpanHelper(context, imageLoadeder, homePage, smallImageSize, 2 * imageSize, 2 * imageSize);
    }

    public void clearCache() {
        imageHelper.clearCache();
    }

    public int getCount() {
        return entities == null ? 0 : entities.size();
    }

    public Object getItem(int position) {
        return entities == null ? null : entities.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    /**
     * Must match the three values getItemViewType returns, or recycled views of different row
     * kinds would be mixed.
     */
    @Override
    public int getViewTypeCount() {
        return 3;
    }

    @Override
    public int getItemViewType(int position) {
        // 0 marks a post, 1 a placeholder and 2 an advertisement; positions past the end of the
        // list count as placeholders.
        int viewType = 0;
        if (position < entities.size()) {
            Entity entity = entities.get(position);
            if (entity instanceof NoteContentNull) {
                viewType = 1;
            } else if (entity instanceof CyAdvertisement) {
                viewType = 2;
            }
        } else {
            viewType = 1;
        }
        return viewType;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        int viewType = getItemViewType(position);
        if (viewType == 1) {
            // A recycled view is reused only if its id carries the placeholder layout marker set
            // below; anything else is replaced by a fresh inflation.
            convertView = (convertView == null || convertView.getId() != R.layout.note_null_item)
                && (convertView == null || convertView.getId() != R.layout.note_null_item) ? View
                    .inflate(activity, R.layout.note_null_item, null) : convertView;

            // The layout resource id doubles as a marker, letting the check above recognise this
            // row kind.
            convertView.setId(R.layout.note_null_item);

            TextView showPictureView = (TextView) convertView.findViewById(R.id.tv_viewpicture);
            showPictureView.setVisibility(View.VISIBLE);

            // The label text depends on the inherited isShowPicture state.
            if (isShowPicture()) {
                showPictureView.setText(R.string.update_content_viewpicture_no);
            } else {
                showPictureView.setText(R.string.update_content_viewpicture_yes);
            }

            showPictureView.setTextColor(activity.getResources().getColor(ThemeResources.getPrimaryTextColor(activity)));
            showPictureView.setBackgroundResource(ThemeResources.getItemBackground(activity));
            showPictureView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);

        } else if (viewType == 2) {
            CyAdvertisement ad = (CyAdvertisement) getItem(position);

            // Ad rows are never recycled: a new AdItemView is built on each bind.
            AdItemView adView = new AdItemView(activity, ad);
            adView.setCategoryId(this.pageList.getCategoryId());
            convertView = adView;
            // Only ads of type 3 get a remove handler, and it keeps the position this row had at
            // bind time.
            if (ad != null && ad.getAdType() == 3) {
                adView.findViewById(R.id.btn_moreapp).setOnClickListener(new RemoveAdClickListener(this, position));
            }
        } else {
            NoteContentItemView itemView = null;
            if (convertView == null) {
                itemView = new NoteContentItemView(activity);
                convertView = itemView;
            } else {
                // Recycled type 0 views are NoteContentItemView, because getItemViewType keeps the
                // row kinds apart.
                itemView = (NoteContentItemView) convertView;
                convertView = itemView;
            }
            convertView.setId(R.layout.note_content_item);
            // Only the first row of page 1 counts as the quote row.
            boolean isQuote = position == 0;
            if (pageList != null) {
                isQuote = isQuote && pageList.getPageIndex() == 1;
            }

            NoteContent content = (NoteContent) getItem(position);
            // reset clears state left by the previous post before the new one is bound.
            itemView.reset();

            // set modify content
            boolean showImage = showAllImages;
            // A post with 40 or more image tags switches to the block layout even when the device
            // check is off.
            if (!showAllImages && NoteSpanBuilder.countImageTags(content.getContent()) >= 40) {
                showImage = true;
            }

            NoteEditText modifyTextView = itemView.bindModifyContent(content, touchListener);
            if (modifyTextView != null) {
                try {
                    // Edited content with no original pictures, or with the block layout chosen,
                    // is set as plain text; otherwise its pictures are rendered as spans.
                    if (showImage || !content.hasOriginPicture()) {
                        setPlainText(modifyTextView, content.getOriginContent(), content.hasOriginPicture(), this, activity);
                    } else {
                        setContentText(modifyTextView, content.getOriginContent(), -1, content.hasOriginPicture(), true, this, activity);
                    }
                } catch (Throwable e) {
                    // Failures are only logged, so one bad post does not stop the row from
                    // binding.
                    e.printStackTrace();
                }
                // Edited content is two units smaller than the post body: a setting of 18 gives
                // 16.
                modifyTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize - 2);
            }

            String author = this.pageList.getAuthor();

            NoteEditText textView = itemView.bindContent(content, author, this, touchListener);
            boolean canShowMoree = true;
            NoteLayoutView blockView = itemView.getExtraViewGrop();
            try {
                // A post without pictures becomes plain text. In the block layout, bindContentView
                // takes the text and pictures and the text view is hidden. Otherwise pictures are
                // inlined as spans.
                if (!content.hasPicture()) {
                    setPlainText(textView, content.getContent(), content.hasPicture(), this, activity);
                } else if (showImage) {
                    canShowMoree = false;
                    int textColor = activity.getResources().getColor(ThemeResources.getPrimaryTextColor(activity));
                    int textBackground = ThemeResources.getItemBackground(activity);
                    bindContentView(blockView, textView, content, textSize, textColor, textBackground);
                    blockView.setBackgroundResource(textBackground);
                } else {
                    setContentText(textView, content.getContent(), -1, true, false, this, activity);
                }
            } catch (Throwable e) {
                e.printStackTrace();
                // If building the post throws, it falls back to plain text without pictures; a
                // second failure is only logged.
                try {
                    setPlainText(textView, content.getContent(), false, this, activity);
                } catch (Throwable e1) {
                    e1.printStackTrace();
                }
            }
            // Exactly one of the text view and the block view is shown.
            textView.setVisibility(canShowMoree ? View.VISIBLE : View.GONE);
            blockView.setVisibility(canShowMoree ? View.GONE : View.VISIBLE);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);

            // set comments
            int commentCount = imageHelper.getCommentCount(content);
            // The footer gets the page's item type when a page list exists, otherwise null.
            if (pageList != null) {
                itemView.bindFooter(pageList.getItemType(), content, isQuote, commentCount, this, textSize - 2, author);
            } else {
                itemView.bindFooter(null, content, isQuote, commentCount, this, textSize - 2, author);
            }

            itemView.completeBinding();
        }
        return convertView;
    }

    @Override
    protected void onImageClick(String src, String alt) {
        ReaderSettings settings = SettingsManager.getSettings(activity);
        // Forwarded only when a callback exists, the big-picture setting is on and the alt text is
        // not empty; settings are read again here so a changed preference applies at once.
        if (callback != null && settings.isShowBigPicture() && !TextUtils.isEmpty(alt)) {
            callback.onLinkClicked(src, alt);
        }
    }

    @Override
    protected NoteUtil.SHOWPICTURETYPEENUM getShowPictureType() {
        NoteUtil.SHOWPICTURETYPEENUM mode;
        // NONE turns pictures off; otherwise network type 2 selects big pictures and any other
        // type small ones.
        if (settings.getViewPicture() == ViewPictureModeEnum.NONE) {
            mode = NoteUtil.SHOWPICTURETYPEENUM.NONE;
        } else {
            mode =
                    (UiHelper.getNetworkType(activity) == 2) ? NoteUtil.SHOWPICTURETYPEENUM.BIG
                            : NoteUtil.SHOWPICTURETYPEENUM.SMALL;
        }

        return mode;
    }

    @Override
    public void notifyDataSetChanged() {
        // textSize is refreshed before super notifies, so rows rebuilt by that notification use
        // the current setting.
        refreshTextSize();
        super.notifyDataSetChanged();
    }

    protected void refreshTextSize() {
        this.textSize = settings.getNoteFontSize();
    }

    /**
     * Does nothing without a callback. Otherwise it hides the seek bar panel, then dispatches on
     * the button id. Each button's tag holds its NoteContent, and the comment button also carries
     * a NoteCommentAdapter under its own id key.
     */
    public void onClick(View v) {
        int id = v.getId();
        if (callback != null) {
            activity.hideSeekBarPanel();
            if (id == R.id.btn_reply) {
                NoteContent content = (NoteContent) v.getTag();
                String author = content.getAuthor();
                // The reply id is passed as a string together with the author name.
                callback.onLinkClicked(String.valueOf(content.getReplyId()), author);
            } else if (id == R.id.btn_comment) {
                NoteContent content = (NoteContent) v.getTag();
                NoteCommentAdapter adapter = (NoteCommentAdapter) v.getTag(R.id.btn_comment);
                imageHelper.showComments(v, content, adapter);
            } else if (id == R.id.btn_modify_next) {
                NoteContent content = (NoteContent) v.getTag();
                callback.onPageRefreshed(pageList, content);
                // After the callback, both modify buttons close the item view's popup.
                NoteContentItemView.dismissPopup();
            } else if (id == R.id.btn_modify_prev) {
                NoteContent content = (NoteContent) v.getTag();
                callback.onPageLoaded(pageList, content);
                NoteContentItemView.dismissPopup();
            }
        }
    }

    @Override
    public void onImageClick(View v, String imageUrl) {
        // Opens the image URL in WebViewActivity through the constant_webview_url extra.
        Intent intent = new Intent(activity, WebViewActivity.class);
        intent.putExtra("constant_webview_url", imageUrl);
        activity.startActivity(intent);
    }

    public void setListener(ActionListener listener) {
        this.listener = listener;
    }

    /**
     * An index equal to the size appends, and a larger one is ignored; observers are not notified
     * here, so the caller must refresh.
     */
    public void insertAdvertisement(CyAdvertisement ad, int actualAdIndex) {
        if (entities == null || entities.size() < actualAdIndex) {
            return;
        }
        entities.add(actualAdIndex, ad);
    }

    final void removeItem(int position) {
        if (entities == null || position >= entities.size()) {
            return;
        }
        // The close is recorded under the slot's statistic id before the entry is removed, because
        // the id comes from the position.
        int adStatId = getAdStatId(position);
        AdUtils.recordClose(new ConfigPreferences(activity), adStatId);
        entities.remove(position);
        notifyDataSetChanged();
    }

    public void removeAdvertisements() {
        if (entities == null) {
            return;
        }
        // Ads are collected first and removed with one removeAll, so the list is not changed while
        // it is being iterated.
        List<Entity> list = new ArrayList<Entity>();
        for (Entity object : entities) {
            if (object instanceof CyAdvertisement) {
                list.add(object);
            }
        }
        entities.removeAll(list);
        notifyDataSetChanged();
    }

    // statistic id of the ad slot by list position
    private int getAdStatId(int position) {
        // Positions 0–4, 5–11 and 12–18 map to three ids, so position 7 gives the second one;
        // position 19 or later gives 0.
        int ad = 0;
        if (position < 5)
            ad = 10070137;
        else if (position < 12)
            ad = 10070138;
        else if (position < 19)
            ad = 10070139;
        return ad;
    }

}
