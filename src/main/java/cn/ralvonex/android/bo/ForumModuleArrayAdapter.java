package cn.ralvonex.android.bo;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.List;

import cn.ralvonex.bo.BBSModuleBo;

/**
 * 发帖版块选择列表的适配器 (the spinner rows show each board's name through toString).
 */
public class ForumModuleArrayAdapter extends ArrayAdapter<BBSModuleBo> {

    public ForumModuleArrayAdapter(Context context, List<BBSModuleBo> modules) {
        super(context, android.R.layout.simple_spinner_item, modules);
    }
}
