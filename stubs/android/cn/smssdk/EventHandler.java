// Stand-in for the SMSSDK's EventHandler: receives SMSSDK's answers.
package cn.smssdk;

public class EventHandler {
    public void afterEvent(int event, int result, Object data) {
    }
}
