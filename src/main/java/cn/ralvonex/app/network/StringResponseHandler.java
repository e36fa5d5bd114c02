/*
 * Reads an HTTP response body as a string, but only for status 200 with a body; any other status
 * is logged and yields null.
 */
package cn.ralvonex.app.network;

import android.util.Log;

import java.io.IOException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.ResponseHandler;
import org.apache.http.util.EntityUtils;

class StringResponseHandler implements ResponseHandler<String> {

	private String encoding;

	public void setEncoding(String encoding) {

		this.encoding = encoding;
	}

	public String handleResponse(HttpResponse response) throws ClientProtocolException, IOException {
		String value = null;
		final HttpEntity entity = response.getEntity();
		int statusCode = response.getStatusLine().getStatusCode();
		if (statusCode == 200 && entity != null) {
			// With no encoding set, GBK is passed as the default charset, which is used when the
			// response declares none.
			if (encoding == null) {
				value = EntityUtils.toString(entity, "GBK");
			} else {
				value = EntityUtils.toString(entity, encoding);
			}
		} else {
			Log.v("responseCode = ", statusCode + "");
		}
		return value;
	}

}
