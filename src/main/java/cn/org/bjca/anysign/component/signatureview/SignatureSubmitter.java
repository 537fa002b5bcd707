/*
 * Sends signature coordinates to the recognition server and reports the outcome through a Handler.
 * One shared instance is created lazily. submit is synchronized, so calls on that instance run one
 * at a time on the caller's thread, which waits for the HTTP post.
 */
package cn.org.bjca.anysign.component.signatureview;

import android.os.Handler;
import android.os.Message;

import cn.org.bjca.anysign.component.signatureview.consts.AnySignViewConfig;
import cn.org.bjca.anysign.component.signatureview.model.SignatureConfig;
import cn.org.bjca.anysign.component.signatureview.model.SignatureParams;
import cn.org.bjca.anysign.component.signatureview.model.SignatureRequest;
import cn.org.bjca.anysign.component.signatureview.util.HttpUtil2;
import cn.org.bjca.anysign.component.signatureview.util.JsonUtil;

public class SignatureSubmitter {
	private static SignatureSubmitter instance;

	private SignatureSubmitter() {
	};

	/**
	 * Double-checked creation; later calls return the same instance.
	 */
	public static SignatureSubmitter getInstance() {
		if (instance == null) {
			synchronized (SignatureSubmitter.class) {
				if (instance == null) {
					instance = new SignatureSubmitter();
				}
			}
		}
		return instance;
	}

	/**
	 * 提交签名信息到服务器进行识别
	 * 
	 * @param fingerData
	 *            特征点
	 * @param ptext
	 *            签名
	 * @param qtext
	 *            问题
	 * @param handler
	 */
	public synchronized void submit(StringBuilder fingerData, String ptext, String qtext,
			Handler handler) {
		boolean verified = false;
		Message msg = Message.obtain();

		SignatureConfig config = new SignatureConfig();
		// Each comma-separated token becomes one word, so 10,20,-1,0 gives four entries.
		config.setWords(fingerData.toString().split(","));
		config.setText(qtext);

		SignatureRequest request = new SignatureRequest();
		request.setConfig(config);
		String reqData = JsonUtil.toJson(request);
		// 签名信息提交给服务器
		String result = (String) HttpUtil2.postJson(AnySignViewConfig.url, reqData);
		SignatureParams response = JsonUtil.fromJson(result,
				SignatureParams.class);

		if (response == null || response.getValue() == null) {
			// A missing response or value is reported as code 10102.
			msg.what = 10102;
		} else {
			int respVal = Integer.parseInt(response.getValue());
			if (respVal == 0) {
				String rt = "";
				// Items are character codes split by 0 entries, and each finished segment is
				// compared with ptext. Items 65, 66, 0 build "AB" and match a ptext of AB; a
				// segment with no trailing 0 is never compared.
				for (String item : response.getItems()) {
					if (item.equals("0")) {
						if (ptext.equals(rt)) {
							verified = true;
							break;
						}
						rt = "";
					} else {
						rt += String.valueOf((char) Integer.parseInt(item));
					}
				}
				if (verified) {
					msg.what = 0;
				} else {
					msg.what = -1;
				}
			} else {
				// Any nonzero server value is passed on as the message code; a zero value gives 0
				// when a segment matched and -1 otherwise.
				msg.what = respVal;
			}
		}

		// 将识别结果通过handler发送出去
		handler.sendMessage(msg);
	}
}
