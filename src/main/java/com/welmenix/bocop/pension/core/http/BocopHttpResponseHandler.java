/*
 * Response handler that turns each text response into one of three callbacks: typed success,
 * business error or failure. The final onSuccess routes a body by its status and content. A 204
 * skips parsing. Bodies that isError flags go through getErrorMsg and parseError to onError, and
 * the rest are parsed into the class given at construction. Any parse problem becomes onFailure
 * with the raw text. For token responses, getErrorMsg also clears app data, opens the cover page
 * and finishes the registered screens.
 */
package com.welmenix.bocop.pension.core.http;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.welmenix.bocop.pension.activity.CoverPageActivity;
import com.welmenix.bocop.pension.app.IApplication;
import com.welmenix.bocop.pension.core.BaseActivity;
import com.dratania.ofa.exception.ResponseParseException;
import com.dratania.ofa.http.TextHttpResponseHandler;
import com.dratania.ofa.download.Markable;

import java.util.Iterator;
import java.util.Map;

import org.apache.http.Header;
import org.apache.http.HttpStatus;

public abstract class BocopHttpResponseHandler<JSON_TYPE> extends
		TextHttpResponseHandler implements Markable {

	/**
	 * Used as a prefix in null-result parse messages; getMarker maps null to empty.
	 */
	private String mMarker = "";

	private Class<JSON_TYPE> type;

	/**
	 * 创建一个请求响应处理器
	 * 
	 * @param type
	 *            json数据对应的类
	 */
	public BocopHttpResponseHandler(Class<JSON_TYPE> type) {
		this.type = type;
	}

	/**
	 * 请求成功的回调，一般是业务层处理。
	 * 
	 * @param statusCode
	 *            请求返回的http响应代码
	 * @param headers
	 *            http响应headers
	 * @param rawResponse
	 *            http响应报文原封不动字符串。
	 * @param parsedResponse
	 *            使用getType指定类型解析获得的json对象
	 */
	public abstract void onSuccess(int statusCode, Header[] headers,
			String rawResponse, JSON_TYPE parsedResponse);

	/**
	 * 请求到了结果，但为一个错误结果时的回调，这里包含了业务层的失败。
	 * 
	 * @param statusCode
	 *            http状态码
	 * @param headers
	 *            http响应header
	 * @param errorMessage
	 *            错误提示文字
	 * @param errorRes
	 *            错误响应结果
	 */
	public abstract void onError(int statusCode, Header[] headers,
			String errorMessage, ResponseError errorRes);

	@Override
	public final void onSuccess(int statusCode, Header[] headers,
			String response) {

		// A 204 No Content response has no body, so subclasses get null for both the raw and the
		// parsed response.
		if(statusCode != HttpStatus.SC_NO_CONTENT){
			if (!isError(response)) {
				// 返回的状态码为成功
				try {
					onSuccess(statusCode, headers, response,
							parseResponse(response));
				} catch (ResponseParseException e) {
					fireParseFailure(statusCode, headers, response, e);
				}

			} else {
				try {
					// parseError(response) supplies the code for a rewritten token message; the
					// second parseError parses the text as returned, which may have been
					// rewritten.
					String errorMsg = getErrorMsg(response, parseError(response));
					onError(statusCode, headers, errorMsg,
							parseError(errorMsg));

				} catch (ResponseParseException e) {
					fireParseFailure(statusCode, headers, response, e);
				}
			}
			
		}else{
			onSuccess(statusCode, headers, null,
					null);
		}

		
	}

	private void fireParseFailure(int statusCode, Header[] headers,
			String response, Throwable error) {
		onFailure(statusCode, headers, response, error);
	}

	@Override
	public void onFailure(int statusCode, Header[] headers,
			byte[] responseBytes, Throwable error) {
		super.onFailure(statusCode, headers, responseBytes, error);
	}

	/**
	 * 判断返回的字符串，是否是错误响应
	 * 
	 * @param json
	 * @return
	 */
	public boolean isError(String json) {
		// This is a plain substring test on the whole body. Example: {"msgcde":"E1","rtnmsg":"x"}
		// is an error, but the same body that also contains ASR-000000 is not.
		if (json.contains("msgcde") && json.contains("rtnmsg")
				&& !json.contains("ASR-000000"))
			return true;

		return false;
	}
	/**
	 * 无效刷新令牌、无效访问令牌处理
	 * @param json
	 * @param error
	 * @return
	 */	public String getErrorMsg(String json,ResponseError error) {
            // Matches the listed token messages and codes anywhere in the body.
            if (json.contains("无效刷新令牌") || json.contains("无效访问令牌") || json.contains("访问令牌过期") || json.contains("无效令牌")
                    || json.contains("ASR-000003") || json.contains("ASR-000004") || json.contains("ASR-000005")
                    || json.contains("ASR-000006") || json.contains("invalid_token") || json.contains("invalid_grant ")) {
                IApplication.clearData();
                Context context = IApplication.getInstance();
                Intent intent = new Intent(context,
                        CoverPageActivity.class);
                intent.addFlags(intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                // Finishes every registered screen except the cover page just started.
                Iterator it = BaseActivity.activitys.entrySet().iterator();
                while (it.hasNext()) {
                    Map.Entry en = (Map.Entry) it.next();
                    if (!CoverPageActivity.class.getName().equals(
                            en.getKey())) {
                        ((Activity) en.getValue()).finish();
                    }
                }
                // Example: an error with msgcde E1 yields {"msgcde":"E1","rtnmsg":...}, so onError
                // gets the re-login text with the original code.
                json = "{\"msgcde\":\"sap\",\"rtnmsg\":\"登录失效。请重新登录！\"}"
                        .replace("sap", error.getMsgcde());
                return json;
            }
    
		return json;
	};
	/**
	 * 请求返回了错误信息时的解析错误提示，子类可覆盖
	 * @param json
	 * @return
	 */
	public ResponseError parseError(String json) {
		try {
			// Gson returns null for empty input. That null case is thrown inside the try, so
			// callers receive it wrapped as the cause of another ResponseParseException.
			ResponseError err = JsonUtils.jsonToObject(json,
					ResponseError.class);
			if (err == null) {
				throw new ResponseParseException(mMarker + " 解析出的"
						+ ResponseError.class.getSimpleName() + "对象为null");
			}
			return err;
		} catch (Exception e) {
			throw new ResponseParseException(e);
		}
	}

	/**
	 * 解析json的方法，子类可覆盖
	 * 
	 * @param json
	 * @return
	 */
	public JSON_TYPE parseResponse(String json) {
		try {
			// Same null and exception handling as parseError, using the type given to the
			// constructor.
			JSON_TYPE err = JsonUtils.jsonToObject(json, type);
			if (err == null) {
				throw new ResponseParseException(mMarker + " 解析出的"
						+ type.getSimpleName() + "对象为null");
			}
			return err;
		} catch (Exception e) {
			throw new ResponseParseException(e);
		}
	}

	/**
	 * 返回解析json对象的类型
	 * 
	 * @return
	 */
	public Class<JSON_TYPE> getType() {
		return type;
	}

	/**
	 * 请求前绑定标记。方便指定请求为某个用途的请求
	 */
	@Override
	public void setMarker(String marker) {
		mMarker = marker;

	}

	/**
	 * 获得请求标记。方便查看请求为某个用途的请求
	 */
	@Override
	public String getMarker() {
		return mMarker == null ? "" : mMarker;
	}

}
