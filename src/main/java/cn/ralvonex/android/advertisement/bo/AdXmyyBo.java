/*
 * Represents an ad response holding a request id, click and show report URLs and a list of ads.
 * readJson reads the top-level keys, then parseAds turns each element of "ads" into an
 * AdXmyyOneAdBo through its factory. The first of these is kept for getXmyyOneAdBo. writeJson
 * writes the same keys back and serialises each listed ad with its own writeJson.
 */
package cn.ralvonex.android.advertisement.bo;

import cn.ralvonex.bo.Entity;
import cn.ralvonex.bo.EntityParser;
import cn.ralvonex.util.JsonBeans;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdXmyyBo extends AdvertiseBaseBo {
	
	public static final EntityParser factory = new AdXmyyBoCreator();
	
	private String _request_id;
	private String _click_url;//广告点击上报URL
	private String _show_url;//广告展示上报URL
	
	/**
	 * Null when "ads" is missing or empty; otherwise every element is an AdXmyyOneAdBo.
	 */
	private List<Entity> _adsList;
	private AdXmyyOneAdBo _xmyyOneAdBo;
	
	public AdXmyyBo() {
		
	}
	
	public AdXmyyBo(JSONObject jsonObject) throws JSONException{
		readJson( jsonObject );
	}
	
	@Override
	public void readJson(JSONObject jsonObject) throws JSONException {
		_request_id = JsonBeans.optString(jsonObject, "request_id", "");
		_click_url = JsonBeans.optString(jsonObject, "reportClick", "");
		_show_url = JsonBeans.optString(jsonObject, "reportShow", "");
		
		_adsList = parseAds( jsonObject );
		
		// The cast holds because parseAds only adds results of AdXmyyOneAdBo.factory. With no ads,
		// _xmyyOneAdBo stays null.
		if( ( _adsList != null ) && ( _adsList.size() > 0 )){
			_xmyyOneAdBo = (AdXmyyOneAdBo) _adsList.get( 0 );
		}
	}

	@Override
	public void writeJson(JSONObject jsonObject) throws JSONException {
		jsonObject.put("request_id", _request_id);
		jsonObject.put("reportClick", _click_url);
		jsonObject.put("reportShow", _show_url);
		JSONArray adsArray = null;
		if( _adsList != null ){
			adsArray = new JSONArray();
			for( Entity ad : _adsList ){
				JSONObject adJson = new JSONObject();
				((AdvertiseBaseBo) ad).writeJson( adJson );
				adsArray.put( adJson );
			}
		}
		// A null adsArray removes the "ads" key, so an input with an empty "ads" array is written
		// back without "ads".
		jsonObject.put("ads", adsArray);
	}
	
	public String getRequestId(){
		return _request_id;
	}
	
	public String getClickUrl(){
		return _click_url;
	}
	
	public String getShowUrl(){
		return _show_url;
	}

	public AdXmyyOneAdBo getXmyyOneAdBo() {
		return _xmyyOneAdBo;
	}
	
	/**
	 * Each element must be a JSON object, or getJSONObject throws JSONException.
	 */
	private List<Entity> parseAds(JSONObject jsonObject) throws JSONException{
		if( jsonObject.has( "ads" )){
			JSONArray jsonArray = jsonObject.getJSONArray("ads");
			if( ( jsonArray != null ) && ( jsonArray.length() > 0 )){
				List<Entity> adsList = new ArrayList<>();
				for(int i=0; i < jsonArray.length(); i++){
					JSONObject json = jsonArray.getJSONObject(i);
					adsList.add( AdXmyyOneAdBo.factory.parse( json ));
				}
				return adsList;
			}
		}
		return null;
	}

	@Override
	public String toString() {
		return "request_id = " + this._request_id + "; reportClick = " + this._click_url + "; reportShow = " + this._show_url;
	}
	
}
