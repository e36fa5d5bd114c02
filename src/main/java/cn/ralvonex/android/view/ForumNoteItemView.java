/*
 * Binds a forum note into a list row that shows either a three-picture grid with a picture count
 * or a text layout with an optional thumbnail, plus title, summary, author and counts in themed
 * colors. The constructor's display mode sets showExtra, which decides whether extraView and
 * viewCountView appear. bindEntity picks the layout through checkPicUrls, which stores the first
 * three URLs in fields, and it rewrites a size segment in each URL before loading. Loads go
 * through a NoteImageLoadListener that can switch the row back to the text layout when a bitmap is
 * too small, using the package-visible fields.
 */
package cn.ralvonex.android.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.ralvonex.android.R;
import cn.ralvonex.android.bo.ForumNoteWithTag;
import cn.ralvonex.android.util.ThemeResources;
import cn.ralvonex.bo.Entity;
import cn.ralvonex.bo.ForumNote;
import cn.ralvonex.config.ReaderSettings;
import cn.ralvonex.config.SettingsManager;
import cn.ralvonex.option.ViewPictureModeEnum;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.List;

public class ForumNoteItemView extends BaseConverView {
    /**
     * Package-visible, like extraView, picsContainerView, noPicsView and showExtra, so
     * NoteImageLoadListener can change visibility after a load.
     */
    ImageView thumbView;
    private Context context;
    private ImageView iconView1;
    private ImageView iconView2;
    private ImageView iconView3;
    private TextView titleView;
    private TextView titleCopyView;
    private TextView titleSubView;
    private TextView tagView;
    private TextView tagCopyView;
    private TextView metaView;
    private TextView replyCountView;
    private TextView viewCountView;
    private TextView replyNumView;
    private TextView viewNumView;
    private TextView picCountView;
    private View dividerTopView;
    private View dividerMiddleView;
    private View dividerBottomView;
    private View sideDividerView;
    private View picsMoreView;
    private View topDividerView;
    private ImageView picView1;
    private ImageView picView2;
    private ImageView picView3;
    View extraView;
    View picsContainerView;
    private com.nostra13.universalimageloader.core.ImageLoader imageLoader;
    private DisplayImageOptions displayOptions;
    private String firstPicUrl;
    private String secondPicUrl;
    private String thirdPicUrl;
    private View loadingView;
    private View contentView;
    View noPicsView;
    private int displayMode;

    /**
     * True only when displayMode is 0; set once in the constructor and read on every bind.
     */
    boolean showExtra = false;
    static final String TAG = ForumNoteItemView.class.getSimpleName();

    /**
     * One listener for every image this row loads, thumbnail and grid alike.
     */
    private com.nostra13.universalimageloader.core.listener.ImageLoadingListener picLoadListener = new NoteImageLoadListener(this);

    public ForumNoteItemView(final Context context, final com.nostra13.universalimageloader.core.ImageLoader imageLoader, final DisplayImageOptions displayOptions, int displayMode) {
        super(context);
        this.context = context;
        this.imageLoader = imageLoader;
        this.displayOptions = displayOptions;
        this.displayMode = displayMode;
        if (displayMode == 0) {
            showExtra = true;
        } else {
            showExtra = false;
        }
    }

    @Override
    protected void init(Context context) {
        // Attaches the layout to this view; bindEntity uses every cached view below without null
        // checks, so these lookups must have run first.
        LayoutInflater.from(context).inflate(R.layout.forum_note_item_view_new, this, true);
        loadingView = findViewById(R.id.loadingView);
        contentView = findViewById(R.id.contentView);

        titleView = (TextView) findViewById(R.id.titleView);
        titleCopyView = (TextView) findViewById(R.id.titleCopyView);
        titleSubView = (TextView) findViewById(R.id.titleTagCombinedView);
        tagView = (TextView) findViewById(R.id.tagView);
        tagCopyView = (TextView) findViewById(R.id.tagCopyView);

        extraView = findViewById(R.id.extraView);
        replyCountView = (TextView) findViewById(R.id.replyCountView);
        viewCountView = (TextView) findViewById(R.id.viewCountView);
        thumbView = (ImageView) findViewById(R.id.thumbView);

        iconView2 = (ImageView) findViewById(R.id.iconView2);
        iconView3 = (ImageView) findViewById(R.id.iconView3);
        iconView1 = (ImageView) findViewById(R.id.iconView1);

        metaView = (TextView) findViewById(R.id.metaView);
        replyNumView = (TextView) findViewById(R.id.replyNumView);
        viewNumView = (TextView) findViewById(R.id.viewNumView);
        picCountView = (TextView) findViewById(R.id.picCountView);

        dividerMiddleView = findViewById(R.id.dividerMiddleView);
        dividerTopView = findViewById(R.id.dividerTopView);
        topDividerView = findViewById(R.id.view_line_top);
        sideDividerView = findViewById(R.id.view_line_side);
        dividerBottomView = findViewById(R.id.view_line_bottom);

        noPicsView = findViewById(R.id.titleView1);
        picsContainerView = findViewById(R.id.titleView2);
        picsMoreView = findViewById(R.id.moreView);
        picView1 = (ImageView) findViewById(R.id.picView1);
        picView2 = (ImageView) findViewById(R.id.picView2);
        picView3 = (ImageView) findViewById(R.id.picView3);
    }

    /**
     * The entity must be a ForumNote or the cast throws ClassCastException. The title is written
     * to three views and the summary to two, and later steps colour all of them together.
     */
    @Override
    @TargetApi(17)
    public void bindEntity(Entity entity, int position) {
        ForumNote note;
        if (entity instanceof ForumNoteWithTag) {
            note = (ForumNoteWithTag) entity;
        } else {
            note = (ForumNote) entity;
        }

        titleView.setText(note.getTitle());
        titleCopyView.setText(note.getTitle());
        titleSubView.setText(note.getTitle());
        
        // Spaces, tabs and full-width spaces are stripped first, so a summary made only of blanks
        // counts as empty and hides both tag views.
        if(!TextUtils.isEmpty(removeBlanks(note.getSummary()))){
        	tagView.setText(removeBlanks(note.getSummary()));
        	tagCopyView.setText(removeBlanks(note.getSummary()));
        	tagView.setVisibility(VISIBLE);
        	tagCopyView.setVisibility(VISIBLE);
        }else{
        	tagView.setVisibility(GONE);
        	tagCopyView.setVisibility(GONE);
        }

        replyCountView.setText(note.getItemName());
        viewCountView.setText(note.getItemName());
        metaView.setText(note.getAuthor());
        replyNumView.setText(formatCount(note.getClickCount()));
        viewNumView.setText(formatCount(note.getReplyCount()));
        
        // SMALL is the fallback when no settings object exists; only NONE changes behavior below.
        ViewPictureModeEnum vpme = ViewPictureModeEnum.SMALL;
        ReaderSettings settings = SettingsManager.getSettings(context);
        if (settings != null) {
			vpme = settings.getViewPicture();
        }
        
        // Three or more images select the grid, and checkPicUrls has just stored the first three
        // URLs in the fields used below.
        if (checkPicUrls(note.getImageList())) {
			noPicsView.setVisibility(View.GONE);

			extraView.setVisibility(View.GONE);
			tagView.setVisibility(View.GONE);
			picsContainerView.setVisibility(View.VISIBLE);
			picView1.setImageResource(ThemeResources.getDefaultFocusImageRes(context));
			picView2.setImageResource(ThemeResources.getDefaultFocusImageRes(context));
			picView3.setImageResource(ThemeResources.getDefaultFocusImageRes(context));

			// Counts every image, not only the three shown: 21 or more shows "20+", exactly 20
			// shows "20".
			int size = note.getImageList().size();
			if (size > 20) {
				picCountView.setText("20+");
			} else {
				picCountView.setText(String.valueOf(size));
			}

			// With pictures off, the grid container stays visible with its placeholders, but
			// picsMoreView and the view count are hidden and extraView follows showExtra.
			if (vpme.equals(ViewPictureModeEnum.NONE)) {
				picsMoreView.setVisibility(View.GONE);
				viewCountView.setVisibility(View.GONE);

				if (showExtra) {
					extraView.setVisibility(View.VISIBLE);
				} else {
					extraView.setVisibility(View.GONE);
				}
			} else {
				picsMoreView.setVisibility(View.VISIBLE);

				if (showExtra) {
					viewCountView.setVisibility(View.VISIBLE);
				} else {
					viewCountView.setVisibility(View.GONE);
				}

				extraView.setVisibility(View.GONE);

				// Rewrites the first size segment of each URL. The first picture gets /mh/ in
				// place of /l/, /m/ or /s/, and the others get /s/ in place of /l/, /m/ or /mh/,
				// so ".../l/a.jpg" becomes ".../mh/a.jpg" for picture one and ".../s/a.jpg" for
				// the others. A URL without such a segment is kept unchanged, and a null entry
				// throws NullPointerException here. Each rewritten value is stored back in its
				// field.
				String picUrl = firstPicUrl.replaceFirst("/(l|m|s)/", "/mh/");
				if (picUrl != null) {
					firstPicUrl = picUrl;
				}
				picUrl = secondPicUrl.replaceFirst("/(l|m|mh)/", "/s/");
				if (picUrl != null) {
					secondPicUrl = picUrl;
				}
				picUrl = thirdPicUrl.replaceFirst("/(l|m|mh)/", "/s/");
				if (picUrl != null) {
					thirdPicUrl = picUrl;
				}

				imageLoader.displayImage(firstPicUrl, picView1, displayOptions,
						picLoadListener);
				imageLoader.displayImage(secondPicUrl, picView2, displayOptions,
						picLoadListener);
				imageLoader.displayImage(thirdPicUrl, picView3, displayOptions,
						picLoadListener);
			}
		} else {
			// Fewer than three images or no list: text layout with noPicsView shown and extraView
			// following showExtra.
			picsContainerView.setVisibility(View.GONE);
			if (showExtra) {
				extraView.setVisibility(View.VISIBLE);
			} else {
				extraView.setVisibility(View.GONE);
			}
			noPicsView.setVisibility(View.VISIBLE);
			// A null, empty or literal "null" string all count as no picture URL, both here and
			// for the list fallback.
			String picUrl = note.getPictureUrl();
			// Without a picture url, fall back to the first image of the list.
			if (picUrl == null || picUrl.isEmpty()
					|| picUrl.equals("null")) {
				List<String> picUrls = note.getImageList();
				if (picUrls != null && picUrls.size() > 0) {
					picUrl = picUrls.get(0);
					if (picUrl == null || picUrl.isEmpty()
							|| picUrl.equals("null")) {
						thumbView.setVisibility(View.GONE);
					} else {
						thumbView.setVisibility(View.VISIBLE);
						thumbView.setImageResource(ThemeResources
								.getDefaultFocusImageRes(context));
						if (vpme.equals(ViewPictureModeEnum.NONE)) {
							thumbView.setVisibility(View.GONE);
						} else {
							thumbView.setVisibility(View.VISIBLE);
							// Thumbnails always request the /s/ form, e.g. ".../m/x.jpg" becomes
							// ".../s/x.jpg".
							picUrl = picUrl.replaceFirst("/(l|m|mh)/", "/s/");
							imageLoader.displayImage(picUrl, thumbView,
									displayOptions, picLoadListener);
						}
					}
				} else {
					thumbView.setVisibility(View.GONE);
				}
			} else {
				if (vpme.equals(ViewPictureModeEnum.NONE)) {
					thumbView.setVisibility(View.GONE);
				} else {
					thumbView.setVisibility(View.VISIBLE);
					picUrl = picUrl.replaceFirst("/(l|m|mh)/", "/s/");
					imageLoader.displayImage(picUrl, thumbView,
							displayOptions, picLoadListener);
				}
			}
		}

        // Read and unread notes differ only in title and tag colors; the meta, count and divider
        // colors below are the same either way.
        if (note.isReaded()) {
            titleView.setTextColor(context.getResources().getColor(ThemeResources.getReadTitleTextColorRes(context)));
			titleCopyView.setTextColor(context.getResources().getColor(
					ThemeResources.getReadTitleTextColorRes(context)));
			titleSubView.setTextColor(context.getResources().getColor(
					ThemeResources.getReadTitleTextColorRes(context)));
            tagView.setTextColor(context.getResources().getColor(ThemeResources.getReadTagTextColorRes(context)));
			tagCopyView.setTextColor(context.getResources().getColor(
					ThemeResources.getReadTagTextColorRes(context)));
        } else {
            titleView.setTextColor(context.getResources().getColor(ThemeResources.getBaseTextColorRes(context)));
			titleCopyView.setTextColor(context.getResources().getColor(
					ThemeResources.getBaseTextColorRes(context)));
			titleSubView.setTextColor(context.getResources().getColor(
					ThemeResources.getBaseTextColorRes(context)));
            tagView.setTextColor(context.getResources().getColor(
					ThemeResources.getTagTextColorRes(context)));
			tagCopyView.setTextColor(context.getResources().getColor(
					ThemeResources.getTagTextColorRes(context)));
        }

        metaView.setTextColor(context.getResources().getColor(ThemeResources.getInfoTextColorRes(context)));
        replyNumView.setTextColor(context.getResources().getColor(ThemeResources.getInfoTextColorRes(context)));
        viewNumView.setTextColor(context.getResources().getColor(ThemeResources.getInfoTextColorRes(context)));

        sideDividerView.setBackgroundColor(ThemeResources.getSideDividerColor(context));
        dividerBottomView.setBackgroundColor(ThemeResources.getBottomDividerColor(context));

        dividerMiddleView.setBackgroundColor(ThemeResources.getMiddleDividerColor(context));
        dividerTopView.setBackgroundColor(ThemeResources.getMiddleDividerColor(context));
        replyCountView.setTextColor(context.getResources().getColor(ThemeResources.getInfoTextColorRes(context)));
        // viewCountView and picCountView take the white text color, unlike the other info texts.
        viewCountView.setTextColor(context.getResources().getColor(ThemeResources.getWhiteTextColorRes(context)));
        picCountView.setTextColor(context.getResources().getColor(ThemeResources.getWhiteTextColorRes(context)));

        iconView2.setBackgroundResource(ThemeResources.getFocusReadIconRes(context));
        iconView3.setBackgroundResource(ThemeResources.getFocusReplyIconRes(context));
        iconView1.setBackgroundResource(ThemeResources.getFocusTopIconRes(context));

        // A note id of 0 hides only the author line; the counts keep the state set above.
        if (note.getNoteId() == 0) {
            metaView.setVisibility(View.GONE);
        } else {
            metaView.setVisibility(View.VISIBLE);
        }

        // Each bind ends by hiding loadingView and showing contentView, so the row leaves any
        // loading state once data is bound.
        loadingView.setVisibility(View.GONE);
        contentView.setVisibility(View.VISIBLE);
    }

    /**
     * viewType 0 shows the themed top divider; any other value hides it.
     */
    @Override
    public void setViewType(final int viewType) {
        if (viewType == 0) {
            topDividerView.setVisibility(View.VISIBLE);
            topDividerView.setBackgroundResource(ThemeResources.getListDividerRes(context));
        } else {
            topDividerView.setVisibility(View.GONE);
        }
    }

	/**
	 * 检查图片数量是否不少于3张，是则保存前3张图片的url。
	 * 
	 * @param picUrls
	 *            图片url列表.
	 * @return 布尔值：如果图片不少于3张，返回true，否则返回false。
	 */
	private boolean checkPicUrls(List<String> picUrls) {
		// Only the first three entries of a longer list are stored; on false the fields keep an
		// earlier bind's URLs, which bindEntity then does not read.
		boolean result = false;
		if (null != picUrls && !(null == picUrls || picUrls.size() < 3)) {
			firstPicUrl = picUrls.get(0);
			secondPicUrl = picUrls.get(1);
			thirdPicUrl = picUrls.get(2);
			result = true;
		}
		return result;
	}

    /**
     * Same rule as the care list: 9999 stays "9999" and 123456 becomes "12万".
     */
    private String formatCount(final int count) {
        return count < 10000 ? String.valueOf(count) : String.valueOf(count /10000) + "万";
    }
    
    private String removeBlanks(String str){
    	return str != null ? str.replaceAll(" ", "").replaceAll("\\t", "").replaceAll("　", ""):null;
    }
}
