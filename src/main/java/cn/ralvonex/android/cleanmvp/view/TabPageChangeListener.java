/*
 * On each page selection, looks up the channel id for that position in tabIds and logs an
 * analytics event with the id and title. It then saves the id through CmsSectionPrefs and makes it
 * the fragment's selectedChannelId. Example: position 1, with ids 0, 1, 3 and title B at that
 * position, sends 1_B.
 */
package cn.ralvonex.android.cleanmvp.view;

import android.support.v4.view.ViewPager.OnPageChangeListener;

import cn.ralvonex.android.util.CmsSectionPrefs;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

class TabPageChangeListener implements OnPageChangeListener {

  final ChannelFragment fragment;

  TabPageChangeListener(ChannelFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

  }

  @Override
  public void onPageSelected(int position) {
    int bbsType = fragment.tabIds[position];

    HashMap<String, String> map = new HashMap<>();
    map.put("FocusTabTopTabId", String.valueOf(bbsType) + "_" + fragment.tabTitles[position]);
    MobclickAgent.onEvent(fragment.context, "FocusTabTopTAbClick", map);
    CmsSectionPrefs.setSectionIndex(fragment.context, bbsType);
    fragment.selectedChannelId = bbsType;
  }

  @Override
  public void onPageScrollStateChanged(int state) {

  }
}
