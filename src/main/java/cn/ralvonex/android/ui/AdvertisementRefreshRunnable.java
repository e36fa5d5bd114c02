/*
 * Walks the activity's cached ads and inserts each into the content adapter at a position chosen
 * by its id, then notifies the adapter once. Ads with any other id are skipped but still advance
 * the running index.
 */
package cn.ralvonex.android.ui;

import cn.ralvonex.android.bo.CyAdvertisement;
import cn.ralvonex.bo.Entity;
import cn.ralvonex.log.Logger;

class AdvertisementRefreshRunnable implements Runnable {
	final NoteContentActivity activity;
	

	
	AdvertisementRefreshRunnable(NoteContentActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		if(this.activity.adEntities != null && this.activity.adEntities.size()> 0){
			// Counts every ad visited, so a second-id ad at list position 2 goes in at 2 + 10 =
			// 12, while a first-id ad always goes to 4.
			int index = 0;
			for (Entity cyAdvertisementEntity : this.activity.adEntities) {
				CyAdvertisement cyAdvertisement = (CyAdvertisement)cyAdvertisementEntity;
				int viewId = cyAdvertisement.getId();
				Logger.debug(NoteContentActivity.class.getSimpleName(),"debugtest===>>> adCache..... mHoteContentListAdapter....==== "
								+ String.valueOf(this.activity.adapter));

				// each ad type goes to its own position in the content list
				if(viewId == 10070137){
					if(this.activity.adapter != null){
						this.activity.adapter.insertAdvertisement(cyAdvertisement, 4);
					}
				} else if(viewId == 10070138){
					if(this.activity.adapter != null){
						this.activity.adapter.insertAdvertisement(cyAdvertisement, index + 10);
					}
				} else if(viewId == 10070139){
					if(this.activity.adapter != null){
						this.activity.adapter.insertAdvertisement(cyAdvertisement, index + 16);
					}
				}

				index += 1;
			}

			if(this.activity.adapter != null){
				this.activity.adapter.notifyDataSetChanged();
			}
		}
	}
}
