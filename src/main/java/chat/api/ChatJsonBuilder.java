/*
 * Builds the JSON bodies the chat API sends and checks its replies, all as static methods over
 * org.json. The signed builders stamp each body with a fresh timestamp, a nonce from
 * nonceMultiplier, a random UUID echostr and a SignUtil signature over domain token, SDK token,
 * timestamp and nonce. The user and robot builders instead take those values ready-made from the
 * caller. The message builders produce nested customer-message objects, while the reply, agent and
 * customer-reply requests carry their reply object as a JSON string. Each build method catches its
 * exception, prints it and returns whatever it had filled in, so a caller can get a partial object
 * rather than an error.
 */
package chat.api;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

import java.util.Map;
import java.security.SecureRandom;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import core.http.util.SignUtil;

public class ChatJsonBuilder {

    /**
     * Suffix for the reported app name, read and then cleared by buildDeviceInfo, so setting it
     * affects only the next device-info build.
     */
    public static String appNameSuffix="";

    /**
     * A single generator shared by every nonceMultiplier call.
     */
    private static final SecureRandom NONCE_RANDOM = new SecureRandom();

    /**
     * Wraps a behavior trace in a signed envelope. domainToken takes part only in the signature
     * and is never written into the body.
     */
    public static JSONObject buildTraceRequest(String domainToken, String sdkToken,
                                               String appId, JSONObject behaviorTrace) {
        JSONObject traceJson = new JSONObject();
        long timestamp = System.currentTimeMillis();
        // This is a second clock read, scaled by a multiplier from 1 to 20: a reading of 1000 with
        // multiplier 7 gives 7000. It may differ by a tick from timestamp, but the signature below
        // is built from these exact variables, so the values sent match the values signed.
        long nonce = System.currentTimeMillis()*nonceMultiplier();
        String echostr = UUID.randomUUID().toString();
        try {
            // Nonce and timestamp go out as strings, not as JSON numbers.
            traceJson.put("nonce", String.valueOf(nonce));
            traceJson.put("timestamp", String.valueOf(timestamp));
            traceJson.put("sdk_token", sdkToken);
            traceJson.put("echostr", echostr);
            traceJson.put("sdk_version", ApiConstants.SDK_VERSION);
            traceJson.put("platform_name", "android");
            traceJson.put("app_id", appId);
            traceJson.put("signature", SignUtil.sign(domainToken, sdkToken, timestamp, nonce));
            traceJson.put("platform", "android");
            traceJson.put("language", LocaleUtil.getLanguageCode());
            // With org.json, putting a null value removes the key, so a null behaviorTrace leaves
            // "behavior_trace" out of the body.
            traceJson.put("behavior_trace", behaviorTrace);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return traceJson;
    }

      /**
       * Uses the same signed envelope as buildTraceRequest, but the payload goes under "order"; a
       * null customerJson leaves that key out.
       */
      public static JSONObject buildOrderRequest(String domainToken, String sdkToken,String appId, JSONObject customerJson) {
        JSONObject json = new JSONObject();
        long timestamp = System.currentTimeMillis();
        long nonce = System.currentTimeMillis()*nonceMultiplier();
        String echostr = UUID.randomUUID().toString();
        try {
            json.put("nonce", String.valueOf(nonce));
            json.put("timestamp", String.valueOf(timestamp));
            json.put("sdk_token", sdkToken);
            json.put("echostr", echostr);
            json.put("sdk_version", ApiConstants.SDK_VERSION);
            json.put("platform_name", "android");
            json.put("app_id", appId);
            json.put("signature", SignUtil.sign(domainToken, sdkToken, timestamp, nonce));
            json.put("platform", "android");
            json.put("language", LocaleUtil.getLanguageCode());
            json.put("order", customerJson);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    /**
     * Builds customer data from three maps. Each mapField entry with a non-empty value becomes a
     * top-level key. Custom fields and tags are collected under "customer_field", with each tag
     * value wrapped in a one-element array. Everything hangs on mapField: when it is null or
     * empty, the result is an empty object and the other two maps are ignored.
     */
    public static JSONObject buildCustomerFields(Map<String,String> mapField, Map<String,String> customFields, Map<String,String> tags) {
        JSONObject json = new JSONObject();
        try {
            if (mapField != null && !mapField.isEmpty()) {
                for (String mapKey : mapField.keySet()) {
                    // Null and empty values are skipped, so a key mapped to "" is not sent at all.
                    if(!TextUtils.isEmpty(mapField.get(mapKey)))
                        json.put(mapKey, mapField.get(mapKey));
                }

                // Once mapField has content, "customer_field" is always attached, even when
                // neither customFields nor tags adds anything to it.
                JSONObject customerField =new JSONObject();
                if (customFields != null && !customFields.isEmpty()) {
                    for (String customerKey : customFields.keySet()) {
                        if(!TextUtils.isEmpty(customFields.get(customerKey)))
                            customerField.put(customerKey, customFields.get(customerKey));
                    }
                }
                // Tags are written after custom fields. A tag key equal to a custom field key
                // therefore replaces it: custom {"vip":"yes"} plus tag {"vip":"gold"} yields
                // "vip":["gold"].
                if (tags != null && !tags.isEmpty()) {
                    for (String tagKey : tags.keySet()) {
                        if(!TextUtils.isEmpty(tags.get(tagKey))){
                            JSONArray jsonArray=new JSONArray();
                            jsonArray.put(tags.get(tagKey));
                            customerField.put(tagKey, jsonArray);
                        }
                    }
                }
                json.put("customer_field",customerField);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    /**
     * Collects app, phone, screen and network details under "device_info". If the package lookup
     * throws, the outer catch leaves only "device_type". The screen and network sections each have
     * their own catch, so a failure in one of them drops only the keys that section had not yet
     * written.
     */
    public static JSONObject buildDeviceInfo(Context context,String channel) {
        JSONObject deviceJson = new JSONObject();
        try {
            deviceJson.put("device_type", "android");
            JSONObject system_info = new JSONObject();

            //添加系统信息
            PackageManager pm = context.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
            String app_version = pi.versionName;
            String app_name = pi.applicationInfo.loadLabel(pm).toString();
            // A label "Shop" with suffix "beta" becomes "Shop-beta". Clearing the suffix
            // afterwards makes the next call report "Shop" unless the suffix is set again.
            if(!TextUtils.isEmpty(appNameSuffix))
            {
                app_name = app_name + "-" + appNameSuffix;
                appNameSuffix="";
            }
            system_info.put("appVersion", app_version);
            system_info.put("phoneModal", android.os.Build.MODEL);
            system_info.put("phoneVersion", Build.VERSION.RELEASE + ",  sdk version：" + ApiConstants.SDK_VERSION);
            system_info.put("appName", app_name);
            // "channel" is sent only when it is non-empty.
            if(!TextUtils.isEmpty(channel))
            {
                system_info.put("channel", channel);
            }
            // If the screen lookup fails, only "scaleScreen" is lost.
            try {
                DisplayMetrics dm = new DisplayMetrics();
                WindowManager  windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
                Display display = windowManager.getDefaultDisplay();
                display.getMetrics(dm);
                // Height comes first, then width: a height of 1920 and a width of 1080 give
                // "1920*1080".
                system_info.put("scaleScreen", dm.heightPixels + "*" + dm.widthPixels);
            }catch (Exception e){

            }

            // "carrier" and "version" are written after the network check, so an exception
            // anywhere in this block leaves them out as well.
            try {
                TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                ConnectivityManager conectivityManager = (ConnectivityManager) context
                        .getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo activeNetInfo = conectivityManager.getActiveNetworkInfo();

                // No active network reads as "offline" and Wi-Fi reads as "wifi". Any other
                // connection type that is not mobile gets no "networkStatus" key.
                if (activeNetInfo == null) {
                    system_info.put("networkStatus","offline");
                } else if (activeNetInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                    system_info.put("networkStatus","wifi");
                } else if (activeNetInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                    // Only the mobile types listed below map to a generation; any other type
                    // leaves "networkStatus" unset.
                    switch (telephony.getNetworkType()) {
                        case TelephonyManager.NETWORK_TYPE_GPRS:
                        case TelephonyManager.NETWORK_TYPE_EDGE:
                        case TelephonyManager.NETWORK_TYPE_CDMA:
                            system_info.put("networkStatus","2G");
                            break;
                        case TelephonyManager.NETWORK_TYPE_UMTS:
                        case TelephonyManager.NETWORK_TYPE_EVDO_0:
                        case TelephonyManager.NETWORK_TYPE_EVDO_A:
                        case TelephonyManager.NETWORK_TYPE_HSDPA:
                            system_info.put("networkStatus","3G");
                            break;
                        case TelephonyManager.NETWORK_TYPE_LTE:
                            system_info.put("networkStatus","4G");
                            break;
                    }
                }
                system_info.put("carrier", telephony.getNetworkOperatorName());
                system_info.put("version", ApiConstants.SDK_VERSION);
            }catch (Exception e){
            }
            // "device_info" is attached even after an inner section has failed, holding whatever
            // was collected.
            deviceJson.put("device_info", system_info);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return deviceJson;
    }

      /**
       * Unlike the signed builders, this one signs nothing. It takes nonce, timestamp, echostr and
       * signature from the caller, so those values must already agree with each other. "app_id" is
       * added only when it is non-empty, and the device and user objects are nested as JSON
       * objects, not as strings.
       */
      public static JSONObject buildUserRequest(JSONObject userJson, JSONObject deviceJson, String nonce,
                                                String timestamp, String echostr, String sdkToken, String sdk_version,
                                                String signature,String appId) {
        JSONObject json = new JSONObject();
        try {
            json.put("device", deviceJson);
            json.put("platform_name", "android");
            json.put("platform", "android");
            json.put("nonce", nonce);
            json.put("timestamp", timestamp);
            json.put("sdk_token", sdkToken);
            json.put("echostr", echostr);
            json.put("sdk_version", sdk_version);
            json.put("signature", signature);
            json.put("language", LocaleUtil.getLanguageCode());
            if (!TextUtils.isEmpty(appId)) {
                json.put("app_id", appId);
            }
            json.put("user", userJson);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

      /**
       * Builds the same body as buildUserRequest plus "robot_modelKey"; a null model key leaves
       * that key out.
       */
      public static JSONObject buildRobotRequest(JSONObject userJson, String robot_modelKey, JSONObject deviceJson, String nonce,
                                                  String timestamp, String echostr, String sdkToken, String sdk_version,
                                                  String signature, String appId) {
        JSONObject json = new JSONObject();
        try {
            json.put("robot_modelKey", robot_modelKey);

            json.put("device", deviceJson);
            json.put("nonce", nonce);
            json.put("timestamp", timestamp);
            json.put("sdk_token", sdkToken);
            json.put("echostr", echostr);
            json.put("sdk_version", sdk_version);
            json.put("signature", signature);
            json.put("platform_name", "android");
            json.put("platform", "android");
            json.put("language", LocaleUtil.getLanguageCode());
            if (!TextUtils.isEmpty(appId)) {
                json.put("app_id", appId);
            }
            json.put("user", userJson);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

      /**
       * Builds one customer message in three levels. The outer level holds the id and the sender
       * tags. The middle "content" level holds the type, sequence number, optional file fields and
       * sub-session id. The innermost "data" level holds the content itself. "localPath" is added
       * only by this message builder.
       */
      public static JSONObject buildMessageContent(String msg_type, String content,String message_id, long timestamp, Object subSessionId
            , int seq_num, String fileName, String fileSize, String localPath) {
        JSONObject json = new JSONObject();
        JSONObject json_content = new JSONObject();
        JSONObject json_data = new JSONObject();
        try {
            json.put("message_id", message_id);
            json.put("reply_user_type", "customer");
            json.put("sender", "customer");
            json_content.put("type", msg_type);
            json_content.put("seq_num", seq_num);
            if (!TextUtils.isEmpty(fileName)) {
                json_content.put("filename", fileName);
            }
            if (!TextUtils.isEmpty(fileSize)) {
                json_content.put("filesize", fileSize);
            }
            if (!TextUtils.isEmpty(localPath)){
                json_content.put("localPath", localPath);
            }
            // For "product" messages the content string is parsed into a JSON object. If it is not
            // valid JSON, the JSONException jumps to the catch before "content" is attached, so
            // the result holds only message_id, reply_user_type and sender.
            if(TextUtils.equals(msg_type,"product"))
                json_data.put("content",new JSONObject(content));
            else
                json_data.put("content",content);
            // The timestamp argument is stored under the "duration" key.
            json_data.put("duration", timestamp);
            json_content.put("data", json_data);
            // subSessionId may be any JSON-compatible value; null omits the key.
            json_content.put("im_sub_session_id", subSessionId);
            json.put("content", json_content);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

      /**
       * Builds the message variant that carries "pre_session_id" in place of "im_sub_session_id".
       * Here seq_num is fixed at 1, and no sender or localPath is written.
       */
      public static JSONObject buildPreSessionMessage(String msg_type, String content, String message_id, long timestamp,
                                                      String pre_session_id, String fileName, String fileSize) {
        JSONObject json = new JSONObject();
        JSONObject json_content = new JSONObject();
        JSONObject json_data = new JSONObject();
        try {
            json.put("message_id", message_id);
            json.put("reply_user_type", "customer");
            json_content.put("type", msg_type);
            json_content.put("seq_num",1);
            if (!TextUtils.isEmpty(fileName)) {
                json_content.put("filename", fileName);
            }
            if (!TextUtils.isEmpty(fileSize)) {
                json_content.put("filesize", fileSize);
            }
            // "product" content is parsed here the same way; invalid JSON returns an object
            // without "content".
            if(TextUtils.equals(msg_type,"product"))
                json_data.put("content",new JSONObject(content));
            else
                json_data.put("content",content);
            json_data.put("duration", timestamp);
            json_content.put("data", json_data);
            json_content.put("pre_session_id", pre_session_id);
            json.put("content", json_content);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    /**
     * Builds the same layout as buildMessageContent, but with no session id, sender or local path.
     */
    public static JSONObject buildMessage(String msg_type, String content, String message_id, long timestamp, int seq_num,
                                          String fileName, String fileSize) {
        JSONObject json = new JSONObject();
        JSONObject json_content = new JSONObject();
        JSONObject json_data = new JSONObject();
        try {
            json.put("message_id", message_id);
            json.put("reply_user_type", "customer");
            json_content.put("type", msg_type);
            json_content.put("seq_num",seq_num);
            if (!TextUtils.isEmpty(fileName)) {
                json_content.put("filename", fileName);
            }
            if (!TextUtils.isEmpty(fileSize)) {
                json_content.put("filesize", fileSize);
            }
            if(TextUtils.equals(msg_type,"product"))
                json_data.put("content",new JSONObject(content));
            else
                json_data.put("content",content);
            json_data.put("duration", timestamp);
            json_content.put("data", json_data);
            json.put("content", json_content);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

      /**
       * Builds a signed envelope for a message in a session. The message is serialized with
       * toString, so "reply" arrives as a JSON string. messageContent must not be null: the
       * resulting NullPointerException is not a JSONException and escapes the catch.
       */
      public static JSONObject buildReplyRequest(String domainToken, String sdkToken,String appId, String customerId,
                                                 Object sessionId, JSONObject messageContent) {
        JSONObject json = new JSONObject();
        long timestamp = System.currentTimeMillis();
        long nonce = System.currentTimeMillis()*nonceMultiplier();
        String echostr = UUID.randomUUID().toString();
        try {
            json.put("nonce", String.valueOf(nonce));
            json.put("timestamp", String.valueOf(timestamp));
            json.put("sdk_token", sdkToken);
            json.put("echostr", echostr);
            json.put("sdk_version", ApiConstants.SDK_VERSION);
            json.put("platform_name", "android");
            json.put("app_id", appId);
            json.put("signature", SignUtil.sign(domainToken, sdkToken, timestamp, nonce));
            json.put("customer_id", customerId);
            json.put("platform", "android");
            json.put("session_id", sessionId);
            json.put("language", LocaleUtil.getLanguageCode());
            json.put("reply", messageContent.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

      /**
       * Builds a minimal message with no id, sequence number, sender or file fields. Content is
       * always stored as a plain string, even for the "product" type.
       */
      public static JSONObject buildSimpleMessage(String msg_type, String content, Object subSessionId) {
        JSONObject json = new JSONObject();
        JSONObject json_content = new JSONObject();
        JSONObject json_data = new JSONObject();
        try {
            json.put("reply_user_type", "customer");
            json_content.put("type", msg_type);
            json_data.put("content", content);
            json_content.put("data", json_data);
            json_content.put("im_sub_session_id", subSessionId);
            json.put("content", json_content);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

      /**
       * Builds a signed envelope addressed to an agent within a sub-session. reply must be
       * non-null, for the same reason as in buildReplyRequest.
       */
      public static JSONObject buildAgentRequest(String domainToken, String sdkToken, String appId, String customerId,
                                                 Object agentId, Object subSessionId, Object sendStatus, int activeTime, String activeMode, JSONObject reply) {
        JSONObject json = new JSONObject();
        long timestamp = System.currentTimeMillis();
        long nonce = System.currentTimeMillis()*nonceMultiplier();
        String echostr = UUID.randomUUID().toString();
        try {
            // The two activity fields are sent together or not at all: a non-empty mode with an
            // activeTime of 0 or less sends neither.
            if (!TextUtils.isEmpty(activeMode) && activeTime > 0) {
                json.put("active_mode", activeMode);
                json.put("active_time", activeTime);
                Log.i("chatsdk", "active_mode = " + activeMode + "active_time =" + activeTime);
            }
            json.put("nonce", String.valueOf(nonce));
            json.put("timestamp", String.valueOf(timestamp));
            json.put("sdk_token", sdkToken);
            json.put("echostr", echostr);
            json.put("sdk_version", ApiConstants.SDK_VERSION);
            json.put("platform_name", "android");
            json.put("app_id", appId);
            json.put("signature", SignUtil.sign(domainToken, sdkToken, timestamp, nonce));
            json.put("customer_id", customerId);
            json.put("platform", "android");
            json.put("agent_id", agentId);
            json.put("im_sub_session_id", subSessionId);
            json.put("send_status", sendStatus);
            json.put("language", LocaleUtil.getLanguageCode());
            json.put("reply", reply.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

      /**
       * Builds a signed reply that carries only "customer_id", with no session or agent fields.
       * replyJson is sent as a string and must be non-null.
       */
      public static JSONObject buildCustomerReply(String domainToken, String sdkToken,
                                                  String appId, String customerId, JSONObject replyJson) {
        JSONObject json = new JSONObject();
        long timestamp = System.currentTimeMillis();
        long nonce = System.currentTimeMillis()*nonceMultiplier();
        String echostr = UUID.randomUUID().toString();
        try {
            json.put("nonce", String.valueOf(nonce));
            json.put("timestamp", String.valueOf(timestamp));
            json.put("sdk_token", sdkToken);
            json.put("echostr", echostr);
            json.put("sdk_version", ApiConstants.SDK_VERSION);
            json.put("platform_name", "android");
            json.put("platform", "android");
            json.put("app_id", appId);
            json.put("signature", SignUtil.sign(domainToken, sdkToken, timestamp, nonce));
            json.put("customer_id", customerId);
            json.put("language", LocaleUtil.getLanguageCode());
            json.put("reply", replyJson.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    // Multiplier in [1, 20] applied to the current time to form a request nonce.
    public static int nonceMultiplier(){
        return NONCE_RANDOM.nextInt(20)+1;
    }

    /**
     * Returns true only when the response parses as a JSON object whose "status" reads as the
     * integer 0. Unparsable text, a missing status, a non-numeric status or a status of 1 all give
     * false.
     */
    public static boolean isStatusOk(String response){
        try
        {
            JSONObject json=new JSONObject(response);
            if(json.has("status") && json.getInt("status")==0)
                return true;
        }catch (JSONException e){

        }
        return false;
    }
}
