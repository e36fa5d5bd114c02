/*
 * Holds the start-up plan read from JSON: whether a software update is offered along with its
 * VersionBo, whether a festival splash applies, a registration flag, and the splash images.
 * readJson does all the parsing. getImage then picks the first image that SplashPlanImage reports
 * as showable, and isValid checks for a festival plan that has images.
 */
package cn.ralvonex.bo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * SplashPlan.java
 * <p/>
 * 此类记录了软件更新的计划,以及添加闪屏图片
 */
public final class SplashPlan extends Entity implements JsonSerializable, Serializable {

	private static final long serialVersionUID = 1L;

	/** 外部序列化 **/
	public static final EntityParser CREATOR = new SplashPlanParser();
	/**
	 * The same parser for the network/* stack.
	 */
	public static final JsonCreator.EntityJsonCreator ENTITY_CREATOR = new JsonCreator.EntityJsonCreator() {
		@Override
		public Entity createFromJSONObject(JSONObject json) throws JSONException {
			return CREATOR.parse(json);
		}
	};

	/** 是否更新 软件 **/
	private boolean updateSoft;

	/** 软件版本信息 **/
	private VersionBo softVersion;

	/** 是否节日 **/
	private boolean festival;

	/** 注册标志 **/
	private String regType;

	private List<SplashPlanImage> images;

	SplashPlan(JSONObject jsonObject) throws JSONException {
		readJson(jsonObject);
	}

	public SplashPlan() {
	}

	@Override
	public void writeJson(JSONObject jsonObject) {

	}

	@Override
	public void readJson(JSONObject jsonObject) throws JSONException {
		// Each flag is true only for the integer 1; a missing key or any other number gives false.
		festival = jsonObject.has("festival") && jsonObject.getInt("festival") == 1;
		updateSoft = jsonObject.has("updateSoft") && jsonObject.getInt("updateSoft") == 1;
		regType = jsonObject.has("regType") ? jsonObject.getString("regType") : "0";
		if (jsonObject.has("soft")) {
			JSONObject json = jsonObject.getJSONObject("soft");
			// An existing VersionBo is updated in place, so anyone holding it sees the new values;
			// a plan without a soft key drops it.
			if (this.softVersion == null) {
				this.softVersion = (VersionBo) VersionBo.versionParser.parse(json);
			} else {
				this.softVersion.readJson(json);
			}
		} else {
			softVersion = null;
		}
		// Without a pic key the method returns early, and images keeps whatever it held before.
		if (!jsonObject.has("pic"))
			return;
		JSONArray array = jsonObject.getJSONArray("pic");
		if (array == null)
			return;
		List<SplashPlanImage> list = new ArrayList<SplashPlanImage>(array.length());
		for (int i = 0; i < array.length(); i++) {
			// Each element must be a JSON object, otherwise the cast throws; keys missing from it
			// leave that image field null.
			JSONObject jso = (JSONObject) array.get(i);
			SplashPlanImage data = new SplashPlanImage();
			if (jso.has("endTime")) {
				String endTime = jso.getString("endTime");
				data.setEndTime(endTime);
			}
			if (jso.has("beginTime")) {
				String beginTime = jso.getString("beginTime");
				data.setBeginTime(beginTime);
			}
			if (jso.has("pic")) {
				String pic = jso.getString("pic");
				data.setImageUrl(pic);
			}
			if (jso.has("festivalId")) {
				String festivalId = jso.getString("festivalId");
				data.setFestivalId(festivalId);
			}
			list.add(data);
		}
		// images is replaced only after the whole array has parsed, so an exception partway
		// through leaves the old list in place.
		this.images = list;
	}

	public boolean isUpdateSoft() {
		return updateSoft;
	}

	public VersionBo getSoftVersion() {
		return softVersion;
	}

	/**
	 * 方法描述：注册标志，默认 "0"
	 */
	public String getRegType() {
		return regType;
	}

	/**
	 * 是否节日闪屏
	 */
	public boolean isFestival() {
		return festival;
	}

	public List<SplashPlanImage> getImages() {
		return images;
	}

	/**
	 * A festival plan that brings at least one image.
	 */
	public boolean isValid() {
		return festival && images != null && !images.isEmpty();
	}

	/**
	 * The first image that can be shown now, or null.
	 */
	public SplashPlanImage getImage() {
		// Images are checked in array order, and the first showable one is returned.
		if (images != null) {
			for (SplashPlanImage image : images) {
				if (image.isValidImage()) {
					return image;
				}
			}
		}
		return null;
	}
}
