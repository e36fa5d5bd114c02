/*
 * Binds a forum note or a care-list record into one list row: title, author, counts, themed colors
 * and icons, plus one thumbnail, a three-picture grid or no picture. init inflates the layout and
 * caches the child views, and bindEntity then picks the picture layout from the entity type, its
 * image list and the app's picture-viewing setting. It hands image URLs to the shared image loader
 * together with a CareImageLoadListener, which can later hide views based on bitmap size.
 * extractPicUrls stores URLs in fields that bindEntity reads right after it returns true.
 */
package cn.ralvonex.android.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.ralvonex.android.R;
import cn.ralvonex.android.adapter.ForumNoteStyler;
import cn.ralvonex.android.bo.ForumNoteWithTag;
import cn.ralvonex.android.config.AdSwitches;
import cn.ralvonex.android.util.ThemeResources;
import cn.ralvonex.bo.CareListInfoBo;
import cn.ralvonex.bo.Entity;
import cn.ralvonex.bo.ForumNote;
import cn.ralvonex.config.SettingsManager;
import cn.ralvonex.log.Logger;
import cn.ralvonex.option.ViewPictureModeEnum;
import cn.ralvonex.util.DateUtil;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.List;

public class CareListItemView extends BaseConverView implements ForumNoteStyler {
    private TextView titleView;
    private TextView timeView;
    private TextView replyCountView;
    private TextView viewCountView;
    private ImageView thumbView;
    private ImageView picView1;
    private ImageView picView2;
    private ImageView picView3;
    private TextView badgeView;
    private View dividerView;
    private View cardView;
    private Context context;
    private com.nostra13.universalimageloader.core.ImageLoader imageLoader;
    private DisplayImageOptions displayOptions;
    private String picUrl1;
    private String picUrl2;
    private String picUrl3;

    /**
     * Package-visible so that CareImageLoadListener can hide the grid after a load finishes.
     */
    View picsContainerView;

	/**
	 * One listener instance serves every displayImage call of this row, thumbnail and grid alike.
	 */
	private com.nostra13.universalimageloader.core.listener.ImageLoadingListener picLoadListener = new CareImageLoadListener(
			this);

    public CareListItemView(Context context, final com.nostra13.universalimageloader.core.ImageLoader imageLoader, final DisplayImageOptions displayOptions) {
        super(context);
        this.context = context;
        this.imageLoader = imageLoader;
        this.displayOptions = displayOptions;
    }

    @Override
    protected void init(Context context) {
        // Attaches the inflated layout to this view so the lookups below search it; bindEntity
        // uses these cached views and needs them set first.
        LayoutInflater.from(context).inflate(R.layout.focus_list_item, this, true);
        titleView = (TextView) findViewById(R.id.titleView);
        thumbView = (ImageView) findViewById(R.id.thumbView);
        timeView = (TextView) findViewById(R.id.metaView);
        replyCountView = (TextView) findViewById(R.id.txt_comment_count);
        viewCountView = (TextView) findViewById(R.id.txt_read_count);
        badgeView = (TextView) findViewById(R.id.badgeView);
        dividerView = findViewById(R.id.view_line);
        cardView = findViewById(R.id.view_line_top);
		picsContainerView = findViewById(R.id.moreView);
		picView1 = (ImageView) findViewById(R.id.picView1);
		picView2 = (ImageView) findViewById(R.id.picView2);
		picView3 = (ImageView) findViewById(R.id.picView3);
	}

    /**
     * Every entity, a CareListInfoBo included, must be a ForumNote, or the cast throws
     * ClassCastException. Shared note fields are bound first, and a CareListInfoBo then overrides
     * time, counts and thumbnail in the last block.
     */
    @Override
	@TargetApi(android.os.Build.VERSION_CODES.JELLY_BEAN_MR1)
    public void bindEntity(Entity entity, int position) {
        ForumNote note;
        if (entity instanceof ForumNoteWithTag) {
            note = (ForumNoteWithTag) entity;
        } else {
            note = (ForumNote) entity;
        }

		CareListInfoBo careListInfo = null;
		if (entity instanceof CareListInfoBo) {
			careListInfo = (CareListInfoBo) entity;
		}

		titleView.getPaint().setTextSize(titleView.getTextSize());
		titleView.setText(note.getTitle());
		timeView.setText(note.getAuthor());
		replyCountView.setText(formatCount(note.getReplyCount()));
		viewCountView.setText(formatCount(note.getClickCount()));

		// The settings object must be an AdSwitches or the cast throws; a NONE picture mode hides
		// every image view that would otherwise load.
		ViewPictureModeEnum vpme = ((AdSwitches) SettingsManager
				.getSettings(context)).getViewPicture();
        // Hot notes and care-list records always use the single-thumbnail layout, and only other
        // notes can reach the three-picture grid.
        if (note.isHotNote() || (entity instanceof CareListInfoBo)) {
			// A care-list record takes this path even without a picture URL, because its image
			// comes from getImgUrl instead.
			if (!TextUtils.isEmpty(note.getPictureUrl())
					|| entity instanceof CareListInfoBo) {
                picsContainerView.setVisibility(View.GONE);
			thumbView.setVisibility(View.VISIBLE);
			// The themed default image shows until the loader delivers a bitmap.
			thumbView.setImageResource(ThemeResources.getDefaultFocusImageRes(context));
			if (vpme.equals(ViewPictureModeEnum.NONE)) {
				thumbView.setVisibility(View.GONE);
			} else {
				if (entity instanceof CareListInfoBo && careListInfo != null) {
					imageLoader.displayImage(
							careListInfo.getImgUrl(),
							thumbView, displayOptions,
							picLoadListener);
				} else {
					imageLoader.displayImage(note.getPictureUrl(),
							thumbView, displayOptions,
							picLoadListener);
				}
			}
		} else {
			// Hot note without a picture URL: the first entry of its image list becomes the
			// thumbnail, and a null or empty list hides all pictures.
			List<String> picList = note.getImageList();
			if (hasPicList(picList)) {
                picsContainerView.setVisibility(View.GONE);
				thumbView.setVisibility(View.VISIBLE);
				thumbView
						.setImageResource(ThemeResources.getDefaultFocusImageRes(context));
				if (vpme.equals(ViewPictureModeEnum.NONE)) {
					thumbView.setVisibility(View.GONE);
				} else {
					Logger.log("FocusView",
							"devtest  show picList first image = "
									+ picList.get(0));
					imageLoader.displayImage(picList.get(0),
							thumbView, displayOptions,
							picLoadListener);
				}
			} else {
                    picsContainerView.setVisibility(View.GONE);
				thumbView.setVisibility(View.GONE);
			}
		}
		} else {
			// 如果当前的图片数量为3
			if (extractPicUrls(note.getImageList())) {
				// Reached only for exactly three images, so a list of four falls to the
				// single-thumbnail branch; picUrl1 to picUrl3 now hold the three URLs.
				thumbView.setVisibility(View.GONE);
				picsContainerView.setVisibility(View.VISIBLE);
				picView1.setVisibility(View.VISIBLE);
				picView2.setVisibility(View.VISIBLE);
				picView3.setVisibility(View.VISIBLE);
				picView1.setImageResource(ThemeResources
						.getDefaultFocusImageRes(context));
				picView2.setImageResource(ThemeResources
						.getDefaultFocusImageRes(context));
				picView3.setImageResource(ThemeResources
						.getDefaultFocusImageRes(context));
				// 完全根据应用内设置来控制是否显示图片。
				if (vpme.equals(ViewPictureModeEnum.NONE)) {
					// With pictures turned off, the whole grid is hidden again even though its
					// placeholders were just set.
					picsContainerView.setVisibility(View.GONE);
				} else {
					imageLoader.displayImage(picUrl1, picView1,
							displayOptions, picLoadListener);
					imageLoader.displayImage(picUrl2, picView2,
							displayOptions, picLoadListener);
					imageLoader.displayImage(picUrl3, picView3,
							displayOptions, picLoadListener);
				}
			} else {
				// Any count other than three: one thumbnail from getPictureUrl, hidden when that
				// URL is null or empty or pictures are off.
				picsContainerView.setVisibility(View.GONE);
				thumbView.setVisibility(View.VISIBLE);
				thumbView.setImageResource(ThemeResources.getDefaultFocusImageRes(context));
				if (TextUtils.isEmpty(note.getPictureUrl())) {
					thumbView.setVisibility(View.GONE);
				} else {
					thumbView.setVisibility(View.VISIBLE);
				if (vpme.equals(ViewPictureModeEnum.NONE)) {
					thumbView.setVisibility(View.GONE);
				} else {
						imageLoader.displayImage(note.getPictureUrl(),
								thumbView, displayOptions,
								picLoadListener);
				}
			}
		}
		}

		// Read notes get the theme's read title color so they stand apart from unread ones.
		if (note.isReaded()) {
			titleView.setTextColor(context.getResources().getColor(
					ThemeResources.getReadTitleTextColorRes(context)));
        } else {
			titleView.setTextColor(context.getResources().getColor(
					ThemeResources.getBaseTextColorRes(context)));
        }

		timeView.setTextColor(context.getResources().getColor(
				ThemeResources.getInfoTextColorRes(context)));
		replyCountView.setTextColor(context.getResources().getColor(
				ThemeResources.getInfoTextColorRes(context)));
        viewCountView.setTextColor(context.getResources().getColor(ThemeResources.getInfoTextColorRes(context)));
		dividerView.setBackgroundResource(ThemeResources
				.getListDividerRes(context));

		// setCompoundDrawables draws a drawable only inside its bounds, so each icon is given its
		// minimum size first; with empty bounds the icons would not show.
		Drawable timeDrawable = context.getResources().getDrawable(
				ThemeResources.themeTimeIconResource(context));
		Drawable replyDrawable = context.getResources().getDrawable(
				ThemeResources.themeCommentIconResource(context));
		Drawable viewDrawable = context.getResources().getDrawable(
				ThemeResources.themeReadIconResource(context));
		timeDrawable.setBounds(0, 0, timeDrawable.getMinimumWidth(),
				timeDrawable.getMinimumHeight());
		replyDrawable.setBounds(0, 0, replyDrawable.getMinimumWidth(),
				replyDrawable.getMinimumHeight());
		viewDrawable.setBounds(0, 0, viewDrawable.getMinimumWidth(),
				viewDrawable.getMinimumHeight());

		timeView.setCompoundDrawables(timeDrawable, null, null, null);
		replyCountView.setCompoundDrawables(replyDrawable, null, null, null);
		viewCountView.setCompoundDrawables(viewDrawable, null, null, null);

        // A note id of 0 hides author and both counts, but the final else below shows timeView and
        // replyCountView again for non-care-list entities, so only viewCountView stays hidden
        // then.
        if (note.getNoteId() == 0) {
            timeView.setVisibility(View.GONE);
            replyCountView.setVisibility(View.GONE);
            viewCountView.setVisibility(View.GONE);
        } else {
            timeView.setVisibility(View.VISIBLE);
            replyCountView.setVisibility(View.VISIBLE);
            viewCountView.setVisibility(View.VISIBLE);
        }

        if (note instanceof ForumNoteWithTag) {
            ForumNoteWithTag noteWithTag = (ForumNoteWithTag) note;
			// Pinned notes show the badge except in the one section id compared here.
			if (noteWithTag.isTop()
					&& !"19309".equals(noteWithTag.getSectionId())) {
                badgeView.setVisibility(VISIBLE);
            } else {
                badgeView.setVisibility(View.GONE);
            }
        } else {
            badgeView.setVisibility(View.GONE);
        }

		// Care-list records override the values above: the thumbnail follows only the picture
		// mode, the time icon is removed, the time text comes from getCreateTime and the reply
		// slot shows getClickNum. getCreateTime must be a decimal long string or parseLong throws
		// NumberFormatException.
		if (entity instanceof CareListInfoBo && careListInfo != null) {
			if (ViewPictureModeEnum.NONE.equals(vpme)) {
				thumbView.setVisibility(View.GONE);
			} else {
				thumbView.setVisibility(View.VISIBLE);
				imageLoader.displayImage(careListInfo.getImgUrl(), thumbView, displayOptions,
						picLoadListener);
			}
			timeView.setCompoundDrawables(null, null, null, null);
			String time = DateUtil.formatTime(context,
					Long.parseLong(careListInfo.getCreateTime()));
			timeView.setText(time);
			timeView.setVisibility(View.VISIBLE);
			replyCountView.setText(formatCount(careListInfo.getClickNum()));
			replyCountView.setVisibility(View.VISIBLE);
			viewCountView.setVisibility(View.GONE);
			badgeView.setVisibility(View.GONE);
		} else {
			timeView.setVisibility(View.VISIBLE);
			replyCountView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Restyles an already bound row's title with the read color; the given view must contain a
	 * TextView with id titleView, and the note argument is not read.
	 */
	@Override
	public void applyTitleColor(View view, ForumNote note) {
		TextView tv = (TextView) view.findViewById(R.id.titleView);
		tv.setTextColor(context.getResources().getColor(
				ThemeResources.getReadTitleTextColorRes(context)));
	}

    /**
     * viewType 0 shows the top line view and hides the bottom divider, any other value does the
     * reverse, and the visible one gets the themed divider drawable.
     */
    @Override
    public void setViewType(final int viewType) {
        if (viewType == 0) {
            dividerView.setVisibility(View.GONE);

            cardView.setVisibility(View.VISIBLE);
            cardView.setBackgroundResource(ThemeResources.getListDividerRes(context));
        } else {
            cardView.setVisibility(View.GONE);

            dividerView.setVisibility(View.VISIBLE);
            dividerView.setBackgroundResource(ThemeResources.getListDividerRes(context));
        }
    }

	/**
	 * True only for a non-null list with at least one entry; the entries themselves are not
	 * checked.
	 */
	private boolean hasPicList(List<String> picList) {
		return !(picList == null || (picList != null && picList.size() <= 0));
	}

	/**
	 * 检查图片数量是否正好为3张，是则保存这3张图片的url。
	 * 
	 * @param picUrls
	 *            图片url列表.
	 * @return 布尔值：如果图片正好为3张，返回true，否则返回false。
	 */
	private boolean extractPicUrls(List<String> picUrls) {
		// On a false result the three URL fields keep whatever an earlier bind stored, so
		// bindEntity reads them only after a true result.
		boolean result = false;
		if (null != picUrls && !(null == picUrls || picUrls.size() != 3)) {
			picUrl1 = picUrls.get(0);
			picUrl2 = picUrls.get(1);
			picUrl3 = picUrls.get(2);
			result = true;
		}
		return result;
	}

    /**
     * Counts below 10000 print unchanged, larger ones are cut to whole ten-thousands with the 万
     * unit: 25999 gives "2万", 9999 gives "9999", and negative values print as they are.
     */
    private String formatCount(final int count) {
        return count < 10000 ? String.valueOf(count) : String.valueOf(count / 10000) + "万";
    }
}
