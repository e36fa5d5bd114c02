/*
 * Specializes JsonParser so every implementation returns an Entity from a JSONObject.
 */
package cn.ralvonex.bo;

public interface EntityParser extends JsonParser<Entity>{}
