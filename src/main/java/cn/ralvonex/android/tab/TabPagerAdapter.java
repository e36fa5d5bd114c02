package cn.ralvonex.android.tab;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.ralvonex.android.R;
import cn.ralvonex.android.view.ItemViewFactory;

import java.util.ArrayList;

/**
 * TabPagerAdapter
 *
 */
public class TabPagerAdapter extends FragmentPagerAdapter implements ItemViewFactory {
	
	private static final String TAG = TabPagerAdapter.class.getSimpleName();
	
	/**
	 * context
	 */
	private Context              context;
	/**
	 * fragments
	 */
	private ArrayList<Fragment>  fragments;
	/**
	 * titles
	 */
	private String[]             titles;
	
	private FragmentManager fragmentManager;
	
	/**
	 * @param context
	 * @param fm
	 * @param fragments
	 * @param titles
	 */
	public TabPagerAdapter(Context context, FragmentManager fm, ArrayList<Fragment> fragments, String[] titles) {
		super(fm);
		this.context = context;
		this.fragmentManager = fm;
		this.fragments = fragments;
		this.titles = titles;
	}
	
	@Override
	public int getCount() {
		return fragments.size();
	}

	/**
	 * POSITION_NONE makes the pager drop and rebuild every page on notifyDataSetChanged, which
	 * setFragments relies on to show the new list.
	 */
	@Override
	public int getItemPosition(Object object) {
	    return PagerAdapter.POSITION_NONE;
	}
	
	@Override
	public Fragment getItem(int position) {
		return fragments.get(position);
	}
	
	@Override
	public CharSequence getPageTitle(int position) {
		return titles[position];
	}

	@Override
	public View createView(ViewGroup parentView, int position) {
		return View.inflate(context, R.layout.v_more_second_pager_item, null);
	}
	
	/**
	 * Only the tab titled 娱乐 shows the star icon. recycleView hides it again so a reused view does
	 * not keep it.
	 */
	@Override
	public void bindView(View convertView, int position) {
		if ("娱乐".equals(titles[position])) {
			ImageView icon = (ImageView)convertView.findViewById(R.id.star_icon);
			icon.setVisibility(View.VISIBLE);
		}
	}
	
	@Override
	public void recycleView(View convertView, int position) {
		ImageView icon = (ImageView)convertView.findViewById(R.id.star_icon);
		icon.setVisibility(View.GONE);
	}
	
	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		return super.instantiateItem(container, position);
	}
	
	/**
	 * Each fragment in the current list is removed and the removal is executed at once, before the
	 * list is swapped and the pager notified, so the pager can attach the new ones afresh.
	 * commitAllowingStateLoss lets this run even after state was saved.
	 */
	public void setFragments(ArrayList<Fragment> fragments) {
		if (this.fragments != null) {
			FragmentTransaction ft = fragmentManager.beginTransaction();
	        for (Fragment f : this.fragments) {
	            ft.remove(f);
	        }
	        ft.commitAllowingStateLoss();
	        fragmentManager.executePendingTransactions();
		}
		this.fragments = fragments;
        notifyDataSetChanged();
    }
}
