/*
 * Lists bookmarks and a trailing paging row in one ListView. Each row's view id records which
 * layout it was inflated from, so a recycled view is only reused when its layout matches the
 * entity type. PageEntity rows show a loading or failed state. Every other entity is cast to
 * BookMark, showing its name and, when it points to a chapter, the chapter name.
 */
package cn.ralvonex.android.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.ralvonex.android.R;
import cn.ralvonex.android.util.StyleUtils;
import cn.ralvonex.bo.BookMark;
import cn.ralvonex.bo.Entity;
import cn.ralvonex.bo.PageEntity;

import java.util.List;

public class BookMarkListViewAdapter extends BaseAdapter {

	private Context context;
	private List<Entity> entitys;

	public BookMarkListViewAdapter(Context context, List<Entity> entitys) {
		this.context = context;
		this.entitys = entitys;
	}

	public int getCount() {
		return entitys.size();
	}

	public Object getItem(int position) {
		return entitys.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		Entity entity = entitys.get(position);
		int id = 0;
		if (convertView != null) {
			// Views are tagged with their layout id through setId below; 0 means no view to reuse.
			id = convertView.getId();
		}
		if (entity instanceof PageEntity) {
			// A recycled bookmark view is replaced here, because it lacks the progress bar and
			// text view used below.
			if (id != R.layout.listloaditem) {
				convertView = View.inflate(context, R.layout.listloaditem, null);
				convertView.setId(R.layout.listloaditem);
			}
			PageEntity pageEntity = (PageEntity) entity;
			ProgressBar progressBar = (ProgressBar) convertView.findViewById(R.id.progressbar);
			TextView textView = (TextView) convertView.findViewById(R.id.textview);
			// 状态2表示加载失败
			if (pageEntity.getStatus() == 2) {
				progressBar.setVisibility(View.GONE);
				textView.setText(R.string.loadfault);
				textView.setTextColor(Color.RED);
			} else {
				progressBar.setVisibility(View.VISIBLE);
				textView.setText(R.string.loading);
				textView.setTextColor(Color.BLACK);
			}
		} else {
			if (id != R.layout.bookmarkitem) {
				convertView = View.inflate(context, R.layout.bookmarkitem, null);
				convertView.setId(R.layout.bookmarkitem);
			}
			TextView bookName = (TextView) convertView.findViewById(R.id.bookName);
			if (bookName.getTag() == null) {
				// Saves the layout's own gravity on first use so it can be restored after this
				// view was centered for a bookmark without a chapter.
				bookName.setTag(bookName.getGravity());
			}
			TextView bookChapter = (TextView) convertView.findViewById(R.id.bookChapter);
			bookName.setTextColor(context.getResources().getColor(StyleUtils.getTitleColorRes(context)));
			bookChapter.setTextColor(context.getResources().getColor(StyleUtils.getTitleColorRes(context)));
			// Any entity that is not a PageEntity must be a BookMark, or this cast throws.
			BookMark bookMark = (BookMark) entitys.get(position);
			bookName.setText(bookMark.getBookname());
			// A markid of -1 means no chapter: the chapter line is hidden and the name centered;
			// otherwise the saved gravity is restored.
			if (bookMark.getMarkid() != -1) {
				bookChapter.setText(bookMark.getChaptername());
				bookChapter.setVisibility(View.VISIBLE);
				bookName.setGravity((Integer) bookName.getTag());
			} else {
				bookChapter.setVisibility(View.GONE);
				bookName.setGravity(Gravity.CENTER);
			}
		}
		return convertView;
	}
}
