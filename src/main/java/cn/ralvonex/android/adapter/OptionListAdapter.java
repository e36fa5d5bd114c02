/*
 * Renders a settings-style list of Option entries in two layouts. Type 0 rows are group headers
 * inflated from optiongroupitem, and all other types use optionitem, with a title, a summary and a
 * trailing widget area. getViewTypeCount is not overridden, so reuse is decided by stamping each
 * inflated view's id with its layout id. A new view is inflated whenever a recycled view's id does
 * not match.
 */
package cn.ralvonex.android.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ralvonex.android.R;
import cn.ralvonex.android.util.StyleUtils;
import cn.ralvonex.option.CheckOption;
import cn.ralvonex.option.Option;

import java.util.List;

public class OptionListAdapter extends BaseAdapter {
    private Context      context;
    private List<Option> list;

    public OptionListAdapter(Context context, List<Option> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View contentview, ViewGroup parent) {
        Option option = list.get(position);
        View view;
        // For a header row the inflated root is itself the TextView, drawn on a black background.
        if (option.getType() == 0) {
        	if(contentview==null){
        		view=View.inflate(context, R.layout.optiongroupitem, null);
        		view.setId(R.layout.optiongroupitem);
        	}else if(contentview.getId()!=R.layout.optiongroupitem){
        		view=View.inflate(context, R.layout.optiongroupitem, null);
        		view.setId(R.layout.optiongroupitem);
        	}else{
        		view=contentview;
        	}
            
            TextView tv = (TextView) view;
            tv.setText(option.getTitle());
            view.setBackgroundColor(context.getResources().getColor(R.color.black));

        } else {
        	if(contentview==null){
        		view=View.inflate(context, R.layout.optionitem, null);
        		view.setId(R.layout.optionitem);
        	}else if(contentview.getId()!=R.layout.optionitem){
        		view=View.inflate(context, R.layout.optionitem, null);
        		view.setId(R.layout.optionitem);
        	}else{
        		view=contentview;
        	}
        	  
            TextView title = (TextView) view.findViewById(R.id.title);
            TextView summary = (TextView) view.findViewById(R.id.summary);
            // The title and the summary both use the title color resource.
            title.setTextColor(context.getResources().getColor(StyleUtils.getTitleColorRes(context)));
            summary.setTextColor(context.getResources().getColor(StyleUtils.getTitleColorRes(context)));
            LinearLayout widgetFrame = (LinearLayout) view.findViewById(R.id.widget_frame);
            CheckBox checkbox = (CheckBox) view.findViewById(R.id.checkbox);
            ImageView imageview = (ImageView) view.findViewById(R.id.imageview);

            // Type 1 hides the widget frame but keeps its space, because INVISIBLE still takes up
            // layout room.
            if (option.getType() == 1) {
                widgetFrame.setVisibility(View.INVISIBLE);
            } else {
                widgetFrame.setVisibility(View.VISIBLE);
            }

            // A type 2 option must be a CheckOption, and its value drives the checkbox. A type 2
            // row shows the frame and the checkbox and hides the image, while a type 3 row shows
            // the frame and the image and hides the checkbox.
            if (option.getType() == 2) {
                checkbox.setVisibility(View.VISIBLE);
                checkbox.setChecked(((CheckOption) option).getValue());
            } else {
                checkbox.setVisibility(View.GONE);
            }

            if (option.getType() == 3) {
                imageview.setVisibility(View.VISIBLE);
            } else {
                imageview.setVisibility(View.GONE);
            }

            title.setText(option.getTitle());
            summary.setText(option.getSummary());

            // The background is resolved from the current style on each bind so recycled rows pick
            // up theme changes.
            view.setBackgroundResource(StyleUtils.getListItemBgRes(context));
        }
        return view;
    }
}
