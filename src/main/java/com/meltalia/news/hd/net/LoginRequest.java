/*
 * Login API request: it posts the given parameters to the login URL. It sets an error message when
 * the reply's code is one of four known failure codes or when the reply has no info object.
 */
package com.meltalia.news.hd.net;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class LoginRequest extends ApiRequest {

	@Override
	public void request(Map<String, String> params, OnCompleteListener completeListener) {
		// A null map is replaced by an empty one, so the POST is sent without a body.
		if (params == null) {
			params = new HashMap<String, String>();
		}
		super.requestAsync(params, "https://mapi.newsapp.example/mobile/1/login", completeListener);
	}

	@Override
	protected void onResponse(JSONObject jsonObject) {
		super.onResponse(jsonObject);
		// optInt returns 0 when code is missing or not numeric, and that case falls through to the
		// info check.
		if (jsonObject.optInt("code") == 1001) {
			super.setErrorMessage("签名验证失败");
		} else if (jsonObject.optInt("code") == 1002) {
			super.setErrorMessage("参数异常");
		} else if (jsonObject.optInt("code") == 1003) {
			super.setErrorMessage("服务异常");
		} else if (jsonObject.optInt("code") == 1011) {
			super.setErrorMessage("Access_Token验证失败");
		} else {

			JSONObject info = jsonObject.optJSONObject("info");
			// Success is judged only by the presence of info; result still holds the whole reply
			// for the listener.
			if (info == null) {
				super.setErrorMessage("登陆失败");
			}

		}
	}

}
