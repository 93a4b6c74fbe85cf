package chat.api;

/**
 * Settings of the chat API client: the debug flag, the SDK version it reports, the scheme put in
 * front of a tenant domain, and the endpoint paths under the tenant domain (or the robot URL).
 */
public class ApiConstants {
    public static boolean DEBUG = false;

    public static final String SDK_VERSION = "1.0.0";

    public static final String SCHEME = "http://";

    public static class Endpoints {
        public static final String AGENT_INFO = "/open_api_v1/agent_info";
        public static final String ARTICLES_JSON_BY_ID = "/open_api_v1/articles/";
        public static final String ARTICLES_LIST = "/open_api_v1/articles_list";
        public static final String ARTICLES_SEARCH = "/open_api_v1/articles_search";
        public static final String CUSTOMER_INIT = "/open_api_v1/customer_init";
        public static final String HAS_SURVEY = "/open_api_v1/has_survey";
        public static final String IM_STATUS = "/open_api_v1/im_status";
        public static final String IM_SURVEY_NEW = "/open_api_v1/im_survey_new";
        public static final String MESSAGE_SAVE = "/open_api_v1/message_save";
        public static final String PRESESSION_INFO = "/open_api_v1/presession_info";
        public static final String PUT_BEHAVIOR_TRACES = "/open_api_v1/behavior_traces";
        public static final String PUT_CUSTOMER_ORDERS = "/open_api_v1/customer_orders";
        public static final String PUT_IM_REPLIES = "/open_api_v1/im_replies";
        public static final String PUT_SURVEY_VOTE = "/open_api_v1/survey_vote";
        public static final String QUEUE_MESSAGE_SAVE = "/open_api_v1/queue_message_save";
        public static final String QUIT_QUEUE = "/open_api_v1/quit_queue";
        public static final String REPLIES = "/open_api_v1/replies";
        public static final String SDK_PUSH_STATUS = "/open_api_v1/sdk_push_status";
        public static final String TRACE_INIT = "/open_api_v1/trace_init";
        public static final String UPLOAD = "/open_api_v1/upload";
        public static final String V4_MESSAGES = "/open_api_v1/v4_messages";

        public static final String ROBOT_INIT = "/init";
        public static final String ROBOT_MESSAGE = "/message";
        public static final String ROBOT_TIPS = "/tips";
        public static final String ROBOT_ANSWER_SURVEY = "/answer_survey";
        public static final String ROBOT_SESSION_SURVEY = "/session_survey";
        public static final String ROBOT_SESSION_HAS_SURVEY = "/session_has_survey";
        public static final String ROBOT_HIT = "/hit";
        public static final String ROBOT_FLOW = "/flow";
    }
}
