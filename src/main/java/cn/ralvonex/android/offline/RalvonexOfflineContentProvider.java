/*
 * Exposes the inherited OfflineContentProvider behaviour unchanged under this package's provider
 * class.
 */
package cn.ralvonex.android.offline;

import cn.ralvonex.offline.OfflineContentProvider;

public class RalvonexOfflineContentProvider extends OfflineContentProvider {
    
}
