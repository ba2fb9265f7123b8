package cn.elbefen.framework.data;

/**
 * EventBus event carrying a message, e.g. "MSG_TYPE_FINISH_H5".
 */
public class NotifyEvent {
    private String msg;

    public NotifyEvent(String msg) {
        this.msg = msg;
    }

    public String getMsg() {
        return msg;
    }
}
