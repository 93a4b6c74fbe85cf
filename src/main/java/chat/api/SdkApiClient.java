/*
 * Wraps a chat service's HTTP endpoints for an Android SDK behind one shared instance from
 * getInstance. Each endpoint method except sendCustomRequest first checks its required strings and
 * reports "Parameter error" to the callback when one is empty. It then builds a URL and a signed
 * parameter set and hands them to the single HttpClient from getClient, together with a
 * per-endpoint callback that receives this client and the caller's ChatCallback. Form POSTs use
 * buildBaseParams, GETs carry a query signed by buildSignedQuery through buildSignedUrl, and init,
 * message, trace and order calls post JSON bodies from ChatJsonBuilder. Robot calls append their
 * paths straight to robotUrl instead of using buildUrl. The client lives until release shuts it
 * down, and the next call then builds a fresh one.
 */
package chat.api;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;

import org.json.JSONObject;

import udesk.core.http.UdeskHttpParams;
import core.http.dispatch.HttpClient;
import core.http.dispatch.HttpClientBuilder;
import core.http.dispatch.JsonResponseCallback;
import core.http.util.SignUtil;

public class SdkApiClient {
    public static volatile SdkApiClient instance;
    /**
     * Public and not final, so any code can reassign it. getTag and every debug log line read
     * whatever value it holds at that moment.
     */
    public static String TAG = "udesksdk";

    /**
     * Set by getClient on first use and reset to null by release. The field is public and not
     * volatile, and getClient does not lock, so two threads that both see null can each build a
     * client.
     */
    public HttpClient client = null;

    /**
     * Calling getClient here means a new instance already holds a client, so the first getInstance
     * call also creates the HTTP client.
     */
    public SdkApiClient() {
        getClient();
    }

    public static String getTag() {
        return TAG;
    }

    /**
     * Double-checked locking. The volatile field instance makes sure a thread that reads it non-null
     * sees a fully built instance.
     */
    public static SdkApiClient getInstance() {
        if (instance == null) {
            synchronized (SdkApiClient.class) {
                if (instance == null) {
                    instance = new SdkApiClient();
                }
            }
        }
        return instance;
    }

    /**
     * Posts form parameters to the agent-info endpoint. url, udeskToken and udeskSdkToken are
     * required. agentId, groupId, menuId and preSessionId are added only when non-empty, redirect
     * only when true, and pre_session_log only when non-null. The response is handled by
     * AgentInfoCallback, which receives this client and onResult.
     */
    public void agentInfo(String url, String udeskToken, String udeskSdkToken, final String agentId, String groupId, boolean redirect, String appId, String preSessionId, JSONObject preSessionLog, String menuId, final ChatCallback onResult) {
        try {

            // If onResult is null, invalid input returns silently. Every endpoint method here
            // follows the same pattern.
            if (TextUtils.isEmpty(udeskToken) || TextUtils.isEmpty(url) || TextUtils.isEmpty(udeskSdkToken)) {
                if (onResult != null) {
                    onResult.onFail("Parameter error");
                }
                return;
            }

            String agentInfo_url = buildUrl(url, ApiConstants.Endpoints.AGENT_INFO);
            // Starts from the common signed set: nonce, timestamp, sdk_token, echostr,
            // sdk_version, platform fields, language, optional app_id and signature. The fields
            // below are added on top of it.
            UdeskHttpParams params = buildBaseParams(udeskSdkToken, udeskToken, appId);
            if (redirect) {
                params.put("redirect", "true");
            }
            if (!TextUtils.isEmpty(agentId)) {
                params.put("agent_id", agentId);
            }

            if (!TextUtils.isEmpty(groupId)) {
                params.put("group_id", groupId);
            }
            if (!TextUtils.isEmpty(menuId)) {
                params.put("menu_id", menuId);
            }
            if (!TextUtils.isEmpty(preSessionId)) {
                params.put("pre_session_id", preSessionId);
            }
            // Unlike the optional fields above, queue_mode is sent on every call, always with this
            // fixed value.
            params.put("queue_mode", "cannel_mark");
            if (preSessionLog != null) {
                // Every "&" in the serialized JSON is replaced with "%26" before the string
                // becomes a form value. For example, {"k":"a&b"} is sent as {"k":"a%26b"}; no
                // other characters are touched.
                params.put("pre_session_log", preSessionLog.toString().replaceAll("&", "%26"));
            }
            // With DEBUG on, the logged parameters include sdk_token and the computed signature.
            if (ApiConstants.DEBUG) {
                Log.i(TAG, "agentInfo url =" + agentInfo_url + ";params =" + params.getUrlParams().toString());
            }

            // The call is asynchronous; the result reaches onResult only through
            // AgentInfoCallback.
            getClient().post(agentInfo_url, params, new AgentInfoCallback(this, onResult));
        } catch (Exception e) {
            // Any exception thrown while building or posting is printed and swallowed, and
            // onResult is not told. The other try-wrapped methods do the same.
            e.printStackTrace();
        }
    }

    /**
     * GETs one article as JSON. The id is placed in the path, and the query is signed with
     * buildSignedQuery. Only url and udeskToken are required; udeskSdkToken is not used here.
     */
    public void articlesJsonById(String url, String udeskToken, int id, String appId, final ChatCallback onResult) {
        try {
            if (TextUtils.isEmpty(url) || TextUtils.isEmpty(udeskToken)) {
                if (onResult != null) {
                    onResult.onFail("Parameter error");
                }
                return;
            }
            // The only entry is an optional app_id, so the query is "?app_id=...&sign=..." or just
            // "?sign=..." when appId is empty.
            HashMap params = new HashMap<String, String>();
            if (!TextUtils.isEmpty(appId)) {
                params.put("app_id", appId);
            }
            // The path is the endpoint prefix, then the id, then ".json". For example, id 42 gives
            // ARTICLES_JSON_BY_ID + "42.json". A negative id is kept as written, minus sign
            // included.
            String ariclesJsonById_url = buildSignedUrl(params, url, udeskToken, ApiConstants.Endpoints.ARTICLES_JSON_BY_ID + id + ".json");

            if (ApiConstants.DEBUG) {
                Log.i(TAG, "articlesJsonById url =" + ariclesJsonById_url);
            }

            getClient().get(ariclesJsonById_url, new ArticlesJsonByIdCallback(this, onResult));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * GETs article search results for q. The URL comes from buildArticleSearchUrl, not from
     * buildSignedUrl, so this query uses its own signing layout.
     */
    public void articlesSearchJsonApi(String url, String udeskToken, String q, String appId, final ChatCallback onResult) {
        try {
            if (TextUtils.isEmpty(url) || TextUtils.isEmpty(udeskToken)) {
                if (onResult != null) {
                    onResult.onFail("Parameter error");
                }
                return;
            }
            String articlesSearchJsonApi_url = buildArticleSearchUrl(q, url, udeskToken, appId);

            if (ApiConstants.DEBUG) {
                Log.i(TAG, "articlesSearchJsonAPi url =" + articlesSearchJsonApi_url);
            }
            // An empty string from buildArticleSearchUrl means building threw. The request is then
            // skipped and onResult is not called.
            if (TextUtils.isEmpty(articlesSearchJsonApi_url)) {
                return;
            }
            getClient().get(articlesSearchJsonApi_url, new ArticlesSearchCallback(this, onResult));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the search URL by hand. The string to sign uses the raw query, while the URL carries
     * the UTF-8 URL-encoded query. For example, with q "a b" and no appId, the sign covers "q=a
     * b&" + token and the URL ends "?q=a+b&sign=...".
     */
    public String buildArticleSearchUrl(String query, String url, String udeskToken, String appId) {
        try {
            StringBuilder stringBuilder = new StringBuilder();
            String signatureResult = null;

            // Two layouts: without appId the sign input is "q=...&token"; with appId it is
            // "q=...&app_id=...&token". The four appends below differ only in the SCHEME prefix
            // and in the app_id pair.
            if (TextUtils.isEmpty(appId)) {
                signatureResult = "q=" + query + "&" + udeskToken;
                if (!isAbsoluteUrl(url)) {
                    stringBuilder.append(ApiConstants.SCHEME).append(url)
                            .append(ApiConstants.Endpoints.ARTICLES_SEARCH)
                            .append("?q=")
                            .append(URLEncoder.encode(query, "UTF-8"))
                            .append("&sign=")
                            .append(SignUtil.signString(signatureResult));
                } else {
                    stringBuilder.append(url)
                            .append(ApiConstants.Endpoints.ARTICLES_SEARCH)
                            .append("?q=")
                            .append(URLEncoder.encode(query, "UTF-8"))
                            .append("&sign=")
                            .append(SignUtil.signString(signatureResult));

                }
            } else {
                // appId is included in both the signed string and the URL. In the URL it is
                // appended without URL encoding, unlike the query.
                signatureResult = "q=" + query + "&app_id=" + appId + "&" + udeskToken;
                if (!isAbsoluteUrl(url)) {
                    stringBuilder.append(ApiConstants.SCHEME).append(url)
                            .append(ApiConstants.Endpoints.ARTICLES_SEARCH)
                            .append("?q=")
                            .append(URLEncoder.encode(query, "UTF-8"))
                            .append("&app_id=")
                            .append(appId)
                            .append("&sign=")
                            .append(SignUtil.signString(signatureResult));
                } else {
                    stringBuilder.append(url)
                            .append(ApiConstants.Endpoints.ARTICLES_SEARCH)
                            .append("?q=")
                            .append(URLEncoder.encode(query, "UTF-8"))
                            .append("&app_id=")
                            .append(appId)
                            .append("&sign=")
                            .append(SignUtil.signString(signatureResult));
                }
            }
            // Order in the result: base, search path, q, optional app_id, then sign last.
            return stringBuilder.toString();
        } catch (Exception e) {
            // Any exception here, for example from encoding a null query, is printed and falls
            // through to the empty-string return.
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Posts a JSON customer-init request. The body combines the customer fields, device info,
     * nonce, timestamp, echostr, sdk token, SDK version, signature and requestAppId, all built by
     * ChatJsonBuilder. The signature comes from SignUtil.sign over udeskToken, udeskSdkToken, the
     * timestamp and the nonce.
     */
    public void customerInit(Context context, String url, String udeskToken, String udeskSdkToken, String appId, Map extraCustoms, Map customFields, Map tags, String requestAppId, String channel, final ChatCallback onResult) {
        try {
            if (TextUtils.isEmpty(url) || TextUtils.isEmpty(udeskToken) || TextUtils.isEmpty(udeskSdkToken)) {
                if (onResult != null) {
                    onResult.onFail("Parameter error");
                }
                return;
            }

            // A null or empty map is replaced with a new one. A non-empty caller map is written
            // into directly, so the caller sees the three keys below, and any earlier values under
            // those keys are overwritten.
            if (extraCustoms == null || extraCustoms.isEmpty()) {
                extraCustoms = new HashMap();
            }
            extraCustoms.put("sdk_token", udeskSdkToken);
            // primary_key names the field that identifies the customer: "sdk_token" when appId is
            // empty, otherwise "customer_token".
            if (TextUtils.isEmpty(appId)) {
                extraCustoms.put("primary_key", "sdk_token");
            } else {
                extraCustoms.put("primary_key", "customer_token");
            }
            // customer_token is stored even when appId is empty or null, because HashMap accepts
            // null values.
            extraCustoms.put("customer_token", appId);

            String customerInit_url;
            UdeskHttpParams params;
            try {
                customerInit_url = buildUrl(url, ApiConstants.Endpoints.CUSTOMER_INIT);

                // The timestamp and the nonce come from two separate clock reads, so they can
                // differ by a millisecond. The signature below is computed from these exact two
                // values, so both must be sent unchanged.
                long timestamp = System.currentTimeMillis();
                long nonce = System.currentTimeMillis() * ChatJsonBuilder.nonceMultiplier();
                // A new random UUID per request, sent as echostr.
                String echostr = UUID.randomUUID().toString();
                params = new UdeskHttpParams();
                params.putJsonParams(ChatJsonBuilder.buildUserRequest(
                        ChatJsonBuilder.buildCustomerFields(extraCustoms, customFields, tags),
                        ChatJsonBuilder.buildDeviceInfo(context, channel),
                        String.valueOf(nonce),
                        String.valueOf(timestamp),
                        echostr,
                        udeskSdkToken,
                        ApiConstants.SDK_VERSION,
                        SignUtil.sign(udeskToken, udeskSdkToken, timestamp, nonce), requestAppId).toString());
            } catch (Exception e) {
                return;
            }

            if (ApiConstants.DEBUG) {
                Log.i(TAG, "customerInit url =" + customerInit_url + "  ;customerInit params =" + params.getJsonParams());
            }
            // postJson sends the body as JSON, unlike the form-encoded post used by the
            // parameter-map methods.
            getClient().postJson(customerInit_url, params, new CustomerInitCallback(this, onResult));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Posts form parameters to ask for the IM status of an agent. The agent is passed under the
     * key "jid".
     */
    public void getImStatus(String url, String udeskToken, String udeskSdkToken, final String agentId, String appId, final ChatCallback onResult) {
        try {
            if (TextUtils.isEmpty(udeskToken) || TextUtils.isEmpty(url) || TextUtils.isEmpty(udeskSdkToken)) {
                if (onResult != null) {
                    onResult.onFail("Parameter error");
                }
                return;
            }

            String im_status_url = buildUrl(url, ApiConstants.Endpoints.IM_STATUS);
            UdeskHttpParams params = buildBaseParams(udeskSdkToken, udeskToken, appId);
            // Put even when agentId is empty or null; nothing here checks it.
            params.put("jid", agentId);
            if (ApiConstants.DEBUG) {
                Log.i(TAG, "getIMstatus url =" + im_status_url + "  :params = " + params.getUrlParams());
            }
            getClient().post(im_status_url, params, new GetImStatusCallback(this, onResult));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Posts form parameters to ask whether a survey applies. agentId, customerId and
     * im_sub_session_id are put as given, without emptiness checks.
     */
    public void hasSurvey(String url, String udeskToken, String udeskSdkToken, String agentId, String customerId, String appId, String im_sub_session_id, final ChatCallback onResult) {
        try {
            if (TextUtils.isEmpty(url) || TextUtils.isEmpty(udeskToken) || TextUtils.isEmpty(udeskSdkToken)) {
                if (onResult != null) {
                    onResult.onFail("Parameter error");
                }
                return;
            }

            String hasSurvey_url = buildUrl(url, ApiConstants.Endpoints.HAS_SURVEY);
            UdeskHttpParams params = buildBaseParams(udeskSdkToken, udeskToken, appId);
            params.put("agent_id", agentId);
            params.put("customer_id", customerId);
            params.put("im_sub_session_id", im_sub_session_id);
            if (ApiConstants.DEBUG) {
                Log.i(TAG, "hasSurvey url =" + hasSurvey_url + "   hasSurvey params =" + params.getUrlParams());
            }
            getClient().post(hasSurvey_url, params, new HasSurveyCallback(this, onResult));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts form parameters to the survey endpoint for one sub-session. im_sub_session_id is not
     * checked for emptiness.
     */
    public void imSurveyNew(String url, String udeskToken, String udeskSdkToken, String appId, String im_sub_session_id, final ChatCallback onResult) {
        try {
            if (TextUtils.isEmpty(udeskToken) || TextUtils.isEmpty(url) || TextUtils.isEmpty(udeskSdkToken)) {
                if (onResult != null) {
                    onResult.onFail("Parameter error");
                }
                return;
            }

            // Built with buildUrl, so a base without a scheme marker gets SCHEME prefixed.
            String im_survey_url = buildUrl(url, ApiConstants.Endpoints.IM_SURVEY_NEW);
            UdeskHttpParams params = buildBaseParams(udeskSdkToken, udeskToken, appId);
            params.put("im_sub_session_id", im_sub_session_id);
            if (ApiConstants.DEBUG) {
                Log.i(TAG, "im_survey_new url =" + im_survey_url + "; params = " + params.getUrlParams().toString());
            }
            getClient().post(im_survey_url, params, new ImSurveyNewCallback(this, onResult));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * GETs the article list. The query holds only the optional app_id plus sign, signed with
     * udeskToken.
     */
    public void listArticlesJsonApi(String url, String udeskToken, String appId, final ChatCallback onResult) {
        try {
            if (TextUtils.isEmpty(url) || TextUtils.isEmpty(udeskToken)) {
                if (onResult != null) {
                    onResult.onFail("Parameter error");
                }
                return;
            }
            HashMap params = new HashMap<String, String>();
            if (!TextUtils.isEmpty(appId)) {
                params.put("app_id", appId);
            }
            String listArticlesJsonApi_url = buildSignedUrl(params, url, udeskToken, ApiConstants.Endpoints.ARTICLES_LIST);

            if (ApiConstants.DEBUG) {
                Log.i(TAG, "listArticlesJsonAPi url =" + listArticlesJsonApi_url);
            }

            getClient().get(listArticlesJsonApi_url, new ListArticlesCallback(this, onResult));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts a chat message to the agent side as JSON, not as form parameters. The URL is unsigned;
     * authentication fields come from ChatJsonBuilder.buildAgentRequest. subSessionId goes both
     * into the request wrapper and into the message content.
     */
    public void messageSave(String url, String udeskToken, String udeskSdkToken, String appId, String customerId, String agentId, String subSessionId, String sendStatus, String msg_type, String content, String message_id, long create_time, int seq_num, String fileName, String fileSize, int activeTime, String activeMode, String localPath, final ChatCallback onResult) {
        try {

            if (TextUtils.isEmpty(url) || TextUtils.isEmpty(udeskToken) || TextUtils.isEmpty(udeskSdkToken)) {
                if (onResult != null) {
                    onResult.onFail("Parameter error");
                }
                return;
            }


            String url_save;
            UdeskHttpParams params;
            try {
                url_save = buildUrl(url, ApiConstants.Endpoints.MESSAGE_SAVE);
                params = new UdeskHttpParams();
                // The message content is built first and nested in the agent request. fileName,
                // fileSize and localPath are passed through as given, even for non-file messages.
                params.putJsonParams(ChatJsonBuilder.buildAgentRequest(udeskToken, udeskSdkToken, appId, customerId, agentId, subSessionId, sendStatus, activeTime, activeMode, ChatJsonBuilder.buildMessageContent(msg_type, content, message_id, create_time, subSessionId, seq_num, fileName, fileSize, localPath)).toString());
            } catch (Exception e) {
                // A build failure returns without printing and without calling onResult.
                return;
            }
            if (ApiConstants.DEBUG) {
                Log.i(TAG, "messageSave url =" + url_save + ";  messageSave  params =" + params.getJsonParams());
            }
            getClient().postJson(url_save, params, new MessageSaveCallback(this, onResult));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts form parameters for pre-session info. It has the same optional agentId, groupId and
     * redirect handling as agentInfo, but without queue_mode, menu or pre-session fields.
     */
    public void presessionInfo(String url, String udeskToken, String udeskSdkToken, String agentId, String groupId, boolean redirect, String appId, final ChatCallback onResult) {
        try {
            if (TextUtils.isEmpty(udeskToken) || TextUtils.isEmpty(url) || TextUtils.isEmpty(udeskSdkToken)) {
                if (onResult != null) {
                    onResult.onFail("Parameter error");
                }
                return;
            }

            String presession_info_url = buildUrl(url, ApiConstants.Endpoints.PRESESSION_INFO);
            UdeskHttpParams params = buildBaseParams(udeskSdkToken, udeskToken, appId);
            if (redirect) {
                params.put("redirect", "true");
            }
            if (!TextUtils.isEmpty(agentId)) {
                params.put("agent_id", agentId);
            }

            if (!TextUtils.isEmpty(groupId)) {
                params.put("group_id", groupId);
            }

            // buildBaseParams has already put "android" under this key; this call puts the same
            // key and value again.
            params.put("platform", "android");

            if (ApiConstants.DEBUG) {
                Log.i(TAG, "presessioninfo url =" + presession_info_url + "; params = " + params.getUrlParams().toString());
            }
            getClient().post(presession_info_url, params, new PresessionInfoCallback(this, onResult));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Sends a behavior trace. Base parameters go into a signed query string on the URL, and the
     * trace itself goes as a JSON body built by ChatJsonBuilder.buildTraceRequest.
     */
    public void putBehaviorTraces(String url, String udeskToken, String udeskSdkToken, String appId, JSONObject trace, final ChatCallback onResult) {
        try {
            if (TextUtils.isEmpty(url) || TextUtils.isEmpty(udeskToken) || TextUtils.isEmpty(udeskSdkToken)) {
                if (onResult != null) {
                    onResult.onFail("Parameter error");
                }
                return;
            }
            String url_behavior;
            UdeskHttpParams params;
            try {
                // The query carries the base map, including its own signature field, plus a second
                // "sign" computed by buildSignedQuery over all non-empty pairs and udeskToken.
                url_behavior = buildSignedUrl(buildBaseParamMap(udeskSdkToken, udeskToken, appId), url, udeskToken, ApiConstants.Endpoints.PUT_BEHAVIOR_TRACES);

                params = new UdeskHttpParams();
                params.putJsonParams(ChatJsonBuilder.buildTraceRequest(udeskToken, udeskSdkToken, appId, trace).toString());
            } catch (Exception e) {
                // A build failure returns silently, without a callback.
                return;
            }

            if (ApiConstants.DEBUG) {
                Log.i(TAG, "putBehaviorTraces url =" + url_behavior + ";  putBehaviorTraces  params =" + params.getJsonParams());
            }
            getClient().postJson(url_behavior, params, new PutBehaviorTracesCallback(this, onResult));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends a customer order. The layout is the same as putBehaviorTraces: a signed query of base
     * parameters on the URL and a JSON body from ChatJsonBuilder.buildOrderRequest.
     */
    public void putCustomerOrders(String url, String udeskToken, String udeskSdkToken, String appId, JSONObject order, final ChatCallback onResult) {
        try {
            if (TextUtils.isEmpty(url) || TextUtils.isEmpty(udeskToken) || TextUtils.isEmpty(udeskSdkToken)) {
                if (onResult != null) {
                    onResult.onFail("Parameter error");
                }
                return;
            }
            String url_orders;
            UdeskHttpParams params;
            try {
                // buildSignedUrl appends "?..." to the path, so the endpoint path must not carry
                // its own query.
                url_orders = buildSignedUrl(buildBaseParamMap(udeskSdkToken, udeskToken, appId), url, udeskToken, ApiConstants.Endpoints.PUT_CUSTOMER_ORDERS);

                params = new UdeskHttpParams();
                params.putJsonParams(ChatJsonBuilder.buildOrderRequest(udeskToken, udeskSdkToken, appId, order).toString());
            } catch (Exception e) {
                return;
            }
            if (ApiConstants.DEBUG) {
                Log.i(TAG, "putCustomerOrders url =" + url_orders + ";  putCustomerOrders  params =" + params.getJsonParams());
            }
            getClient().postJson(url_orders, params, new PutCustomerOrdersCallback(this, onResult));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts a customer reply in IM mode as form parameters. content and message_id are always put.
     * msg_type, agent_id, group_id and menu_id are added only when non-empty.
     */
    public void putIMReplies(String url, String udeskToken, String udeskSdkToken, String appId, String content, String message_id, String msg_type, String agent_id, String group_id, String menu_id, final ChatCallback onResult) {
        try {
            if (TextUtils.isEmpty(url) || TextUtils.isEmpty(udeskToken) || TextUtils.isEmpty(udeskSdkToken)) {
                if (onResult != null) {
                    onResult.onFail("Parameter error");
                }
                return;
            }
            String putIMReplies_url = buildUrl(url, ApiConstants.Endpoints.PUT_IM_REPLIES);

            UdeskHttpParams params = buildBaseParams(udeskSdkToken, udeskToken, appId);
            params.put("content", content);
            params.put("message_id", message_id);
            if (!TextUtils.isEmpty(msg_type)) {
                params.put("msg_type", msg_type);
            }

            if (!TextUtils.isEmpty(agent_id)) {
                params.put("agent_id", agent_id);
            }

            if (!TextUtils.isEmpty(group_id)) {
                params.put("group_id", group_id);
            }

            if (!TextUtils.isEmpty(menu_id)) {
                params.put("menu_id", menu_id);
            }
            if (ApiConstants.DEBUG) {
                Log.i(TAG, "putIMReplies url =" + putIMReplies_url + ",  putIMReplies params =" + params.getUrlParams());
            }

            getClient().post(putIMReplies_url, params, new PutImRepliesCallback(this, onResult));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Posts a ticket reply as form parameters to the same REPLIES path that getTicketReplies reads
     * with a GET.
     */
    public void putReplies(String url, String udeskToken, String udeskSdkToken, String appId, String content, String message_id, final ChatCallback onResult) {
        try {
            if (TextUtils.isEmpty(url) || TextUtils.isEmpty(udeskToken) || TextUtils.isEmpty(udeskSdkToken)) {
                if (onResult != null) {
                    onResult.onFail("Parameter error");
                }
                return;
            }
            String putReplies_url = buildUrl(url, ApiConstants.Endpoints.REPLIES);

            UdeskHttpParams params = buildBaseParams(udeskSdkToken, udeskToken, appId);
            // Sends "Android" with a capital A under a key that buildBaseParams has already set to
            // lowercase "android".
            params.put("platform", "Android");
            params.put("content", content);
            params.put("message_id", message_id);

            if (ApiConstants.DEBUG) {
                Log.i(TAG, "putReplies url =" + putReplies_url + ",  putReplies params =" + params.getUrlParams());
            }
            getClient().post(putReplies_url, params, new PutRepliesCallback(this, onResult));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts a survey vote. This method requires more than the rest: url, both tokens, agentId,
     * customerId, optionId, im_sub_session_id and showType must all be non-empty. surveyRemark and
     * tags are optional.
     */
    public void putSurveyVote(String url, String udeskToken, String udeskSdkToken, String agentId, String customerId, String optionId, String appId, String im_sub_session_id, String showType, String surveyRemark, String tags, final ChatCallback onResult) {
        try {
            if (TextUtils.isEmpty(udeskToken) || TextUtils.isEmpty(url) || TextUtils.isEmpty(udeskSdkToken) || TextUtils.isEmpty(agentId) || TextUtils.isEmpty(customerId) ||
                    TextUtils.isEmpty(optionId) || TextUtils.isEmpty(im_sub_session_id) || TextUtils.isEmpty(showType)) {
                if (onResult != null) {
                    onResult.onFail("Parameter error");
                }
                return;
            }
            String put_survey_vote_url = buildUrl(url, ApiConstants.Endpoints.PUT_SURVEY_VOTE);

            UdeskHttpParams params = buildBaseParams(udeskSdkToken, udeskToken, appId);
            params.put("agent_id", agentId);
            params.put("customer_id", customerId);
            params.put("option_id", optionId);
            params.put("im_sub_session_id", im_sub_session_id);
            params.put("show_type", showType);
            if (!TextUtils.isEmpty(surveyRemark)) {
                params.put("survey_remark", surveyRemark);
            }
            if (!TextUtils.isEmpty(tags)) {
                params.put("tags", tags);
            }
            if (ApiConstants.DEBUG) {
                Log.i(TAG, "putSurveyVote url =" + put_survey_vote_url + "  :params = " + params.getUrlParams());
            }
            getClient().post(put_survey_vote_url, params, new PutSurveyVoteCallback(this, onResult));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts a request to leave the queue. Unlike most calls, appId is required here, and an empty
     * appId fails with "Parameter error".
     */
    public void quitQueue(String url, String udeskToken, String udeskSdkToken, String appId, String mode, final ChatCallback onResult) {
        try {
            if (TextUtils.isEmpty(udeskToken) || TextUtils.isEmpty(url) || TextUtils.isEmpty(appId) || TextUtils.isEmpty(udeskSdkToken)) {
                if (onResult != null) {
                    onResult.onFail("Parameter error");
                }
                return;
            }

            String quit_queue_url = buildUrl(url, ApiConstants.Endpoints.QUIT_QUEUE);
            UdeskHttpParams params = buildBaseParams(udeskSdkToken, udeskToken, appId);
            // An empty or null mode falls back to "mark". Any other string is sent as given.
            if (TextUtils.isEmpty(mode)) {
                params.put("mode", "mark");
            } else {
                params.put("mode", mode);
            }
            if (ApiConstants.DEBUG) {
                Log.i(TAG, "quitQueue url =" + quit_queue_url + ";  quitQueue params =" + params.getUrlParams());
            }
            getClient().post(quit_queue_url, params, new QuitQueueCallback(this, onResult));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts a message sent while queued, as JSON via buildCustomerReply. buildMessage gets no
     * sub-session id or local path, unlike the buildMessageContent used in messageSave.
     */
    public void queueMessageSave(String url, String udeskToken, String udeskSdkToken, String appId, String customerId, String msg_type, String content, String message_id, long createTime, int seq_num, String fileName, String fileSize, final ChatCallback onResult) {
        try {
            if (TextUtils.isEmpty(url) || TextUtils.isEmpty(udeskToken) || TextUtils.isEmpty(udeskSdkToken)) {
                if (onResult != null) {
                    onResult.onFail("Parameter error");
                }
                return;
            }
            String queueMessage_url;
            UdeskHttpParams params;
            try {
                queueMessage_url = buildUrl(url, ApiConstants.Endpoints.QUEUE_MESSAGE_SAVE);

                params = new UdeskHttpParams();
                params.putJsonParams(ChatJsonBuilder.buildCustomerReply(udeskToken, udeskSdkToken, appId, customerId, ChatJsonBuilder.buildMessage(msg_type, content, message_id, createTime, seq_num, fileName, fileSize)).toString());
            } catch (Exception e) {
                // A build failure returns silently, without a callback.
                return;
            }
            if (ApiConstants.DEBUG) {
                Log.i(TAG, "queueMessageSave url =" + queueMessage_url + ";  queueMessageSave  params =" + params.getJsonParams());
            }
            getClient().postJson(queueMessage_url, params, new QueueMessageSaveCallback(this, onResult));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts a message-fetch request with mode always set to "reconnected". more_marking is added
     * only when non-empty. V4MessagesCallback also receives the request URL.
     */
    public void reconnectV4Messages(String url, String udeskToken, String udeskSdkToken, String appId, String moreMarking, final ChatCallback onResult) {
        try {
            if (TextUtils.isEmpty(udeskToken) || TextUtils.isEmpty(url) || TextUtils.isEmpty(udeskSdkToken)) {
                if (onResult != null) {
                    onResult.onFail("Parameter error");
                }
                return;
            }

            String v4Messages_url = buildUrl(url, ApiConstants.Endpoints.V4_MESSAGES);
            UdeskHttpParams params = buildBaseParams(udeskSdkToken, udeskToken, appId);
            if (!TextUtils.isEmpty(moreMarking)) {
                params.put("more_marking", moreMarking);
            }

            params.put("mode", "reconnected");
            if (ApiConstants.DEBUG) {
                Log.i(TAG, "v4Messages url =" + v4Messages_url + ";  v4Messages  params =" + params.getUrlParams().toString());
            }
            getClient().post(v4Messages_url, params, new V4MessagesCallback(this, onResult, v4Messages_url));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * GETs ticket replies with a signed query of base parameters and optional paging values.
     */
    public void getTicketReplies(String url, String udeskToken, String udeskSdkToken, String appId, int page, int perPage, final ChatCallback onResult) {
        try {
            if (TextUtils.isEmpty(url) || TextUtils.isEmpty(udeskToken) || TextUtils.isEmpty(udeskSdkToken)) {
                if (onResult != null) {
                    onResult.onFail("Parameter error");
                }
                return;
            }

            HashMap params = buildBaseParamMap(udeskSdkToken, udeskToken, appId);
            // Paging values are sent only when positive. For example, page 0 and perPage 20 send
            // per_page=20 with no page key; buildSignedQuery would also drop any empty string.
            if (page > 0) {
                params.put("page", String.valueOf(page));
            }

            if (perPage > 0) {
                params.put("per_page", String.valueOf(perPage));
            }

            String getCustomerReplies_url = buildSignedUrl(params, url, udeskToken, ApiConstants.Endpoints.REPLIES);

            if (ApiConstants.DEBUG) {
                Log.i(TAG, "getTicketReplies url =" + getCustomerReplies_url);
            }
            getClient().get(getCustomerReplies_url, new TicketRepliesCallback(this, onResult));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts the push status for a device. device_token is required, while status is put as given
     * even if empty or null.
     */
    public void sdkPushStatus(String url, String udeskToken, String udeskSdkToken, String status, String device_token, String appId, final ChatCallback onResult) {
        try {
            if (TextUtils.isEmpty(udeskToken) || TextUtils.isEmpty(url) || TextUtils.isEmpty(udeskSdkToken) || TextUtils.isEmpty(device_token)) {
                if (onResult != null) {
                    onResult.onFail("Parameter error");
                }
                return;
            }
            String sdkPushStatus_url = buildUrl(url, ApiConstants.Endpoints.SDK_PUSH_STATUS);
            UdeskHttpParams params = buildBaseParams(udeskSdkToken, udeskToken, appId);
            params.put("status", status);
            params.put("device_token", device_token);
            if (ApiConstants.DEBUG) {
                Log.i(TAG, "sdkPushStatus url =" + sdkPushStatus_url + " ;sdkPushStatus params =" + params.getUrlParams());
            }
            getClient().post(sdkPushStatus_url, params, new SdkPushStatusCallback(this, onResult));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts a rating of one robot answer as form parameters. log_id and session_id are passed as
     * ints, not strings.
     */
    public void robotAnswerSurvey(String url, String udeskToken, String udeskSdkToken, String appId, String robotUrl, int sessionId, int log_id, String option_id, final ChatCallback onResult) {
        try {
            if (TextUtils.isEmpty(url) || TextUtils.isEmpty(udeskToken) || TextUtils.isEmpty(udeskSdkToken)) {
                if (onResult != null) {
                    onResult.onFail("Parameter error");
                }
                return;
            }
            // Robot endpoints are built on robotUrl by plain concatenation, not through buildUrl,
            // so SCHEME is never added. The url argument is only checked for emptiness, and a
            // null robotUrl produces a URL starting with "null".
            String robot_answer_survey_url = robotUrl + ApiConstants.Endpoints.ROBOT_ANSWER_SURVEY;
            UdeskHttpParams params = buildBaseParams(udeskSdkToken, udeskToken, appId);
            // The int overload of put is used here. Which answer is rated is set by log_id
            // together with option_id.
            params.put("log_id", log_id);
            params.put("option_id", option_id);
            params.put("session_id", sessionId);
            if (ApiConstants.DEBUG) {
                Log.i(TAG, "robotAnswerSurvey url =" + robot_answer_survey_url + ";  robotAnswerSurvey  params =" + params.getUrlParams());
            }
            getClient().post(robot_answer_survey_url, params, new RobotAnswerSurveyCallback(this, onResult, robot_answer_survey_url));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Posts a robot flow step as form parameters: session, log and flow ids as ints, with the
     * content under "flow_content" and the message id.
     */
    public void robotFlow(String url, String udeskToken, String udeskSdkToken, String appId, String robotUrl, String messageId, int sessionId, int log_id, int flow_id, String content, final ChatCallback onResult) {

        try {
            if (TextUtils.isEmpty(url) || TextUtils.isEmpty(udeskToken) || TextUtils.isEmpty(udeskSdkToken)) {
                if (onResult != null) {
                    onResult.onFail("Parameter error");
                }
                return;
            }
            // Built by plain concatenation on robotUrl, like the other robot endpoints.
            String robotFlow_url = robotUrl + ApiConstants.Endpoints.ROBOT_FLOW;

            UdeskHttpParams params = buildBaseParams(udeskSdkToken, udeskToken, appId);
            params.put("session_id", sessionId);
            params.put("log_id", log_id);
            params.put("flow_id", flow_id);
            params.put("flow_content", content);
            params.put("message_id", messageId);

            if (ApiConstants.DEBUG) {
                Log.i(TAG, "robotflow url =" + robotFlow_url + ";  robotflow  params =" + params.getUrlParams());
            }
            getClient().post(robotFlow_url, params, new RobotFlowCallback(this, onResult, robotFlow_url));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Posts a question to the robot as form parameters. content goes under "question" and queryKey
     * under "question_id". queryType and the ids are sent as ints.
     */
    public void robotHit(String url, String udeskToken, String udeskSdkToken, String appId, String robotUrl, String messageId, int sessionId, int log_id, String content, int queryKey, int queryType, final ChatCallback onResult) {
        try {
            if (TextUtils.isEmpty(url) || TextUtils.isEmpty(udeskToken) || TextUtils.isEmpty(udeskSdkToken)) {
                if (onResult != null) {
                    onResult.onFail("Parameter error");
                }
                return;
            }
            String robot_hit_url = robotUrl + ApiConstants.Endpoints.ROBOT_HIT;
            UdeskHttpParams params = buildBaseParams(udeskSdkToken, udeskToken, appId);
            params.put("session_id", sessionId);
            params.put("log_id", log_id);
            params.put("question", content);
            params.put("question_id", queryKey);
            params.put("query_type", queryType);
            params.put("message_id", messageId);
            if (ApiConstants.DEBUG) {
                Log.i(TAG, "robothit url =" + robot_hit_url + ";  robothit  params =" + params.getUrlParams());
            }
            getClient().post(robot_hit_url, params, new RobotHitCallback(this, onResult, robot_hit_url));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Posts a JSON robot-init request. The customer-field preparation matches customerInit: the
     * caller's non-empty map is written into, and primary_key depends on appId. robotModelKey is
     * added to the body, and the URL is robotUrl plus the init path.
     */
    public void robotInit(Context context, String url, String udeskToken, String udeskSdkToken, String appId, Map extraCustoms, Map customFields, Map tags, String requestAppId, String channel, String robotUrl, String robotModelKey, final ChatCallback onResult) {
        try {
            if (TextUtils.isEmpty(url) || TextUtils.isEmpty(udeskToken) || TextUtils.isEmpty(udeskSdkToken)) {
                if (onResult != null) {
                    onResult.onFail("Parameter error");
                }
                return;
            }

            // Same rules as in customerInit: a null or empty map is replaced, and a non-empty one
            // gets sdk_token, primary_key and customer_token overwritten in place.
            if (extraCustoms == null || extraCustoms.isEmpty()) {
                extraCustoms = new HashMap();
            }
            extraCustoms.put("sdk_token", udeskSdkToken);
            if (TextUtils.isEmpty(appId)) {
                extraCustoms.put("primary_key", "sdk_token");
            } else {
                extraCustoms.put("primary_key", "customer_token");
            }
            extraCustoms.put("customer_token", appId);

            String robot_init_url;
            UdeskHttpParams params;
            try {
                robot_init_url = robotUrl + ApiConstants.Endpoints.ROBOT_INIT;
                long timestamp = System.currentTimeMillis();
                // As in customerInit, the timestamp and nonce come from separate clock reads, and
                // the signature is computed from exactly these two values.
                long nonce = System.currentTimeMillis() * ChatJsonBuilder.nonceMultiplier();
                String echostr = UUID.randomUUID().toString();
                params = new UdeskHttpParams();
                params.putJsonParams(ChatJsonBuilder.buildRobotRequest(
                        ChatJsonBuilder.buildCustomerFields(extraCustoms, customFields, tags),
                        robotModelKey,
                        ChatJsonBuilder.buildDeviceInfo(context, channel),
                        String.valueOf(nonce),
                        String.valueOf(timestamp),
                        echostr,
                        udeskSdkToken,
                        ApiConstants.SDK_VERSION,
                        SignUtil.sign(udeskToken, udeskSdkToken, timestamp, nonce), requestAppId).toString());
            } catch (Exception e) {
                // A build failure returns silently, without a callback.
                return;
            }
            if (ApiConstants.DEBUG) {
                Log.i(TAG, "robotInit url =" + robot_init_url + ";  robotInit  params =" + params.getJsonParams());
            }
            getClient().postJson(robot_init_url, params, new RobotInitCallback(this, onResult, robot_init_url));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts a user message to the robot as JSON. buildReplyRequest wraps the message content built
     * by buildMessageContent, with the int sessionId and customerId alongside the tokens.
     */
    public void robotMessage(String url, String udeskToken, String udeskSdkToken, String appId, String robotUrl, String customerId, int sessionId, String msg_type, String content, String message_id, long create_time, int seq_num, String fileName, String fileSize, String localPath, final ChatCallback onResult) {
        try {
            if (TextUtils.isEmpty(url) || TextUtils.isEmpty(udeskToken) || TextUtils.isEmpty(udeskSdkToken)) {
                if (onResult != null) {
                    onResult.onFail("Parameter error");
                }
                return;
            }
            String robot_message_url;
            UdeskHttpParams params;
            try {
                robot_message_url = robotUrl + ApiConstants.Endpoints.ROBOT_MESSAGE;
                params = new UdeskHttpParams();
                // An empty string is passed in the subSessionId slot of buildMessageContent for robot
                // messages.
                params.putJsonParams(ChatJsonBuilder.buildReplyRequest(udeskToken, udeskSdkToken, appId, customerId, sessionId, ChatJsonBuilder.buildMessageContent(msg_type, content, message_id, create_time, "", seq_num, fileName, fileSize, localPath)).toString());
            } catch (Exception e) {
                return;
            }
            if (ApiConstants.DEBUG) {
                Log.i(TAG, "robotMessage url =" + robot_message_url + ";  robotMessage  params =" + params.getJsonParams());
            }
            getClient().postJson(robot_message_url, params, new RobotMessageCallback(this, onResult, robot_message_url));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Posts a form request asking whether the robot session has a survey, keyed only by the int
     * session_id on top of the base parameters.
     */
    public void robotSessionHasSurvey(String url, String udeskToken, String udeskSdkToken, String appId, String robotUrl, int sessionId, final ChatCallback onResult) {
        try {
            if (TextUtils.isEmpty(url) || TextUtils.isEmpty(udeskToken) || TextUtils.isEmpty(udeskSdkToken)) {
                if (onResult != null) {
                    onResult.onFail("Parameter error");
                }
                return;
            }
            String session_hasSurvey_url = robotUrl + ApiConstants.Endpoints.ROBOT_SESSION_HAS_SURVEY;
            UdeskHttpParams params = buildBaseParams(udeskSdkToken, udeskToken, appId);
            params.put("session_id", sessionId);
            if (ApiConstants.DEBUG) {
                Log.i(TAG, "robotSessionHasSurvey url =" + session_hasSurvey_url + ";  robotSessionHasSurvey  params =" + params.getUrlParams());
            }
            getClient().post(session_hasSurvey_url, params, new RobotSurveyCallback(this, onResult, session_hasSurvey_url));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts the robot session rating. score is sent under "option_id" and content under "remark".
     */
    public void robotSessionSurvey(String url, String udeskToken, String udeskSdkToken, String appId, String robotUrl, int sessionId, int score, String content, final ChatCallback onResult) {
        try {
            if (TextUtils.isEmpty(url) || TextUtils.isEmpty(udeskToken) || TextUtils.isEmpty(udeskSdkToken)) {
                if (onResult != null) {
                    onResult.onFail("Parameter error");
                }
                return;
            }
            String robotSessionSurvey_url = robotUrl + ApiConstants.Endpoints.ROBOT_SESSION_SURVEY;
            UdeskHttpParams params = buildBaseParams(udeskSdkToken, udeskToken, appId);
            params.put("session_id", sessionId);
            params.put("option_id", score);
            params.put("remark", content);
            if (ApiConstants.DEBUG) {
                Log.i(TAG, "robotSessionSurvey url =" + robotSessionSurvey_url + ";  robotSessionSurvey  params =" + params.getUrlParams());
            }
            getClient().post(robotSessionSurvey_url, params, new RobotSessionSurveyCallback(this, onResult, robotSessionSurvey_url));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts a keyword-suggestion request as JSON. The keyword is wrapped as a simple message whose
     * type is "message" and whose third argument is empty.
     */
    public void robotTips(String url, String udeskToken, String udeskSdkToken, String appId, String robotUrl, String customerId, int sessionId, String keyword, final ChatCallback onResult) {
        try {
            if (TextUtils.isEmpty(url) || TextUtils.isEmpty(udeskToken) || TextUtils.isEmpty(udeskSdkToken)) {
                if (onResult != null) {
                    onResult.onFail("Parameter error");
                }
                return;
            }
            String robottips_url;
            UdeskHttpParams params;
            try {
                robottips_url = robotUrl + ApiConstants.Endpoints.ROBOT_TIPS;
                params = new UdeskHttpParams();
                params.putJsonParams(ChatJsonBuilder.buildReplyRequest(udeskToken, udeskSdkToken, appId, customerId, sessionId, ChatJsonBuilder.buildSimpleMessage("message", keyword, "")).toString());
            } catch (Exception e) {
                return;
            }
            if (ApiConstants.DEBUG) {
                Log.i(TAG, "robotTips url =" + robottips_url + ";  robotTips  params =" + params.getJsonParams());
            }
            getClient().postJson(robottips_url, params, new RobotTipsCallback(this, onResult, robottips_url));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * GETs the trace-init endpoint. The URL carries only the signed base parameters and sends no
     * body.
     */
    public void traceInit(String url, String udeskToken, String udeskSdkToken, String appId, final ChatCallback onResult) {
        try {
            if (TextUtils.isEmpty(url) || TextUtils.isEmpty(udeskToken) || TextUtils.isEmpty(udeskSdkToken)) {
                if (onResult != null) {
                    onResult.onFail("Parameter error");
                }
                return;
            }

            // The query holds the base map, including its signature field, plus the "sign" over
            // all non-empty pairs and udeskToken.
            String trace_init_url = buildSignedUrl(buildBaseParamMap(udeskSdkToken, udeskToken, appId), url, udeskToken, ApiConstants.Endpoints.TRACE_INIT);
            if (ApiConstants.DEBUG) {
                Log.i(TAG, "traceInit url =" + trace_init_url);
            }
            getClient().get(trace_init_url, new TraceInitCallback(this, onResult));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Requires a non-empty appId. Invalid input fails with "Parameter error" like the other calls,
     * but nothing here catches exceptions, unlike them.
     */
    public void uploadFile(String url, String udeskToken, String udeskSdkToken, String appId, String fileName, final ChatCallback onResult) {
        if (TextUtils.isEmpty(udeskToken) || TextUtils.isEmpty(url) || TextUtils.isEmpty(appId) || TextUtils.isEmpty(udeskSdkToken)) {
            if (onResult != null) {
                onResult.onFail("Parameter error");
            }
            return;
        }
        // Adds two upload fields on top of the base map. All of them go into the signed query of a
        // GET, not into a body.
        HashMap params = buildBaseParamMap(udeskSdkToken, udeskToken, appId);
        params.put("oss_marking", "sdk.upload");
        // An empty or null fileName is left out of the query entirely, because buildSignedQuery
        // skips empty values.
        params.put("key", fileName);

        String upload_url = buildSignedUrl(params, url, udeskToken, ApiConstants.Endpoints.UPLOAD);
        if (ApiConstants.DEBUG) {
            Log.i(TAG, "url =" + upload_url);
        }
        // Only a GET to the signed URL is issued here; no file data is sent by this method.
        getClient().get(upload_url, new UploadCallback(this, onResult));
    }

    /**
     * No argument checks here. The params string goes through SignUtil.encodeBody, and url and
     * httpMethod reach HttpClient.request as given. Exceptions are printed and the callback is not
     * called.
     */
    public void sendCustomRequest(String url, String params, String httpMethod, final JsonResponseCallback callback) {
        try {
            getClient().request(url, SignUtil.encodeBody(params), httpMethod, callback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public final String buildUrl(String url, String path) {
        if (!isAbsoluteUrl(url)) {
            return new StringBuilder().append(ApiConstants.SCHEME).append(url).append(path).toString();
        } else {
            return new StringBuilder().append(url).append(path).toString();
        }
    }

    /**
     * Builds the same fields as buildBaseParams, but as a HashMap for signed GET queries. The two
     * methods must stay in step for the server to accept both.
     */
    public final HashMap buildBaseParamMap(String udeskSdkToken, String udeskToken, String appId) {
        HashMap params = new HashMap<String, String>();
        // This timestamp, together with the nonce below, is the exact input to SignUtil.sign, so
        // both are put into the map unchanged.
        long mTimestamp = System.currentTimeMillis();
        // The nonce is the current time in milliseconds multiplied by nonceMultiplier(). Long
        // arithmetic wraps on overflow rather than throwing, so the value can be negative.
        long nonce = (ChatJsonBuilder.nonceMultiplier() * System.currentTimeMillis());
        String echostr = UUID.randomUUID().toString();
        params.put("nonce", String.valueOf(nonce));
        params.put("timestamp", String.valueOf(mTimestamp));
        params.put("sdk_token", udeskSdkToken);
        params.put("echostr", echostr);
        params.put("sdk_version", ApiConstants.SDK_VERSION);
        params.put("platform_name", "android");
        params.put("platform", "android");
        // The language code is read afresh on every call, so a locale change shows up in the next
        // request.
        params.put("language", LocaleUtil.getLanguageCode());
        // app_id is left out when appId is empty, and appId is not part of the signature input.
        if (!TextUtils.isEmpty(appId)) {
            params.put("app_id", appId);
        }

        String sign = SignUtil.sign(udeskToken, udeskSdkToken, mTimestamp, nonce);
        params.put("signature", sign);

        return params;
    }

    /**
     * Form-parameter version of buildBaseParamMap with the same keys and the same signature
     * inputs. The nonce again comes from a separate clock read from the timestamp.
     */
    public final UdeskHttpParams buildBaseParams(String udeskSdkToken, String udeskToken, String appId) {

        UdeskHttpParams params = new UdeskHttpParams();
        long mTimestamp = System.currentTimeMillis();
        long nonce = (ChatJsonBuilder.nonceMultiplier() * System.currentTimeMillis());
        String echostr = UUID.randomUUID().toString();
        params.put("nonce", String.valueOf(nonce));
        params.put("timestamp", String.valueOf(mTimestamp));
        params.put("sdk_token", udeskSdkToken);
        params.put("echostr", echostr);
        params.put("sdk_version", ApiConstants.SDK_VERSION);
        params.put("platform_name", "android");
        params.put("platform", "android");
        params.put("language", LocaleUtil.getLanguageCode());
        if (!TextUtils.isEmpty(appId)) {
            params.put("app_id", appId);
        }

        // The signature covers only udeskToken, udeskSdkToken, the timestamp and the nonce. Later
        // fields such as agent_id are not signed.
        String sign = SignUtil.sign(udeskToken, udeskSdkToken, mTimestamp, nonce);
        params.put("signature", sign);

        return params;
    }

    /**
     * Relative URLs get SCHEME in front, the same as buildUrl. The signed query is then
     * appended, so path must not already contain a "?".
     */
    public final String buildSignedUrl(HashMap params, String url, String udeskToken, String path) {
        String signed_url;
        if (!isAbsoluteUrl(url)) {
            signed_url = new StringBuilder().append(ApiConstants.SCHEME).append(url).append(path).toString();
        } else {
            signed_url = new StringBuilder().append(url).append(path).toString();
        }

        // The query string, leading "?" included, is appended directly after path.
        String signedParam = buildSignedQuery(params, udeskToken);
        return new StringBuilder().append(signed_url).append(signedParam).toString();
    }

    /**
     * Builds "?k1=v1&k2=v2&sign=..." from the non-empty values in sorted key order;
     * the sign covers the encoded pairs followed by the token.
     */
    public final String buildSignedQuery(Map params, String udeskToken) {

        StringBuilder encodedParams = new StringBuilder();
        if (params != null && !params.isEmpty()) {
            // The keys are copied into an array so they can be sorted with QueryKeyComparator; the
            // signature depends on that order.
            int listSize = params.size();
            String[] keys = new String[listSize];
            int index = 0;
            Iterator iterator = params.keySet().iterator();
            while (iterator.hasNext()) {
                String key = (String) iterator.next();
                keys[index++] = key;
            }
            Arrays.sort(keys, new QueryKeyComparator(this));

            // Always true at this point, since an empty map was ruled out above.
            if (listSize > 0) {
                for (int i = 0; i < listSize; i++) {
                    try {
                        // Null or empty values are left out of both the query and the signed
                        // string. For example, {k1:"x y", k2:""} gives "k1=x+y&".
                        if (!TextUtils.isEmpty((CharSequence) params.get(keys[i]))) {
                            encodedParams.append(keys[i]);
                            encodedParams.append("=");
                            encodedParams.append(URLEncoder.encode((String) params.get(keys[i]), "UTF-8"));
                            encodedParams.append("&");
                        }
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                        break;
                    }
                }
            }
        }
        // The signed string keeps the trailing "&". For example, "k1=x+y&" is signed as "k1=x+y&"
        // + token; an empty map signs the token alone.
        String sign_str = encodedParams.toString();
        String sign = SignUtil.signString(sign_str + udeskToken);
        // The "?" is inserted after signing, so it is not part of the signed text. The result is
        // "?k1=x+y&sign=..." or just "?sign=...".
        encodedParams.insert(0, "?");
        encodedParams.append("sign=").append(sign);
        return encodedParams.toString();
    }

    /**
     * Returns false for null or empty input, so buildUrl then produces SCHEME + the path.
     */
    public final boolean isAbsoluteUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }

        // Checks for the marker anywhere in the string, not only at the start, so a scheme inside
        // a query parameter also counts as absolute.
        if (url.contains("https://") || url.contains("http://")) {
            return true;
        }
        return false;
    }

    /**
     * Lazily builds the client through HttpClientBuilder.init. Every request method goes through
     * here, so the first request after release makes a new client.
     */
    public final HttpClient getClient() {
        if (client == null) {
            HttpClientBuilder httpClientBuilder = new HttpClientBuilder();
            httpClientBuilder.init();
            client = new HttpClient(httpClientBuilder);
        }
        return client;
    }

    /**
     * Shuts down the current client, creating one first if none exists, and clears the field. The
     * singleton instance itself stays in place and keeps working.
     */
    public void release() {
        getClient().shutdown();
        client = null;
    }
}
