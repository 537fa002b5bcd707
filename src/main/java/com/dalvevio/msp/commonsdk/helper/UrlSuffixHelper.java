/*
 * When a user is logged in, appends "_suf=<login name>" to a URL, joining with "?" or "&" as
 * needed. If the URL carries a redirectUri parameter, the suffix goes onto the decoded redirect
 * target instead, which is then encoded again.
 */
package com.dalvevio.msp.commonsdk.helper;

import com.dalvevio.msp.commonsdk.route.RouteManager;
import com.dalvevio.msp.commonservice.login.service.UserInfoService;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;

public class UrlSuffixHelper {

	public static String appendLoginSuffix(String url) {
		UserInfoService userInfoService = RouteManager.getInstance()
				.getUserInfoService();
		if (!TextHelper.isBlank(url) && userInfoService.getLoginInfo() != null) {
			String loginName = userInfoService.getLoginInfo()
					.getLoginName();
			if(url.contains("redirectUri=")||url.contains("redirectUri%3D")){

				// 后缀追加到重定向地址上
				try {
					String str;
					if(url.contains("redirectUri%3D")) {
						str = url.substring(url.indexOf("redirectUri%3D") + 14);
					}else {
						str = url.substring(url.indexOf("redirectUri=") + 12);
					}

					String redirectUrl =  URLDecoder.decode(str,"UTF-8");
					if (redirectUrl.contains("?")) {
						redirectUrl = redirectUrl + "&";

						redirectUrl = redirectUrl + "_suf=" + userInfoService.getLoginInfo()
								.getLoginName();
					}else{


						redirectUrl = redirectUrl + "?";

						redirectUrl = redirectUrl + "_suf=" + userInfoService.getLoginInfo()
								.getLoginName();


					}

					url = url.replace(str,URLEncoder.encode(redirectUrl,"UTF-8"));
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}else {

				if (!url.contains("?")) {
					url = url + "?";

					url = url + "_suf=" + userInfoService.getLoginInfo()
							.getLoginName();
				} else {

					url = url + "&";

					url = url + "_suf=" + userInfoService.getLoginInfo()
							.getLoginName();

				}

			}

		}

		return url;
	}
}
