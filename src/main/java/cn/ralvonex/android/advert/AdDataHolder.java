/*
 * Lets an implementer store and return one AdTimeRecord of close times.
 */
package cn.ralvonex.android.advert;

public interface AdDataHolder {
    void setAdTimes(AdTimeRecord adTimeRecord);

    AdTimeRecord getAdTimes();
}
