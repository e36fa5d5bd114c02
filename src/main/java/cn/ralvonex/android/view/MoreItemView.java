/*
 * A row view inflated from the more_item layout that shows a MoreItem's title and symbol image.
 * The item is stored as the view's tag, so a click listener shared by many rows can tell which
 * item was tapped. For an ExpandMoreItem, the symbol is then requested from the FindModule icon
 * URL through Universal Image Loader, on top of the local drawable set first. onNightModeChanged
 * switches the title color and row background to the current style resources.
 */
package cn.ralvonex.android.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cn.ralvonex.android.R;
import cn.ralvonex.android.bo.ExpandMoreItem;
import cn.ralvonex.android.bo.MoreItem;
import cn.ralvonex.android.util.StyleUtils;
import cn.ralvonex.bo.FindModule;

import com.nostra13.universalimageloader.core.ImageLoader;

public class MoreItemView extends FrameLayout {

    private Context mContext;
    private MoreItem mMoreItem;
    private View mView;
    private ImageView mSymbol;
    private ImageView mIcon;
    private TextView mTitle;

    public MoreItemView(Context context,
            MoreItem moreItem, View.OnClickListener onClickListener) {
        super(context);
        init(context, moreItem, onClickListener);
    }

    private void init(Context context, MoreItem moreItem,
            View.OnClickListener onClickListener) {
        this.mContext = context;
        this.mMoreItem = moreItem;
        // Passing this as root attaches the inflated layout directly inside this FrameLayout.
        this.mView = LayoutInflater.from(context).inflate(R.layout.more_item,this);

        this.mTitle = (TextView) findViewById(R.id.title);
        this.mSymbol = (ImageView) findViewById(R.id.symbol);
        this.mIcon = (ImageView) findViewById(R.id.image);
        String title = moreItem.getText();
        // The text falls back to the item name when it is null or empty.
        if (TextUtils.isEmpty(title)) {
            title = moreItem.getName();
        }
        // The local drawable is set first, so the symbol shows an image before any remote icon is
        // displayed.
        updatedTitle(title, moreItem.getDrawableResId());
        if (moreItem instanceof ExpandMoreItem){
        	ExpandMoreItem expandMoreItem=(ExpandMoreItem) moreItem;
        	FindModule findModule=expandMoreItem.getFindModule();
        	ImageLoader.getInstance().displayImage(findModule.getIconUrl(), mSymbol);
        }
        // Listeners read the MoreItem back from the tag to know which row was clicked.
        setTag(moreItem);
        setOnClickListener(onClickListener);
        setBackgroundResource(R.drawable.btn_profile_bg);
    }

    /**
     * resId must name a drawable resource, since getDrawable throws Resources.NotFoundException
     * otherwise.
     */
    public void updatedTitle(String title, int resId) {
        mSymbol.setImageDrawable(getResources().getDrawable(
                resId));
        mTitle.setText(title);
    }
    
    
    /**
     * Requests the remote icon again for an ExpandMoreItem and does nothing for a plain MoreItem.
     */
    public void upatedmSymbol(){
    	if (mMoreItem instanceof ExpandMoreItem){
        	ExpandMoreItem expandMoreItem=(ExpandMoreItem) mMoreItem;
        	FindModule findModule=expandMoreItem.getFindModule();
        	ImageLoader.getInstance().displayImage(findModule.getIconUrl(), mSymbol);
        }
    }
    
    

    public void onNightModeChanged() {
        mTitle.setTextColor(mContext.getResources().getColor(
                StyleUtils.getNoteItemTextColorRes(mContext)));
        setBackgroundResource(StyleUtils
                .getListItemBgRes(mContext));
    }
}
