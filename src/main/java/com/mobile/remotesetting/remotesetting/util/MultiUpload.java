package com.mobile.remotesetting.remotesetting.util;

import java.io.File;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Posts files to one address as a multipart form, each file under its form field name, and gives
 * back the server's answer. Blocking: call it off the main thread.
 */
public class MultiUpload {
	private static final MediaType OCTET_STREAM = MediaType.parse("application/octet-stream");

	private final String url;

	public MultiUpload(String url) {
		this.url = url;
	}

	/**
	 * @param files each file to send and the form field it goes under
	 * @return the body of the answer; "" when there is no file, the address is not usable or the request fails
	 */
	public String upload(Map<File, String> files) {
		try {
			MultipartBody.Builder form = new MultipartBody.Builder().setType(MultipartBody.FORM);
			for (Map.Entry<File, String> e : files.entrySet()) {
				form.addFormDataPart(e.getValue(), e.getKey().getName(), RequestBody.create(OCTET_STREAM, e.getKey()));
			}
			Request request = new Request.Builder().url(url).post(form.build()).build();
			try (Response response = new OkHttpClient().newCall(request).execute()) {
				return response.body() == null ? "" : response.body().string();
			}
		} catch (Exception e) {
			return "";
		}
	}
}
