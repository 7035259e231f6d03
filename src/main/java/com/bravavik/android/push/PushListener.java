/*
 * Base for push callbacks: subclasses must handle onMessage, while onToken is an optional no-op
 * hook; PushMessage is the mutable record delivered with each message.
 */
package com.bravavik.android.push;

public abstract class PushListener {
    /**
     * 新的TOKEN被更新的时候，会调用这个方法.
     *
     * @param token 新的token
     */
    public void onToken(String token) {

    }

    /**
     * 接受到消息后调用
     *
     * @param errCode 错误码
     * @param message 消息
     */
    public abstract void onMessage(int errCode, PushMessage message);

    public static class PushMessage {
        /**
         * typeOne and typeTwo are mutable statics rather than constants, and nothing in this class
         * compares them with a field.
         */
        public static int typeOne = 1;
        public static int typeTwo = 2;

        //消息id
        public String msgId = "";
        public String taskId = "";
        //标题
        public String title = "";
        //内容
        public String content = "";
        /**
         * Strings start empty and channel starts at -1, so a fresh message holds no nulls.
         */
        public int channel = -1;
        public String cid = "";
        public String path = "";

        @Override
        public String toString() {
            return "PushMessage{" +
                    "msgId='" + msgId + '\'' +
                    ", taskId='" + taskId + '\'' +
                    ", title='" + title + '\'' +
                    ", content='" + content + '\'' +
                    ", channel=" + channel +
                    ", cid='" + cid + '\'' +
                    ", path='" + path + '\'' +
                    '}';
        }
    }
}
