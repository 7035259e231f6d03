// Stand-in for GeTui's GTNotificationMessage (not served here): a notification message's fields.
package com.igexin.sdk.message;

/**
 * Only these four fields, while GeTui's also carries the app id and client id.
 */
public class GTNotificationMessage {
    private final String title;
    private final String content;
    private final String taskId;
    private final String messageId;

    public GTNotificationMessage(String title, String content, String taskId, String messageId) {
        this.title = title;
        this.content = content;
        this.taskId = taskId;
        this.messageId = messageId;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getTaskId() {
        return taskId;
    }

    public String getMessageId() {
        return messageId;
    }
}
