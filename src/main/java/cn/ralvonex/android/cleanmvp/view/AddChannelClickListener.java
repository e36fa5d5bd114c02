/*
 * Handles taps on the add-channel area: it records an analytics event, then opens
 * ChannelManagerActivity with the fragment's current channel id passed as the sel_index extra.
 */
package cn.ralvonex.android.cleanmvp.view;

import android.content.Intent;
import android.view.View;

import cn.ralvonex.android.ui.ChannelManagerActivity;

import com.umeng.analytics.MobclickAgent;

class AddChannelClickListener implements View.OnClickListener {

  final ChannelFragment fragment;

  AddChannelClickListener(ChannelFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onClick(View v) {
    MobclickAgent.onEvent(fragment.getActivity(), "FocusTabAddClick");
    Intent intent = new Intent(fragment.getActivity(), ChannelManagerActivity.class);
    intent.putExtra("sel_index", fragment.selectedChannelId);
    fragment.startActivity(intent);
  }
}
