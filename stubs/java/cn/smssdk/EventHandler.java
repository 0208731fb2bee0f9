package cn.smssdk;

/**
 * Stand-in for MobTech SMSSDK's event handler (cn.smssdk.EventHandler): SMSSDK calls afterEvent
 * with the event, its result (SMSSDK.RESULT_COMPLETE or RESULT_ERROR) and its data.
 */
public class EventHandler {

    public void afterEvent(int event, int result, Object data) {
    }
}
