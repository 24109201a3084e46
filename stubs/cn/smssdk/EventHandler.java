// Stand-in for the SMS code SDK (cn.smssdk): the listener that SMSSDK tells of each event's outcome.
package cn.smssdk;

public class EventHandler {

	public void afterEvent(int event, int result, Object data) {
	}
}
