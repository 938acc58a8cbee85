package app.event;

/**
 * EventBus message between screens: pay, login and play states, and remote searches.
 */
public class PayStateEvent {
    public String message;
    public Object data;

    public PayStateEvent(String message) {
        this.message = message;
    }

    public PayStateEvent(String message, Object data) {
        this.message = message;
        this.data = data;
    }
}
